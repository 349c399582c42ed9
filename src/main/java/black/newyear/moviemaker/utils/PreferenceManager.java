package black.newyear.moviemaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, over SharedPreferences. init() runs once, when the app starts.
 */
public class PreferenceManager {

	static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("moviemaker", Context.MODE_PRIVATE);
	}

	public static void setisMusic(boolean isMusic) {
		prefs.edit().putBoolean("isMusic", isMusic).apply();
	}

	public static int getBackColor() {
		return prefs.getInt("backcolor", Color.BLACK);
	}
}
