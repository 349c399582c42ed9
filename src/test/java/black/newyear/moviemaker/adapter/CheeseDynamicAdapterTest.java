/*
 * Puts three temporary image files into the shared Utils.createImageList and Utils.myUri, starts
 * SelectionListActivity, and drives the CheeseDynamicAdapter grid cells. Edit must start the image
 * editor for a result, and that result must refresh the grid. Delete asks in a dialog. A yes
 * removes the file and that index from both shared lists and from the adapter's own copy, then
 * restarts the screen. getRealPathFromURI must read a media store row's _data.
 */
package black.newyear.moviemaker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import black.newyear.moviemaker.R;
import black.newyear.moviemaker.SelectionListActivity;
import black.newyear.moviemaker.utils.Utils;

import com.escrow.editorpack.ImageEditorActivity;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The selected images screen, SelectionListActivity, over three image files. */
@RunWith(RobolectricTestRunner.class)
public class CheeseDynamicAdapterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File[] files = new File[3];
	SelectionListActivity activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		// Both lists are static and outlive a single test in the same process, so they are emptied
		// first.
		Utils.createImageList.clear();
		Utils.myUri.clear();
		for (int i = 0; i < files.length; i++) {
			files[i] = folder.newFile("image" + i + ".jpg");
			// Each file's path and Uri go in at the same index.
			Utils.createImageList.add(files[i].getPath());
			Utils.myUri.add(Uri.fromFile(files[i]));
		}
		activity = Robolectric.buildActivity(SelectionListActivity.class).setup().get();
		grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	CheeseDynamicAdapter adapter() {
		return (CheeseDynamicAdapter) grid.getAdapter();
	}

	/**
	 * Taps a cell's delete button and answers the newest dialog with the llNo or llYes view.
	 * Either answer must dismiss the dialog.
	 */
	void clickDeleteThen(int cell, int answer) {
		grid.getChildAt(cell).findViewById(R.id.btnDelete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(answer).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gridShowsACellForEachPath() {
		assertEquals(3, grid.getChildCount());
	}

	@Test
	public void editStartsEditorAndResultRefreshesGrid() {
		// commit writes the value synchronously, so the click below already reads it through
		// PreferenceManager.getBackColor.
		activity.getSharedPreferences("moviemaker", 0).edit().putInt("backcolor", 0xFF336699).commit();
		grid.getChildAt(1).findViewById(R.id.btnEdit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// 99 is the request code that SelectionListActivity.onActivityResult checks before
		// refreshing.
		assertEquals(99, started.requestCode);
		Intent intent = started.intent;
		assertEquals(ImageEditorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("gallerypath", intent.getStringExtra("urltype"));
		assertEquals(files[1].getPath(), intent.getStringExtra("mpath"));
		// The input and output paths are the same, so the editor overwrites the image in place.
		assertEquals(files[1].getPath(), intent.getStringExtra("output"));
		assertEquals(0xFF336699, intent.getIntExtra("backcolor", 0));

		final boolean[] refreshed = { false };
		// The flag turns true only when the adapter notifies that its data changed, which
		// refreshlist does.
		adapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		// Delivers the result against the request code the intent was started with, 99, which
		// reaches refreshlist.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(refreshed[0]);
	}

	@Test
	public void deleteNoKeepsAllThenYesRemovesThatIndexEverywhere() {
		// No leaves the list and the file untouched.
		clickDeleteThen(1, R.id.llNo);
		assertEquals(3, Utils.createImageList.size());
		assertTrue(files[1].exists());

		clickDeleteThen(1, R.id.llYes);
		assertFalse(files[1].exists());
		assertEquals(Arrays.asList(files[0].getPath(), files[2].getPath()), Utils.createImageList);
		// The adapter keeps its own copy of the items, so it is checked apart from the shared
		// list.
		assertEquals(Arrays.asList(files[0].getPath(), files[2].getPath()), adapter().getItems());
		assertEquals(Arrays.asList(Uri.fromFile(files[0]), Uri.fromFile(files[2])), Utils.myUri);
		assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
		// After a successful delete the activity launches itself again.
		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectionListActivity.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void deleteOfMissingFileStillRemovesEntry() {
		// With the file already gone, the file delete cannot succeed, yet yes must still remove
		// the entry from both lists.
		files[0].delete();
		clickDeleteThen(0, R.id.llYes);
		assertEquals(Arrays.asList(files[1].getPath(), files[2].getPath()), Utils.createImageList);
		assertEquals(2, Utils.myUri.size());
	}

	@Test
	public void realPathFromUriReadsMediaStoreRow() {
		// Only this test needs the provider, so it is registered here and not in setUp.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ContentValues image = new ContentValues();
		image.put("_data", files[2].getPath());
		Uri row = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		assertEquals(files[2].getPath(), adapter().getRealPathFromURI(row));
		// There is no row with id 99, so the lookup gives null.
		assertNull(adapter().getRealPathFromURI(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
	}
}
