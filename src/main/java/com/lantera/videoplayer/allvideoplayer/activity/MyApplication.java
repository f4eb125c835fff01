/*
 * Sets up the process-wide application: installs MultiDex once the base context exists and, in
 * onCreate, fills the static instance, analytics and shared eventParams bundle that activities
 * read.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {
    public static MyApplication instance;
    public static Bundle eventParams;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs here, after the base context is attached and before onCreate.
        MultiDex.install(context);
    }
    public static FirebaseAnalytics analytics;
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        // Application.onCreate runs before any activity's onCreate, so activities can read these
        // statics there.
        analytics = FirebaseAnalytics.getInstance(this);
        eventParams = new Bundle();
    }
}
