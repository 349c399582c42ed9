/*
 * Runs once when the process starts, before any activity. It opens the preferences behind
 * PreferenceManager and gives the global ImageLoader a default configuration, which later screens
 * then use as is.
 */
package black.newyear.moviemaker;

import android.app.Application;

import black.newyear.moviemaker.utils.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MovieMakerApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
