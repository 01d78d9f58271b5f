/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo (not served by any
 * registry): one cached video found by clear.sdk.VideoFileScanner.
 */
package com.qihoo.cleandroid.sdk.i.videoclear;

public class VideoInfo {
    public long id;
    public int appID;
    public int type;
    public String source;
    public boolean isDelFile;
    public String path;
    public String hitPath;
    public String playPath;
    public String iconPath;
    public String title;
    public String packageName;
    public long size;
    public long dateAdded;
    public long duration;
}
