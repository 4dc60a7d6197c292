/*
 * Turns an image file into a MediaStore content Uri that can be handed to other apps. It first
 * looks the file up by its stored path. If that finds nothing, it inserts a new JPEG entry and
 * streams the file's bytes into it.
 */
package com.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * The MediaStore content Uri of an image file, found by its path. When the MediaStore does not
	 * hold it yet, the image is inserted under its name and its bytes copied in, because the
	 * MediaStore refuses a path that an app gives.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { imageFile.getAbsolutePath() }, null);
		try {
			// Only the first matching row's _ID is used, and a match returns before any insert, so
			// a file that is found by its path is never inserted a second time.
			if (cursor != null && cursor.moveToFirst()) {
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"" + cursor.getLong(0));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The new entry gets only a display name and a MIME type; its content comes from the copy
		// below.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			InputStream in = new FileInputStream(imageFile);
			OutputStream out = resolver.openOutputStream(uri);
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8 KB chunks until read reports the end of the stream.
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}
}
