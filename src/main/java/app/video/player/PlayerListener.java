/*
 * Callback interface for the playback events of a VideoPlayer_play: lifecycle changes, errors,
 * loading, seeking, time progress, mute, fullscreen, lock, repeat and frame capture.
 * onLoadingChanged, onPlaybackStateChanged and onFrameCaptured get no player argument. So a
 * listener attached to several players can't tell from those calls which player sent them.
 */
package app.video.player;

import android.graphics.Bitmap;

import com.lantera.videoplayer.allvideoplayer.player.VideoPlayer_play;

public interface PlayerListener {
   void onPlayerReady(VideoPlayer_play player);
   void onPlayStart(VideoPlayer_play player);
   void onPlayPause(VideoPlayer_play player);
   void onPlayerStop(VideoPlayer_play player);
   void onPlayerError(VideoPlayer_play player, Exception error);
   void onPlayComplete(VideoPlayer_play player);
   void onLoadingChanged(boolean isLoading);
   void onPlayingChanged(VideoPlayer_play player, boolean isPlaying);
   void onPlaybackStateChanged(int playState);
   void onSeekChanged(VideoPlayer_play player, boolean isSeeking);
   void onTimeUpdate(VideoPlayer_play player, float allTime, float currentTime, float currentSecond, float playSecond, float bufferSecond);
   void onPlayerRelease(VideoPlayer_play player);
   void onMuteChanged(VideoPlayer_play player, boolean isMuted);
   void onFullscreenChanged(VideoPlayer_play player, boolean isFullscreen);
   void onPlayerDestroy(VideoPlayer_play player);
   void onFrameCaptured(boolean isStart, Bitmap bitmap);
   void onLockChanged(VideoPlayer_play player, boolean isLock);
   void onRepeatChanged(VideoPlayer_play player, boolean isRepeat);
}
