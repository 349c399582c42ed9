/*
 * Lists the user's created videos in a RecyclerView from media content URI strings. Each bind
 * loads a thumbnail through the given ImageLoader and looks up the file path in MediaStore to show
 * the file name. The share button sends the content URI through a chooser, and the delete button
 * removes the file, rescans its path, and two seconds later restarts the main screen. Whole-row
 * taps report the row's position to the listener registered through setOnItemClickListener.
 */
package black.newyear.moviemaker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import black.newyear.moviemaker.MainActivity;
import black.newyear.moviemaker.R;
import black.newyear.moviemaker.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class MyCreatedMoviesRecyclerAdapter extends RecyclerView.Adapter<MyCreatedMoviesRecyclerAdapter.ViewHolder> {

	ProgressDialog pd;
	Context mContext;
	ArrayList<String> listPaths;
	ImageLoader imageLoader;
	/**
	 * uri and path are overwritten on every bind, so they hold only the most recently bound row.
	 */
	Uri uri;
	String path;
	onItemClickedListener mOnItemClickListener;

	RecyclerView rv;
	int pos = 0;

	boolean isFromlist = false;

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivThumb;
		TextView vName;
		ImageView shareBtn, deleteBtn;

		public ViewHolder(View itemView) {
			super(itemView);
			ivThumb = (ImageView) itemView.findViewById(R.id.ivVideolistImage);

			// Sets the thumbnail's height to Utils.width, with the width filling the parent.
			ivThumb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.width));

			vName = (TextView) itemView.findViewById(R.id.video_name);

			deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);

			shareBtn = (ImageView) itemView.findViewById(R.id.share_btn);
		}
	}

	/**
	 * Called with the tapped row's adapter position.
	 */
	public interface onItemClickedListener {
		public void itemClicked(int position);
	}

	public MyCreatedMoviesRecyclerAdapter(Context c, ImageLoader imgLoader, ArrayList<String> listPaths, RecyclerView rViews) {
		this.mContext = c;
		imageLoader = imgLoader;
		this.listPaths = listPaths;
		rv = rViews;
		// The Handler binds to the constructing thread's Looper, so the delayed restart runs on
		// that thread.
		handler = new Handler();
		isFromlist = true;
	}

	@Override
	public int getItemCount() {
		return listPaths.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		imageLoader.displayImage(listPaths.get(position), holder.ivThumb);
		uri = Uri.parse(listPaths.get(position));
		path = getRealPathFromURI(uri);
		holder.vName.setText(getFileNameFromUrl(path));
		holder.shareBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Shares the content URI itself, not the resolved file path.
				Uri suri = Uri.parse(listPaths.get(position));
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video Maker");
				sharingIntent.setType("video/*");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, suri);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "video");

				Intent i = Intent.createChooser(sharingIntent, "Where to Share?");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		});

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri u = Uri.parse(listPaths.get(position));
				String npath = getRealPathFromURI(u);
				final File videoFile = new File(npath);

				// The toast and the rescan happen only when the file was really removed; scanning
				// the deleted path lets the media store drop its entry.
				if (videoFile.exists() && videoFile.delete()) {
					Toast.makeText(mContext, "Video Deleted.",Toast.LENGTH_LONG).show();
					MediaScannerConnection.scanFile(mContext, new String[] { npath }, null, null);
				}

				// Schedules the restart after 2000 ms whether or not the delete succeeded.
				handler.postDelayed(runnable, 2000);

			}
		});

	}

	Runnable runnable = new Runnable() {

		public void run() {

			// Drops any other pending copies before restarting the main screen on top of a cleared
			// stack.
			handler.removeCallbacks(runnable);
			Intent in = new Intent(mContext, MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(in);
		}
	};
	Handler handler;

	@Override
	public MyCreatedMoviesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);

		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// Finds the position when the tap happens, because this listener is attached once
				// per inflated view and views get reused. A listener must be registered before any
				// tap.
				int pos = rv.getChildPosition(v);

				mOnItemClickListener.itemClicked(pos);
			}
		});

		return new ViewHolder(v);
	}

	public void setOnItemClickListener(onItemClickedListener mItemClickedListener) {
		this.mOnItemClickListener = mItemClickedListener;
	}

	public String getRealPathFromURI(Uri contentUri) {
		// Empty when the URI has no row, e.g. a video deleted since the list was built.
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(column_index);
		}

		cursor.close();
		return path;
	}

	/**
	 * Returns the text after the last slash, e.g. "/storage/Movies/clip.mp4" gives "clip.mp4"; a
	 * string without slashes is returned whole.
	 */
	public String getFileNameFromUrl(String url) {
		String[] sep = url.split("/");
		return sep[sep.length - 1];
	}
}
