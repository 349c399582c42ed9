package black.newyear.moviemaker.utils;

import android.net.Uri;

import java.util.ArrayList;

public class Utils {

	/**
	 * Paths of the images picked for the movie, filled by the image-picking step. myUri holds
	 * their Uris at the same indexes.
	 */
	public static ArrayList<String> createImageList = new ArrayList<String>();
	public static ArrayList<Uri> myUri = new ArrayList<Uri>();

	/** Screen width in pixels, set by MainActivity. */
	public static int width;
}
