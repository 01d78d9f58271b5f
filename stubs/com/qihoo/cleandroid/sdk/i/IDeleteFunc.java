/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IDeleteFunc (not served by any
 * registry): a caller-supplied photo delete function.
 */
package com.qihoo.cleandroid.sdk.i;

import java.io.File;

public interface IDeleteFunc {
    boolean deleteFile(File file);
}
