/*
 * Runs the app's main screen: a toolbar, a three-tab video pager, a small native ad banner at the
 * bottom, and a bottom-sheet exit dialog holding a larger native ad. The tabs are built by
 * initVideoTabs only once storage permission is held. Otherwise the screen asks with request code
 * 100, and onRequestPermissionsResult either asks again or sends the user to the app's system
 * settings page. In that case settingsReturnPending is set, so onResume checks again when the user
 * comes back. Back presses never close the screen directly; they open the exit dialog, and only
 * its exit button calls finish.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.model.App_open_adsclass;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import app.ads.AdManager;
import app.ads.listeners.TabBannerAdListener;
import app.ads.listeners.TabNativeAdListener;
import app.ads.listeners.TabNativeAdLoadedListener;
import app.ads.listeners.TabPageChangeListener;
import app.text.TextHelper;
import app.video.menu.VideoFolderFragment;
import app.video.menu.VideoListFragment;
import app.video.menu.VideoListFragment2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabVideosActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this instance; it is set each time the tabs are built and cleared in
     * onDestroy only if this screen's pager still uses it.
     */
    public static TabPagerAdapter pagerAdapter;
    public NativeAdLayout nativeAdContainer;
    public NativeAdLayout fbNativeBanner;
    public FrameLayout googleNativeBanner;
    public Space adSpace;
    public FrameLayout adPlaceholder;
    public TextView adBannerText;
    /**
     * Built once in onCreate; onBackPressed shows it only when it is non-null, so a back press
     * before onCreate finishes building it does nothing.
     */
    public BottomSheetDialog exitDialog;
    public FrameLayout tempBigLayout;
    public FrameLayout bottomLayout;
    /**
     * The native ad shown in the exit dialog; the previous one is destroyed whenever a new one
     * loads, and the current one in onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Checked by hasPermissions; the request calls list the same two permissions in the opposite
     * order, which does not matter for the check.
     */
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Returns true below API 23, where these permissions are granted at install, or when no array
     * is passed; otherwise it returns false at the first permission not granted. An empty array
     * passes every check and yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registers each asset view by ID before reading it back through the getters, so a layout
     * missing one of these IDs would fail at the casts below. Headline, body and call to action
     * are set without null checks, unlike populateContentAdView.
     */
    public static void populateAppInstallAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.appinstall_headline1));
        unifiedNativeAdView.setImageView(unifiedNativeAdView.findViewById(R.id.appinstall_image));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.appinstall_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.appinstall_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.appinstall_app_icon));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // An absent icon is made INVISIBLE, so it keeps its place in the layout.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Only the first image is shown; with an empty list the image view keeps whatever drawable
        // the layout gave it.
        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) unifiedNativeAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Called last, after every asset view is registered and filled, so the ad view has its
        // full set of assets when it takes the ad.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Needs viewPager and tabLayout to be assigned already, so it may only run after onCreate has
     * looked them up. Without permission it only requests it, and the result comes back to
     * onRequestPermissionsResult with code 100.
     */
    public final void initVideoTabs() {
        if (!hasPermissions(this, storagePermissions)) {
            Log.e("kkk...", "...........StartActivity......111...........");
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
            }
        } else {
            Log.e("kkk...", "...........StartActivity......222...........");
            // A fresh adapter is made on every successful call, replacing the static one, so tabs
            // are rebuilt rather than appended to an old list.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            Log.d(">>>>_hhhhh ", " viewpager - ");

            // Each fragment is added together with its title at the same index, so fragments and
            // titles stay the same length as the adapter needs.
            pagerAdapter.fragments.add(new VideoFolderFragment());
            pagerAdapter.titles.add("Folder");
            pagerAdapter.fragments.add(new VideoListFragment());
            pagerAdapter.titles.add("Video");
            pagerAdapter.fragments.add(new VideoListFragment2());
            pagerAdapter.titles.add("Status");

            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
            // With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
            // recreate any fragment.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            // Creates a folder named after the app string under the external storage root, with
            // any missing parents. The boolean from mkdirs is ignored, so an existing folder and a
            // failed create both pass silently.
            new File(TextHelper.startBuilderPair(Environment.getExternalStorageDirectory().toString(), "/").append(getResources().getString(R.string.app_name)).toString()).mkdirs();
        }
    }

    /**
     * True only when an active network exists and reports both available and connected; any
     * exception is logged and treated as offline. Used to skip the ad requests and hide their
     * containers.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }


    /**
     * Serves pages from two parallel lists filled by initVideoTabs; the page count comes from
     * fragments alone, so titles must hold at least as many entries.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Final references, but the lists themselves stay mutable; they are filled after
         * construction and before setAdapter.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Unlike populateAppInstallAdView, this checks each optional asset for null first. A missing
     * icon is GONE, so it frees its space, while a missing body or call to action is INVISIBLE and
     * keeps the layout's shape.
     */
    public final void populateContentAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Sets the media height to one fifth of the screen height recorded by Splash_screen. For
        // example, 1920 gives 384 px.
        layoutParams.height = Splash_screen.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        unifiedNativeAdView.setMediaView(mediaView);

        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Does not call the superclass, so the system back action never finishes the screen here; it
     * asks AdManager for an interstitial and then opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        AdManager.showInterstitial(this, false);
        if (exitDialog != null) {
            Log.e("PlayerScreen", "..........bottomSheetDialog.....................");
            exitDialog.show();
        }
    }


    public static int settingsReturnPending = 0;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Order matters: the layout must be set before the views are looked up, and the views must be
     * found before initVideoTabs uses viewPager and tabLayout. The exit dialog and its ad views
     * are built after the tabs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Logs stack frames 2 to 4 of the current thread, one line each, to record how onCreate
        // was reached.
        for (int i = 2; i < 5; i++) {

            Log.d(">>>>>>>>>>>....thread..", "" + i + " : " + stackTrace[i].toString());

        }


        Log.d(">>>>--- ", "oncreate_main_tab_act");
        MyApplication.analytics.logEvent("oncreate_main_tab_act", MyApplication.eventParams);


        if (App_open_adsclass.instance == null) {
            new App_open_adsclass(MyApplication.instance);
        }

        AdManager.loadInterstitial(this);

        // The flag is set here, before setContentView, so the XOR after the layout is set clears
        // it again rather than leaving it on.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_tab_videos);

        if (Build.VERSION.SDK_INT >= 23) {
            // Toggle the light status bar flag back off before applying the primary color
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Shows the splash screen's interstitial here only if it finished loading; an ad still
        // loading or not yet requested is skipped without waiting.
        if (Splash_screen.interstitialAd != null) {
            if (Splash_screen.interstitialAd.isLoaded()) {

                Splash_screen.interstitialAd.show();

                Log.d(">>>>--- ", "splash_inter_show_main_act");
                MyApplication.analytics.logEvent("splash_inter_show_main_act", MyApplication.eventParams);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert));
        setSupportActionBar(this.toolbar);

        googleNativeBanner = findViewById(R.id.google_native_banner);
        fbNativeBanner = findViewById(R.id.fb_native_banner);
        adBannerText = findViewById(R.id.ad_banner_txt);
        bottomLayout = findViewById(R.id.bottom);

        // When offline, the whole bottom banner area is hidden instead of left empty, and no
        // request is made.
        if (isNetworkAvailable()) {
            AdLoader.Builder adLoader = new AdLoader.Builder(TabVideosActivity.this, AdManager.nativeSmallUnitId);
            adLoader.forUnifiedNativeAd(new TabNativeAdLoadedListener(TabVideosActivity.this));

            AdLoader adLoader1 = adLoader.withAdListener(new TabBannerAdListener(TabVideosActivity.this)).build();

            adLoader1.loadAd(new AdRequest.Builder().build());
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        initVideoTabs();
        Log.e("lll...", "........oncreate.......");

        // The dialog is built on every onCreate, and its views are kept in fields so the ad
        // callbacks below can fill or hide them later.
        exitDialog = new BottomSheetDialog(TabVideosActivity.this);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View layout = getLayoutInflater().inflate(R.layout.exit_dialog_use, null);
        exitDialog.setContentView(layout);

        Button exit = layout.findViewById(R.id.btn_exit);
        Button cancel = layout.findViewById(R.id.cancel);
        tempBigLayout = layout.findViewById(R.id.lytTempBig);
        adSpace = layout.findViewById(R.id.space);
        nativeAdContainer = layout.findViewById(R.id.native_ad_container);
        adPlaceholder = layout.findViewById(R.id.fl_adplaceholder);

        Log.e("kkk...", TextHelper.startBuilder(".......................space.....................").append(adSpace).toString());

        ViewGroup.LayoutParams layoutParams1 = adSpace.getLayoutParams();
        // Reserves the same one-fifth of the screen height as the ad media view; for a 2400 px
        // screen that is 480 px.
        layoutParams1.height = Splash_screen.screenHeight / 5;
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(layoutParams1);

        // Requests the larger native ad for the exit dialog. When offline, the container for that
        // ad is hidden and the dialog shows only its buttons.
        if (TabVideosActivity.this.isNetworkAvailable()) {
            AdLoader.Builder adLoader = new AdLoader.Builder(TabVideosActivity.this, AdManager.nativeUnitId);
            adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // A later load replaces the earlier ad, so the old one is destroyed first to
                    // release it before the field is overwritten.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);
                    populateContentAdView(unifiedNativeAd, adView);
                    // Clearing first keeps at most one ad view in the placeholder when more than
                    // one ad loads.
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            });

            AdLoader adLoader1 = adLoader.withAdListener(new TabNativeAdListener(TabVideosActivity.this)).build();
            adLoader1.loadAd(new AdRequest.Builder().build());

            Log.d(">>>>", "loadGoogleNativeAds call native google");
        } else {
            Log.d(">>>>", "else call native google");
            tempBigLayout.setVisibility(View.GONE);
        }


        // Not cancelable, so a tap outside the sheet or a back press does not close it; only the
        // two buttons below do.
        exitDialog.setCancelable(false);

        // Sets both AdManager flags before finish, so they are already in place as the screen
        // closes.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                exitDialog.dismiss();
                AdManager.configLoaded = true;
                AdManager.adShowing = true;
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                exitDialog.dismiss();
            }
        });

    }

    /**
     * Only request code 100 is handled. A denial with a rationale shows a toast and calls
     * initVideoTabs again, which finds the permission still missing and asks once more. A denial
     * without a rationale offers the settings page, and a full grant builds the tabs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            Log.e("kkk..", TextHelper.startBuilder("...iArr.length...........").append(grantResults.length).toString());
            // Fires when there is no result, or when either requested permission was denied. The
            // values come from a request of exactly two permissions, so grantResults[1] is present
            // whenever grantResults is not empty.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {


                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    Toast.makeText(getApplicationContext(), "Please ALLOW permission to fetch videos from phone", Toast.LENGTH_LONG).show();
                    initVideoTabs();
                    Log.e("kkk..", "...iArr..finish .... ellse.........");
                } else {
                    Log.e("kkk..", "...iArr..onRequestPermissionsResult........else......");
                    // Reached when the system will not show a rationale, for example after the
                    // user chose not to be asked again, so the only way forward offered is the
                    // settings page.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                    builder.setTitle("Permission");
                    builder.setMessage("" +
                            "We need access to Videos on your device. Go to Setting to Enable the Permission.");
                    DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            // Marks that the user left for settings, so the next onResume checks
                            // the permission again instead of doing nothing.
                            settingsReturnPending = 1;
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // Opens the settings screen in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    };


                    builder.setPositiveButton("Settings", settingsListener);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The buttons' text is resized to 18 and 16 sp. No negative button
                    // is set, so the lookup can return null, and the catch keeps that from
                    // crashing the dialog.
                    try {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Log.e("kkk..", TextHelper.startBuilder(".....iArr[0]..............").append(grantResults[0]).toString());
                Log.e("kkk..", ".....iArr[1]........111......" + grantResults[1]);
                Log.e("kkk..", "...iArr..onRequestPermissionsResult..............");
                initVideoTabs();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the exit-dialog ad, if one loaded, before the screen goes away.
        if (nativeAd != null) nativeAd.destroy();
        // The static adapter holds this screen; it is dropped unless a later screen set its own.
        if (viewPager.getAdapter() == pagerAdapter) pagerAdapter = null;
        super.onDestroy();
    }

    /**
     * Acts only once after a return from the settings page: the flag is cleared first, so later
     * resumes skip this. If permission is still missing it is requested again; otherwise the tabs
     * are built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (settingsReturnPending == 1) {
            settingsReturnPending = 0;
            if (!hasPermissions(this, storagePermissions)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
                }
            } else {
                initVideoTabs();
            }
        }
    }
}
