/*
 * Shows a full-screen pager of photos that a view model scans for a category taken from the launch
 * intent, and lets the user delete the photo on screen. onCreate builds the views, reads the
 * launch arguments, then starts the scan; each scan result replaces photoList and rebuilds the
 * pager, title and best-photo icon. Tapping a page toggles fullscreen, which hides the toolbar and
 * bottom bar and changes the system UI flags. Window insets re-run a fixed chain of toolbar, icon
 * and bottom-bar layout updates. After a delete, the list shrinks in place, and once it is empty
 * the activity returns the launch arguments with the current index as its result.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.dashboard2.BaseDashboardActivity;
import app.util5.DeviceInfoUtils;
import app.util6.DeviceFeatures;
import app.logging2.ClickStreamLogger;
import logging.EventLogger;
import torredor.GalleryPagerAdapter;
import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskFlag;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.storage.common.ui.PhotoView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.clean.ClassifyViewModel;
import app.clean.GalleryViewModel;
import app.clean.BaseCleanViewModel;
import app.clean.TorreDorGalleryViewModel;

public class GalleryActivity extends BaseDashboardActivity implements SimpleDialogFragment.DialogListener {
    private static final String TAG = "Dc.GalleryActivity";
    /**
     * Category id copied from the launch arguments; it picks the view model class and gates the
     * best-photo icon.
     */
    public int category;
    public boolean fullscreen;
    public Toolbar toolbar;
    public View toolsBarContainer;
    /**
     * Launch arguments, read in readIntentData and sent back in setResultIntent with the index
     * updated.
     */
    public GalleryLaunchArgs cleanData;
    /**
     * Raw list whose items are cast to RiskFlag wherever the current item is read, so every
     * element must be a RiskFlag.
     */
    public List photoList = new ArrayList();
    public ViewPager viewPager;
    public GalleryPagerAdapter pagerAdapter;
    public Context context;
    public View bottomContainer;
    public BaseCleanViewModel viewModel;
    /**
     * Set after any delete attempt, successful or not; when it is set, leaving through back or
     * home returns a result.
     */
    public boolean resultChanged;
    public BottomNavigationView bottomNavigationView;
    public FrameLayout bestIconContainer;
    /**
     * Position of the shown page. It is kept in step with the pager by onPageSelected and clamped
     * after a delete.
     */
    public int currentIndex;
    /**
     * Captured once in onCreate from isInMultiWindowMode, while the insets listener checks
     * isInMultiWindow instead, which reads the platform multi-window mode bit.
     */
    public boolean inMultiWindow;
    public int navigationBarHeight;
    public int statusBarHeight;
    /**
     * In multi-window mode the insets pass through untouched. Otherwise the cutout safe insets, 0
     * when there is no cutout, are captured and the layout work is posted, so the sizes and screen
     * positions it reads come after layout.
     */
    public OnApplyWindowInsetsListener insetsListener = new OnApplyWindowInsetsListener() {
        @Override
        public WindowInsetsCompat onApplyWindowInsets(View v, final WindowInsetsCompat insets) {
            if (isInMultiWindow()) {
                return insets;
            } else {
                DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                final int safeInsetTop = displayCutout != null ? displayCutout.getSafeInsetTop() : 0;
                final int safeInsetLeft = displayCutout != null ? displayCutout.getSafeInsetLeft() : 0;
                final int safeInsetBottom = displayCutout != null ? displayCutout.getSafeInsetBottom() : 0;
                Log.i(TAG, "onApplyWindowInsets " + safeInsetTop + " " + safeInsetLeft);
                v.post(() -> {
                    statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
                    navigationBarHeight = getResources().getDimensionPixelOffset(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
                    int angle = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    Log.i(TAG, "onApplyWindowInsets angle = " + angle);
                    // The order matters: updateToolbarInsets sets the toolbar top margin, which
                    // updateBestIconPadding copies and updateToolbarHeight adds to the toolbar
                    // height.
                    updateToolbarInsets(safeInsetTop, safeInsetLeft, angle);
                    updateBestIconPadding(angle);
                    updateToolbarHeight();
                    updateBottomPadding(safeInsetBottom, angle);
                });
                return insets;
            }
        }
    };

    /**
     * Aligns the best-photo icon with the toolbar's top margin. It adds right padding equal to the
     * navigation bar height only at rotation 1 (Surface.ROTATION_90), on a device that is neither
     * fold type nor has the tablet-resolution property set, and, in multi-window, only when the
     * icon does not sit at screen x 0.
     */
    public final void updateBestIconPadding(int angle) {
        if (bestIconContainer != null) {
            if (toolbar != null) {
                ViewGroup.LayoutParams layoutParams = bestIconContainer.getLayoutParams();
                if (!(layoutParams instanceof FrameLayout.LayoutParams)) return;
                FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                FrameLayout.LayoutParams bestIconParams = (FrameLayout.LayoutParams) layoutParams;
                bestIconParams.topMargin = toolbarParams.topMargin;
                int[] locationOnScreen = new int[2];
                bestIconContainer.getLocationOnScreen(locationOnScreen);

                int rightPadding = 0;
                boolean rotatedRight = angle == 1;
                boolean multiWindow = inMultiWindow;
                if (rotatedRight && !isTablet() && !DeviceFeatures.isSystemPropertySet("screen.res.tablet") && (!multiWindow || locationOnScreen[0] != 0)) {
                    rightPadding = navigationBarHeight;
                }
                bestIconContainer.setPadding(bestIconContainer.getPaddingLeft(), bestIconContainer.getPaddingTop(), rightPadding, bestIconContainer.getPaddingBottom());
                bestIconContainer.setLayoutParams(bestIconParams);
            }
        }
    }

    /**
     * Does nothing outside category 3. Otherwise the icon shows only when not fullscreen and the
     * current item's enabled flag is true. currentIndex must be a valid index into a non-empty
     * list.
     */
    public final void updateBestIconVisibility() {
        if (category != 3) return;
        if (fullscreen) {
            bestIconContainer.setVisibility(View.GONE);
        } else if (!photoList.isEmpty() && ((RiskFlag)photoList.get(currentIndex)).enabled) {
            bestIconContainer.setVisibility(View.VISIBLE);
        } else {
            bestIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each tap flips fullscreen and applies the matching bar visibility and system UI flag set, so
     * two taps restore the starting state.
     */
    private void toggleFullscreen() {
        if (fullscreen) {
            fullscreen = false;
            setBottomVisibility(View.VISIBLE);
            setSystemUi(1792);
        } else {
            fullscreen = true;
            setBottomVisibility(View.GONE);
            setSystemUi(3846);
        }
    }

    /**
     * The adapter is created once and reused; its tap listener is toggleFullscreen. Setting the
     * adapter again on each call rebinds the pages, and setCurrentItem then jumps back to
     * currentIndex.
     */
    public final void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new GalleryPagerAdapter();
            pagerAdapter.setTapUpListener(this::toggleFullscreen);
        }

        pagerAdapter.setPhotos(photoList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Bit 4 of the option decides whether the window FLAG_FULLSCREEN is set or cleared, and the
     * full option then replaces the decor view flags. setBlackSystemBars must run afterwards
     * because that replacement would undo its clearing of the light navigation bar flag.
     */
    public final void setSystemUi(int uiOption) {
        try {
            Window window = getWindow();
            if ((uiOption & 4) != 0) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.getDecorView().setSystemUiVisibility(uiOption);
        } catch (Exception e) {
            Log.e(TAG, "setSystemUiVisibility failed e=" + e.getMessage());
        }
        setBlackSystemBars();
    }

    public final void setBottomVisibility(int visibility) {
        toolsBarContainer.setVisibility(visibility);
        bottomContainer.setVisibility(visibility);
        updateBestIconVisibility();
    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        toolbar.setTitleTextColor(getColor(R.color.white));
        toolsBarContainer = findViewById(R.id.tools_bar_container);
        bestIconContainer = findViewById(R.id.best_icon_container);
    }

    public final void updateTitle() {
        if (toolbar == null) return;
        // The addition runs before the concatenation, so index 0 of five photos shows "1/5".
        toolbar.setTitle(currentIndex + 1 + "/" + photoList.size());
    }

    /**
     * Grows the toolbar background container to the toolbar height plus its top margin, so it also
     * covers the area above the toolbar. The toolbar must use FrameLayout params.
     */
    public final void updateToolbarHeight() {
        if (toolsBarContainer == null) return;
        if (toolbar != null) {
            int toolbarHeight = toolbar.getHeight();
            Log.i(TAG, "toolbar height " + toolbarHeight);
            int height = toolbarHeight + ((FrameLayout.LayoutParams)toolbar.getLayoutParams()).topMargin;
            Log.i(TAG, " onApplyWindowInsets height" + height);
            ViewGroup.LayoutParams layoutParams = toolsBarContainer.getLayoutParams();
            layoutParams.height = height;
            toolsBarContainer.setLayoutParams(layoutParams);
        }
    }

    // Whether the bottom container is displaced from the screen origin for the current rotation.
    public final boolean isBottomContainerOffset(boolean tabletRes) {
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int[] locationInWindow = new int[2];
        int[] locationOnScreen = new int[2];
        bottomContainer.getLocationInWindow(locationInWindow);
        bottomContainer.getLocationOnScreen(locationOnScreen);
        Log.d(TAG, "[mBottomContainer] locationInWindow [" + locationInWindow[0] + "][" + locationInWindow[1] + "]");
        Log.d(TAG, "[mBottomContainer] locationOnScreen [" + locationOnScreen[0] + "][" + locationOnScreen[1] + "]");
        switch (rotation) {
            case 0:
            case 2:
                return locationInWindow[1] != locationOnScreen[1];
            case 1:
            case 3:
                return tabletRes;
        }
        return false;
    }

    /**
     * Java precedence groups this test as (not multi-window, or offset and not fold type) and
     * system UI visible. The padding is then the navigation bar height at rotation 0 or on
     * tablet-class devices, navigation bar plus cutout bottom at rotation 2, and 0 otherwise. For
     * example, with a 48 px bar and a 30 px cutout at rotation 2, the padding is 78.
     */
    public final void updateBottomPadding(int bottom, int rotation) {
        if (bottomContainer == null) return;
        int paddingBottom = 0;
        if ((!inMultiWindow || isBottomContainerOffset(DeviceFeatures.isSystemPropertySet("screen.res.tablet")) && !isTablet()) && isSystemUiVisible()) {
            if (rotation == 0 || DeviceFeatures.isSystemPropertySet("screen.res.tablet") || isTablet()) {
                paddingBottom = navigationBarHeight;
            } else {
                if (rotation == 2) {
                    paddingBottom = navigationBarHeight + bottom;
                }
            }
        }
        bottomContainer.setPadding(bottomContainer.getPaddingLeft(), bottomContainer.getPaddingTop(), bottomContainer.getPaddingRight(), paddingBottom);
    }

    public boolean isSystemUiVisible() {
        return (getWindow().getDecorView().getSystemUiVisibility() & 4) == 0;
    }
    public final boolean isTablet() {
        return DeviceInfoUtils.isFoldType();
    }

    public boolean isInMultiWindow() {
        return (new SemMultiWindowManager().getMode() & 1) != 0;
    }
    /**
     * The top margin is the cutout top inset when it is non-zero, else the status bar height. In
     * multi-window it is zeroed when the toolbar's window and screen y differ.
     */
    public final void updateToolbarInsets(int insertTop, int insertLeft, int rotation) {
        if (toolbar == null) return;
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) layoutParams;
        int[] locationInWindow = new int[2];
        int[] locationOnScreen = new int[2];
        toolbar.getLocationInWindow(locationInWindow);
        toolbar.getLocationOnScreen(locationOnScreen);

        if (insertTop != 0) {
            toolbarParams.topMargin = insertTop;
            Log.i(TAG, "onApplyWindowInsets safeInsetTop " + insertTop);
        } else {
            toolbarParams.topMargin = statusBarHeight;
            Log.i(TAG, "onApplyWindowInsets mStatusBarHeight " + statusBarHeight);
        }

        boolean inMultiWindow = this.inMultiWindow;
        if (inMultiWindow && (isTablet() || rotation == 0) && locationInWindow[1] != locationOnScreen[1]) {
            toolbarParams.topMargin = 0;
        }

        // Only at rotation 3 (Surface.ROTATION_270) without the tablet-resolution property is the
        // left padding changed. In multi-window it is 0 when x positions differ, the cutout left
        // when y positions differ, else the navigation bar height. Outside multi-window it is the
        // cutout left, or the navigation bar height when that is 0.
        int leftPadding = insertLeft;
        if (!DeviceFeatures.isSystemPropertySet("screen.res.tablet") && rotation == 3) {
            leftPadding = inMultiWindow ? (locationInWindow[0] != locationOnScreen[0] ? 0 : (locationInWindow[1] != locationOnScreen[1] ? insertLeft : navigationBarHeight)) : (insertLeft == 0 ? navigationBarHeight : insertLeft);
        }

        toolbar.setPadding(leftPadding, toolbar.getPaddingTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setLayoutParams(toolbarParams);
    }

    /**
     * Categories 7 and 10 get ClassifyViewModel, category 8 gets GalleryViewModel, and every other
     * value gets TorreDorGalleryViewModel. ViewModelProvider scopes each one to this activity.
     */
    public final BaseCleanViewModel createViewModel(int category) {
        Log.i(TAG, "type " + category);
        if (category != 7) {
            if (category == 8) {
                return (BaseCleanViewModel) new ViewModelProvider(this).get(GalleryViewModel.class);
            }
            if (category != 10) {
                return (BaseCleanViewModel) new ViewModelProvider(this).get(TorreDorGalleryViewModel.class);
            }
        }
        return (BaseCleanViewModel) new ViewModelProvider(this).get(ClassifyViewModel.class);
    }

    /**
     * Depends on readIntentData having already set category and cleanData. Each emitted result
     * list goes through updateList, and a finished signal from the listener closes the activity.
     */
    public final void initViewModel() {
        viewModel = createViewModel(category);
        viewModel.setListener((Consumer<Boolean>) finished -> finishIfNeeded(finished));
        viewModel.getResultLiveData().observe(this, list -> updateList((List) list));
        viewModel.startScan(cleanData, category);
    }

    public final void finishIfNeeded(boolean finished) {
        if (finished) {
            finish();
        }
    }

    /**
     * Copies the list into photoList instead of keeping the emitted reference, because deletes
     * later remove items from photoList directly.
     */
    private void updateList(List list) {
        photoList.clear();
        photoList.addAll(list);
        setupPager();
        updateTitle();
        updateBestIconVisibility();
    }

    /**
     * A missing intent returns with cleanData left null. A missing or wrongly typed extra finishes
     * the activity, but onCreate still goes on to initViewModel afterwards.
     */
    public final void readIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        try {
            cleanData = (GalleryLaunchArgs) intent.getSerializableExtra("photo_clean_intent_extra_data");
            if (cleanData == null) {
                finish();
                return;
            }
            category = cleanData.categoryId;
            currentIndex = cleanData.index;
        } catch (ClassCastException e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
            finish();
        }
    }

    /**
     * Resets the scale of each pager child's zoom view, and stops at the first child that has
     * none.
     */
    public final void resetPhotoZoom() {
        if (viewPager == null) {
            return;
        }

        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View zoomChild = viewPager.getChildAt(i);
            if (zoomChild != null) {
                PhotoView photoZoom = zoomChild.findViewById(R.id.zoom_image_view);
                if (photoZoom != null) {
                    photoZoom.resetScale();
                } else {
                    return;
                }
            }
        }
    }

    public final void initViewPager() {
        viewPager = findViewById(R.id.images_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // currentIndex still holds the previous page here, so that page's zoom is reset before
            // the index moves. A null adapter is caught and only logged.
            @Override
            public void onPageSelected(int i) {
                try {
                    PhotoView zoomView2 = pagerAdapter.getPageView(currentIndex);
                    if (zoomView2 != null) {
                        zoomView2.resetScale();
                    }
                } catch (NullPointerException e) {
                    Log.d(TAG, "onPageSelected: " + e.getMessage());
                }
                currentIndex = i;
                updateBestIconVisibility();
                updateTitle();
            }
        });
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.c_view_pager_page_margin));
    }

    /**
     * The insets listener is attached last, after initViews and initBottomNav have assigned the
     * views that its updates dereference.
     */
    public final void initLayout() {
        setContentLayout(R.layout.photo_clean_gallery_activity);
        initViews();
        initViewPager();
        initBottomNav();
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), insetsListener);
    }

    public final void initBottomNav() {
        bottomNavigationView = findViewById(R.id.bottom_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected( MenuItem item) {
                        SemLog.d(TAG, "fragment onNavigationItemSelected delete");
                        if (item.getItemId() == R.id.menu_delete) {
                            showDeleteDialogInstance();
                            return true;
                        }
                        return true;
                    }
                });

        bottomContainer = findViewById(R.id.bottom_container);
    }

    /**
     * The dialog reports back to this activity through onDeleteConfirmed or onDeleteCancelled. It
     * is not shown while the activity is finishing.
     */
    public final void showDeleteDialogInstance() {
        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("itemType", 14);
        bundle.putInt("negativeResId", R.string.cancel);
        bundle.putInt("positiveResId", R.string.delete);
        int deleteDialogId = R.string.delete_single_file_message;
        Context applicationContext = this.getApplicationContext();
        bundle.putString("bodystr", applicationContext.getResources().getString(deleteDialogId));
        simpleDialogFragment.setArguments(bundle);
        simpleDialogFragment.setDialogListener(this);
        if (!this.isFinishing()) {
            simpleDialogFragment.show(this.getSupportFragmentManager(), null);
        }
    }

    /**
     * Forces black status and navigation bars by setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and
     * clearing the light navigation bar flag.
     */
    public final void setBlackSystemBars() {
        getWindow().setNavigationBarColor(Color.BLACK);
        int flags = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        getWindow().setAttributes(layoutParams);
        getWindow().setStatusBarColor(Color.BLACK);
    }

    /**
     * Logs the size of the current file in whole megabytes; integer division truncates, so
     * 2,500,000 bytes logs 2. Category 7, or a path containing "Screenshots" for a file that
     * exists, goes to the screenshot events, and anything else goes to the general clean event.
     */
    public final void reportCleanEvent() {
        if (!photoList.isEmpty() && photoList.get(currentIndex) != null) {
            String currentItemPath = ((RiskFlag)photoList.get(currentIndex)).label;
            File currentfile = new File(currentItemPath);
            if (this.category == 7 || (currentItemPath.contains("Screenshots") && currentfile.exists())) {
                int cleanSize = Math.round(currentfile.length() / 1000000);
                ClickStreamLogger.logEventWithValue(this.getString(R.string.action_CleanImages_Screenshots), cleanSize);
                EventLogger.logEvent(this.getString(R.string.screenID_UnnecessaryImages), this.context.getString(R.string.eventID_UserDetail_CleanImages_Screenshots), cleanSize);
            } else {
                ClickStreamLogger.logEventWithValue(this.getString(R.string.action_CleanImages), Math.round(currentfile.length() / 1000000));
            }
        }
    }

    /**
     * Does nothing while photos remain. Once the list is empty, it sets the result and finishes
     * 100 ms later.
     */
    public void finishDelayed() {
        if (photoList.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResultIntent();
                    GalleryActivity.this.finish();
                }
            }, 100l);
        }
    }

    public final void setResultIntent() {
        cleanData.index = currentIndex;
        Intent intent = new Intent();
        intent.putExtra("photo_clean_intent_extra_data", cleanData);
        setResult(RESULT_OK, intent);
    }

    /**
     * Order: layout and listeners first, then the launch arguments, then the scan, which needs
     * category and cleanData. The multi-window field is captured last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullscreen = false;
        setTheme(R.style.AppTheme_TorreDorGallery);
        context = this;
        initLayout();
        readIntentData();
        initViewModel();
        setSystemUi(1792);
        inMultiWindow = isInMultiWindowMode();
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.clearListener();
            viewModel.cancelTask();
        }
        convertFromTranslucent();
        super.onDestroy();
    }

    @Override
    public void onDeleteConfirmed(int id, PkgUid pkgUid) {
        reportCleanEvent();
        viewModel.startTask(this, currentIndex, id, new BaseCleanViewModel.Callback() {
            @Override
            public void onSuccess() {
                // Removes the shown item and clamps the index. With three photos and index 2, the
                // size becomes 2 and the index 1. Deleting the last photo leaves the index at -1
                // and the list empty, so finishDelayed then closes the activity.
                photoList.remove(currentIndex);
                if (currentIndex >= photoList.size()) {
                    currentIndex = photoList.size() - 1;
                }
                setupPager();
                if (!photoList.isEmpty()) {
                    // This check sets the icon directly, without the fullscreen check used by
                    // updateBestIconVisibility.
                    if (IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING.getFlag() == category) {
                        bestIconContainer.setVisibility(((RiskFlag)photoList.get(currentIndex)).enabled ? View.VISIBLE : View.GONE);
                    }
                    toolbar.setTitle(currentIndex + 1 + "/" + photoList.size());
                }
                resultChanged = true;
                finishDelayed();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
                resultChanged = true;
                finishDelayed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (resultChanged) {
            setResultIntent();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDeleteCancelled(int id, PkgUid pkgUid) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button follows the same result rule as back.
        if (item.getItemId() == android.R.id.home) {
            if (resultChanged) {
                setResultIntent();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (viewModel != null) {
            viewModel.clearListener();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetPhotoZoom();
        getWindow().getDecorView().requestApplyInsets();
    }
}
