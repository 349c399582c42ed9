/*
 * Stand-in for the system's media store (authority "media"), which Robolectric lacks; the host
 * registers it, and hands it the files that the system's scanner would. Rows live in SQLite, each
 * with its kind (audio, video, images: the second segment of content://media/external/KIND/media),
 * and are inserted, and queried by kind or by id with the caller's projection, selection and order.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, title TEXT,"
				+ " duration INTEGER, _size INTEGER, album_id INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> segments = uri.getPathSegments();
		String where = "kind = ?";
		ArrayList<String> args = new ArrayList<String>();
		args.add(segments.get(1));
		if (segments.size() > 3) {
			where += " AND _id = ?";
			args.add(segments.get(3));
		}
		if (selection != null) {
			where += " AND (" + selection + ")";
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
		}
		return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("kind", uri.getPathSegments().get(1));
		return ContentUris.withAppendedId(uri, db.insert("files", null, row));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
