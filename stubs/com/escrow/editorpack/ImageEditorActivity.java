/*
 * Stand-in for the image editor library's ImageEditorActivity, which no registry serves (a whole
 * image editor): it leaves the image at "output" as it is and returns RESULT_OK.
 */
package com.escrow.editorpack;

import android.app.Activity;
import android.os.Bundle;

public class ImageEditorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
