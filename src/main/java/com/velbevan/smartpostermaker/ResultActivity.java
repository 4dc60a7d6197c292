/*
 * Shows the image at the save path held by GlobalClass and offers actions on it: set it as
 * wallpaper or similar through a chooser, share it, open it in the editor, or close the screen.
 * onCreate builds the view, reads the path into selectedImage and the preview, wires the buttons,
 * then starts loading a banner and an interstitial ad. The share, edit and try-again handlers each
 * show the interstitial if it has loaded, and otherwise a StartApp ad, before acting. The
 * remaining public handlers taking a View each open one fixed store address through OpenLink.
 */
package com.velbevan.smartpostermaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.utility.AppUtility;
import com.utility.GlobalClass;
import com.utility.Utils;

import java.io.File;

public class ResultActivity extends Activity {
    ImageView photoPreview;
    AppUtility appUtility;
    private InterstitialAd interstitial;

    FloatingActionButton btn_share_photo, btn_tryagain, btn_wallpaper, btn_edit;
    /**
     * Holds the saved file path parsed as a Uri and stays null until DisplayImage runs; the
     * wallpaper and share handlers turn it back into a File path with toString.
     */
    Uri selectedImage = null;
    GlobalClass globalClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised with the app id resource before anything else, ahead of
        // any StartAppAd.showAd call in the click handlers.
        StartAppSDK.init(this, getString(R.string.startapp_id), true);
        setContentView(R.layout.resultimage);
        appUtility = new AppUtility(getApplicationContext());
        // The cast throws ClassCastException unless the app's Application class is GlobalClass,
        // which holds the save path this screen reads.
        globalClass = (GlobalClass) getApplication();
        // InitUI must run first, because DisplayImage writes into photoPreview and ClickListeners
        // sets listeners on the buttons that InitUI finds.
        InitUI();
        DisplayImage();
        ClickListeners();
        LoadAds();
    }

    /**
     * Loads two ads: the banner in the layout's adView, and the interstitial kept in the field
     * that the click handlers test with isLoaded. Loading runs in the background, so a click soon
     * after onCreate can find the interstitial not yet loaded and fall back to StartApp.
     */
    private void LoadAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial_ads));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    private void InitUI() {
        btn_share_photo = (FloatingActionButton) findViewById(R.id.btn_share_photo);
        btn_tryagain = (FloatingActionButton) findViewById(R.id.btn_tryagain);
        btn_wallpaper = (FloatingActionButton) findViewById(R.id.btn_wallpaper);
        btn_edit = (FloatingActionButton) findViewById(R.id.btn_edit);
        photoPreview = (ImageView) findViewById(R.id.photoPreview);

    }

    private void ClickListeners() {
        btn_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast only gives feedback while the chooser opens; it does not wait for
                // anything.
                Toast.makeText(getApplicationContext(),"Please wait... ",Toast.LENGTH_LONG).show();
                // selectedImage was parsed from a plain file path, so toString gives that same
                // path back; for /sdcard/a.png the File below is /sdcard/a.png.
                String path = selectedImage.toString();

                Uri contentUri = Utils.getImageContentUri(ResultActivity.this, new File(path));
                // ACTION_ATTACH_DATA asks other apps to use the image, for example as wallpaper,
                // and the Set As chooser lets the user pick which app.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(intent, "Set As"));
            }
        });
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded())
                    interstitial.show();
                else
                    StartAppAd.showAd(getApplicationContext());
                // finish runs right after show, so this screen closes behind the ad and the user
                // lands on whatever activity is below it in the task.
                finish();
            } 
        });


        btn_share_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded())
                    interstitial.show();
                else
                    StartAppAd.showAd(getApplicationContext());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // Receiving apps cannot open a bare path, so the image goes as its content Uri,
                // with a read grant.
                Uri photoUri = Utils.getImageContentUri(ResultActivity.this, new File(selectedImage.toString()));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setData(photoUri);
                // setType clears the data Uri set just above, so receivers get the image through
                // EXTRA_STREAM rather than through the data field.
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Product By SampleStudio..");

                startActivity(Intent.createChooser(shareIntent, "Share Via"));

            }

        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded())
                    interstitial.show();
                else
                    StartAppAd.showAd(getApplicationContext());
                Intent i = new Intent(getApplicationContext(), EditImageActivity.class);

                // The editor gets the path read from GlobalClass at click time under the file_path
                // key, not selectedImage. Unlike try again, this screen stays open underneath the
                // editor.
                i.putExtra("file_path", globalClass.getImagesavepath());
                startActivity(i);
            }
        });

    }

    /**
     * Reads the save path, keeps it as selectedImage for the wallpaper and share handlers, and
     * decodes the whole file at full size into the preview; decodeFile returns null when the file
     * cannot be decoded, which leaves the preview empty.
     */
    private void DisplayImage() {
        String path = globalClass.getImagesavepath();
        Log.e("path", path);
        selectedImage = Uri.parse(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        photoPreview.setImageBitmap(bitmap);
        // CENTER_INSIDE shrinks a large image to fit the view while keeping its aspect ratio, and
        // never enlarges a small one.
        photoPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }


    /**
     * Each of these handlers only opens one fixed store address.
     */
    public void onServaniClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.mensherwani");
    }

    public void onMenSuitClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.meninsuit");
    }

    public void onPolicedressClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.policedress");
    }

    public void onWomenSareeClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.Womensareesuit");
    }

    public void onBirthdayClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.happybirthdayphotoframe");
    }

    public void onCoffeeClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.smartcoffeecupphotoframe");
    }

    public void onPromdressClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.promdress");
    }

    public void onTraditionalclick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.traditionalphotomoontage");
    }

    public void onvalentineClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.valentinedayphoto");
    }

    public void onWomendressClick(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.womenfashiondress");
    }

    /**
     * Parses the address and starts ACTION_VIEW on it, so the system picks a browser or store app;
     * startActivity throws ActivityNotFoundException if no installed app handles the address.
     */
    private void OpenLink(String s) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
