/*
 * Drives MainActivity under Robolectric with two cameras: back at id 0 mounted at 90, and front at
 * id 1 mounted at 270. The back camera reports the flash modes off and torch, and the front camera
 * reports none. Helpers start the screen and fire the surface callback a device would send, read
 * the camera field by reflection, and click views by id. The tests cover the preview and
 * templates, capture and the gallery handoff, camera switching, flash, zoom, back, and the path
 * through the home and template screens.
 */
package com.velbevan.smartpostermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.utility.AppUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The camera screen, and the home and template screens around it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Before
	public void setUp() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		// Robolectric keeps each camera's parameters between tests.
		Camera.open(0).getParameters().set("zoom-supported", "false");
		Camera.open(0).getParameters().set("flash-mode-values", "off,torch");
		// The front camera has no flash.
		Camera.open(1).getParameters().remove("flash-mode-values");
	}

	/** Starts the camera screen as the app does, and plays the device's part for its surface. */
	static MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Robolectric never creates a real surface, so the surfaceChanged callback a device would
		// send, here at 320 by 480, is fired by hand.
		shadowOf(activity.surf_camera).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 480);
		return activity;
	}

	static Camera camera(MainActivity activity) {
		// Read by name through reflection, and fetched again on every call because switching
		// cameras replaces the object.
		return ReflectionHelpers.getField(activity, "camera");
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void openingPreviewsAndShowsTheChosenTemplate() {
		MainActivity activity = start(new Intent().putExtra("position", 1));
		// The screen opens the back camera, id 0, first.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
		// Back camera mounted at 90 with the display unrotated: (90 - 0 + 360) % 360 = 90.
		assertEquals(90, shadowOf(camera(activity)).getDisplayOrientation());
		// Two template names come back, and the "position" extra of 1 opens the pager on the
		// second.
		assertEquals(Arrays.asList("frame1.png", "frame2.png"), activity.img_templates);
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		View gallery = activity.findViewById(R.id.btn_gallery);
		// The menu starts collapsed, so the gallery button stays hidden until the toggle, which
		// FloatingActionsMenu adds last, is clicked.
		assertEquals(View.GONE, gallery.getVisibility());
		ViewGroup menu = activity.findViewById(R.id.btn_mainmenu);
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
	}

	@Test
	public void captureHandsThePictureToGalleryImage() {
		MainActivity activity = start(new Intent().putExtra("position", 1));
		// A solid red 640 by 480 JPEG lets the test check by colour that the saved file holds this
		// picture, with slack for JPEG loss.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		activity.mPicture.onPictureTaken(jpeg.toByteArray(), camera(activity));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery_Image.class.getName(), next.getComponent().getClassName());
		// Flag "0" tells Gallery_Image that "uri" is a file path, and the "position" extra goes on
		// as "pos".
		assertEquals("0", next.getStringExtra("flag"));
		assertEquals(1, next.getIntExtra("pos", -1));
		Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("uri"));
		// The saved picture is scaled to the width of the preview surface.
		assertEquals(activity.surf_camera.getWidth(), saved.getWidth());
		assertTrue(Color.red(saved.getPixel(10, 10)) > 200 && Color.green(saved.getPixel(10, 10)) < 50);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void galleryPickStartsGalleryImageAndCancelStartsNothing() {
		MainActivity activity = start(new Intent());
		click(activity, R.id.btn_gallery);
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A cancelled pick carries no data, so nothing may follow it.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		Uri picked = Uri.parse("content://media/external/images/media/3");
		// On success the picked Uri goes on as a string with flag "1", and pos is 0 because no
		// position was given.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(Gallery_Image.class.getName(), next.getComponent().getClassName());
		assertEquals(picked.toString(), next.getStringExtra("uri"));
		assertEquals("1", next.getStringExtra("flag"));
		assertEquals(0, next.getIntExtra("pos", -1));
	}

	@Test
	public void switchCameraTogglesFrontAndBack() {
		MainActivity activity = start(new Intent());
		Camera back = camera(activity);
		click(activity, R.id.btn_changecamera);
		// Switching releases the old camera before the front one, id 1, starts previewing; a
		// second click goes back to id 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(back).isReleased());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
		click(activity, R.id.btn_changecamera);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void flashTurnsTorchOnAndOffWithItsIcon() {
		MainActivity activity = start(new Intent());
		// The feature is granted only after start, so the screen has to check for it on each click
		// rather than once at creation.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		click(activity, R.id.btn_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		// While the torch is on, the button offers the flash-off icon, and the other way round.
		assertEquals(R.drawable.ic_image_flash_off, icon(activity));
		click(activity, R.id.btn_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_image_flash, icon(activity));

		click(activity, R.id.btn_changecamera);
		// The front camera reports no flash modes, so the toast appears even though the device
		// feature is present.
		click(activity, R.id.btn_flash);
		assertEquals("Flash is not available", ShadowToast.getTextOfLatestToast());
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_image_flash, icon(activity));
	}

	private static int icon(MainActivity activity) {
		TextView flash = activity.findViewById(R.id.btn_flash);
		// The icon sits in the top compound slot, index 1 of left, top, right and bottom.
		return shadowOf((BitmapDrawable) flash.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void flashWithoutTheFeatureSaysSo() {
		MainActivity activity = start(new Intent());
		// Without FEATURE_CAMERA_FLASH granted, a click only shows the toast.
		click(activity, R.id.btn_flash);
		assertEquals("Flash is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zoomStaysWithinTheCamerasRange() {
		// Set before start so the screen finds zoom supported, with a maximum of 2, when it opens
		// the back camera.
		Camera.Parameters parameters = Camera.open(0).getParameters();
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "2");
		MainActivity activity = start(new Intent());
		// The zoom buttons are found by the framework's own ids inside the zoom controls widget.
		View zoomIn = activity.findViewById(activity.getResources().getIdentifier("zoomIn", "id", "android"));
		View zoomOut = activity.findViewById(activity.getResources().getIdentifier("zoomOut", "id", "android"));
		for (int i = 0; i < 3; i++)
			zoomIn.performClick();
		// Three steps up stop at the maximum of 2 and three steps down stop at 0, so zoom is held
		// within range at both ends.
		assertEquals(2, camera(activity).getParameters().getZoom());
		for (int i = 0; i < 3; i++)
			zoomOut.performClick();
		assertEquals(0, camera(activity).getParameters().getZoom());

		// The front camera, which reaches only 1, starts unzoomed.
		for (int i = 0; i < 3; i++)
			zoomIn.performClick();
		Camera.open(1).getParameters().set("max-zoom", "1");
		click(activity, R.id.btn_changecamera);
		// After the switch, zoom starts at 0, so two clicks reach the front camera's maximum of 1
		// and stop there.
		zoomIn.performClick();
		zoomIn.performClick();
		assertEquals(1, camera(activity).getParameters().getZoom());
		zoomOut.performClick();
		assertEquals(0, camera(activity).getParameters().getZoom());
	}

	@Test
	public void zoomControlsHideWithoutZoomSupport() {
		MainActivity activity = start(new Intent());
		// setUp leaves zoom unsupported, so the controls start hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.zoomControls).getVisibility());
	}

	@Test
	public void backStartsTheScreenAnew() {
		MainActivity activity = start(new Intent());
		click(activity, R.id.btn_back);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back opens a new instance of this same screen and finishes the current one.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void grantedPermissionsRebindTheButtons() {
		// With all four permissions granted before the screen starts, the gallery and switch
		// buttons still have to respond.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity activity = start(new Intent());
		click(activity, R.id.btn_gallery);
		// The pick is started for a result, so the gallery's answer comes back to this screen.
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		click(activity, R.id.btn_changecamera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void homeOpensTheCameraScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.btn_start);
		assertEquals(MainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenMaleTemplateReachesTheCameraScreen() {
		MainActivity activity = start(new Intent());
		// The template button stores male as the gender before it opens TemplateActivity.
		click(activity, R.id.btn_template);
		assertEquals(AppUtility.gendermale, new AppUtility(activity).getgender());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());

		TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, next).setup().get();
		((ViewPager) templates.findViewById(R.id.pager)).setCurrentItem(1);
		// Selecting page 1 has to come back to the camera screen as its position.
		click(templates, R.id.btn_select);
		assertTrue(templates.isFinishing());
		MainActivity chosen = start(shadowOf(templates).getNextStartedActivity());
		// The reopened camera screen lists the male templates and opens on the chosen page.
		assertEquals(new AppUtility(chosen).getmaleframes(), chosen.img_templates);
		assertEquals(1, ((ViewPager) chosen.findViewById(R.id.pager)).getCurrentItem());
	}
}
