/*
 * Wraps VideoView so that it registers itself as its own prepared, completion and error listener.
 * It reports those events, as well as start, pause, stop and release, to playerListener.
 * playerListener is called without a null check, so it has to be set before play or any callback
 * runs.
 */
package com.lantera.videoplayer.allvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.video.player.PlayerListener;

/**
 * The framework's video view, telling one PlayerListener when it is ready, starts, pauses, stops,
 * completes, fails or is released.
 */
public class VideoPlayer_play extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public PlayerListener playerListener;

    public VideoPlayer_play(Context context) {
        this(context, null);
    }

    public VideoPlayer_play(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    /**
     * Opens the file and plays it from startMs.
     */
    public void play(String path, int startMs) {
        setVideoPath(path);
        // VideoView keeps a seek made before preparation and applies it once the video is
        // prepared; 0 starts from the beginning.
        seekTo(startMs);
        start();
    }

    @Override
    public void start() {
        super.start();
        // onPlayStart fires when start is requested, which can be before onPlayerReady.
        playerListener.onPlayStart(this);
    }

    @Override
    public void pause() {
        super.pause();
        playerListener.onPlayPause(this);
    }

    public void stop() {
        stopPlayback();
        // stop and release both call stopPlayback; they differ only in which listener method is
        // told.
        playerListener.onPlayerStop(this);
    }

    public void release() {
        stopPlayback();
        playerListener.onPlayerRelease(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playerListener.onPlayerReady(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playerListener.onPlayComplete(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        playerListener.onPlayerError(this, new Exception("Can't play this video (" + what + ", " + extra + ")"));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and onCompletion is not called.
        return true;
    }
}
