/*
 * Hosts one ClearPathFragment in the content frame and reports back to its caller whether anything
 * was deleted. onCreate reads the screen name and then runs setupFragment, which reuses a fragment
 * already registered under its class-name tag or adds a new one, and in both cases hands it the
 * activity's bottom navigation view. onResume logs the screen name that onCreate stored, and
 * finish asks the fragment for its deleted flag before the activity closes.
 */
package com.samsung.android.sm.storage.selmevio.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

/**
 * 清理路径查看Activity
 * 用于展示和管理深度清理的路径
 */
public class ClearPathActivity extends DcAppCompatActivity {
    public ClearPathFragment fragment; // 清理路径Fragment
    public String screenName;           // 屏幕名称
    
    /**
     * 完成Activity，将删除状态返回给调用者
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (fragment != null) {
            intent.putExtra("is_deleted", fragment.isDeleted());
        }
        // Result code 1000 is the value SelmeVioFragment.onActivityResult checks for. When the
        // fragment is null, "is_deleted" is absent and the reader falls back to false.
        setResult(1000, intent);
        super.finish();
    }
    
    /**
     * Activity创建时调用
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = getString(R.string.screen_StorageDeepClearPaths);
        setupFragment();
    }
    
    /**
     * Activity销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Activity暂停时调用
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Activity恢复时调用
     * 记录屏幕流程日志
     */
    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenName);
    }
    
    /**
     * 设置Fragment
     * 查找或创建ClearPathFragment并设置底部导航
     */
    public final void setupFragment() {
        // Looking the fragment up by tag first means a fragment that the FragmentManager restored
        // after recreation is reused, rather than a second copy being added to content_frame.
        fragment = (ClearPathFragment) getSupportFragmentManager().findFragmentByTag(
                ClearPathFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ClearPathFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content_frame, fragment, ClearPathFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
        // Runs for both a reused and a newly added fragment, so the navigation view is handed over
        // again after every onCreate.
        fragment.setupBottomNavigation(getBottomNavigationView());
    }
}
