/*
 * Empty implementation of PlayerListener: each of its eighteen callbacks has an empty body, so a
 * subclass overrides only the events it needs and ignores the rest. An instance used as it is
 * receives every event and reacts to none, including errors and completion.
 */
package app.video.player;

import android.graphics.Bitmap;

import com.lantera.videoplayer.allvideoplayer.player.VideoPlayer_play;

public class PlayerListenerAdapter implements PlayerListener {
   @Override
   public void onPlayStart(VideoPlayer_play player) {

   }

   @Override
   public void onPlayPause(VideoPlayer_play player) {

   }

   @Override
   public void onPlayerStop(VideoPlayer_play player) {

   }

   /**
    * Errors are dropped here unless a subclass overrides this method.
    */
   @Override
   public void onPlayerError(VideoPlayer_play player, Exception error) {

   }

   @Override
   public void onPlayComplete(VideoPlayer_play player) {

   }

   @Override
   public void onLoadingChanged(boolean isLoading) {

   }

   @Override
   public void onPlayingChanged(VideoPlayer_play player, boolean isPlaying) {

   }

   /**
    * The parameter is named state here and playState in the interface; Java matches overrides by
    * signature, so the names don't matter.
    */
   @Override
   public void onPlaybackStateChanged(int state) {

   }

   @Override
   public void onSeekChanged(VideoPlayer_play player, boolean isSeeking) {

   }

   @Override
   public void onPlayerRelease(VideoPlayer_play player) {

   }

   @Override
   public void onMuteChanged(VideoPlayer_play player, boolean isMuted) {

   }

   @Override
   public void onFullscreenChanged(VideoPlayer_play player, boolean isFullscreen) {

   }

   @Override
   public void onPlayerDestroy(VideoPlayer_play player) {

   }

   /**
    * The bitmap is neither kept nor recycled here.
    */
   @Override
   public void onFrameCaptured(boolean isStart, Bitmap bitmap) {

   }

   @Override
   public void onLockChanged(VideoPlayer_play player, boolean isLock) {

   }

   @Override
   public void onPlayerReady(VideoPlayer_play player) {

   }

   @Override
   public void onRepeatChanged(VideoPlayer_play player, boolean isRepeat) {

   }

   @Override
   public void onTimeUpdate(VideoPlayer_play player, float allTime, float currentTime, float currentSecond, float playSecond, float bufferSecond) {

   }
}
