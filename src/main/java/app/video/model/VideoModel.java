/*
 * Serializable record of one video: its path, name, duration, folder and size text.
 */
package app.video.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
   public String path;
   public String name;
   public long duration;
   public String folder;
   public String size;
}
