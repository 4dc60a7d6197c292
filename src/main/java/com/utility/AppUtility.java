/*
 * Gathers helpers that all work from one Context. It keeps the chosen gender in a private
 * SharedPreferences file and lists template files from the assets folder of that name. It also
 * opens a camera, turns its preview to match the screen, and writes a scaled JPEG to one fixed
 * cache file. Every instance reads the same preferences file, so a gender stored through one
 * instance is seen by the next.
 */
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helpers that the screens share: the chosen gender and its poster templates, the camera, and
 * the temporary file of a captured photo.
 */
public class AppUtility {
	public static final String genderfemale = "female";
	public static final String gendermale = "male";
	/** The folder under Pictures where posters are saved. */
	public static final String photodir = "SmartPosterMaker";

	Context context;
	SharedPreferences preferences;

	public AppUtility(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("AppUtility", Context.MODE_PRIVATE);
	}

	/** Returns whether the gender was stored. */
	public boolean setgender(String gender) {
		return preferences.edit().putString("gender", gender).commit();
	}

	public String getgender() {
		// Until a gender is stored, female is returned.
		return preferences.getString("gender", genderfemale);
	}

	public ArrayList<String> getfemaleframes() {
		return getframes(genderfemale);
	}

	public ArrayList<String> getmaleframes() {
		return getframes(gendermale);
	}

	/** The template file names in the assets folder named after the gender. */
	public ArrayList<String> getframes(String gender) {
		ArrayList<String> frames = new ArrayList<String>();
		try {
			// An unreadable folder leaves the list empty, so callers get an empty list rather than
			// an exception.
			frames.addAll(Arrays.asList(context.getAssets().list(gender)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return frames;
	}

	/** Returns null when the camera is in use or does not exist. */
	public Camera getCameraInstance(int id) {
		try {
			return Camera.open(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Turns the preview to match the display's rotation and the camera's facing and mounting. */
	public void setCameraDisplayOrientation(Camera camera, int id) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		// Surface.ROTATION_0 to ROTATION_270 are 0 to 3.
		int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation() * 90;
		int result;
		// Worked with a sensor mounted at 90 and the display at 90: the front branch gives (360 -
		// 180 % 360) % 360 = 180 and the back branch (90 - 90 + 360) % 360 = 0. The outer % 360 in
		// the front branch turns a sum of 0 into 0 rather than 360.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front camera's preview is mirrored.
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/** Saves the bitmap at that size to the app's temporary file and returns its path. */
	public String tempsaveBitmap(Bitmap bitmap, int width, int height) {
		// Every call overwrites the same temp.jpg, so a path returned earlier now points at the
		// newest bitmap.
		File file = new File(context.getCacheDir(), "temp.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The scaled copy, not the bitmap passed in, is what gets written, at the highest JPEG
			// quality of 100.
			Bitmap.createScaledBitmap(bitmap, width, height, true).compress(
					Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}
}
