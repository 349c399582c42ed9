package black.newyear.moviemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import black.newyear.moviemaker.adapter.CheeseDynamicAdapter;
import black.newyear.moviemaker.utils.Utils;

/**
 * The images picked for the movie (Utils.createImageList), in a grid where each can be edited or
 * deleted.
 */
public class SelectionListActivity extends Activity {

	CheeseDynamicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		adapter = new CheeseDynamicAdapter(this, Utils.createImageList, 2);
		grid.setAdapter(adapter);
		setContentView(grid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor rewrote the image at its own path, so the grid reloads it.
		if (requestCode == 99) {
			adapter.refreshlist();
		}
	}
}
