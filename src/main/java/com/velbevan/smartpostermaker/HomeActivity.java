/*
 * Shows the home layout and wires its one button to open MainActivity. The home screen does not
 * finish, so it stays beneath the new screen.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen. Its button opens the camera screen.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, MainActivity.class));
			}
		});
	}
}
