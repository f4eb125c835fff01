package com.lantera.videoplayer.allvideoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Man_aa extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // Adds only the layout to what AppCompatActivity's onCreate does.
        super.onCreate(bundle);
        setContentView(R.layout.activity_man_froud);
    }
}
