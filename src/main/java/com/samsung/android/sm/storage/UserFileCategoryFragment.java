/*
 * Storage screen section that lists user file categories, shows each category's size and opens the
 * matching screen when a row is tapped. onCreate subscribes to an activity-scoped
 * UserFileViewModel for sizes. Only when the gallery package is installed does it also subscribe
 * to a fragment-scoped TrashViewModel. onCreateView inflates and binds the rows, and onResume asks
 * the models to reload and refreshes the chat app rows. Rows are kept in categoryViews under the
 * same integers used as their view tags and as indexes into sizeList, so sizes, clicks and logging
 * share one numbering.
 */
package com.samsung.android.sm.storage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.logging4.SaLogger;
import app.storage.StorageItem;
import trash.TrashViewModel;
import trashinfo.TrashInfo;
import app.storage.detail.UserFileViewModel;
import app.util5.AppManagerUtils;

import com.samsung.android.sm.appmanagement.ui.RarelyUsedAppListActivity;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.imappclean.ui.ImAppDataListActivity;
import com.samsung.android.sm.storage.torredor.ui.TorreDorCategoryListActivity;
import com.samsung.android.sm.storage.userfiledetail.UserFileAppCleanActivity;
import com.samsung.android.sm.storage.userfiledetail.UserFileDetailActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;

import junk.ClearUtil;

public class UserFileCategoryFragment extends Fragment {
    private static final String TAG = "UserFileCategoryFragment";

    /**
     * Sizes are indexed by category number, so every category must be below 15. The highest key
     * bound here is 13.
     */
    private static final int SIZELIST_ARRAY_SIZE = 15;

    private View rootView;
    /**
     * Keys are category numbers: 1 image, 2 video, 3 audio, 4 documents, 7 APK, 8 themes, 9 unused
     * apps, 10 WeChat, 11 QQ, 12 deep clean, 13 gallery trash.
     */
    private SparseArray<UserFileCategoryItemView> categoryViews;
    private UserFileViewModel viewModel;
    private TrashViewModel trashViewModel;

    private Context context;
    private Resources resources;
    private String screenId;
    private UserFileCategoryItemView wechatItem;
    private UserFileCategoryItemView qqItem;
    private UserFileCategoryItemView selmeVioItem;
    /**
     * Set by trashObserver from the gallery's TrashInfo. The gallery trash row does nothing on tap
     * until this holds a non-empty action.
     */
    private String trashIntentAction;
    /**
     * Holds the bundle passed to onCreateView so that inflateView can restore sizeList.
     */
    private Bundle savedState;
    /**
     * Last known size for each category. It is saved across recreation and logged as the value of
     * the WeChat and QQ click events.
     */
    private long[] sizeList;

    /**
     * LiveData calls this only while the fragment is started, which is after onCreateView has
     * filled categoryViews and sizeList.
     */
    private final Observer<StorageItem> sizeObserver = new Observer<StorageItem>() {
        @Override
        public void onChanged(StorageItem item) {
            if (item != null) {
                SemLog.d(TAG, "category : " + item.category + " size : " + item.size);
                // A category with no row here still has its size recorded below.
                UserFileCategoryItemView categoryItemView = categoryViews.get(item.category);
                if (categoryItemView != null) {
                    categoryItemView.setCategorySize(item);
                }
                // save file size in sizeList array
                sizeList[item.category] = item.size;
            }
        }
    };

    private void inflateView() {
        SemLog.d(TAG, "inflateView");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any views already in the activity's category container are removed before inflating.
        ViewGroup container = getActivity().findViewById(R.id.user_file_category_container);
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        // The container only supplies layout parameters here. The returned view is attached by the
        // fragment manager.
        rootView = inflater.inflate(R.layout.user_file_category_fragment, container, false);
        // Uses a fresh zeroed array on first creation, and otherwise the array saved in
        // onSaveInstanceState under the same key.
        if (savedState == null) {
            sizeList = new long[SIZELIST_ARRAY_SIZE];
        } else{
            sizeList = savedState.getLongArray("ArraySizeList");
        }
    }

    private void bindCategoryViews(View rootView) {
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.app_layout)).setRoundedCorners(15);

        UserFileCategoryItemView apkItem = rootView.findViewById(R.id.user_category_list_apk);
        // Each row uses its category number as both map key and tag, and the click listener reads
        // the tag back as the file type.
        categoryViews.put(7, apkItem);
        apkItem.setTag(7);
        apkItem.setOnClickListener(clickListener);

        UserFileCategoryItemView unusedAppItem = rootView.findViewById(R.id.user_category_list_unused_app);
        categoryViews.put(9, unusedAppItem);
        unusedAppItem.setTag(9);
        unusedAppItem.setOnClickListener(clickListener);

        wechatItem = rootView.findViewById(R.id.user_category_list_wechat);
        categoryViews.put(10, wechatItem);
        wechatItem.setTag(10);
        wechatItem.setOnClickListener(clickListener);
        // The last call of each pair wins, so the WeChat row ends with its size shown, while the
        // QQ and deep clean rows below end with their size hidden.
        wechatItem.hideSize();
        wechatItem.showSize();

        qqItem = rootView.findViewById(R.id.user_category_list_qq);
        categoryViews.put(11, qqItem);
        qqItem.setTag(11);
        qqItem.setOnClickListener(clickListener);
        qqItem.showSize();
        qqItem.hideSize();

        selmeVioItem = rootView.findViewById(R.id.user_category_list_deep_clean);
        categoryViews.put(12, selmeVioItem);
        selmeVioItem.setTag(12);
        selmeVioItem.setOnClickListener(clickListener);
        selmeVioItem.showSize();
        selmeVioItem.hideSize();

        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.image_layout)).setRoundedCorners(15);
        UserFileCategoryItemView galleryTrashItem = rootView.findViewById(R.id.user_category_list_gallery_trash);
        categoryViews.put(13, galleryTrashItem);
        galleryTrashItem.setTag(13);
        galleryTrashItem.setOnClickListener(clickListener);
        // The row appears only when the gallery package is installed. onCreate uses the same check
        // to decide whether trashViewModel exists.
        if (AppManagerUtils.isPackageInstalled(context, "com.sec.android.gallery3d")) {
            galleryTrashItem.setVisibility(View.VISIBLE);
        } else {
            galleryTrashItem.setVisibility(View.GONE);
        }

        UserFileCategoryItemView imageItem = rootView.findViewById(R.id.user_category_list_image);
        categoryViews.put(1, imageItem);
        imageItem.setTag(1);
        imageItem.setOnClickListener(clickListener);

        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.video_layout)).setRoundedCorners(15);
        UserFileCategoryItemView videoItem = rootView.findViewById(R.id.user_category_list_video);
        categoryViews.put(2, videoItem);
        videoItem.setTag(2);
        videoItem.setOnClickListener(clickListener);

        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.audio_layout)).setRoundedCorners(15);
        UserFileCategoryItemView audioItem = rootView.findViewById(R.id.user_category_list_audio);
        categoryViews.put(3, audioItem);
        audioItem.setTag(3);
        audioItem.setOnClickListener(clickListener);

        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.doc_layout)).setRoundedCorners(15);
        UserFileCategoryItemView documentsItem = rootView.findViewById(R.id.user_category_list_documents);
        categoryViews.put(4, documentsItem);
        documentsItem.setTag(4);
        documentsItem.setOnClickListener(clickListener);

        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.theme_layout)).setRoundedCorners(15);

        UserFileCategoryItemView themesItem = rootView.findViewById(R.id.user_category_list_themes);
        categoryViews.put(8, themesItem);
        themesItem.setTag(8);
        themesItem.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            try {
                // The case is chosen by view id, while the data sent to the opened screen comes
                // from the view's tag.
                switch (v.getId()) {
                    case R.id.user_category_list_image:
                        // start photo clean activity
                        Intent webIntent = new Intent(context, TorreDorCategoryListActivity.class);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        startActivity(webIntent);
                        // The image row logs a fixed 14 rather than a value taken from its tag.
                        SaLogger.insertEventLog(screenId, resources.getString(
                                R.string.eventID_StorageMainItem_FirstChunk),
                                Integer.toString(14));
                        break;
                    case R.id.user_category_list_apk:
                    case R.id.user_category_list_themes:
                    case R.id.user_category_list_documents:
                        int type = (int) v.getTag();
                        Intent intent = new Intent(context, UserFileDetailActivity.class);
                        intent.putExtra("user_file_type", type);
                        intent.putExtra("sdCard_mode", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        // Logs the tag plus one. For example, APK tag 7 logs 8, documents tag 4
                        // logs 5 and themes tag 8 logs 9.
                        SaLogger.insertEventLog(screenId,
                                resources.getString(R.string.eventID_StorageMainItem_SecondChunk),
                                Integer.toString(type + 1));
                        break;
                    case R.id.user_category_list_video:
                    case R.id.user_category_list_audio:
                        Intent appCleanIntent = new Intent(context, UserFileAppCleanActivity.class);
                        // Video and audio pass their tag, 2 or 3, as the file type, with no extra
                        // flags or logging.
                        appCleanIntent.putExtra("user_file_type", (int) v.getTag());
                        startActivity(appCleanIntent);
                        break;
                    case R.id.user_category_list_unused_app:
                        Intent unusedAppIntent = new Intent(context, RarelyUsedAppListActivity.class);
                        startActivity(unusedAppIntent);
                        break;
                    case R.id.user_category_list_wechat:
                        Intent imIntent = new Intent(context, ImAppDataListActivity.class);
                        imIntent.putExtra("app_subject", 1);
                        startActivity(imIntent);
                        // Logs the last size recorded for category 10. On a freshly created array
                        // this stays 0 until sizeObserver reports a size.
                        SaLogger.insertEventLog(screenId,
                                resources.getString(R.string.event_StorageAppDataCN),
                                sizeList[10],
                                "1");
                        break;
                    case R.id.user_category_list_qq:
                        Intent qqCleanIntent = new Intent(context, ImAppDataListActivity.class);
                        qqCleanIntent.putExtra("app_subject", 2);
                        startActivity(qqCleanIntent);
                        SaLogger.insertEventLog(screenId,
                                resources.getString(R.string.event_StorageAppDataCN),
                                sizeList[11],
                                "2");
                        break;
                    case R.id.user_category_list_deep_clean:
                        ClearUtil.openDeepClear(context);
                        SaLogger.insertEventLog(screenId, resources.getString(R.string.event_StorageOthersApps));
                        break;
                    case R.id.user_category_list_gallery_trash:
                        // If the gallery's trash info has supplied no action, the tap is ignored.
                        if (!TextUtils.isEmpty(trashIntentAction)) {
                            Intent galleryIntent = new Intent(trashIntentAction);
                            galleryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(galleryIntent);
                        }
                        break;
                    default:
                        break;
                }
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e(TAG, "can not found activity", e);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the activity rather than the argument. onCreate and onCreateView depend on this
        // being set here first.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UserFileViewModel is scoped to the activity, so other fragments of the same activity
        // share its data.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        viewModel = provider.get(UserFileViewModel.class);

        // With the fragment as owner, the subscription survives view recreation and ends when the
        // fragment is destroyed.
        viewModel.getLatestFile().observe(this, sizeObserver);

        if (AppManagerUtils.isPackageInstalled(context, "com.sec.android.gallery3d")) {
            // Created only when the gallery is installed. Otherwise trashViewModel stays null and
            // onResume skips it.
            trashViewModel = new ViewModelProvider(this).get(TrashViewModel.class);
            trashViewModel.getLiveData().observe(this, trashObserver);
        }

        // Created here, before onCreateView binds rows into it.
        categoryViews = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because inflateView takes no bundle argument.
        savedState = savedInstanceState;
        resources = this.context.getResources();
        screenId = resources.getString(R.string.screenID_StorageMain);
        inflateView();
        bindCategoryViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads sizes on every resume, and the results arrive later through sizeObserver.
        viewModel.load(false);
        Optional.ofNullable(trashViewModel)
                .ifPresent(UserFileCategoryFragment::refreshTrash);
        // Re-checks the WeChat and QQ installs on every resume, because either can change while
        // the screen is in the background.
        updateDividers();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves sizeList under the key that inflateView reads back.
        bundle.putLongArray("ArraySizeList", sizeList);
        super.onSaveInstanceState(bundle);
    }

    private static void refreshTrash(TrashViewModel trashViewModel) {
        trashViewModel.load();
    }

    private final Observer<List<TrashInfo>> trashObserver = new Observer<List<TrashInfo>>() {
        @Override
        public void onChanged(List<TrashInfo> trashInfoList) {
            // Every entry is checked, but only the gallery package's entry updates the screen.
            trashInfoList.forEach(this::updateTrashSize);
        }

        private void updateTrashSize(TrashInfo trashInfo) {
            if ("com.sec.android.gallery3d".equals(trashInfo.getPackageName())) {
                SemLog.i(TAG, "Trash size onChanged : " + trashInfo.getPackageName()
                        + "(" + trashInfo.getSize() + ")");
                UserFileCategoryItemView categoryItemView = categoryViews.get(13);
                if (categoryItemView != null) {
                    categoryItemView.setSize(trashInfo.getSize());
                }
                // The latest gallery entry's action replaces any earlier one.
                trashIntentAction = trashInfo.getIntentAction();
            }
        }
    };

    /**
     * Shows the WeChat and QQ rows only when their packages are installed, then sets the dividers.
     * For example, with WeChat installed and QQ not, WeChat shows without a divider and deep clean
     * keeps its divider.
     */
    private void updateDividers() {
        boolean hasWeChat = AppManagerUtils.isPackageInstalled(
                context, "com.tencent.mm");
        // Holds 1 when WeChat is installed and 0 otherwise. Only its comparison with 0 is used
        // below.
        int weChatVisibilityInt = 0;
        if (hasWeChat) {
            wechatItem.setVisibility(View.VISIBLE);
            weChatVisibilityInt = 1;
        } else {
            wechatItem.setVisibility(View.GONE);
        }
        boolean hasQQ = false;
        boolean hasDataManagerCN = AppManagerUtils.isPackageInstalled(context, "com.tencent.mobileqq");
        if (hasDataManagerCN) {
            qqItem.setVisibility(View.VISIBLE);
            hasQQ = true;
        } else {
            qqItem.setVisibility(View.GONE);
        }
        /*
         * deep clean: divider visible if wechat or qq is shown
         * wechat: divider visible if qq is shown
         */
        if (weChatVisibilityInt == 0 && !hasQQ) {
            selmeVioItem.setDividerVisibility(false);
        } else {
            selmeVioItem.setDividerVisibility(true);
        }
        wechatItem.setDividerVisibility(hasQQ);
    }

    public static UserFileCategoryFragment newInstance() {
        return new UserFileCategoryFragment();
    }
}
