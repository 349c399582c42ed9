/*
 * Lists every video in the external media store collection and plays the one the user taps. It
 * reads only each row's id and builds that video's content URI string. It hands the list to
 * MyCreatedMoviesRecyclerAdapter inside a RecyclerView that fills the whole screen. A row tap
 * starts an ACTION_VIEW intent on that URI.
 */
package black.newyear.moviemaker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import black.newyear.moviemaker.adapter.MyCreatedMoviesRecyclerAdapter;
import black.newyear.moviemaker.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The launcher: the movies of the media store, each given as its content URI. A row tap opens it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the adapter is built, so any code that reads the shared Utils.width while
		// rows are laid out sees this screen's width.
		Utils.width = getResources().getDisplayMetrics().widthPixels;
		final ArrayList<String> movies = new ArrayList<String>();
		Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		// Only _ID is projected, so it is column 0 below. With no selection and no sort order,
		// rows keep the provider's order.
		Cursor cursor = getContentResolver().query(videos, new String[] { MediaStore.Video.Media._ID }, null, null, null);
		while (cursor.moveToNext()) {
			movies.add(ContentUris.withAppendedId(videos, cursor.getLong(0)).toString());
		}
		cursor.close();
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		// The click listener below reads the same movies list, so an adapter position indexes
		// straight into it.
		MyCreatedMoviesRecyclerAdapter adapter = new MyCreatedMoviesRecyclerAdapter(this, ImageLoader.getInstance(), movies, list);
		adapter.setOnItemClickListener(new MyCreatedMoviesRecyclerAdapter.onItemClickedListener() {
			public void itemClicked(int position) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// setDataAndType is needed because setData alone clears the type and setType alone
				// clears the data.
				intent.setDataAndType(Uri.parse(movies.get(position)), "video/*");
				startActivity(intent);
			}
		});
		list.setAdapter(adapter);
		setContentView(list);
	}
}
