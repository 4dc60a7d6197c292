/*
 * Shows the image at the path passed in the save_file_path extra and offers set-as-wallpaper,
 * share and close actions on it. onCreate reads the extra, starts loading a banner and an
 * interstitial, wires the buttons and displays the image. It then shows the interstitial at once
 * if it has loaded, and otherwise a StartApp ad. The share and try-again handlers repeat that
 * show-or-fallback step before acting, and the icon_ handlers each open one fixed store address
 * through OpenLink.
 */
package com.velbevan.smartpostermaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.utility.Utils;

import java.io.File;

public class SaveImageActivity extends AppCompatActivity {

    ImageView mImage;
    String imgPath;
    FloatingActionButton btn_share_photo, btn_tryagain, btn_wallpaper;
    /**
     * Holds imgPath parsed as a Uri and stays null until DisplayImage runs; the handlers turn it
     * back into a file path with toString.
     */
    Uri selectedImage = null;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.startapp_id), true);

        setContentView(R.layout.saveimage);
        mImage = (ImageView) findViewById(R.id.img_saveImage);
        // getExtras returns null when the starting Intent has no extras, so this screen must be
        // started with extras that include save_file_path.
        imgPath = getIntent().getExtras().getString("save_file_path");
        // LoadAds must come before the isLoaded check at the end of onCreate and before any click,
        // because the interstitial field is created there.
        LoadAds();
        // Registering listeners reads no image state; selectedImage is read only on click, after
        // DisplayImage has set it.
        Setbuttons();
        DisplayImage();
        // The interstitial was only just requested in LoadAds; if it has not finished loading by
        // this point, the StartApp ad is shown instead.
        if (interstitial.isLoaded())
            interstitial.show();
        else
            StartAppAd.showAd(getApplicationContext());

    }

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

    private void Setbuttons() {

        btn_share_photo = (FloatingActionButton) findViewById(R.id.btn_share_photo);
        btn_tryagain = (FloatingActionButton) findViewById(R.id.btn_tryagain);
        btn_wallpaper = (FloatingActionButton) findViewById(R.id.btn_wallpaper);

        btn_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Please wait... ", Toast.LENGTH_LONG).show();
                // selectedImage came from Uri.parse on a plain path, so toString gives that same
                // path back for the File below.
                String path = selectedImage.toString();

                Uri contentUri = Utils.getImageContentUri(SaveImageActivity.this, new File(path));
                // ACTION_ATTACH_DATA offers the image to apps that can use it, for example as
                // wallpaper, through the Set As chooser.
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
                // Closing this screen right after show leaves the ad on top, with the previous
                // activity in the task beneath it.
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
                Uri photoUri = Utils.getImageContentUri(SaveImageActivity.this, new File(selectedImage.toString()));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setData(photoUri);
                // setType clears the data Uri set just above, so receivers get the image through
                // EXTRA_STREAM.
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Product By samplestudio..");

                startActivity(Intent.createChooser(shareIntent, "Share Via"));

            }

        });

    }

    /**
     * Decodes the whole file at full size; decodeFile returns null when the file is missing or
     * cannot be decoded, which leaves the view empty.
     */
    private void DisplayImage() {
        Log.e("path", imgPath);
        selectedImage = Uri.parse(imgPath);
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        mImage.setImageBitmap(bitmap);
        // FIT_CENTER scales the image up or down until it fits the view on one axis, keeping its
        // aspect ratio.
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Each icon_ handler only opens one fixed store address.
     */
    public void icon_1(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.manphotosuit");

    }

    public void icon_2(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.collagephotoframe");
    }

    public void icon_3(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.lovephotoframe");
    }

    public void icon_4(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.photowithnarendramodi");
    }

    public void icon_5(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.mansirt");
    }

    public void icon_6(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.Manblazersuit");
    }

    public void icon_7(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.cricketphotosuit");
    }

    public void icon_8(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.rainphotoframe");
    }

    public void icon_9(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.jewelleryphotoeditor");
    }

    public void icon_10(View v) {
        OpenLink("https://play.google.com/store/apps/details?id=com.velbevan.womanweddingphoto");
    }

    /**
     * Starts ACTION_VIEW on the parsed address; startActivity throws ActivityNotFoundException if
     * no installed app can open it.
     */
    private void OpenLink(String s) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
