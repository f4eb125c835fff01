/*
 * Callback interface that reports a new width and height as two ints.
 */
package app.video.player;

public interface SizeChangeListener {
   void onSizeChanged(int width, int height);
}
