/*
 * Plays a zoom-in animation on the splash layout while an interstitial loads in the background.
 * Three seconds after the animation starts, and only if apputil.setgender(AppUtility.genderfemale)
 * returns true, it moves on. If the interstitial has loaded by then it is shown, and closing it
 * opens MainActivity; otherwise HomeActivity opens straight away, and the splash finishes in both
 * cases. onDestroy drops the pending delayed step.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.AppUtility;

public class SplashActivity extends Activity {
    AppUtility apputil;
    /**
     * Created on the main thread, so the delayed runnable runs there; onDestroy removes it.
     */
    Handler handler = new Handler();
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ads));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
        final LinearLayout lnv = (LinearLayout) findViewById(R.id.rl_main);
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        apputil = new AppUtility(this);
        // Set before the delayed step can show the ad, so closing the ad opens MainActivity and
        // finishes the splash.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        lnv.startAnimation(anim);
        lnv.setVisibility(View.VISIBLE);
        // The listener is attached after startAnimation, which still works because the animation
        // only begins when the view next draws, and onAnimationStart fires then.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // After three seconds, show the interstitial or go straight to the home screen
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The move to the next screen happens only when setgender with
                        // genderfemale returns true.
                        if (apputil.setgender(AppUtility.genderfemale)) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(i);
                                finish();
                            }

                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay must not open the next screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
