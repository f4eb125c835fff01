/*
 * Holds one static int mode that is shared through the class itself.
 */
package app.video.player;

public class PlayerFlags {
   public static int	mode;
}
