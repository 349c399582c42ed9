/*
 * Reads the title, path, duration, size and album id of every external audio track into AudioData
 * objects and shows them in a ListView through AudioAdapter.
 */
package black.newyear.tablayout;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.widget.ListView;

import black.newyear.moviemaker.adapter.AudioAdapter;
import black.newyear.moviemaker.object.AudioData;

import java.util.ArrayList;

/**
 * Lists the audio tracks of the media store. AudioAdapter's add button returns the chosen one to
 * whoever started this screen for a result.
 */
public class MusicSelaction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<AudioData> tracks = new ArrayList<AudioData>();
		// The order of this projection fixes the column indexes 0 to 4 read in the loop.
		String[] proj = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID };
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				MediaStore.Audio.Media.TITLE);
		while (cursor.moveToNext()) {
			// Both values are formatted once here for display. A duration of 125000 ms becomes
			// "02:05" through formatTimeUnit, and 2048 bytes becomes "2.05 kB".
			tracks.add(new AudioData(cursor.getString(0), cursor.getString(1), AudioAdapter.formatTimeUnit(cursor.getLong(2)),
					Formatter.formatFileSize(this, cursor.getLong(3)), cursor.getLong(4)));
		}
		cursor.close();
		ListView list = new ListView(this);
		list.setAdapter(new AudioAdapter(this, tracks));
		setContentView(list);
	}
}
