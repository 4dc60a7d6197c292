/*
 * Runs AppUtility and Utils under Robolectric. It checks that a stored gender carries over to a
 * new instance and that preview rotation follows the display and the camera's facing. It also
 * checks that an image's content Uri is inserted once and then found again by its path.
 */
package com.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void genderIsFemaleUntilAnotherIsStored() {
		AppUtility appUtility = new AppUtility(context);
		assertEquals(AppUtility.genderfemale, appUtility.getgender());
		appUtility.setgender(AppUtility.gendermale);
		// A fresh instance shows the value reached the preferences file, not just a field.
		assertEquals(AppUtility.gendermale, new AppUtility(context).getgender());
	}

	@Test
	public void previewTurnsWithTheDisplayAndTheCamerasFacing() {
		shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
				.setRotation(Surface.ROTATION_90);
		// Registers cameras 0 and 1 with a facing equal to their id, both mounted at 90, so each
		// id opens the camera of that facing.
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			info.orientation = 90;
			ShadowCamera.addCameraInfo(facing, info);
		}
		AppUtility appUtility = new AppUtility(context);
		Camera back = appUtility.getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);
		appUtility.setCameraDisplayOrientation(back, Camera.CameraInfo.CAMERA_FACING_BACK);
		// With the display and the sensor both at 90, the back preview needs no turn, while the
		// front camera's mirrored formula gives 180.
		assertEquals(0, shadowOf(back).getDisplayOrientation());
		Camera front = appUtility.getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
		appUtility.setCameraDisplayOrientation(front, Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertEquals(180, shadowOf(front).getDisplayOrientation());
	}

	@Test
	public void contentUriIsInsertedOnceThenFoundByPath() throws Exception {
		File image = new File(context.getCacheDir(), "poster.jpg");
		// An empty file is enough, since the lookup and the copy only need the file to exist.
		new FileOutputStream(image).close();
		Uri inserted = Utils.getImageContentUri(context, image);
		Cursor cursor = context.getContentResolver().query(inserted,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		// The second call passes the path the MediaStore stored, so it has to take the lookup
		// branch and return the same Uri.
		File stored = new File(cursor.getString(0));
		cursor.close();
		assertEquals(inserted, Utils.getImageContentUri(context, stored));
	}
}
