/*
 * Supplies a ViewPager with one page for each template file name, each page an ImageView decoded
 * from the assets path gender/name. The pager asks for pages as it needs them and drops them the
 * same way, and the page view itself is the key object the pager tracks.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One full-size page a poster template, read from the assets folder named after the gender.
 */
public class FullScreenImageAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList<String> templates;
	private String gender;

	public FullScreenImageAdapter(Activity activity, ArrayList<String> templates, String gender) {
		this.activity = activity;
		this.templates = templates;
		this.gender = gender;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the ImageView itself as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			// For example, gender "female" and name "frame1.png" open "female/frame1.png".
			InputStream in = activity.getAssets().open(gender + "/" + templates.get(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// A file that cannot be opened leaves a blank page in place instead of failing the
			// pager.
			e.printStackTrace();
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
