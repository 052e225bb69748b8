package com.example.aspiration_pc11.videoplayer.model;

import java.util.ArrayList;

/**
 * One MediaStore bucket: its ids, name, folder, cover video and every video path in it.
 */
public class VideoAlbum {
    public String id;
    public String bucket_id;
    public String foldername;
    public String folderPath;
    public String coverThumb;
    public ArrayList<String> pathlist = new ArrayList<>();
}
