/*
 * Lists the stored gender's templates in a swipeable pager. On select it reopens MainActivity with
 * the pager's current index and finishes itself. That index only has meaning against the same
 * getframes list, in the same order.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.adapter.FullScreenImageAdapter;
import com.utility.AppUtility;

/**
 * Shows the current gender's templates. Its button opens the camera screen with the shown
 * template as the "position" extra.
 */
public class TemplateActivity extends Activity {
	AppUtility appUtility;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template);
		appUtility = new AppUtility(getApplicationContext());
		String gender = appUtility.getgender();
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FullScreenImageAdapter(this, appUtility.getframes(gender), gender));

		findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TemplateActivity.this, MainActivity.class);
				// The page index is 0 for the first template.
				intent.putExtra("position", viewPager.getCurrentItem());
				startActivity(intent);
				finish();
			}
		});
	}
}
