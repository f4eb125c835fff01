/*
 * Plays video in a VideoPlayer_play whose MediaController next and previous buttons, and the end
 * of each video, step through the static videoList by index. onCreate stops background audio,
 * starts a remote-config fetch, wires the controller and the background-play button, then chooses
 * list mode or resume mode from the intent. Background play checks the overlay permission first;
 * onConfirmDialog then passes the path and current position to NotificationService and releases
 * the player. Back waits one second behind a loading dialog when adLoaded is set, otherwise it
 * exits at once.
 */
package com.lantera.videoplayer.allvideoplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.InterstitialAd;
import com.lantera.videoplayer.allvideoplayer.R;
import com.lantera.videoplayer.allvideoplayer.player.VideoPlayer_play;
import com.lantera.videoplayer.allvideoplayer.service.NotificationService;

import app.ads.listeners.DialogCancelClickListener;
import app.ads.listeners.OverlayPermissionClickListener;
import app.ads.listeners.VideoAdDelayRunnable;
import app.ads.listeners.VideoCancelClickListener;
import app.ads.listeners.VideoDismissClickListener;
import app.ads.listeners.VideoInterstitialConfigListener;
import app.video.model.VideoModel;
import app.video.player.PlayerListenerAdapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

/**
 * Plays one video of a list. The lists start it with "path", "position" and "pathList";
 * NotificationService's resume starts it with "AudioPath" and "duration" (ms) to play on from
 * there.
 */
public class Video_play_maitivity extends AppCompatActivity {
    /**
     * The list being played; the lists set it before starting the player.
     */
    public static ArrayList<VideoModel> videoList = new ArrayList<>();
    public InterstitialAd interstitialAd;
    /**
     * Only adLoaded is read here, to choose onBackPressed's path.
     */
    public boolean adLoaded = false, adFailedToLoad = false;
    public FirebaseRemoteConfig remoteConfig;
    public VideoPlayer_play player;
    public String path;
    /**
     * Index of path in videoList, or -1 when the video was not opened from a list.
     */
    public int position;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play);
        // Opening a video ends any audio still playing in the background.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stopservice"));
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch().addOnCompleteListener(this, new VideoInterstitialConfigListener(this));

        player = findViewById(R.id.video_player);
        // This must be set before the first play, because the player calls its listener without a
        // null check.
        player.playerListener = new PlayerEvents();
        MediaController controller = new MediaController(this);
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the next button: at the last index playAt does nothing.
                playAt(position + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the previous button: at index 0 it asks for -1, which playAt rejects.
                playAt(position - 1);
            }
        });
        player.setMediaController(controller);
        findViewById(R.id.background_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askBackgroundPlay();
            }
        });

        Intent intent = getIntent();
        String audioPath = intent.getStringExtra("AudioPath");
        if (audioPath != null) {
            // Resume mode sets position to -1, which turns off next, previous and auto-advance
            // because playAt rejects a negative position.
            path = audioPath;
            position = -1;
            // "duration" is the start offset in ms; when it is missing, playback starts at 0.
            player.play(path, intent.getIntExtra("duration", 0));
            return;
        }
        ArrayList<VideoModel> pathList = (ArrayList<VideoModel>) intent.getSerializableExtra("pathList");
        // Without the extra, videoList keeps whatever the list screen stored in it.
        if (pathList != null) {
            videoList = pathList;
        }
        path = intent.getStringExtra("path");
        // A missing position gives -1, so playback behaves as in resume mode.
        position = intent.getIntExtra("position", -1);
        player.play(path, 0);
    }

    /**
     * Plays the list's video at index; an index outside the list, or no list, does nothing.
     */
    public void playAt(int index) {
        // For example, with 3 videos at position 2, next asks for 3, which is not below 3, so
        // playback stops at the end instead of wrapping.
        if (position < 0 || index < 0 || index >= videoList.size()) {
            return;
        }
        position = index;
        // path and position change before play, so a later onConfirmDialog passes on the new
        // video.
        path = videoList.get(index).path;
        player.play(path, 0);
    }

    /**
     * Coming back from the notification needs the overlay permission, so it is asked for first.
     */
    public void askBackgroundPlay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        // The overlay check applies only from API 23; older systems go straight to the yes/no
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            builder.setTitle("Permission");
            builder.setMessage("Allow display over other apps to play this video in the background.");
            builder.setPositiveButton("Allow", new OverlayPermissionClickListener(this));
            builder.setNegativeButton("Cancel", new DialogCancelClickListener(this));
        } else {
            builder.setMessage("Play this video in the background?");
            builder.setPositiveButton("Yes", new VideoDismissClickListener(this));
            builder.setNegativeButton("No", new VideoCancelClickListener(this));
        }
        builder.show();
    }

    /**
     * Hands the video to NotificationService at the current position, then leaves.
     */
    public void onConfirmDialog() {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction("action.startforeground");
        intent.putExtra("audioPath", path);
        // The position in ms is read before exitPlayer releases the player.
        intent.putExtra("Duration", player.getCurrentPosition());
        startService(intent);
        exitPlayer();
    }

    public void exitPlayer() {
        // Playback stops and the listener hears onPlayerRelease before the activity finishes.
        player.release();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (adLoaded) {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setMessage("Ads is Loading...").setCancelable(false).create();
            dialog.show();
            // After 1000 ms the runnable receives this activity and the loading dialog.
            new Handler().postDelayed(new VideoAdDelayRunnable(this, dialog), 1000);
        } else {
            exitPlayer();
        }
    }

    public class PlayerEvents extends PlayerListenerAdapter {
        @Override
        public void onPlayComplete(VideoPlayer_play player) {
            // At the list end, or in resume mode, nothing follows and the finished video stays on
            // screen.
            playAt(position + 1);
        }

        @Override
        public void onPlayerError(VideoPlayer_play player, Exception error) {
            // Any playback error closes the screen.
            exitPlayer();
        }
    }
}
