package com.example.aspiration_pc11.videoplayer.model;

import java.io.Serializable;

/**
 * One video row of MediaStore. Serializable, so a whole list goes to the player as an intent
 * extra.
 */
public class VideoDetails implements Serializable {

    public int imageId;
    public String path;
    public long dateTaken;
    public String resolution;
    public String size;
    public String displayname;
    public String duration;

    /**
     * The bucket id and name, the thumbnail and the last int come in the order that
     * BucketVideoController passes them; no caller reads them back, so they are not kept.
     */
    public VideoDetails(int imageId, int bucketId, String bucketName, String path, long dateTaken, String resolution,
                        String size, String displayname, String duration, String thumbnail, int selected) {
        this.imageId = imageId;
        this.path = path;
        this.dateTaken = dateTaken;
        this.resolution = resolution;
        this.size = size;
        this.displayname = displayname;
        this.duration = duration;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}
