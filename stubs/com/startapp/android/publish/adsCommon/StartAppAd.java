// Stand-in for the StartApp ad SDK: no ad service is called, so no ad is shown.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
	public static void showAd(Context context) {
	}

	public static void onBackPressed(Activity activity) {
	}
}
