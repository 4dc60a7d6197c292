/*
 * Builds the poster once in onCreate and keeps it in a field, so saving writes exactly what is
 * shown. The photo comes either from a content stream or from a file path. The template is the
 * file at index pos in the assets folder of the stored gender. Saving records the file path in
 * GlobalClass before ResultActivity starts, so the path is already set when that screen reads it.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.utility.AppUtility;
import com.utility.GlobalClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Puts the photo into the template at "pos" and shows it. A "flag" of "0" means "uri" is a file
 * path, "1" a content Uri from the gallery. Save writes the poster and opens ResultActivity.
 */
public class Gallery_Image extends Activity {
	ImageView img_poster;
	Bitmap poster;
	AppUtility appUtility;
	GlobalClass globalClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_image);
		appUtility = new AppUtility(getApplicationContext());
		globalClass = (GlobalClass) getApplication();
		img_poster = (ImageView) findViewById(R.id.img_poster);
		try {
			poster = MakePoster();
			img_poster.setImageBitmap(poster);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Could not open the photo",
					Toast.LENGTH_LONG).show();
			finish();
		}

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SavePoster();
			}
		});
	}

	/** Draws the photo, fitted to the template, and the template over it. */
	private Bitmap MakePoster() throws Exception {
		String uri = getIntent().getStringExtra("uri");
		Bitmap photo;
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} else {
			photo = BitmapFactory.decodeFile(uri);
		}
		String gender = appUtility.getgender();
		// The order of the getframes list decides which template an index means, so pos has to
		// come from the same list the template screen showed.
		InputStream in = getAssets().open(gender + "/"
				+ appUtility.getframes(gender).get(getIntent().getIntExtra("pos", 0)));
		Bitmap template = BitmapFactory.decodeStream(in);
		in.close();

		// The canvas takes the template's size, so the poster always has the template's dimensions
		// whatever the photo's size.
		Bitmap bitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A null source Rect takes the whole photo and stretches it to fill the template, ignoring
		// its aspect ratio. The template is drawn afterwards on top, so the photo shows only
		// through its transparent parts.
		canvas.drawBitmap(photo, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				null);
		canvas.drawBitmap(template, 0, 0, null);
		return bitmap;
	}

	private void SavePoster() {
		try {
			File file = MainActivity.getOutputMediaFile();
			FileOutputStream out = new FileOutputStream(file);
			poster.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Must be set before ResultActivity starts, since that screen reads the path from
			// here.
			globalClass.setImagesavepath(file.getPath());
			startActivity(new Intent(Gallery_Image.this, ResultActivity.class));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Could not save the poster",
					Toast.LENGTH_LONG).show();
		}
	}
}
