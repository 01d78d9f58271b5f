/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.JniFileInfo (not served by any
 * registry): one directory entry (name, length, modification time in ms).
 */
package com.qihoo.cleandroid.sdk.i;

import java.io.File;

public class JniFileInfo {
    public String mName;
    public long mLength;
    public long mTime;
    public boolean mIsDir;

    public JniFileInfo(File file) {
        mName = file.getName();
        mIsDir = file.isDirectory();
        mLength = mIsDir ? 0 : file.length();
        mTime = file.lastModified();
    }

    public boolean isDirectory() {
        return mIsDir;
    }
}
