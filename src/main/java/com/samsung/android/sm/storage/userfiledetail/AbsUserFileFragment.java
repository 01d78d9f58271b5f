/*
 * Base for user-file list fragments: subclasses supply selection clearing, bottom-menu setup and a
 * delete dialog, and share a fade-in helper for text views.
 */
package com.samsung.android.sm.storage.userfiledetail;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut33;

import java.util.ArrayList;

public abstract class AbsUserFileFragment extends Fragment {
    public ArrayList<String> filePaths;

    public abstract void clearSelection();

    public abstract void setupBottomMenu(BottomNavigationView bottomNavigationView);

    public abstract void showDeleteDialog();

    public void fadeIn(TextView view) {
        // Alpha always starts at fully transparent and reaches opaque over 333 ms, even if the
        // view was already visible.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(333L);
        fadeIn.setInterpolator(new SineInOut33());
        fadeIn.start();
    }
}
