/*
 * Registers the media store provider, inserts two empty .mp4 temporary files as video rows and
 * keeps the content URIs returned, then launches MainActivity. The tests check each row's file
 * name and image height, the share chooser, delete with its toast, media scan and relaunch two
 * seconds later, and a row whose URI has no media store row. They also check that a tap opens the
 * movie.
 */
package black.newyear.moviemaker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import black.newyear.moviemaker.MainActivity;
import black.newyear.moviemaker.R;

import java.io.File;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The created movies list, MainActivity, over two videos of the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCreatedMoviesRecyclerAdapterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File[] files = new File[2];
	Uri[] uris = new Uri[2];
	MainActivity activity;
	RecyclerView list;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (int i = 0; i < files.length; i++) {
			files[i] = folder.newFile("movie" + i + ".mp4");
			ContentValues video = new ContentValues();
			video.put("_data", files[i].getPath());
			// insert returns the content URI with the new id. MainActivity builds the same URI
			// from _ID, so uris[i] matches row i, which keeps insertion order.
			uris[i] = RuntimeEnvironment.getApplication().getContentResolver()
					.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	void click(int row, int id) {
		// Looks the row up by adapter position, not by child index.
		list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
	}

	@Test
	public void listShowsEachMovieByFileName() {
		assertEquals(2, list.getAdapter().getItemCount());
		for (int i = 0; i < files.length; i++) {
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			assertEquals(files[i].getName(), ((TextView) row.findViewById(R.id.video_name)).getText().toString());
			// The preview height equals the screen width that MainActivity stored in Utils.width.
			assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
					row.findViewById(R.id.ivVideolistImage).getLayoutParams().height);
		}
	}

	@Test
	public void shareOffersChooserOverSendOfTheMovie() {
		click(1, R.id.share_btn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Where to Share?", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		// The movie travels as its content URI in EXTRA_STREAM.
		assertEquals(uris[1], send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesFileAndRelaunchesTwoSecondsLater() {
		click(0, R.id.delete_btn);
		assertFalse(files[0].exists());
		assertEquals("Video Deleted.", ShadowToast.getTextOfLatestToast());
		// The deleted path is handed to the media scanner so the media store can drop that file.
		assertEquals(files[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		assertRelaunchAfterTwoSeconds();
	}

	@Test
	public void rowWhoseMediaStoreEntryIsGoneShowsNoNameAndDeletesNothing() {
		MyCreatedMoviesRecyclerAdapter adapter = (MyCreatedMoviesRecyclerAdapter) list.getAdapter();
		// Points row 1 at id 99, which has no row. notifyItemChanged rebinds it, and idle runs
		// that layout pass.
		adapter.listPaths.set(1, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "99").toString());
		adapter.notifyItemChanged(1);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.findViewHolderForAdapterPosition(1).itemView;
		// With no row to read, the name stays empty, the delete shows no toast, and the relaunch
		// still follows.
		assertEquals("", ((TextView) row.findViewById(R.id.video_name)).getText().toString());
		click(1, R.id.delete_btn);
		assertEquals(0, ShadowToast.shownToastCount());
		assertRelaunchAfterTwoSeconds();
	}

	/**
	 * Nothing may start at 1900 ms and the relaunch must start by 2000 ms, which pins the delay to
	 * that last 100 ms.
	 */
	void assertRelaunchAfterTwoSeconds() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowTapOpensThatMovie() {
		// The item view's click goes through the listener that MainActivity set, which opens the
		// URI at that position.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uris[1], view.getData());
		assertEquals("video/*", view.getType());
	}
}
