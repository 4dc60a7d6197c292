/*
 * Shows a live camera preview under a swipeable pager of poster frames, then sends either a
 * captured photo or a gallery pick, with the chosen frame position, to Gallery_Image. onCreate
 * must call InitUI before InitPager because InitUI creates the appUtility that InitPager reads for
 * the gender and its frame list. onResume releases any open camera and calls InitCamera to open
 * camera_id and start the preview, while surfaceChanged recomputes sizes, restarts the preview and
 * wires the zoom controls. The camera, its param set, the cameraview flag, camera_id and
 * currentZoomLevel are shared by the click handlers, the surface callbacks and the picture
 * callback. Interstitial ads are loaded in LoadAds and shown through showads, with a StartApp ad
 * used when none is ready.
 */
package com.velbevan.smartpostermaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.actionbutton.FloatingActionButton;
import com.actionbutton.FloatingActionsMenu;
import com.adapter.FullScreenImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.utility.AppUtility;
import com.utility.GlobalClass;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "Touch";

	/**
	 * True while the preview is running; the capture button takes a picture only when it is set,
	 * and otherwise restarts the preview.
	 */
	boolean cameraview = false;
	public ArrayList<String> img_templates = new ArrayList<String>();
	FloatingActionsMenu mainmenu;
	FloatingActionButton btn_capture, btn_changecamera, btn_back, btn_gallery,
			btn_template, btn_flash;
	FrameLayout frm_preview;
	ImageView photoPreview;
	SurfaceView surf_camera;
	SurfaceHolder surfaceHolder;
	AppUtility appUtility;
	GlobalClass globalClass;
	/**
	 * Screen size in pixels, read once in onCreate.
	 */
	int height, width;
	String occasion;
	private InterstitialAd interstitial;
	private ViewPager viewPager;
	private FullScreenImageAdapter adapter;

	/** For Zooming Function */
	ZoomControls zoomControls;
	/**
	 * Opened in InitCamera or the camera-switch handler, and released and set to null in onResume
	 * and surfaceDestroyed, so it is null after surfaceDestroyed until InitCamera runs again.
	 */
	private Camera camera;

	/**
	 * Parameter set shared by sizing, flash and zoom; each of those reloads or changes it and
	 * pushes it back with setParameters.
	 */
	Camera.Parameters param;
	Camera.Size csize;
	int windowwidth, windowheight;

	/** For Flash Option ON/OFF */
	boolean isFlashOn;
	private boolean hasFlash;

	Runnable runnable;
	Handler handler;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	float[] lastEvent = null;
	float d = 0f;
	float newRot = 0f;

	@Override
	protected void onResume() {
		super.onResume();

		// Any camera still held is released first so InitCamera can open a fresh instance, since
		// opening a camera that is still held fails.
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				camera = null;
				cameraview = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		InitCamera();
		// Re-enabled here because the capture click disables it until the picture callback has
		// run.
		btn_capture.setEnabled(true);
		// Capture, back and flash listeners are attached on each resume, replacing the previous
		// ones.
		ButtonClicks();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(MainActivity.this, getResources().getString(
				R.string.startapp_id), false);

		setContentView(R.layout.activity_main);

		// getSize exists from API 13; older platforms fall back to the display's own width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		}

		// The permission check runs asynchronously; onCreate continues to InitUI without waiting,
		// and a grant calls InitUI again.
		new TedPermission(getApplicationContext())
				.setPermissionListener(permissionlistener)
				.setPermissions(Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION).check();
		InitUI();
		InitPager();
		LoadAds();
	}

	private void InitPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);

		Log.e("Gender", "->" + appUtility.getgender());

		// The female setting selects the female frame list; any other value selects the male list.
		if (appUtility.getgender().equalsIgnoreCase(
				AppUtility.genderfemale)) {
			img_templates = appUtility.getfemaleframes();
		} else {
			img_templates = appUtility.getmaleframes();
		}
		// The starting page comes from the launching intent's position extra, defaulting to the
		// first frame.
		int position = getIntent().getIntExtra("position", 0);
		adapter = new FullScreenImageAdapter(MainActivity.this,
				img_templates,appUtility.getgender());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	private void ButtonClicks() {
		btn_capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (cameraview) {
					mainmenu.collapse();
					// A second capture before the picture arrives would make the camera throw.
					btn_capture.setEnabled(false);
					camera.takePicture(null, null, mPicture);
				} else {
					try {
						camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
						camera.autoFocus(null);
						cameraview = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only marks this instance to close, so the ad and the new launch below
				// still run.
				finish();
				System.gc();
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				startActivity(new Intent(MainActivity.this, MainActivity.class));
				finish();
			}
		});

		btn_flash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The feature is queried on each click; turnOnFlash separately checks that the
				// open camera offers torch mode.
				hasFlash = getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH);

				if (hasFlash) {
					if (isFlashOn)
						turnOffFlash();
					else
						turnOnFlash();
				} else {
					Toast.makeText(getApplicationContext(),
							"Flash is not available", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Builds a path named IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg in the app folder under
	 * the public Pictures directory, without creating the file. Returns null when the folder is
	 * missing and cannot be made, and two calls within the same second give the same name.
	 */
	static File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppUtility.photodir);
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		File mediaFile = null;
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());

				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			}
		} else {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());

			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}

		return mediaFile;
	}

	/** For Surface View Declarations */
	private void InitCamera() {
		// Registers this activity for surface callbacks, opens camera_id with continuous-picture
		// focus and AppUtility's orientation, then picks sizes; any failure, such as a camera that
		// cannot be opened, is only printed.
		try {
			surfaceHolder = surf_camera.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			camera = appUtility.getCameraInstance(camera_id);
			Camera.Parameters params = camera.getParameters();
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(params);
			appUtility.setCameraDisplayOrientation(camera, camera_id);

			param = camera.getParameters();
			DisplayMetrics metrics = getResources().getDisplayMetrics();

			// The ratio is screen width over height, so portrait gives a value below 1 and the
			// size helpers flip landscape sizes to compare like with like.
			final float ratio = (float) metrics.widthPixels / metrics.heightPixels;
			final int screenPixel = metrics.widthPixels * metrics.heightPixels;
			csize = getBestPreviewSize(param.getSupportedPreviewSizes(), ratio,
					screenPixel);

			Camera.Size saveSize = getProperSaveSize(
					param.getSupportedPictureSizes(), ratio);
			// On one device model, matched by Build.MODEL, the picture width and height are passed
			// swapped.
			if ("Nexus 4".equalsIgnoreCase(Build.MODEL)) {
				param.setPictureSize(saveSize.height, saveSize.width);
			} else {
				param.setPictureSize(saveSize.width, saveSize.height);
			}
			param.setPreviewSize(csize.width, csize.height);
			// Starts the preview here unless it is running; surfaceChanged later stops and
			// restarts it with the recomputed sizes.
			if (!cameraview) {
				try {
					camera.setPreviewDisplay(surfaceHolder);
					camera.startPreview();
					camera.autoFocus(null);
					cameraview = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitUI() {
		// appUtility is created here, and InitPager, InitCamera and the handlers depend on it, so
		// InitUI must run first.
		appUtility = new AppUtility(getApplicationContext());
		globalClass = (GlobalClass) getApplication();
		frm_preview = (FrameLayout) findViewById(R.id.frm_preview);
		surf_camera = (SurfaceView) findViewById(R.id.surf_camera);
		photoPreview = (ImageView) findViewById(R.id.photoPreview);

		mainmenu = (FloatingActionsMenu) findViewById(R.id.btn_mainmenu);
		btn_capture = (FloatingActionButton) findViewById(R.id.btn_capture);
		btn_changecamera = (FloatingActionButton) findViewById(R.id.btn_changecamera);
		btn_gallery = (FloatingActionButton) findViewById(R.id.btn_gallery);
		btn_template = (FloatingActionButton) findViewById(R.id.btn_template);
		btn_back = (FloatingActionButton) findViewById(R.id.btn_back);
		btn_flash = (FloatingActionButton) findViewById(R.id.btn_flash);

		btn_template.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the stored gender to male before opening the template chooser, and closes
				// this screen.
				appUtility.setgender(AppUtility.gendermale);
				startActivity(new Intent(MainActivity.this,
						TemplateActivity.class));
				finish();
			}
		});

		btn_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result returns to onActivityResult under request code RESULT_LOAD_IMAGE.
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});

		btn_changecamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles between camera 0 and 1; any other id goes to 0.
				if (camera_id == 0) {
					camera_id = 1;// front
				} else {
					camera_id = 0;// back
				}
				// Only acts when a camera is open; the old one is stopped and released before the
				// other is opened.
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = appUtility.getCameraInstance(camera_id);

					// The front camera gets a fixed orientation of 0, while the back camera uses
					// the AppUtility helper.
					if (camera_id == 1)
						camera.setDisplayOrientation(0);
					else
						appUtility.setCameraDisplayOrientation(camera, camera_id);

					// Sizes are recomputed because the supported lists are read again from the
					// newly opened camera.
					param = camera.getParameters();
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					final float ratio = (float) metrics.widthPixels
							/ metrics.heightPixels;
					final int screenPixel = metrics.widthPixels
							* metrics.heightPixels;
					csize = getBestPreviewSize(
							param.getSupportedPreviewSizes(), ratio,
							screenPixel);

					Camera.Size saveSize = getProperSaveSize(
							param.getSupportedPictureSizes(), ratio);
					if ("Nexus 4".equalsIgnoreCase(Build.MODEL)) {
						param.setPictureSize(saveSize.height, saveSize.width);
					} else {
						param.setPictureSize(saveSize.width, saveSize.height);
					}
					param.setPreviewSize(csize.width, csize.height);
					try {
						camera.setParameters(param);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The new camera starts unzoomed.
					currentZoomLevel = 0;

					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.startPreview();

				}
				// The toast shows even when no camera was open and nothing changed.
				Toast.makeText(getApplicationContext(), "camera changed",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * The switch handler treats 0 as the back camera and 1 as the front, and 1 also triggers
	 * mirroring in mPicture.
	 */
	int camera_id = 0;
	/**
	 * Zoom step applied through param; reset to 0 on a camera switch and kept within range by the
	 * zoom handlers.
	 */
	int currentZoomLevel = 0;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The preview is stopped before new sizes are set, since the camera accepts a new preview
		// size only while stopped.
		if (cameraview) {
			camera.stopPreview();
			cameraview = false;
		}
		try {
			if (camera != null) {
				param = camera.getParameters();
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				final float ratio = (float) metrics.widthPixels
						/ metrics.heightPixels;
				final int screenPixel = metrics.widthPixels
						* metrics.heightPixels;
				csize = getBestPreviewSize(param.getSupportedPreviewSizes(),
						ratio, screenPixel);
				Camera.Size saveSize = getProperSaveSize(
						param.getSupportedPictureSizes(), ratio);
				if ("Nexus 4".equalsIgnoreCase(Build.MODEL)) {
					param.setPictureSize(saveSize.height, saveSize.width);
				} else {
					param.setPictureSize(saveSize.width, saveSize.height);
				}
				param.setPreviewSize(csize.width, csize.height);

				try {
					camera.setParameters(param);
				} catch (Exception e) {
					e.printStackTrace();
				}

				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				camera.autoFocus(null);
				cameraview = true;

				// Zoom controls are wired here rather than in InitUI, so they are set up again on
				// each surface change and only once a camera exists.
				zoomControls = (ZoomControls) findViewById(R.id.zoomControls);
				// The listeners read the param and camera fields at click time, so after a camera
				// switch they act on the new camera.
				if (param.isZoomSupported()) {
					final int maxZoomLevel = param.getMaxZoom();
					Log.i("max ZOOM ", "is " + maxZoomLevel);
					zoomControls.setIsZoomInEnabled(true);
					zoomControls.setIsZoomOutEnabled(true);
					zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// currentZoomLevel stays within 0 and the current camera's maximum,
							// and each step pushes the whole parameter set again.
							if (currentZoomLevel < param.getMaxZoom()) {
								currentZoomLevel++;
								param.setZoom(currentZoomLevel);
								camera.setParameters(param);
							}
						}
					});
					zoomControls
							.setOnZoomOutClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if (currentZoomLevel > 0) {
										currentZoomLevel--;
										param.setZoom(currentZoomLevel);
										camera.setParameters(param);
									}
								}
							});

				} else {
					// The controls are hidden when the camera reports no zoom support.
					zoomControls.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the largest preview size whose ratio matches the screen within 0.001 and whose area
	 * does not exceed the screen's. For a 1080x1920 portrait screen with ratio 0.5625, 1920x1080
	 * flips to 0.5625 with 2073600 pixels, equal to the screen, so it beats 1280x720; 1600x1200
	 * flips to 0.75 and is skipped. With no match it falls back to getMaxSize.
	 */
	private Camera.Size getBestPreviewSize(List<Camera.Size> supported, float aspectRatio,
			int screenPixel) {
		Camera.Size maxSize = null;
		float ratio;
		int maxPixel = 0;
		for (Camera.Size size : supported) {
			ratio = (float) size.width / size.height;
			// Landscape sizes are inverted only when the screen ratio is portrait, so both sides
			// of the comparison use the same orientation.
			if (aspectRatio < 1.0f && ratio > 1.0f)
				ratio = (float) size.height / size.width;
			if (!(Math.abs(ratio - aspectRatio) < 0.001f))
				continue;
			int pix = size.width * size.height;
			// A strict greater-than keeps the first of equal-area sizes.
			if (pix <= screenPixel && pix > maxPixel) {
				maxPixel = pix;
				maxSize = size;
			}
		}
		if (maxSize == null)
			maxSize = getMaxSize(supported);

		return maxSize;
	}

	/**
	 * Same ratio filter as getBestPreviewSize but without the screen-area cap, so it returns the
	 * largest matching picture size, or getMaxSize's pick when none matches.
	 */
	private static Camera.Size getProperSaveSize(List<Camera.Size> supported,
			float aspectRatio) {
		Camera.Size maxSize = null;
		float ratio;
		int maxPixelN = 0;
		for (Camera.Size size : supported) {
			ratio = (float) size.width / size.height;
			if (aspectRatio < 1.0f && ratio > 1.0f)
				ratio = (float) size.height / size.width;
			if (!(Math.abs(ratio - aspectRatio) < 0.001f))
				continue;
			int pixN = (size.width * size.height);
			if (pixN > maxPixelN) {
				maxPixelN = pixN;
				maxSize = size;
			}
		}
		if (maxSize == null)
			maxSize = getMaxSize(supported);

		return maxSize;
	}

	/**
	 * Largest area regardless of ratio; ties keep the earlier size, and an empty list gives null.
	 */
	private static Camera.Size getMaxSize(List<Camera.Size> supported) {
		Camera.Size maxSize = null;
		int maxPixelN = 0;
		for (Camera.Size size : supported) {
			int pixN = (size.width * size.height);
			if (pixN > maxPixelN) {
				maxPixelN = pixN;
				maxSize = size;
			}
		}
		return maxSize;
	}

	/** Turning Off flash */
	private void turnOffFlash() {
		// Does nothing when the flash is already off or no camera or parameters exist; otherwise
		// it reloads the parameters so other settings are kept, sets flash off and swaps the icon.
		if (isFlashOn) {
			if (camera == null || param == null) {
				return;
			}
			param = camera.getParameters();
			param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(param);
			btn_flash.setIcon(R.drawable.ic_image_flash);
			isFlashOn = false;

		}

	}

	/** Turning On flash */
	private void turnOnFlash() {
		if (!isFlashOn) {
			if (camera == null || param == null) {
				return;
			}
			param = camera.getParameters();
			// A camera without a torch, such as most front cameras, rejects torch mode.
			List<String> flashModes = param.getSupportedFlashModes();
			if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				Toast.makeText(getApplicationContext(),
						"Flash is not available", Toast.LENGTH_LONG).show();
				return;
			}
			// Torch mode keeps the flash lit continuously rather than firing only at capture.
			param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(param);
			isFlashOn = true;
			// changing button/switch image
			btn_flash.setIcon(R.drawable.ic_image_flash_off);

		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// If the camera is already null, the resulting exception is caught and printed.
			camera.stopPreview();
			camera.release();
			camera = null;
			cameraview = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// A null JPEG buffer ends the callback with no navigation, leaving the capture button
			// disabled until the next onResume.
			if (data == null) {
				return;
			}
			Bitmap bm;
			int surfaceWidth = surf_camera.getWidth();
			int surfaceHeight = surf_camera.getHeight();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];

			bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// In portrait the bitmap is scaled to the surface size with width and height swapped,
			// then rotated 90 degrees, which swaps them back: a 1080x1920 surface scales to
			// 1920x1080 and rotates to 1080x1920.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				Bitmap scaled = Bitmap.createScaledBitmap(bm, surfaceHeight, surfaceWidth,
						true);
				int w = scaled.getWidth();
				int h = scaled.getHeight();

				Matrix mtx = new Matrix();
				// Front-camera frames are mirrored left to right, the matrix negating x, before
				// the rotation.
				if (camera_id == 1) {

					Matrix matrixMirrorY = new Matrix();
					matrixMirrorY.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0,
							0, 1 });

					mtx.postConcat(matrixMirrorY);

					mtx.postRotate(90);
				} else {
					mtx.postRotate(90);
				}
				bm = Bitmap
						.createBitmap(scaled, 0, 0, w, h, mtx, true);
			} else {
				// In landscape the bitmap is only scaled to the surface size, with no rotation.
				bm = Bitmap.createScaledBitmap(bm, surfaceWidth, surfaceHeight, true);
			}
			photoPreview.setImageBitmap(bm);

			// AppUtility stores the bitmap at surface size, and its returned path goes to
			// Gallery_Image.
			String tpath = appUtility.tempsaveBitmap(bm, surfaceWidth, surfaceHeight);

			Intent intent = new Intent(MainActivity.this, Gallery_Image.class);
			intent.putExtra("uri", tpath);
			// Flag 0 marks a camera capture and flag 1 a gallery pick; pos carries the frame
			// currently shown in the pager.
			intent.putExtra("flag", "0");
			intent.putExtra("pos", viewPager.getCurrentItem());
			// The interstitial is preferred; a StartApp ad is shown only when none had loaded.
			if (!showads()) {
				StartAppAd.showAd(MainActivity.this);
			}
			startActivity(intent);
			finish();

		}
	};

	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			// Granting permissions reruns InitUI, which rebuilds appUtility, finds the views again
			// and reattaches their listeners; the denial callback does nothing.
			InitUI();
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and null results fall through with no action.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			if (null != data) {
				Uri selectedImage = data.getData();
				Intent intent = new Intent(MainActivity.this, Gallery_Image.class);
				intent.putExtra("uri", selectedImage.toString());
				intent.putExtra("flag", "1");
				intent.putExtra("pos", viewPager.getCurrentItem());
				if (!showads()) {
					StartAppAd.showAd(getApplicationContext());
				}
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Returns true only when a loaded interstitial was shown, and immediately starts loading a
	 * replacement through LoadAds.
	 */
	protected boolean showads() {
		boolean flag = false;
		if (interstitial.isLoaded()) {
			interstitial.show();
			LoadAds();
			flag = true;
		}
		return flag;
	}

	/**
	 * Request code matched in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;

	// ---------------------------------------------------------------------------------------------------Advertisement
	// Call-----------------------------//
	private void LoadAds() {
		// Each call replaces the interstitial with a new one and starts loading it, so isLoaded
		// stays false until that load finishes.
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.Interstitial_ads));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// StartApp's back hook runs before the default back handling finishes the activity.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

}
