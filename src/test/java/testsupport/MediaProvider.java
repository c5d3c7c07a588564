/*
 * A content provider that answers every query with a single row holding the static path in
 * MediaStore's DATA column. It also answers call() with a made-up content address for a file.
 * Tests set path before the app picks a picture. The insert, delete, update and type methods do
 * nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The phone's media provider, as far as the app and the platform ask it: every picture asked for is the file at
 * path (the album), and a scanned file gets a content address (the platform asks this when an app before SDK 30
 * hands the camera a file:// address).
 */
public class MediaProvider extends ContentProvider {
	/**
	 * Shared by every query until a test changes it. When it is null, the query still returns one
	 * row, with a null path.
	 */
	public static String path;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The uri, projection and selection are ignored: there is always exactly one row in one
		// column.
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[] {path});
		return cursor;
	}

	@Override
	public Bundle call(String method, String file, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (file.hashCode() & 0xFFFF)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
