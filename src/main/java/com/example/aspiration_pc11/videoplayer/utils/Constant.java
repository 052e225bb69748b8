/*
 * Shared static keys and values for intent extras, saved settings and sort choices, plus the
 * bucket id that BucketVideoController reads. The fields that are not final can be reassigned from
 * anywhere in the app.
 */
package com.example.aspiration_pc11.videoplayer.utils;

public class Constant {

    public static String sort_type = "sort_type";
    public static String Ascending = "ascending";
    /**
     * The bucket id has no initializer, so it is 0 until set, and BucketVideoController copies it
     * each time it starts loading.
     */
    public static int bucketid;
    public static final String Intent_From = "intent_from";
    public static final String Album = "album";
    public static final String Video = "videolist";
    public static final String Video_Path = "video_path";
    public static final String Video_Name = "video_namer";
    public static final String BUCKET_ID = "bucketid";
    /**
     * INTENT_EXTRA_ALBUM holds the same value as Album, so either constant reads and writes the
     * same extra.
     */
    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String Video_Position = "Position";
    public static final String sort_by_name = "Name";
    public static final String sort_by_date = "Date";
    public static final String sort_by_size = "Size";
    public static String Video_Play_Setting = "video_play_setting";
    public static String Video_Play_Ask = "ask_every_time";
    public static String Video_Play_Resume = "resume_video";
    public static String Video_Play_StartOver = "startfrom_begining";
    public static String Video_Replay_Setting = "video_replay_setting";
    public static String Video_Repeat_All = "video_repeat_all";
    public static String Video_Repeat_None = "video_repeat_none";
    public static String Video_Repeat_Once = "video_repeat_once";
    public static String Video_Duration = "video_duration";
    public static String Video_List = "video_last";
    public static String IdentifyActivity = "IdentifyActivity";
    public static String First_Time = "first_time";

    /**
     * Request code used to match a runtime permission request with its result callback.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 101;

}
