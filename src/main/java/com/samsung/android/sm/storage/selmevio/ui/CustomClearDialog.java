/*
 * Builds a confirmation dialog for one ClearDataModel in three forms chosen by an integer type: 1
 * shows one item with its app icon, advice, size and full path; 2 lists every sub-item with its
 * advice; 3 asks to delete a counted number of selected items. Callers go through show or
 * showWithSelectedCount, which put the model, the type and an optional count into the fragment
 * arguments and attach a ConfirmListener. onCreateDialog reads those arguments back through
 * loadDataModel, and createDialog then picks the body builder and the positive-button label for
 * the type. The listener is called only from the positive button.
 */
package com.samsung.android.sm.storage.selmevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.errors.AppException;
import app.util5.AppManagerUtils;
import app.util5.FileSizeFormatter;
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel;
import app.util6.SepGlobalCompat;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 自定义清理对话框
 * 用于显示不同类型的清理确认信息
 * 支持单项清理、全部清理和删除确认三种类型
 */
public class CustomClearDialog extends DialogFragment {

    public static final String TAG = "CustomClearDialog";
    /**
     * Computed once when the class loads; getPathText prefixes every item path with it.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public ClearDataModel dataModel;      // 清理数据模型
    /**
     * Stays null when no positive count was passed, and setupDeleteDialog then sets no message.
     */
    public Integer selectedCount = null;  // 已选中项数量
    public ConfirmListener listener;      // 确认监听器
    /**
     * Set in onAttach and used by every builder method, so those methods can only run after the
     * fragment is attached.
     */
    public Context context;               // 上下文
    public int dialogType;                // 对话框类型
    public Bundle savedState;             // 保存的状态
    public String packageName;            // 应用包名

    /**
     * 确认监听器接口
     * 用于处理对话框确认事件
     */
    public interface ConfirmListener {
        /**
         * 确认回调
         */
        void onConfirm();
    }

    /**
     * 创建新实例
     * 
     * @return CustomClearDialog实例
     */
    public static CustomClearDialog newInstance() {
        return new CustomClearDialog();
    }

    /**
     * 绑定适配器到列表视图
     * 
     * @param adapter 列表适配器
     * @param listView 列表视图
     */
    public static void bindAdapter(SimpleAdapter adapter, ListView listView) {
        listView.setAdapter(adapter);
    }

    /**
     * 显示清理对话框
     * 
     * @param dataModel 清理数据模型
     * @param dialogType 对话框类型
     * @param fragmentManager Fragment管理器
     * @param listener 确认监听器
     */
    public static void show(ClearDataModel dataModel, int dialogType, FragmentManager fragmentManager, ConfirmListener listener) {
        showWithSelectedCount(dataModel, dialogType, null, fragmentManager, listener);
    }

    /**
     * 显示带有已选中项数量的清理对话框
     * 
     * @param dataModel 清理数据模型
     * @param dialogType 对话框类型
     * @param selectedCount 已选中项数量
     * @param fragmentManager Fragment管理器
     * @param listener 确认监听器
     */
    public static void showWithSelectedCount(ClearDataModel dataModel, int dialogType, Integer selectedCount, FragmentManager fragmentManager, ConfirmListener listener) {
        CustomClearDialog dialog = CustomClearDialog.newInstance();
        Bundle args = new Bundle();
        // The model goes into the arguments rather than straight into a field, so that
        // loadDataModel can read it back in onCreateDialog.
        args.putParcelable("dataModel", dataModel);
        args.putInt("dialogType", dialogType);
        // A null count is left out of the bundle, and loadDataModel turns the missing key's
        // default of 0 back into null.
        if (selectedCount != null) {
            args.putInt("selectedCount", selectedCount);
        }
        dialog.setArguments(args);
        // The listener is not part of the arguments; it lives only in this instance's field.
        dialog.setListener(listener);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * 创建内容视图
     * 
     * @return 内容视图
     */
    public final View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.clear_click_item_dialog_view, null);
        TextView adviceText = (TextView) view.findViewById(R.id.advice_text);
        TextView sizeText = (TextView) view.findViewById(R.id.size_text);
        TextView pathText = (TextView) view.findViewById(R.id.path_text);
        // Falls back to a stock warning when the model has no usable advice; see getAdviceText.
        adviceText.setText(getAdviceText(dataModel));
        sizeText.setText(FileSizeFormatter.formatFileSize(context, dataModel.size));
        pathText.setText(getPathText(dataModel));
        return view;
    }

    /**
     * 创建对话框
     * 根据对话框类型设置不同的内容和按钮
     * 
     * @return AlertDialog对象
     */
    public final AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int buttonTextResId;
        // Type 1 labels the positive button with the select string, type 2 with OK and type 3 with
        // delete. The negative button is always cancel.
        switch (this.dialogType) {
            case 1:
                setupSingleDialog(builder);
                buttonTextResId = R.string.deep_clear_action_select;
                break;
            case 2:
                setupSelectAllDialog(builder);
                buttonTextResId = R.string.ok;
                break;
            case 3:
                setupDeleteDialog(builder);
                buttonTextResId = R.string.action_delete;
                break;
            default:
                // For any other type, the value is passed to AppException.illegalDialogType, and
                // null is returned if that call comes back.
                AppException.illegalDialogType(this.dialogType);
                return null;
        }
        builder.setPositiveButton(buttonTextResId, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // The listener can be null because setListener accepts any value. No explicit
                // dismiss is needed here, because an AlertDialog closes after a button click.
                if (CustomClearDialog.this.listener != null) {
                    CustomClearDialog.this.listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                CustomClearDialog.this.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 设置单项清理对话框
     * 
     * @param builder 对话框构建器
     */
    public final void setupSingleDialog(AlertDialog.Builder builder) {
        // packageName was copied from the model in loadDataModel; the same package supplies the
        // icon here and the label below.
        Drawable icon = SepGlobalCompat.getAppIconForTray(context, this.packageName, SepGlobalCompat.getOne());
        builder.setIcon(icon);
        String appName = AppManagerUtils.getAppLabel(context, this.packageName);
        // Joins the model description and the app label. For example, desc "Cache" with label
        // "Gallery" gives "Cache (Gallery)".
        String title = dataModel.desc + " (" + appName + ")";
        builder.setTitle(title);
        builder.setView(createContentView());
    }

    /**
     * 设置删除确认对话框
     * 
     * @param builder 对话框构建器
     */
    public final void setupDeleteDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.deep_clear_delete_popup_title);
        // A message is set only when the model has at least one sub-item and a count was supplied.
        // Otherwise the dialog shows just the title, and a debug line is logged.
        if (dataModel != null && dataModel.subDatas != null && dataModel.subDatas.size() != 0 && selectedCount != null) {
            // A count of 1 uses the singular string. Any other count, for example 3, is passed as
            // the format argument of the plural message.
            if (selectedCount == 1) {
                builder.setMessage(R.string.deep_clear_delete_1_trash_message);
            } else {
                builder.setMessage(context.getString(R.string.deep_clear_delete_multiple_trash_message, selectedCount));
            }
            return;
        }
        SemLog.d(TAG, "customDeleteTrashDialogBody failed");
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context was set in onAttach, which the fragment lifecycle runs before onCreate, so it is
        // non-null here.
        context.setTheme(R.style.AppTheme_Dialog);
        this.savedState = savedInstanceState;
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Suppose the arguments hold no model, or no listener was set, as with an instance the
        // framework recreated on its own, whose listener field starts out null. Then the dialog
        // dismisses itself and returns the superclass's default dialog instead of a built one.
        if (!loadDataModel() || listener == null) {
            dismiss();
        } else {
            return createDialog();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written only while a dialog exists, under the same keys that the arguments use.
        if (getDialog() != null) {
            Log.i(TAG, "onSaveInstanceState");
            outState.putParcelable("dataModel", dataModel);
            outState.putInt("dialogType", dialogType);
            if (selectedCount != null) {
                outState.putInt("selectedCount", selectedCount);
            }
        }
    }

    /**
     * 设置全选对话框
     * 
     * @param builder 对话框构建器
     */
    public final void setupSelectAllDialog(AlertDialog.Builder builder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.clear_select_all_dialog_content_view, null);
        TextView bodyTitle = (TextView) view.findViewById(R.id.body_title);
        bodyTitle.setText(R.string.deep_clear_select_dialog_message);
        final ListView bodyList = (ListView) view.findViewById(R.id.body_list);
        // Null when the model has no sub-items; it is replaced below by an empty list, so the
        // adapter always gets a list.
        List<? extends Map<String, ?>> fileList = buildTrashListMap();
        SemLog.d(TAG, "customSelectAllDialogBody() map SIZE: " + (fileList == null ? "0" : Integer.valueOf(fileList.size())));
        if (fileList == null) {
            fileList = new ArrayList<Map<String, ?>>();
        }
        // In every row, each map's "desc" and "clearAdvice" values are bound to the desc and
        // advice TextViews, in that order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, fileList, R.layout.clear_select_all_dialog_list_item, new String[]{"desc", "clearAdvice"}, new int[]{R.id.desc, R.id.advice});
        // Binding is skipped if the inflated layout has no body_list view.
        Optional.ofNullable(bodyList).ifPresent(listView -> CustomClearDialog.bindAdapter(simpleAdapter, listView));
        builder.setTitle(R.string.deep_clear_select_dialog_title);
        builder.setView(view);
    }

    /**
     * 获取建议文本
     * 
     * @param trashData 垃圾数据
     * @return 建议文本
     */
    public final String getAdviceText(ClearDataModel trashData) {
        // Advice that is empty or equal to "0" counts as missing. For example, clearAdvice "0"
        // returns the deep_clear_click_item_warn_tips1 string.
        if (!TextUtils.isEmpty(trashData.clearAdvice) && !trashData.clearAdvice.equalsIgnoreCase("0")) {
            return trashData.clearAdvice;
        }
        return context.getString(R.string.deep_clear_click_item_warn_tips1);
    }

    /**
     * 加载数据模型
     * 从Bundle中获取数据模型和相关信息
     * 
     * @return 加载成功返回true，失败返回false
     */
    public final boolean loadDataModel() {
        SemLog.d(TAG, "getDataModel()");
        Bundle args = getArguments();
        // There are no arguments when the instance was not set up through showWithSelectedCount.
        if (args == null) {
            return false;
        }
        this.dialogType = args.getInt("dialogType");
        this.dataModel = args.getParcelable("dataModel");
        if (this.dataModel == null) {
            return false;
        }
        // getInt returns 0 for a missing key, so an absent count and a count of 0 or less both end
        // up as null.
        if (args.getInt("selectedCount") > 0) {
            this.selectedCount = Integer.valueOf(args.getInt("selectedCount"));
        } else {
            this.selectedCount = null;
        }
        this.packageName = this.dataModel.packageName;
        SemLog.d(TAG, "getDataModel() Success");
        return true;
    }

    /**
     * 获取路径文本
     * 
     * @param trashData 垃圾数据
     * @return 路径文本
     */
    public final String getPathText(ClearDataModel trashData) {
        // Joins with a single slash and no normalising. For example, root "/storage/emulated/0"
        // and path "Android/media" give "/storage/emulated/0/Android/media".
        return new StringBuilder(storageRoot).append("/").append(trashData.path).toString();
    }

    /**
     * Returns the bundle that onCreate kept from savedInstanceState, which is null on a first
     * creation.
     */
    public Bundle getSavedState() {
        return this.savedState;
    }

    /**
     * 构建垃圾列表映射
     * 将垃圾数据转换为适配器可用的格式
     * 
     * @return 垃圾列表映射
     */
    public final List<? extends Map<String, ?>> buildTrashListMap() {
        SemLog.d(TAG, "makeTrashListMapForAdapter()");
        // Only direct sub-items are mapped, one map per sub-item in list order; a null or empty
        // list returns null.
        ArrayList<ClearDataModel> trashInfos = dataModel.subDatas;
        if (trashInfos == null || trashInfos.size() == 0) {
            return null;
        }
        SemLog.d(TAG, "makeTrashListMapForAdapter() trashInfos SIZE: " + trashInfos.size());
        ArrayList arrayList = new ArrayList();
        for (ClearDataModel trashInfo : trashInfos) {
            HashMap hashMap = new HashMap();
            hashMap.put("desc", trashInfo.desc);
            hashMap.put("clearAdvice", getAdviceText(trashInfo));
            arrayList.add(hashMap);
        }
        return arrayList;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
