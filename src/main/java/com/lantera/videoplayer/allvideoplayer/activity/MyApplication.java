package com.lantera.videoplayer.allvideoplayer.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import c.s.e_2;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {
    public static MyApplication instance;
    public static Bundle eventParams;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // e_2.f runs here, after the base context is attached and before onCreate.
        e_2.f(context);
    }
    /**
     * These statics stay null until onCreate runs. eventParams is one static Bundle reused by
     * every caller.
     */
    public static FirebaseAnalytics analytics;
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        analytics = FirebaseAnalytics.getInstance(this);
        eventParams = new Bundle();
    }
}
