package black.newyear.moviemaker;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start (README): the host's part only. It hands the videos of the folder -Dmovies
 * to the media store stand-in, as the system's scanner would, launches MainActivity and prints
 * each row that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		File[] files = new File(System.getProperty("movies")).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.getName().matches("(?i).*\\.(mp4|m4v|3gp|mkv|webm|mov|avi)")) {
				ContentValues video = new ContentValues();
				video.put("_data", file.getAbsolutePath());
				RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
			}
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
			TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_name);
			System.out.println("row " + i + ": " + name.getText());
		}
	}
}
