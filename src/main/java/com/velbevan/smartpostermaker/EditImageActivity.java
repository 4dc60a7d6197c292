/*
 * Loads the image at the given path. On save it decodes the image again, draws the caption in a
 * translucent band across the bottom, and writes a JPEG to a new file from
 * MainActivity.getOutputMediaFile before handing that path on. Any failure in that chain,
 * including a file that will not decode, ends in a toast instead of a crash.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the image at "file_path". Save writes the caption along its bottom, saves the result and
 * opens SaveImageActivity with "save_file_path". An empty caption saves the image as it is.
 */
public class EditImageActivity extends Activity {
	ImageView img_edit;
	EditText edt_caption;
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editimage);
		img_edit = (ImageView) findViewById(R.id.img_edit);
		edt_caption = (EditText) findViewById(R.id.edt_caption);
		filePath = getIntent().getStringExtra("file_path");
		img_edit.setImageBitmap(BitmapFactory.decodeFile(filePath));

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveImage();
			}
		});
	}

	private void SaveImage() {
		try {
			// decodeFile gives an immutable bitmap and a Canvas needs a mutable one, hence the
			// copy.
			Bitmap image = BitmapFactory.decodeFile(filePath).copy(Bitmap.Config.ARGB_8888, true);
			String caption = edt_caption.getText().toString();
			if (caption.length() > 0) {
				Canvas canvas = new Canvas(image);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// Text height follows the image: a 640-pixel-tall image gets 40-pixel text.
				paint.setTextSize(image.getHeight() / 16f);
				paint.setTextAlign(Paint.Align.CENTER);
				// White text on a dark band stays readable on any poster.
				paint.setColor(0x99000000);
				// The band is 1.6 text heights tall, so with 40-pixel text it covers the bottom 64
				// pixels.
				canvas.drawRect(0, image.getHeight() - paint.getTextSize() * 1.6f,
						image.getWidth(), image.getHeight(), paint);
				paint.setColor(Color.WHITE);
				// With CENTER alignment, x is the middle of the text; the baseline sits half a
				// text height above the bottom edge, inside the band.
				canvas.drawText(caption, image.getWidth() / 2f,
						image.getHeight() - paint.getTextSize() / 2, paint);
			}
			File file = MainActivity.getOutputMediaFile();
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			Intent intent = new Intent(EditImageActivity.this, SaveImageActivity.class);
			intent.putExtra("save_file_path", file.getPath());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Could not save the image",
					Toast.LENGTH_LONG).show();
		}
	}
}
