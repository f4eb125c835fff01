package com.lantera.videoplayer.allvideoplayer;

import android.os.Bundle;

import c.b.k.h_2;

public class Man_aa extends h_2 {
    @Override
    public void onCreate(Bundle bundle) {
        // Adds only the layout to what h_2's onCreate does.
        super.onCreate(bundle);
        setContentView(R.layout.activity_man_froud);
    }
}
