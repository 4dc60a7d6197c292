/*
 * Runs the real activities end to end on a blue 300 by 400 photo written by tempsaveBitmap, with
 * the gender reset to female before each test. A poster is made from a file path or a gallery Uri,
 * saved, and opened in ResultActivity. Helpers then check the saved pixels, the wallpaper and
 * share choosers, the store link, and the caption edit that leads to SaveImageActivity.
 */
package com.velbevan.smartpostermaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.common.io.ByteStreams;
import com.utility.AppUtility;
import com.utility.GlobalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** Putting the photo into the template, the result screen, editing and the saved-image screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
	/**
	 * The same value as the unpressed fill in FloatingActionButton; the tests expect the
	 * template's band in this colour.
	 */
	static final int PINK = 0xFFE91E63;
	GlobalClass app;
	String photo;

	@Before
	public void setUp() {
		app = (GlobalClass) RuntimeEnvironment.getApplication();
		new AppUtility(app).setgender(AppUtility.genderfemale);
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		photo = new AppUtility(app).tempsaveBitmap(bitmap, 300, 400);
	}

	static void assertColor(int expected, int actual) {
		// Adds up the absolute red, green and blue differences, ignoring alpha, and allows under
		// 40 in total for JPEG drift. For example, 0xFFE91E63 against 0xFFE01A6A differs by 9 + 4
		// + 7 = 20 and passes.
		int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), diff < 40);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Saves the poster in Gallery_Image and opens the result screen as the app does. */
	ResultActivity poster(String uri, String flag) {
		// pos 0 picks the first template in the female folder that setUp stores.
		Intent intent = new Intent().putExtra("uri", uri).putExtra("flag", flag).putExtra("pos", 0);
		Gallery_Image gallery = Robolectric.buildActivity(Gallery_Image.class, intent).setup().get();
		click(gallery, R.id.btn_save);
		// Gallery_Image finishes only after a successful save, so a failed save fails here.
		assertTrue(gallery.isFinishing());
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ResultActivity.class, next).setup().get();
	}

	void assertPoster(ResultActivity result) {
		Bitmap poster = BitmapFactory.decodeFile(app.getImagesavepath());
		// The first female template is a pink band along the bottom, over the blue photo.
		assertColor(PINK, poster.getPixel(180, 600));
		assertColor(Color.BLUE, poster.getPixel(180, 100));
		ImageView shown = result.findViewById(R.id.photoPreview);
		// The shown bitmap has to be 360 pixels wide; the x of 180 used above is half of that.
		assertEquals(360, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void posterFromAPhotoFile() {
		assertPoster(poster(photo, "0"));
	}

	@Test
	public void posterFromAGalleryUri() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/3");
		// The resolver serves the photo file's bytes for this Uri, so flag "1" reads the same blue
		// image that the file path gives.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
		assertPoster(poster(picked.toString(), "1"));
	}

	static Intent chosen(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT, which carries the action and data
		// checked here.
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	static void assertWallpaper(Activity activity, int button, String path) throws Exception {
		click(activity, button);
		assertMediaCopy(activity, chosen(activity, Intent.ACTION_ATTACH_DATA).getData(), path);
	}

	static void assertMediaCopy(Activity activity, Uri data, String path) throws Exception {
		// The Uri has to belong to the MediaStore, and its bytes have to equal the file's exactly,
		// which holds because getImageContentUri copies the file unchanged.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), data.getAuthority());
		InputStream in = activity.getContentResolver().openInputStream(data);
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), ByteStreams.toByteArray(in));
		in.close();
	}

	static void assertShare(Activity activity, String path) throws Exception {
		click(activity, R.id.btn_share_photo);
		Intent send = chosen(activity, Intent.ACTION_SEND);
		// Without this flag the receiving app cannot read the Uri.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertMediaCopy(activity, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), path);
	}

	static void assertLink(Activity activity) {
		ArrayList<View> links = new ArrayList<View>();
		// Finds the link by its visible text, taking the first view whose text contains "App 1".
		activity.getWindow().getDecorView().findViewsWithText(links, "App 1", View.FIND_VIEWS_WITH_TEXT);
		links.get(0).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("play.google.com", view.getData().getHost());
	}

	@Test
	public void resultWallpaperOffersTheContentUri() throws Exception {
		assertWallpaper(poster(photo, "0"), R.id.btn_wallpaper, app.getImagesavepath());
	}

	@Test
	public void resultShareSendsThePoster() throws Exception {
		assertShare(poster(photo, "0"), app.getImagesavepath());
	}

	@Test
	public void resultTryAgainFinishes() {
		ResultActivity result = poster(photo, "0");
		click(result, R.id.btn_tryagain);
		assertTrue(result.isFinishing());
	}

	@Test
	public void resultLinkOpensItsStorePage() {
		assertLink(poster(photo, "0"));
	}

	@Test
	public void editedCaptionIsSavedAndShown() {
		ResultActivity result = poster(photo, "0");
		// Kept so the test can check that the caption changes nothing above the band.
		Bitmap before = BitmapFactory.decodeFile(app.getImagesavepath());
		click(result, R.id.btn_edit);
		Intent edit = shadowOf(result).getNextStartedActivity();
		assertEquals(app.getImagesavepath(), edit.getStringExtra("file_path"));

		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.edt_caption)).setText("HAPPY DAY");
		click(editor, R.id.btn_save);
		Intent saved = shadowOf(editor).getNextStartedActivity();
		Bitmap after = BitmapFactory.decodeFile(saved.getStringExtra("save_file_path"));
		int changed = 0;
		for (int x = 0; x < after.getWidth(); x++) {
			// Row 100 lies well above the band, so the edited image has to match the original
			// there within the JPEG slack.
			assertColor(before.getPixel(x, 100), after.getPixel(x, 100));
			// The white caption stands on the pink band, which has little green.
			if (Color.green(after.getPixel(x, 605)) > 180)
				changed++;
		}
		// A single bright-green pixel in row 605 is enough to show that the caption reached the
		// saved file.
		assertTrue(changed > 0);

		SaveImageActivity shown = Robolectric.buildActivity(SaveImageActivity.class, saved).setup().get();
		// SaveImageActivity has to decode the edited file from "save_file_path" into its preview.
		assertNotNull(((ImageView) shown.findViewById(R.id.img_saveImage)).getDrawable());
	}

	SaveImageActivity saveImage() {
		// Opens the saved-image screen directly on the blue photo, so its buttons can be tested
		// without making a poster.
		return Robolectric.buildActivity(SaveImageActivity.class,
				new Intent().putExtra("save_file_path", photo)).setup().get();
	}

	@Test
	public void savedImageWallpaperOffersTheContentUri() throws Exception {
		assertWallpaper(saveImage(), R.id.btn_wallpaper, photo);
	}

	@Test
	public void savedImageShareSendsTheFile() throws Exception {
		assertShare(saveImage(), photo);
	}

	@Test
	public void savedImageBackFinishes() {
		SaveImageActivity saved = saveImage();
		// Back on this screen uses the id btn_tryagain, the same as in ResultActivity.
		click(saved, R.id.btn_tryagain);
		assertTrue(saved.isFinishing());
	}

	@Test
	public void savedImageLinkOpensItsStorePage() {
		assertLink(saveImage());
	}
}
