package com.samsung.android.sm.storage.selmevio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * 深度清理功能的ContentProvider
 * 用于处理跨进程通信和数据管理操作
 */
public class SelmeVioProvider extends ContentProvider {
    /**
     * 处理调用请求
     * 支持强制释放深度清理资源的操作
     * 
     * @param authority 授权名
     * @param method 调用方法名
     * @param arg 参数
     * @param extras 附加数据
     * @return 处理结果Bundle
     */
    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        // Only the "forceReleaseSelmeVio" method does any work here. Every other method name is
        // accepted and does nothing.
        if ("forceReleaseSelmeVio".equals(method)) {
            SelmeVioModel instance = SelmeVioModel.Companion.getInstance(getContext());
            instance.releaseSdk();
        }
        // An empty Bundle is always returned, never null, whether or not the method matched.
        return new Bundle();
    }
    
    /**
     * 删除数据（未实现）
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
    
    /**
     * 获取MIME类型（未实现）
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
    
    /**
     * 插入数据（未实现）
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    
    /**
     * 创建ContentProvider
     * 
     * @return 总是返回true
     */
    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded; nothing is set up here.
        return true;
    }
    
    /**
     * 查询数据（未实现）
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
    
    /**
     * 更新数据（未实现）
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
