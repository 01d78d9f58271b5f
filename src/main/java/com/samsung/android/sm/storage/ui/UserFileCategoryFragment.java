/*
 * Shows the user-file storage screen as category rows and keeps their sizes current. Each row is
 * registered in categoryViews under an integer code, which is also its view tag, the unit of
 * incoming SizeInfo values and the index into categorySizes. Sizes arrive through
 * categoryObserver, and gallery trash data through trashObserver when the gallery package is
 * installed. onResume reloads both models and rechecks which app rows show. clickListener routes a
 * tap by view id to a screen and logs most taps. categorySizes survives recreation through the
 * saved state.
 */
package com.samsung.android.sm.storage.ui;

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

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.imappclean.ui.ImAppDataListActivity;
import com.samsung.android.sm.storage.torredor.ui.TorreDorCategoryListActivity;
import com.samsung.android.sm.storage.userfile.ui.UserFileAppCleanActivity;
import com.samsung.android.sm.storage.userfile.ui.UserFileDetailActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import app.gallery.TrashItem;

import app.util5.AppManagerUtils;

import app.category.item.SizeInfo;

import app.storage.viewmodel.UserFileViewModel;

import trash.TrashViewModel;
import thumbnail.MediaFileUtils;

import app.logging4.SaLogger;

public class UserFileCategoryFragment extends Fragment {
    public Context context;
    /**
     * Maps a category code to its row. It is filled in bindCategoryViews and read by both
     * observers.
     */
    public SparseArray categoryViews;
    public UserFileCategoryItemView selmeVioItem;
    public Bundle savedState;
    public String screenId;
    /**
     * The intent action from the latest gallery trash item. Tapping the trash row does nothing
     * until this is set.
     */
    public String trashIntentAction;
    public TrashViewModel trashViewModel;
    public UserFileViewModel userFileViewModel;
    public UserFileCategoryItemView wechatItem;
    public UserFileCategoryItemView qqItem;
    /**
     * Latest byte count per category code, in 15 slots. Only slots 10 and 11 are read, for the
     * click events of two app rows.
     */
    public long[] categorySizes;
    public Resources resources;
    public View rootView;

    public static UserFileCategoryFragment newInstance() {
        return new UserFileCategoryFragment();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // isPackageInstalled and getResources use this field later, so it must be set before
        // onCreate and onCreateView run.
        this.context = getActivity();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This model is shared with the host activity through the activity's ViewModelProvider.
        // The trash model below is scoped to this fragment.
        this.userFileViewModel = new ViewModelProvider(getActivity()).get(UserFileViewModel.class);
        // The observers are tied to this fragment's lifecycle, so they deliver only once it is
        // started, after onCreateView has created categorySizes and the rows.
        this.userFileViewModel.getState().observe(this, this.categoryObserver);
        // Without the gallery package, trashViewModel stays null, and onResume handles that
        // through Optional.
        if (AppManagerUtils.isPackageInstalled(this.context, "com.sec.android.gallery3d")) {
            this.trashViewModel = new ViewModelProvider(this).get(TrashViewModel.class);
            this.trashViewModel.getState().observe(this, this.trashObserver);
        }
        // Created before onCreateView so that bindCategoryViews can fill it.
        this.categoryViews = new SparseArray();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        this.resources = this.context.getResources();
        // Screen id passed with every analytics event logged in clickListener.
        this.screenId = this.resources.getString(R.string.screenID_StorageMain);
        inflateView();
        bindCategoryViews(this.rootView);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the sizes reflect changes made in the screens launched from
        // here.
        this.userFileViewModel.load(false);
        Optional.ofNullable(this.trashViewModel).ifPresent(new Consumer() {
            @Override // java.util.function.Consumer
            public final void accept(Object obj) {
                UserFileCategoryFragment.refreshTrash((TrashViewModel) obj);
            }
        });
        // Rechecks installed apps on each resume, so installing or removing one shows on return.
        updateItemVisibility();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        // Read back in inflateView when the fragment is recreated with saved state.
        outState.putLongArray("ArraySizeList", this.categorySizes);
        super.onSaveInstanceState(outState);
    }

    public final void inflateView() {
        SemLog.d("UserFileCategoryFragment", "inflateView");
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        // Clears any rows left in the activity's container before a fresh copy is inflated.
        ViewGroup categoryContainer = (ViewGroup) getActivity().findViewById(R.id.user_file_category_container);
        if (categoryContainer != null) {
            categoryContainer.removeAllViewsInLayout();
        }
        // Inflated without attaching: the container only supplies layout parameters, and the
        // fragment manager adds the returned view.
        this.rootView = mInflater.inflate(R.layout.user_file_category_fragment, categoryContainer, false);
        if (this.savedState == null) {
            // 15 slots indexed by category code, so sizeInfo.unit must stay below 15.
            this.categorySizes = new long[15];
        } else {
            this.categorySizes = this.savedState.getLongArray("ArraySizeList");
        }
    }

    public final void bindCategoryViews(View rootView) {
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.app_layout)).setRoundedCorners(15);
        // Rows are found through both the parameter and the rootView field, so this must be called
        // after inflateView, with that same view.
        UserFileCategoryItemView apks = (UserFileCategoryItemView) this.rootView.findViewById(R.id.user_category_list_apk);
        // Each row is stored and tagged with the same code. clickListener reads the tag back as
        // the file type and the logged value.
        this.categoryViews.put(7, apks);
        apks.setTag(7);
        apks.setOnClickListener(this.clickListener);
        // Strips the literal "(APK)" from the title, so "Installation files (APK)" becomes
        // "Installation files".
        apks.setTitle(getString(R.string.apks).replace("(APK)", "").trim());
        UserFileCategoryItemView unusedApp = (UserFileCategoryItemView) this.rootView.findViewById(R.id.user_category_list_unused_app);
        this.categoryViews.put(9, unusedApp);
        unusedApp.setTag(9);
        unusedApp.setOnClickListener(this.clickListener);
        this.wechatItem = (UserFileCategoryItemView) this.rootView.findViewById(R.id.user_category_list_wechat);
        this.categoryViews.put(10, this.wechatItem);
        this.wechatItem.setTag(10);
        this.wechatItem.setOnClickListener(this.clickListener);
        this.wechatItem.setTitle(MediaFileUtils.getSubjectTitle(this.context, 1));
        this.wechatItem.hideSizeText();
        this.wechatItem.showSizeText();
        this.qqItem = (UserFileCategoryItemView) this.rootView.findViewById(R.id.user_category_list_qq);
        this.categoryViews.put(11, this.qqItem);
        this.qqItem.setTag(11);
        this.qqItem.setOnClickListener(this.clickListener);
        this.qqItem.setTitle(MediaFileUtils.getSubjectTitle(this.context, 2));
        this.qqItem.showSizeText();
        this.qqItem.hideSizeText();
        this.selmeVioItem = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_deep_clean);
        this.categoryViews.put(12, this.selmeVioItem);
        this.selmeVioItem.setTag(12);
        this.selmeVioItem.setOnClickListener(this.clickListener);
        this.selmeVioItem.showSizeText();
        this.selmeVioItem.hideSizeText();
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.image_layout)).setRoundedCorners(15);
        UserFileCategoryItemView galleryTrash = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_gallery_trash);
        this.categoryViews.put(13, galleryTrash);
        galleryTrash.setTag(13);
        galleryTrash.setOnClickListener(this.clickListener);
        // 0 and 8 are View.VISIBLE and View.GONE. The trash row shows only when the gallery
        // package is installed, which is the same condition that sets up the trash model in
        // onCreate.
        galleryTrash.setVisibility(AppManagerUtils.isPackageInstalled(this.context, "com.sec.android.gallery3d") ? 0 : 8);
        UserFileCategoryItemView imageItem = (UserFileCategoryItemView) this.rootView.findViewById(R.id.user_category_list_image);
        this.categoryViews.put(1, imageItem);
        imageItem.setTag(1);
        imageItem.setOnClickListener(this.clickListener);
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.video_layout)).setRoundedCorners(15);
        UserFileCategoryItemView videoItem = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_video);
        this.categoryViews.put(2, videoItem);
        videoItem.setTag(2);
        videoItem.setOnClickListener(this.clickListener);
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.audio_layout)).setRoundedCorners(15);
        UserFileCategoryItemView audioItem = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_audio);
        this.categoryViews.put(3, audioItem);
        audioItem.setTag(3);
        audioItem.setOnClickListener(this.clickListener);
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.doc_layout)).setRoundedCorners(15);
        UserFileCategoryItemView document = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_documents);
        this.categoryViews.put(4, document);
        document.setTag(4);
        document.setOnClickListener(this.clickListener);
        ((RoundedCornerLinearLayout) rootView.findViewById(R.id.theme_layout)).setRoundedCorners(15);
        UserFileCategoryItemView theme = (UserFileCategoryItemView) rootView.findViewById(R.id.user_category_list_themes);
        this.categoryViews.put(8, theme);
        theme.setTag(8);
        theme.setOnClickListener(this.clickListener);
    }

    /**
     * Routes each size update to the row registered under its unit and records the bytes for later
     * logging.
     */
    public Observer<SizeInfo> categoryObserver = new Observer<SizeInfo>() {
        @Override // androidx.lifecycle.Observer
        public void onChanged(SizeInfo sizeInfo) {
            // Null updates are ignored.
            if (sizeInfo != null) {
                SemLog.d("UserFileCategoryFragment", "category : " + sizeInfo.unit + " size : " + sizeInfo.bytes);
                // A unit with no registered row gets no view update, but its bytes are still
                // recorded in categorySizes.
                UserFileCategoryItemView view = (UserFileCategoryItemView) UserFileCategoryFragment.this.categoryViews.get(sizeInfo.unit);
                if (view != null) {
                    view.setSize(sizeInfo);
                }
                UserFileCategoryFragment.this.categorySizes[sizeInfo.unit] = sizeInfo.bytes;
            }
        }
    };
    /**
     * Looks through each delivered trash list for the gallery package's entry.
     */
    public Observer<List<TrashItem>> trashObserver = new Observer<List<TrashItem>>() {
        private void onTrashItemChanged(TrashItem trashItem) {
            // Items from other packages are ignored. If several gallery items arrive, the last one
            // sets both the size and the intent action.
            if ("com.sec.android.gallery3d".equals(trashItem.getPackageName())) {
                SemLog.i("UserFileCategoryFragment", "Trash size onChanged : " + trashItem.getPackageName() + "(" + trashItem.getSize() + ")");
                UserFileCategoryItemView trash = (UserFileCategoryItemView) UserFileCategoryFragment.this.categoryViews.get(13);
                if (trash != null) {
                    trash.setSize(trashItem.getSize());
                }
                UserFileCategoryFragment.this.trashIntentAction = trashItem.getIntentAction();
            }
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(List<TrashItem> items) {
            items.forEach(new Consumer() {
                @Override // java.util.function.Consumer
                public final void accept(Object obj) {
                    onTrashItemChanged((TrashItem) obj);
                }
            });
        }
    };

    /**
     * Shows or hides the two messaging-app rows by package, then adjusts the dividers to match.
     */
    public final void updateItemVisibility() {
        boolean visibleWechat = false;
        if (AppManagerUtils.isPackageInstalled(this.context, "com.tencent.mm")) {
            // Each of these rows shows only when its package is installed.
            this.wechatItem.setVisibility(View.VISIBLE);
            visibleWechat = true;
        } else {
            this.wechatItem.setVisibility(View.GONE);
        }
        boolean visibleQQ = false;
        if (AppManagerUtils.isPackageInstalled(this.context, "com.tencent.mobileqq")) {
            this.qqItem.setVisibility(View.VISIBLE);
            visibleQQ = true;
        } else {
            this.qqItem.setVisibility(View.GONE);
        }
        // selmeVioItem keeps its divider when either app row is shown. wechatItem keeps its
        // divider only when qqItem is shown.
        this.selmeVioItem.setDividerVisibility(visibleWechat || visibleQQ);
        this.wechatItem.setDividerVisibility(visibleQQ);
    }

    /**
     * Called from onResume only when trashViewModel is non-null.
     */
    public static void refreshTrash(TrashViewModel vm) {
        vm.refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            try {
                // Routing is by view id, while the extras and logged values come from the tag set
                // in bindCategoryViews.
                switch (v.getId()) {
                    // Audio and video open UserFileAppCleanActivity, passing their codes 3 and 2
                    // as user_file_type.
                    case R.id.user_category_list_audio:
                    case R.id.user_category_list_video:
                        Intent intentCategoryDetail = new Intent(UserFileCategoryFragment.this.context, (Class<?>) UserFileAppCleanActivity.class);
                        intentCategoryDetail.putExtra("user_file_type", ((Integer) v.getTag()).intValue());
                        UserFileCategoryFragment.this.startActivity(intentCategoryDetail);
                        break;
                    case R.id.user_category_list_deep_clean:
                        // Opened by action only, so whichever activity handles that action
                        // receives the tap.
                        Intent intentDeep = new Intent("com.samsung.android.sm.ACTION_DEEP_CLEAR");
                        UserFileCategoryFragment.this.startActivity(intentDeep);
                        SaLogger.insertEventLog(UserFileCategoryFragment.this.screenId, UserFileCategoryFragment.this.resources.getString(R.string.event_StorageOthersApps));
                        break;
                    case R.id.user_category_list_gallery_trash:
                        // With no action known from trashObserver, the tap does nothing. With one,
                        // the gallery screen opens in a new task that is cleared first.
                        if (!TextUtils.isEmpty(UserFileCategoryFragment.this.trashIntentAction)) {
                            Intent intentGalleryTrash = new Intent(UserFileCategoryFragment.this.trashIntentAction);
                            intentGalleryTrash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            UserFileCategoryFragment.this.startActivity(intentGalleryTrash);
                            break;
                        }
                        break;
                    case R.id.user_category_list_image:
                        Intent intentPhoto = new Intent(UserFileCategoryFragment.this.context, (Class<?>) TorreDorCategoryListActivity.class);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and
                        // drops anything above it, instead of stacking a second copy.
                        intentPhoto.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UserFileCategoryFragment.this.startActivity(intentPhoto);
                        // Logs the fixed value 14 for this row rather than a value derived from
                        // the tag.
                        SaLogger.insertEventLog(UserFileCategoryFragment.this.screenId, UserFileCategoryFragment.this.resources.getString(R.string.eventID_StorageMainItem_FirstChunk), Integer.toString(14));
                        break;
                    case R.id.user_category_list_qq:
                        Intent intentQQ = new Intent(UserFileCategoryFragment.this.context, (Class<?>) ImAppDataListActivity.class);
                        // app_subject 2 is the same subject used for this row's title. The event
                        // carries the last bytes recorded for code 11.
                        intentQQ.putExtra("app_subject", 2);
                        UserFileCategoryFragment.this.startActivity(intentQQ);
                        SaLogger.insertEventLog(UserFileCategoryFragment.this.screenId, UserFileCategoryFragment.this.resources.getString(R.string.event_StorageAppDataCN), UserFileCategoryFragment.this.categorySizes[11], "2");
                        break;
                    case R.id.user_category_list_unused_app:
                        // Opened by action, with no event logged.
                        Intent intentUnUsed = new Intent("com.samsung.android.sm.ACTION_OPEN_RARELY_USED_APP_LIST");
                        UserFileCategoryFragment.this.startActivity(intentUnUsed);
                        break;
                    case R.id.user_category_list_wechat:
                        Intent intentWechat = new Intent(UserFileCategoryFragment.this.context, (Class<?>) ImAppDataListActivity.class);
                        intentWechat.putExtra("app_subject", 1);
                        UserFileCategoryFragment.this.startActivity(intentWechat);
                        // Uses subject 1, matching the title lookup, and logs the last bytes
                        // recorded for code 10.
                        SaLogger.insertEventLog(UserFileCategoryFragment.this.screenId, UserFileCategoryFragment.this.resources.getString(R.string.event_StorageAppDataCN), UserFileCategoryFragment.this.categorySizes[10], "1");
                        break;
                    // The remaining rows are APK, documents and themes, with codes 7, 4 and 8. The
                    // logged value is the code plus one, so documents logs "5".
                    default:
                        int userFileType = ((Integer) v.getTag()).intValue();
                        Intent intentCategoryDetail2 = new Intent(UserFileCategoryFragment.this.context, (Class<?>) UserFileDetailActivity.class);
                        intentCategoryDetail2.putExtra("user_file_type", userFileType);
                        intentCategoryDetail2.putExtra("sdCard_mode", false);
                        intentCategoryDetail2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UserFileCategoryFragment.this.startActivity(intentCategoryDetail2);
                        SaLogger.insertEventLog(UserFileCategoryFragment.this.screenId, UserFileCategoryFragment.this.resources.getString(R.string.eventID_StorageMainItem_SecondChunk), Integer.toString(userFileType + 1));
                        break;
                }
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e("UserFileCategoryFragment", "can not found activity", e);
            }
        }
    };
}
