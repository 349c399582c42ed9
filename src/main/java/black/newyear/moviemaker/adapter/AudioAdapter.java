/*
 * Shows a list of audio tracks with rounded album art and lets the user preview one and pick it as
 * the movie's music. Tapping a row prepares a single shared MediaPlayer for that track and reveals
 * that row's inline player panel. The play button, the seek bar and the add button all act on that
 * same player and on the shared seekTime, so they expect a row tap to have happened first. The add
 * button hands the chosen path, start offset, duration and name back to the hosting MusicSelaction
 * screen as its result and closes it.
 */
package black.newyear.moviemaker.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import black.newyear.moviemaker.R;
import black.newyear.moviemaker.object.AudioData;
import black.newyear.moviemaker.utils.PreferenceManager;
import black.newyear.tablayout.MusicSelaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AudioAdapter extends BaseAdapter {

/**
 * True while the shared player is running; the play button toggles it, and a row tap resets it to
 * false after preparing a new track.
 */
boolean isPlay = false;


/**
 * One player for every row, created on the first row tap and reset on later taps instead of being
 * replaced.
 */
MediaPlayer mp =null;
String musicFile;
/**
 * Static: the player panel currently shown. A row tap hides it before showing its own panel, so
 * opening a new row closes the previous one.
 */
static RelativeLayout prel_rlview;
/**
 * Playback offset in milliseconds, kept by the seek bar and by pause, and returned to the caller
 * as "SeekTime".
 */
int seekTime = 0;

Context ctx;
ArrayList<AudioData> audioList;
LayoutInflater inflater;
Typeface type;

public AudioAdapter(Context mContext, ArrayList<AudioData> listAudios)
{
	
	ctx = mContext;
	
	// Copies the caller's items into the adapter's own list, so later adds or removes on the
	// caller's list don't change what is shown.
	audioList = new ArrayList<AudioData>();
	audioList.addAll(listAudios);
	
	inflater = LayoutInflater.from(ctx);
	// Loaded once here and applied to the title, size and duration views of each newly inflated
	// row.
	type = Typeface.createFromAsset(ctx.getAssets(),"rob.ttf");
	
	
}



public int getCount() {
	
	return audioList.size();
}



public AudioData getItem(int position) 
{
	return audioList.get(position);
}

public long getItemId(int position) {
	
	return position;
}

/**
 * Caches a row's child views; stored as the row's tag so a recycled row skips the findViewById
 * lookups.
 */
public class ViewHolder 
{
	TextView audioName;
	ImageView img_thumbnail,playMusic;
	LinearLayout ll_background;
	ImageView btn_play,addBtn;
	TextView fileduration,filesize,tvStartVideo,tvEndVideo;
	RelativeLayout rlplay;
	SeekBar seekMusic;
	
}

public View getView(final int position, View convertView, ViewGroup parent) 
{
	
	final ViewHolder holder;

	if(convertView == null)
	{
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.row_audio, null);
		
		holder.audioName = (TextView)convertView.findViewById(R.id.row_title);
		holder.img_thumbnail = (ImageView)convertView.findViewById(R.id.imageView1);
		holder.ll_background = (LinearLayout)convertView.findViewById(R.id.ll_background);
		holder.ll_background.setTag(position);
		holder.fileduration = (TextView)convertView.findViewById(R.id.time);
		holder.filesize = (TextView)convertView.findViewById(R.id.size);
		
		holder.audioName.setTypeface(type);
		holder.filesize.setTypeface(type);
		holder.fileduration.setTypeface(type);
		holder.rlplay = (RelativeLayout) convertView.findViewById(R.id.rlplayMusic);
		holder.tvStartVideo = (TextView) convertView.findViewById(R.id.tvStartVideo);
		holder.tvEndVideo = (TextView) convertView.findViewById(R.id.tvEndVideo);
		holder.seekMusic = (SeekBar) convertView.findViewById(R.id.sbMusic);
		holder.playMusic = (ImageView) convertView.findViewById(R.id.play_btn);
		
		holder.addBtn = (ImageView) convertView.findViewById(R.id.add_btn);
		// Seeds the static panel reference, so the first row tap always has a panel to hide.
		prel_rlview = holder.rlplay;
		
		convertView.setTag(holder);

	}
	else
	{
		holder = (ViewHolder) convertView.getTag();
	}
	// A recycled row may still show a panel opened for an earlier track, so each bind hides it.
	holder.rlplay.setVisibility(View.GONE);
	// Set the results into TextViews
	holder.audioName.setText(audioList.get(position).getAudioName());
	holder.fileduration.setText("Time : "+audioList.get(position).getDuration());
	holder.filesize.setText("Size : "+audioList.get(position).getSize());
	
	Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
	
	Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, audioList.get(position).getAlbumid());
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.music_thumb)
	.cacheInMemory(true)
	.resetViewBeforeLoading(true)
	.cacheInMemory()
	.cacheOnDisc()
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.delayBeforeLoading(100)
	.displayer(new RoundedBitmapDisplayer(100))
	.postProcessor(new BitmapProcessor() {

		// Forces every thumbnail to 150x150 pixels whatever its aspect ratio, before the rounded
		// displayer draws it.
		public Bitmap process(Bitmap bmp) {

			return Bitmap.createScaledBitmap(bmp,150, 150, false);
		}
	}).build();
	ImageLoader.getInstance().displayImage(albumArtUri.toString(), holder.img_thumbnail, options);
	
	// Lets the listeners below update this row's views even after the holder variable is reused.
	final ViewHolder capturedHolder = holder;
	holder.ll_background.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v)
		{
			prel_rlview.setVisibility(View.GONE);
			capturedHolder.rlplay.setVisibility(View.VISIBLE);
			prel_rlview = capturedHolder.rlplay;
			
			musicFile = audioList.get(position).Audiopath;
			try
			{
				// setDataSource is only allowed on an idle player, so an existing one is reset
				// before loading the new track.
				if(mp==null)
				{
					mp = new MediaPlayer();
					mp.setDataSource(musicFile);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mp.prepare();

				}
				else
				{
					
					mp.reset();
					mp.setDataSource(musicFile);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mp.prepare();

				}
			
			
				
				// Starting, seeking to 0 and then pausing leaves the track prepared at its start
				// with the play icon shown. The seek bar max is the duration in milliseconds, so
				// progress maps one to one onto seekTo.
				seekTime = 0;
				mp.start();
				mp.seekTo(seekTime);
				
				capturedHolder.seekMusic.setMax(mp.getDuration());
				capturedHolder.seekMusic.setProgress(seekTime);
				// For example a duration of 185000 ms shows as 03:05.
				capturedHolder.tvEndVideo.setText(""+formatTimeUnit(mp.getDuration()));
				
				try {
					capturedHolder.tvStartVideo.setText(""+formatTimeUnit(seekTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				mp.pause();
				isPlay = false;
				capturedHolder.playMusic.setImageResource(R.drawable.play_music_btn);
			}
			catch(Exception e)
			{
				// Any failure while loading or preparing hides the panel again and shows a toast
				// instead of the player.
				capturedHolder.rlplay.setVisibility(View.GONE);
				Toast.makeText(ctx, "Can't play this file.", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	
	
	
	holder.playMusic.setOnClickListener(new View.OnClickListener() 
	{

		
		public void onClick(View v)
		{
			
			// Reads the shared player, which exists only after some row has been tapped.
			capturedHolder.tvEndVideo.setText(""+formatTimeUnit(mp.getDuration()));
			
			if(isPlay == false)
			{
				
				mp.start();
				// Resumes from seekTime, which the seek bar and pause keep up to date, in milliseconds.
				mp.seekTo(seekTime);
				
				capturedHolder.playMusic.setImageResource(R.drawable.pause_music_btn);
				
				isPlay = true;
				try {
					capturedHolder.tvStartVideo.setText(""+formatTimeUnit(seekTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			else
			{
				
				mp.pause();
				// Saves where playback stopped, so the next play resumes there.
				seekTime = mp.getCurrentPosition();
				capturedHolder.playMusic.setImageResource(R.drawable.play_music_btn);
				isPlay = false;
				
			}
			
		}
	});
	
	holder.addBtn.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			
			// Puts the path, start offset and duration in milliseconds, and the track name into
			// the result intent. It reads the duration before reset, because a reset player no
			// longer holds the track. The context must be a MusicSelaction.
			PreferenceManager.setisMusic(true);
			Intent i = new Intent();
			i.putExtra("MusicFile",audioList.get(position).Audiopath);
			i.putExtra("SeekTime",seekTime);
			i.putExtra("Duration",mp.getDuration());
			i.putExtra("MusicName",audioList.get(position).Audioname);
			
			mp.reset();
			((MusicSelaction)ctx).setResult(Activity.RESULT_OK , i);
			((MusicSelaction)ctx).finish();
		}
	});
	
	holder.seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	{
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			// Runs for user drags and for setProgress calls alike, since fromUser is not checked;
			// each seeks the player and refreshes the elapsed label.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				seekTime = progress;
				mp.seekTo(seekTime);
				
				try {
					capturedHolder.tvStartVideo.setText(""+formatTimeUnit(seekTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	
	
		
	return convertView;
}
/**
 * Splits milliseconds into whole minutes and the leftover seconds, e.g. 125000 ms gives 2 minutes
 * and 125 - 120 = 5 seconds, shown as "02:05". Minutes above 99 print with more digits.
 */
public static String formatTimeUnit(long millis) throws ParseException {
    return String.format("%02d:%02d"
    	     ,TimeUnit.MILLISECONDS.toMinutes(millis)
    	     ,TimeUnit.MILLISECONDS.toSeconds(millis) - 
    	            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
    	);
}

}
