/*
 * Exercises the music picker end to end. Before each test it registers the media store provider,
 * inserts two tracks, and tells ShadowMediaPlayer each path's length so the adapter's MediaPlayer
 * can prepare them. It then starts MusicSelaction. The tests click views inside the ListView's row
 * children and check the row text, the per-row player panel, play and pause, seeking, the result
 * the add button returns, and formatTimeUnit.
 */
package black.newyear.moviemaker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import black.newyear.moviemaker.R;
import black.newyear.tablayout.MusicSelaction;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The music picker, MusicSelaction, over two tracks of the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioAdapterTest {

	MusicSelaction activity;
	ListView list;

	@Before
	public void setUp() {
		// Binds the authority "media" so MediaStore content URIs resolve here. It must come before
		// the inserts and before the activity queries.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// 125000 ms is 2 min 5 s. 3725000 ms is 62 min 5 s, which is over an hour and is used to
		// show that minutes do not roll over into hours.
		addTrack("Beat", "/music/beat.mp3", 125000);
		addTrack("Calm", "/music/calm.mp3", 3725000);
		activity = Robolectric.buildActivity(MusicSelaction.class).setup().get();
		list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The keys match the provider's column names. The fixed album_id of 7 is checked later in the
	 * album art URI. MediaInfo(duration, 0) gives the player that length with no preparation
	 * delay.
	 */
	void addTrack(String title, String path, int duration) {
		ContentValues track = new ContentValues();
		track.put("title", title);
		track.put("_data", path);
		track.put("duration", duration);
		track.put("_size", 2048);
		track.put("album_id", 7);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	<T extends View> T view(int row, int id) {
		// getChildAt counts visible children. Here these are the two rows in list order, because
		// the list starts at the top.
		return list.getChildAt(row).findViewById(id);
	}

	String text(int row, int id) {
		return ((TextView) view(row, id)).getText().toString();
	}

	AudioAdapter adapter() {
		return (AudioAdapter) list.getAdapter();
	}

	@Test
	public void listsEachTrack() {
		assertEquals(2, list.getChildCount());
		assertEquals("Beat", text(0, R.id.row_title));
		assertEquals("Time : 02:05", text(0, R.id.time));
		assertEquals("Size : 2.05 kB", text(0, R.id.size));
		assertEquals("Calm", text(1, R.id.row_title));
		// Album art is loaded from a URI built on album id 7, so only the prefix is checked.
		String art = ImageLoader.getInstance().getLoadingUriForView((ImageView) view(0, R.id.imageView1));
		assertTrue(art, art.startsWith("content://media/external/audio/albumart/7"));
	}

	@Test
	public void rowTapLoadsTrackAndClosesPanelOpenedBefore() {
		// Tapping a row opens its panel and prepares its track. Tapping row 1 after playing row 0
		// must close row 0's panel. The seek bar's maximum becomes the duration in ms, and the end
		// label shows 62:05.
		view(0, R.id.ll_background).performClick();
		assertEquals(View.VISIBLE, view(0, R.id.rlplayMusic).getVisibility());
		view(0, R.id.play_btn).performClick();
		view(1, R.id.ll_background).performClick();
		assertEquals(View.GONE, view(0, R.id.rlplayMusic).getVisibility());
		assertEquals(View.VISIBLE, view(1, R.id.rlplayMusic).getVisibility());
		assertEquals(3725000, ((SeekBar) view(1, R.id.sbMusic)).getMax());
		assertEquals("62:05", text(1, R.id.tvEndVideo));
		assertEquals("00:00", text(1, R.id.tvStartVideo));
		// The track is prepared but only starts when play is pressed.
		assertFalse(adapter().mp.isPlaying());
		view(1, R.id.play_btn).performClick();
		assertTrue(adapter().mp.isPlaying());
	}

	@Test
	public void rowOfUnreadableFileSaysSoAndKeepsPanelClosed() {
		// Makes setting that path as the data source throw, so the tap must show the toast and
		// leave the panel hidden.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/music/beat.mp3"), new IOException());
		view(0, R.id.ll_background).performClick();
		assertEquals(View.GONE, view(0, R.id.rlplayMusic).getVisibility());
		assertEquals("Can't play this file.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playThenPauseTogglesPlayerAndButton() {
		view(0, R.id.ll_background).performClick();
		ImageView play = view(0, R.id.play_btn);
		play.performClick();
		assertTrue(adapter().mp.isPlaying());
		assertEquals(R.drawable.pause_music_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Advancing the main looper 3 s while playing moves the player's position. After pause and
		// play, 3000 ms divided by 1000 gives 3, so playback resumes instead of restarting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		play.performClick();
		assertFalse(adapter().mp.isPlaying());
		assertEquals(R.drawable.play_music_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(3, adapter().mp.getCurrentPosition() / 1000);
	}

	@Test
	public void seekBarMovesPlayerAndStartLabel() {
		view(0, R.id.ll_background).performClick();
		((SeekBar) view(0, R.id.sbMusic)).setProgress(61000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(61000, adapter().mp.getCurrentPosition());
		assertEquals("01:01", text(0, R.id.tvStartVideo));
	}

	@Test
	public void addReturnsTrackAndStoresIsMusic() {
		view(1, R.id.ll_background).performClick();
		((SeekBar) view(1, R.id.sbMusic)).setProgress(5000);
		// Add returns RESULT_OK with the path, the seek bar progress as SeekTime, the duration and
		// the title. It finishes the screen and stores isMusic true in the "moviemaker"
		// preferences.
		view(1, R.id.add_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("/music/calm.mp3", result.getStringExtra("MusicFile"));
		assertEquals(5000, result.getIntExtra("SeekTime", -1));
		assertEquals(3725000, result.getIntExtra("Duration", -1));
		assertEquals("Calm", result.getStringExtra("MusicName"));
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("moviemaker", 0).getBoolean("isMusic", false));
	}

	@Test
	public void formatTimeUnitKeepsMinutesUnwrapped() {
		// 0 ms gives 00:00, and 3725000 ms gives 62:05, not an hours field.
		assertEquals("00:00", AudioAdapter.formatTimeUnit(0));
		assertEquals("02:05", AudioAdapter.formatTimeUnit(125000));
		assertEquals("62:05", AudioAdapter.formatTimeUnit(3725000));
	}
}
