/*
 * Shows a fullscreen splash that starts a remote config fetch, may load a native ad, and moves on
 * to the video tab screen once storage read and write permissions are held. A 7000 ms timer,
 * onResume and permission results all lead into checkPermissions, which acts only while resumed
 * and either requests the permissions with code 100 or calls openMainActivity. openMainActivity
 * launches at most once and never while paused, then finishes the splash. A refusal for good
 * brings a dialog that opens the app's settings page, and the static returnedFromSettings flag
 * makes the next onResume check again. A loaded native ad is bound by populateAdView into
 * nativeAdContainer, and onDestroy releases the last one.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.listeners.SplashBannerAdListener;
import app.ads.listeners.SplashConfigListener;
import app.text.TextHelper;
import app.video.player.PlayerFlags;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.lantera.videoplayer.allvideoplayer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Splash_screen extends AppCompatActivity {
    /**
     * Set in onCreate from the display height in pixels; populateAdView sizes the ad media view to
     * one fifth of it, e.g. 1920 gives 384.
     */
    public static int screenHeight;
    public static InterstitialAd interstitialAd;
    /**
     * After this many milliseconds the onCreate timer sets delayElapsed and, unless adShown, runs
     * checkPermissions.
     */
    public int splashDelayMs = 7000;
    /**
     * Set to 1 by the Settings button of the refusal dialog; the next onResume resets it to 0 and
     * checks the permissions again.
     */
    public static int returnedFromSettings;
    /**
     * The set hasPermissions checks; the request calls list the same two in the opposite order,
     * write first, so grantResults[0] is write and grantResults[1] is read.
     */
    public String[] storagePermissions =
            {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Dialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Latest loaded native ad; a new load destroys the previous one, and onDestroy destroys the
     * last.
     */
    public UnifiedNativeAd nativeAd;
    public FrameLayout nativeAdContainer, smallAdContainer;
    /**
     * resumed and paused follow the lifecycle. checkPermissions needs resumed, and
     * openMainActivity refuses while paused, so a check that lands in the background waits for
     * onResume. asked is set once storage has been requested; a refusal for good keeps it, so the
     * Settings dialog, not onResume, goes on from there.
     */
    public boolean adShown = false, launched = false, paused = false, resumed = false, delayElapsed = false, asked = false;
    public FirebaseRemoteConfig remoteConfig;

    public Splash_screen() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        @SuppressLint("NewApi") StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>>>>>>>....thread..",i+" : "+stackTraceElements[i].toString());
        }
        Log.d(">>>>--- ", "oncreate_splash_act");
        // MyApplication's statics are filled in Application.onCreate, which runs before this, so
        // analytics is set here.
        MyApplication.analytics.logEvent("oncreate_splash_act", MyApplication.eventParams);
        // Within this file only openMainActivity sets this back to false.
        AdManager.adShowing = true;
        // Window features have to be requested before setContentView adds content, so this order
        // is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash_screen);
        PlayerFlags.mode = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        this.nativeAdContainer = this.findViewById(R.id.fl_adplaceholder);
        smallAdContainer = this.findViewById(R.id.lytTempBig);
        getSharedPreferences("permissionStatus", MODE_PRIVATE);
        AudienceNetworkAds.initialize(this); // Facebook Network
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // With a minimum interval of 0, each fetch asks the server instead of returning a cached
        // result for being too recent.
        builder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = builder.build();
        this.remoteConfig.setConfigSettingsAsync(settings);
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        this.remoteConfig.fetch().addOnCompleteListener(this, new SplashConfigListener(this));
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        // The progress bar lives in the dialog's layout, so it is looked up on the dialog, not the
        // activity.
        progressBar = progressDialog.findViewById(R.id.circularProgressbar);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);


        // If the activity is paused when this fires, checkPermissions does nothing; onResume then
        // sees delayElapsed and schedules the recheck.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {delayElapsed = true;
                if (!adShown) checkPermissions();
            }

        }, splashDelayMs);
    }

    public static void loadNativeAd(final Splash_screen activity) {

        // When disabled, only the small container is hidden and nothing is loaded.
        if (AdManager.nativeSplashEnabled) {

            AdLoader.Builder builder = new AdLoader.Builder(activity, AdManager.nativeUnitId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @SuppressLint("InflateParams")
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The previous ad is destroyed before being replaced, so only one is held at a
                    // time.
                    if (activity.nativeAd != null) activity.nativeAd.destroy();
                    activity.nativeAd = unifiedNativeAd;
                    // Only the first loaded ad swaps the containers; later loads find
                    // nativeAdContainer already visible.
                    if (activity.nativeAdContainer.getVisibility() == View.GONE) {
                        activity.nativeAdContainer.setVisibility(View.VISIBLE);
                        activity.smallAdContainer.setVisibility(View.GONE);
                    }
                    // Inflating with no parent drops the root's layout params; addView below then
                    // gives it the container's defaults.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ads_native_google, null);
                    activity.populateAdView(unifiedNativeAd, adView);
                    // Clearing first keeps a single ad view in the container after repeated loads.
                    activity.nativeAdContainer.removeAllViews();
                    activity.nativeAdContainer.addView(adView);
                }
            });
            AdLoader adLoader =
                    builder
                            .withAdListener(
                                    new SplashBannerAdListener(
                                            activity)
                                            )
                            .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else activity.smallAdContainer.setVisibility(View.GONE);
    }
    /**
     * Returns true below API 23, where permissions are granted at install, and for a null or empty
     * list; otherwise false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Static entry the delayed onResume runnable uses to reach checkPermissions.
     */
    public static void recheckPermissions(Splash_screen activity) {
        activity.checkPermissions();
    }

    /**
     * Does nothing unless resumed. If both permissions are held it opens the main screen;
     * otherwise it marks asked and requests them with code 100, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public final void checkPermissions() {
        Log.d(">>>>--...",
                TextHelper.startBuilder("......StartAnimations.....StartActivity......------...onResume........").append(resumed).toString());
        if (this.resumed) {
            if (!hasPermissions(this, storagePermissions)) {
                Log.d(">>>>--...", "...........StartActivity......111...........");
                if (Build.VERSION.SDK_INT >= 23) {
                    asked = true;
                    requestPermissions(
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            100);
                }
            } else {
                Log.e(">>>>--...", "...........StartActivity......222...........");
                openMainActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 opens the main screen only when write access is already granted; any other
        // result is ignored.
        if (requestCode == 101 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            Log.e("kkk..", TextHelper.startBuilder("...iArr.length...........").append(grantResults.length).toString());
            // An empty grantResults means the request was interrupted and counts as a refusal,
            // like either permission being denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                // When shouldShowRequestPermissionRationale is true, the user gets a toast and is asked again. Otherwise the
                // dialog points to the app's settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(getApplicationContext(), "Please ALLOW permission to fetch videos from phone", Toast.LENGTH_LONG).show();
                    asked = false; // on a device still paused behind the prompt: onResume asks again
                    checkPermissions();
                    Log.e("kkk..", "...iArr..finish .... ellse.........");
                    return;
                }
                Log.e("kkk..", "...iArr..onRequestPermissionsResult........else......");
                // The dialog cannot be cancelled and has only a Settings button, so leaving it
                // goes through the app's settings page.
                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(Splash_screen.this, R.style.AlertDialog);
                dialogBuilder.setTitle("Permission");
                dialogBuilder.setMessage("We need access to Videos on your device. Go to Setting to Enable the Permission.");
                dialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @TargetApi(9)
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        returnedFromSettings = 1;
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings page starts in its own task, and the package Uri picks this
                        // app's details screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // getButton returns the buttons only once show() has created them, which is why
                // this follows dialog.show().
                try {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            Log.e("kkk..", TextHelper.startBuilder(".....iArr[0]..............").append(grantResults[0]).toString());
            Log.e("kkk..", ".....iArr[1]........111......" + grantResults[1]);
            Log.e("kkk..", "...iArr..onRequestPermissionsResult.............." );
            asked = false; // on a device still paused behind the prompt: onResume's recheck opens it
            checkPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(">>>>--- ", " onResume==  :- ---01");
        resumed = true;
        paused = false;
        // Coming back from Settings, the flag is consumed first; still missing permissions are
        // requested again directly, without the resumed check or setting asked, and held ones go
        // through checkPermissions to open the main screen.
        if (returnedFromSettings == 1) {
            returnedFromSettings = 0;
            if (!hasPermissions(this, storagePermissions)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                }
            } else {
                checkPermissions();
            }
        } else {
            Log.d(">>>>--- ", " onResume  :- ---00.1");
            if (delayElapsed && !asked) {
                Log.d(">>>>--- ", " 5 seconds complet  & intent  :- -------002");
                // Runs only once the splash delay has passed, and not after a refusal for good (the
                // Settings dialog goes on from there); the recheck then fires 2000 ms after resuming.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recheckPermissions(Splash_screen.this);
                    }

                }, 2000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With paused set, openMainActivity refuses and checkPermissions does nothing until
        // onResume clears it.
        paused = true;
        resumed = false;
        Log.d(">>>>--- ", TextHelper.startBuilder(" onPause  ----2:- ").append(paused).toString());
    }


    /**
     * Asset views must be registered with the ad view before setNativeAd, which is why it is
     * called last. A missing icon is removed from layout with GONE, while a missing body or call
     * to action uses INVISIBLE and keeps its space.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(
                    nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onDestroy() {
        // Releases the last loaded ad before the activity is torn down.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    public void openMainActivity() {
        // launched makes this a one-time launch even if several paths call it; while paused it
        // returns without setting launched, so a later call can still launch.
        if (!launched && !paused) {
            launched = true;
            AdManager.adShowing = false;
            Intent intent = new Intent(Splash_screen.this, TabVideosActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }
    }
}
