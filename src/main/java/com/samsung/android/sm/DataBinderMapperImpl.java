/*
 * Turns a layout resource id and an inflated root view into the matching generated data-binding
 * object for this module's 108 layouts. A static table maps each resource id to a local index from
 * 1 to 108. getDataBinder checks that the root view carries a tag and passes the index to one of
 * three group methods. That method compares the tag with the expected "layout/<name>_0" string and
 * constructs the binding class for that layout. LayoutTags holds the reverse map from tag string
 * to resource id, which getLayoutId reads, and collectDependencies names two further mappers. A
 * null result from any lookup here means the layout is not one of this module's.
 */
package com.samsung.android.sm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AllImageCategoryItemBinding;
import app.databinding.AnomalyListBindingImpl;
import app.databinding.AppBehaviorDetailBinding;
import app.databinding.AppBehaviorHeaderBindingImpl;
import app.databinding.AppBehaviorItemBindingImpl;
import app.databinding.AppBehaviorTypeBindingImpl;
import app.databinding.AppCacheItemBindingImpl;
import app.databinding.AppCauseItemBinding;
import app.databinding.AppDetailItemBindingImpl;
import app.databinding.AppLockEntranceBindingImpl;
import app.databinding.AppManagementAppItemBindingImpl;
import app.databinding.AppManagementFragmentBindingImpl;
import app.databinding.AppOptimizationFragmentBindingImpl;
import app.databinding.AppOptimizeCardFragmentBindingImpl;
import app.databinding.AppSizeItemBindingImpl;
import app.databinding.AppUsageDetailBinding;
import app.databinding.MelvoTiaHistoryBindingImpl;
import app.databinding.AutoOptimizedItemBindingImpl;
import app.databinding.AutoSwitchItemBindingImpl;
import app.databinding.BatteryIssueFragmentBinding;
import app.databinding.BatteryIssueItemBinding;
import app.databinding.BatteryIssueItemBindingImpl;
import app.databinding.BatteryIssueListBinding;
import app.databinding.SollaTraListFragmentBindingImpl;
import app.databinding.BottomTabBindingImpl;
import app.databinding.ButtonBarFrameBinding;
import app.databinding.ButtonFixItemBinding;
import app.databinding.ButtonPairBinding;
import app.databinding.CacheFilesItemBindingImpl;
import app.databinding.CategoryItemBinding;
import app.databinding.CheckItemBindingImpl;
import app.databinding.CheckableItemBindingImpl;
import app.databinding.ChatScreenshotTipBindingImpl;
import app.databinding.ClearAppItemViewBindingImpl;
import app.databinding.ClearPathItemBindingImpl;
import app.databinding.ContainerBindingImpl;
import app.databinding.CustomChoiceItemBindingImpl;
import app.databinding.CustomChoiceListBindingImpl;
import app.databinding.DayTextBinding;
import app.databinding.DialogScrollBindingImpl;
import app.databinding.ObleFenItemBindingImpl;
import app.databinding.ExcludedListBindingImpl;
import app.databinding.FilterHeaderBindingImpl;
import app.databinding.FixNowBindingImpl;
import app.databinding.HeaderTextBindingImpl;
import app.databinding.IconCheckItemBindingImpl;
import app.databinding.InformationCategoryItemBindingImpl;
import app.databinding.InformationCategoryItemBindingImpl2;
import app.databinding.IssueHistoryFragmentBindingImpl;
import app.databinding.IssueHistoryItemBindingImpl;
import app.databinding.ListBindingImpl;
import app.databinding.LowStorageCategoryItemBinding;
import app.databinding.LowStorageTipsItemBindingImpl;
import app.databinding.MemoryResidentAppBindingImpl;
import app.databinding.ModeSelectorBindingImpl;
import app.databinding.MultiIconItemBindingImpl;
import app.databinding.OptimizeTypeBindingImpl;
import app.databinding.ParallelButtonsBindingImpl;
import app.databinding.PaymentInformationFragmentBindingImpl;
import app.databinding.PaymentSafetyFragmentBindingImpl;
import app.databinding.RamCleanAnimBindingImpl;
import app.databinding.RamDeleteListBindingImpl;
import app.databinding.RamFragmentBindingImpl;
import app.databinding.RamIssueFragmentBindingImpl;
import app.databinding.RamIssueItemBindingImpl;
import app.databinding.JalriLorListBinding;
import app.databinding.RamStatusBindingImpl;
import app.databinding.RebootHistoryBinding2;
import app.databinding.RecyclerLayoutBinding;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.RecyclerViewBindingImpl;
import app.databinding.ResidentAppsListBindingImpl;
import app.databinding.ScoreCleanAnimManualItemBindingImpl;
import app.databinding.ScoreDetailActionButtonBindingImpl;
import app.databinding.ScoreDetailCardItemBindingImpl;
import app.databinding.ScoreDetailCategoryBindingImpl;
import app.databinding.ScoreDetailHeaderBindingImpl;
import app.databinding.ScoreDetailItemAutoBindingImpl;
import app.databinding.ScoreDetailItemBindingImpl;
import app.databinding.ScoreDetailItemHeaderBindingImpl;
import app.databinding.ScoreDetailItemManualBindingImpl;
import app.databinding.ScoreDetailMultiIconItemCategoryBindingImpl;
import app.databinding.ScreenshotCategoryBindingImpl;
import app.databinding.ScreenshotDetailFragmentBindingImpl;
import app.databinding.ScreenshotHeaderItemBindingImpl;
import app.databinding.ScreenshotItemBindingImpl;
import app.databinding.SdCardItemBinding;
import app.databinding.SelectAllBindingImpl;
import app.databinding.SelectAllLayoutBindingImpl;
import app.databinding.SettingsProtectionBinding;
import app.databinding.SingleButtonBindingImpl;
import app.databinding.SortSpinnerBindingImpl;
import app.databinding.StandbyOptimizationItemBindingImpl;
import app.databinding.StandbyOptimizationTypeItemBindingImpl;
import app.databinding.StorageAppItemBinding;
import app.databinding.StorageCleanAnimFragmentBindingImpl;
import app.databinding.StorageFragmentBindingImpl;
import app.databinding.StorageItemBinding;
import app.databinding.StorageJunkListItemBindingImpl;
import app.databinding.TabItemBindingImpl;
import app.databinding.TextItemBinding;
import app.databinding.TitleBinding;
import app.databinding.UsbWifiSecurityBindingImpl;
import app.databinding.UserFileMusicCleanFragmentBindingImpl;
import app.databinding.UserFileUsageDetailItemBindingImpl;
import app.databinding.UserFileVideoCleanFragmentBindingImpl;
import app.databinding.UserFileVideoDurationBindingImpl;
import app.databinding.UserFileVideoDurationBindingImpl2;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three static places must stay in step for every layout: the index in layoutIds, a case in the
 * matching group method, and the tag key in LayoutTags. A layout entered in layoutIds without a
 * case makes getDataBinder return null for a valid view. A case without a LayoutTags key makes
 * getLayoutId return 0 for that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are the local indices 1 to 108 that the switches
   * below use. SparseIntArray.get returns 0 for an absent key, so 0 stands for "not one of these
   * layouts" and no layout may be given index 0.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(108);

  static {
    // With the split in getDataBinder, indices 1 to 50 are built by createBindingGroup1, 51 to 100
    // by createBindingGroup2, and 101 to 108 by createBindingGroup3. An index moved between lines
    // must also move to the right group method.
    layoutIds.put(R.layout.action_bar_deepsleep_checkable_list, 1);
    layoutIds.put(R.layout.action_bar_security_exclued_list_remove, 2);
    layoutIds.put(R.layout.activity_test_anomaly_list, 3);
    layoutIds.put(R.layout.activity_use_device_protection, 4);
    layoutIds.put(R.layout.app_behavior_header_view, 5);
    layoutIds.put(R.layout.app_behavior_item, 6);
    layoutIds.put(R.layout.app_behavior_type_layout, 7);
    layoutIds.put(R.layout.app_behavoir_fragment, 8);
    layoutIds.put(R.layout.app_behavoir_type_fragment, 9);
    layoutIds.put(R.layout.app_issue_history_list_item, 10);
    layoutIds.put(R.layout.app_management_app_header_view, 11);
    layoutIds.put(R.layout.app_management_app_item_view, 12);
    layoutIds.put(R.layout.app_management_fragment_layout, 13);
    layoutIds.put(R.layout.app_optimization_fragment, 14);
    layoutIds.put(R.layout.app_optimize_card_fragment, 15);
    layoutIds.put(R.layout.app_optimize_item_type_view, 16);
    layoutIds.put(R.layout.app_preload_app_view, 17);
    layoutIds.put(R.layout.applock_entrance_fragment, 18);
    layoutIds.put(R.layout.auto_care_history_fragment, 19);
    layoutIds.put(R.layout.auto_run_app_list_item, 20);
    layoutIds.put(R.layout.battery_clean_anim_layout, 21);
    layoutIds.put(R.layout.battery_issue_fix_list_item, 22);
    layoutIds.put(R.layout.battery_issue_list_item, 23);
    layoutIds.put(R.layout.bg_mgmt_list_filter_header, 24);
    layoutIds.put(R.layout.bg_mgmt_list_fragment, 25);
    layoutIds.put(R.layout.bottom_contained_button_container_view, 26);
    // c_bottom_tab (27) and c_bottom_tab_container (28) are separate layouts with separate
    // bindings, TabItemBindingImpl and BottomTabBindingImpl, so each needs its own index, case and
    // tag.
    layoutIds.put(R.layout.c_bottom_tab, 27);
    layoutIds.put(R.layout.c_bottom_tab_container, 28);
    layoutIds.put(R.layout.c_score_detail_app_card_item_view, 29);
    layoutIds.put(R.layout.c_score_detail_card_item_view, 30);
    layoutIds.put(R.layout.c_score_detail_item_action_button, 31);
    layoutIds.put(R.layout.c_score_detail_item_auto, 32);
    layoutIds.put(R.layout.c_score_detail_item_bottom, 33);
    layoutIds.put(R.layout.c_score_detail_item_category, 34);
    layoutIds.put(R.layout.c_score_detail_item_custom, 35);
    layoutIds.put(R.layout.c_score_detail_item_header, 36);
    layoutIds.put(R.layout.c_score_detail_item_low_storage_category, 37);
    layoutIds.put(R.layout.c_score_detail_item_low_storage_tips, 38);
    layoutIds.put(R.layout.c_score_detail_item_manual, 39);
    layoutIds.put(R.layout.c_score_detail_multi_icon_item_category, 40);
    layoutIds.put(R.layout.chat_screenshot_tip, 41);
    layoutIds.put(R.layout.clear_app_item_view, 42);
    layoutIds.put(R.layout.clear_path_item_view, 43);
    layoutIds.put(R.layout.custom_choice_dialog_list_view, 44);
    layoutIds.put(R.layout.custom_choice_item_layout, 45);
    // Indices 46 and 47 are the only ones that also have a case in the View[] overload of
    // getDataBinder, so their bindings can be built from several root views as well as from one.
    layoutIds.put(R.layout.dashboard_auto_fix_bottom_button_layout, 46);
    layoutIds.put(R.layout.dashboard_manual_fix_bottom_button_layout, 47);
    layoutIds.put(R.layout.dc_bottom_button_container_view, 48);
    layoutIds.put(R.layout.excluded_list_fragment, 49);
    // Index 50 is the last one handled by group 1, since (50 - 1) / 50 = 0. Index 51 on the next
    // line gives 50 / 50 = 1 and goes to group 2.
    layoutIds.put(R.layout.fragment_battery_issue, 50);
    layoutIds.put(R.layout.fragment_performance_optimization, 51);
    layoutIds.put(R.layout.information_category_item_view, 52);
    layoutIds.put(R.layout.issue_history_fragment, 53);
    layoutIds.put(R.layout.issue_history_list_item, 54);
    layoutIds.put(R.layout.memory_resident_app_layout, 55);
    layoutIds.put(R.layout.payment_information_fragment, 56);
    layoutIds.put(R.layout.payment_root_layout, 57);
    layoutIds.put(R.layout.payment_safety_fragment, 58);
    layoutIds.put(R.layout.payment_threat_layout, 59);
    layoutIds.put(R.layout.photo_clean_all_image_category_fragment, 60);
    layoutIds.put(R.layout.photo_clean_category_list_fragment, 61);
    layoutIds.put(R.layout.privacy_overview_pre_layout, 62);
    layoutIds.put(R.layout.ram_clean_anim_fragment, 63);
    layoutIds.put(R.layout.ram_delete_list_container, 64);
    layoutIds.put(R.layout.ram_extra_items_container, 65);
    layoutIds.put(R.layout.ram_fix_now_container, 66);
    // The digit is part of the layout name, so this key, the case for index 67 and the tag
    // "layout/ram_fragment2_0" all carry it.
    layoutIds.put(R.layout.ram_fragment2, 67);
    layoutIds.put(R.layout.ram_graph_container, 68);
    layoutIds.put(R.layout.ram_issue_fragment, 69);
    layoutIds.put(R.layout.ram_issue_item, 70);
    layoutIds.put(R.layout.ram_list_container, 71);
    layoutIds.put(R.layout.ram_list_item, 72);
    layoutIds.put(R.layout.ram_plus_activity, 73);
    layoutIds.put(R.layout.ram_plus_dialog, 74);
    layoutIds.put(R.layout.reboot_history_fragment, 75);
    layoutIds.put(R.layout.restriction_history_item_layout, 76);
    layoutIds.put(R.layout.score_clean_anim_manual_item, 77);
    layoutIds.put(R.layout.score_detail_category, 78);
    layoutIds.put(R.layout.score_detail_item_auto, 79);
    layoutIds.put(R.layout.score_detail_item_header, 80);
    layoutIds.put(R.layout.score_detail_item_manual, 81);
    layoutIds.put(R.layout.screenshot_detail_fragmet, 82);
    layoutIds.put(R.layout.screenshot_header_item, 83);
    layoutIds.put(R.layout.screenshot_item, 84);
    layoutIds.put(R.layout.screenshot_preview_fragment, 85);
    layoutIds.put(R.layout.sd_card_space, 86);
    layoutIds.put(R.layout.spinner_container, 87);
    layoutIds.put(R.layout.standby_optimization_header_view, 88);
    layoutIds.put(R.layout.standby_optimization_history_fragment, 89);
    layoutIds.put(R.layout.standby_optimization_item, 90);
    layoutIds.put(R.layout.standby_optimization_type_item, 91);
    layoutIds.put(R.layout.storage_clean_anim_fragment, 92);
    layoutIds.put(R.layout.storage_fix_now_layout, 93);
    layoutIds.put(R.layout.storage_fragment, 94);
    layoutIds.put(R.layout.storage_junk_list_item, 95);
    layoutIds.put(R.layout.test_anomaly_list_item, 96);
    layoutIds.put(R.layout.test_anomaly_type_list_item, 97);
    layoutIds.put(R.layout.test_priridex_list_item, 98);
    layoutIds.put(R.layout.third_app_error_day_group_category, 99);
    // Index 100 still gives (100 - 1) / 50 = 1 and stays in group 2. Index 101 on the next line
    // gives 100 / 50 = 2 and moves to group 3.
    layoutIds.put(R.layout.user_file_app_clean_header_view, 100);
    layoutIds.put(R.layout.user_file_app_clean_item_view, 101);
    layoutIds.put(R.layout.user_file_category_item_view, 102);
    layoutIds.put(R.layout.user_file_music_clean_fragment, 103);
    layoutIds.put(R.layout.user_file_usage_detail_item, 104);
    layoutIds.put(R.layout.user_file_video_clean_fragment, 105);
    layoutIds.put(R.layout.user_file_video_clean_item_view, 106);
    layoutIds.put(R.layout.user_file_video_duration_detail_view, 107);
    // Last index. A layout appended as 109 still lands in createBindingGroup3, since 108 / 50 = 2.
    // Index 151 would compute group 3, for which getDataBinder has no case, so it would return
    // null.
    layoutIds.put(R.layout.user_file_video_duration_view, 108);
  }

  /**
   * Lists the other mappers this one depends on. The data-binding runtime's merged mapper
   * registers each returned mapper as well, so ids unknown here can still be resolved by them.
   */
  @Override
  public List collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList result = new ArrayList(2);
    // Mapper from the androidx base adapters library, whose bindings and variable ids this
    // module's layouts may rely on.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second dependency: the mapper class of the same name in the iafd sub-package, built with its
    // no-argument constructor.
    result.add(new com.samsung.android.sm.iafd.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. The resource id is mapped to the local index
   * first, and the tag is read only when that index is positive. A view from a layout outside this
   * table therefore never has its tag inspected here and simply yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: a resource id missing from layoutIds gives 0, which skips the whole block and
    // reaches the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout the view was inflated from. Without it the binding class can
      // be neither chosen nor checked, so a missing tag fails at once with a RuntimeException
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // bindings are split into groups of 50 layouts each
      switch((localizedLayoutId - 1) / 50) {
        // Example: index 72 gives (72 - 1) / 50 = 1, so case 1 calls createBindingGroup2, and its
        // case 72 builds AppDetailItemBindingImpl once the tag matches "layout/ram_list_item_0".
        case 0: {
          return createBindingGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown resource id, whose index is 0, and for any computed group other than
    // 0, 1 or 2.
    return null;
  }

  /**
   * Variant for a layout whose inflation produced several root views. Only local indices 46 and 47
   * are served. Any other id, known or not, returns null here even when the single-view overload
   * would build it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if (views == null || views.length == 0) {
      return null;
    }

    // As in the single-view overload, an unknown resource id maps to 0 and the method falls
    // through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The whole array, including the other views, goes
      // unchanged to the binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The local index is switched on directly, without the group split, because only two layouts
      // are handled here.
      switch(localizedLayoutId) {
        case 46: {
          // The tag must name exactly this layout with the _0 suffix. Anything else throws
          // IllegalArgumentException with the received tag in the message.
          if ("layout/dashboard_auto_fix_bottom_button_layout_0".equals(tag)) {
            return new SingleButtonBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for dashboard_auto_fix_bottom_button_layout is invalid. Received: " + tag);
        }
        case 47: {
          // The same rule holds for index 47. ButtonPairBinding, like SingleButtonBindingImpl
          // above, is constructed from the View[] as given.
          if ("layout/dashboard_manual_fix_bottom_button_layout_0".equals(tag)) {
            return new ButtonPairBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for dashboard_manual_fix_bottom_button_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Names of the variable ids the bindings use: 0 is every property and 1 is iconTint
   * (UserFileUsageDetailItemBinding).
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 have names here. Any other id yields null rather than an exception.
    switch (localId) {
      case 0:
        return "_all";
      case 1:
        return "iconTint";
      default:
        return null;
    }
  }

  /**
   * Reverse lookup for when only the tag string is known. It maps "layout/<name>_0" back to the
   * R.layout id through LayoutTags. A null tag and a tag missing from the table both give 0, which
   * is never an Android resource id, so callers can test for 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return gives 0 for a null tag without consulting the map.
    if (tag == null) {
      return 0;
    }
    // LayoutTags.layoutTagIds is declared as a raw HashMap, so get returns Object and the value
    // must be cast back to Integer.
    Integer tmpVal = (Integer) LayoutTags.layoutTagIds.get(tag);
    // The null test has to come before unboxing. The conditional has type int, so a null Integer
    // reaching the unboxing step would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds bindings for local indices 1 to 50. Each case accepts exactly one tag string for its
   * layout. A known index with any other tag throws IllegalArgumentException. An index outside 1
   * to 50 leaves the switch and returns null.
   */
  public final ViewDataBinding createBindingGroup1(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case 1: {
        // equals is called on the string literal, not on the tag. A tag that is not a String, such
        // as an Integer, just fails the comparison and reaches the throw, with no
        // ClassCastException or NullPointerException.
        if ("layout/action_bar_deepsleep_checkable_list_0".equals(tag)) {
          return new SelectAllLayoutBindingImpl(bindingComponent, view);
        }
        // The message names the expected layout and echoes the tag that was found, so a view
        // inflated from another layout, or a tag reused for something else, can be traced from the
        // exception alone.
        throw new IllegalArgumentException("The tag for action_bar_deepsleep_checkable_list is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/action_bar_security_exclued_list_remove_0".equals(tag)) {
          return new SelectAllBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for action_bar_security_exclued_list_remove is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_test_anomaly_list_0".equals(tag)) {
          return new AnomalyListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_anomaly_list is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_use_device_protection_0".equals(tag)) {
          // The class built here has no Impl suffix, unlike most cases. Each case fixes its own
          // class, and code that casts the returned binding must use exactly that type.
          return new SettingsProtectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_use_device_protection is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/app_behavior_header_view_0".equals(tag)) {
          return new AppBehaviorHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_behavior_header_view is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/app_behavior_item_0".equals(tag)) {
          return new AppBehaviorItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_behavior_item is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/app_behavior_type_layout_0".equals(tag)) {
          return new AppBehaviorTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_behavior_type_layout is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/app_behavoir_fragment_0".equals(tag)) {
          return new AppBehaviorDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_behavoir_fragment is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/app_behavoir_type_fragment_0".equals(tag)) {
          // The binding class need not share the layout's name: app_behavoir_type_fragment yields
          // ListBindingImpl. When changing a layout, find its case by index or tag, not by class
          // name.
          return new ListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_behavoir_type_fragment is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/app_issue_history_list_item_0".equals(tag)) {
          return new AppCauseItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_issue_history_list_item is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/app_management_app_header_view_0".equals(tag)) {
          // app_management_app_header_view is served by TextItemBinding, so a caller casting the
          // result must expect that class.
          return new TextItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_management_app_header_view is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/app_management_app_item_view_0".equals(tag)) {
          return new AppManagementAppItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_management_app_item_view is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/app_management_fragment_layout_0".equals(tag)) {
          return new AppManagementFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_management_fragment_layout is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/app_optimization_fragment_0".equals(tag)) {
          return new AppOptimizationFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_optimization_fragment is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/app_optimize_card_fragment_0".equals(tag)) {
          return new AppOptimizeCardFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_optimize_card_fragment is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/app_optimize_item_type_view_0".equals(tag)) {
          return new OptimizeTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_optimize_item_type_view is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/app_preload_app_view_0".equals(tag)) {
          // app_preload_app_view builds AppCacheItemBindingImpl. The pairing of tag and class
          // exists only in this case.
          return new AppCacheItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_preload_app_view is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/applock_entrance_fragment_0".equals(tag)) {
          return new AppLockEntranceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for applock_entrance_fragment is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/auto_care_history_fragment_0".equals(tag)) {
          // auto_care_history_fragment is paired with MelvoTiaHistoryBindingImpl. Renaming either
          // side means editing this case, the layoutIds line and the LayoutTags key together.
          return new MelvoTiaHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_care_history_fragment is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/auto_run_app_list_item_0".equals(tag)) {
          return new AutoSwitchItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_run_app_list_item is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/battery_clean_anim_layout_0".equals(tag)) {
          // battery_clean_anim_layout builds BatteryIssueFragmentBinding, while
          // fragment_battery_issue at index 50 builds BatteryIssueListBinding. The two similar
          // names are not interchangeable.
          return new BatteryIssueFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for battery_clean_anim_layout is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/battery_issue_fix_list_item_0".equals(tag)) {
          // Indices 22 and 23 build two distinct classes, BatteryIssueItemBinding and
          // BatteryIssueItemBindingImpl, and each is tied to its own tag.
          return new BatteryIssueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for battery_issue_fix_list_item is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/battery_issue_list_item_0".equals(tag)) {
          return new BatteryIssueItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for battery_issue_list_item is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/bg_mgmt_list_filter_header_0".equals(tag)) {
          return new FilterHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bg_mgmt_list_filter_header is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/bg_mgmt_list_fragment_0".equals(tag)) {
          // bg_mgmt_list_fragment is served by SollaTraListFragmentBindingImpl, and
          // bg_mgmt_list_filter_header at index 24 by FilterHeaderBindingImpl.
          return new SollaTraListFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bg_mgmt_list_fragment is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/bottom_contained_button_container_view_0".equals(tag)) {
          return new ParallelButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_contained_button_container_view is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/c_bottom_tab_0".equals(tag)) {
          return new TabItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_bottom_tab is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/c_bottom_tab_container_0".equals(tag)) {
          return new BottomTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_bottom_tab_container is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/c_score_detail_app_card_item_view_0".equals(tag)) {
          // c_score_detail_app_card_item_view builds RecyclerListBindingImpl, not a class named
          // after the score detail card. The card item view at index 30 uses
          // ScoreDetailCardItemBindingImpl.
          return new RecyclerListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_app_card_item_view is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/c_score_detail_card_item_view_0".equals(tag)) {
          return new ScoreDetailCardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_card_item_view is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/c_score_detail_item_action_button_0".equals(tag)) {
          return new ScoreDetailActionButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_action_button is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/c_score_detail_item_auto_0".equals(tag)) {
          return new AutoOptimizedItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_auto is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/c_score_detail_item_bottom_0".equals(tag)) {
          return new ContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_bottom is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/c_score_detail_item_category_0".equals(tag)) {
          return new CategoryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_category is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/c_score_detail_item_custom_0".equals(tag)) {
          // c_score_detail_item_custom yields ButtonFixItemBinding, another pairing that only this
          // case records.
          return new ButtonFixItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_custom is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/c_score_detail_item_header_0".equals(tag)) {
          return new ScoreDetailHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_header is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/c_score_detail_item_low_storage_category_0".equals(tag)) {
          return new LowStorageCategoryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_low_storage_category is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/c_score_detail_item_low_storage_tips_0".equals(tag)) {
          return new LowStorageTipsItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_low_storage_tips is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/c_score_detail_item_manual_0".equals(tag)) {
          return new ScoreDetailItemManualBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_item_manual is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/c_score_detail_multi_icon_item_category_0".equals(tag)) {
          return new ScoreDetailMultiIconItemCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for c_score_detail_multi_icon_item_category is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/chat_screenshot_tip_0".equals(tag)) {
          return new ChatScreenshotTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_screenshot_tip is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/clear_app_item_view_0".equals(tag)) {
          return new ClearAppItemViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for clear_app_item_view is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/clear_path_item_view_0".equals(tag)) {
          return new ClearPathItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for clear_path_item_view is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/custom_choice_dialog_list_view_0".equals(tag)) {
          return new CustomChoiceListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_choice_dialog_list_view is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/custom_choice_item_layout_0".equals(tag)) {
          return new CustomChoiceItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_choice_item_layout is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/dashboard_auto_fix_bottom_button_layout_0".equals(tag)) {
          // The single root is wrapped in a one-element array because this binding class is
          // constructed from View[], the same constructor the multi-view overload uses for index
          // 46.
          return new SingleButtonBindingImpl(bindingComponent, new View[] {view});
        }
        throw new IllegalArgumentException("The tag for dashboard_auto_fix_bottom_button_layout is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/dashboard_manual_fix_bottom_button_layout_0".equals(tag)) {
          // Same wrapping for index 47. ButtonPairBinding also takes View[], so a single-view
          // inflation still reaches the multi-view constructor.
          return new ButtonPairBinding(bindingComponent, new View[] {view});
        }
        throw new IllegalArgumentException("The tag for dashboard_manual_fix_bottom_button_layout is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/dc_bottom_button_container_view_0".equals(tag)) {
          // dc_bottom_button_container_view builds ButtonBarFrameBinding from the single view, and
          // bottom_contained_button_container_view at index 26 builds ParallelButtonsBindingImpl.
          return new ButtonBarFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dc_bottom_button_container_view is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/excluded_list_fragment_0".equals(tag)) {
          return new ExcludedListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for excluded_list_fragment is invalid. Received: " + tag);
      }
      case 50: {
        if ("layout/fragment_battery_issue_0".equals(tag)) {
          return new BatteryIssueListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_battery_issue is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 1 to 50. getDataBinder never sends one here, but this
    // method is public and can be called directly.
    return null;
  }

  /**
   * Builds bindings for indices 51 to 100 with the same rule as group 1: the exact tag or
   * IllegalArgumentException. An index outside the range returns null.
   */
  public final ViewDataBinding createBindingGroup2(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case 51: {
        if ("layout/fragment_performance_optimization_0".equals(tag)) {
          return new ModeSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_performance_optimization is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/information_category_item_view_0".equals(tag)) {
          // information_category_item_view builds InformationCategoryItemBindingImpl2, while
          // payment_root_layout at index 57 builds InformationCategoryItemBindingImpl. The two
          // classes are distinct, and each case must keep its own.
          return new InformationCategoryItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for information_category_item_view is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/issue_history_fragment_0".equals(tag)) {
          return new IssueHistoryFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for issue_history_fragment is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/issue_history_list_item_0".equals(tag)) {
          return new IssueHistoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for issue_history_list_item is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/memory_resident_app_layout_0".equals(tag)) {
          return new MemoryResidentAppBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for memory_resident_app_layout is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/payment_information_fragment_0".equals(tag)) {
          return new PaymentInformationFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_information_fragment is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/payment_root_layout_0".equals(tag)) {
          return new InformationCategoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_root_layout is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/payment_safety_fragment_0".equals(tag)) {
          return new PaymentSafetyFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_safety_fragment is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/payment_threat_layout_0".equals(tag)) {
          // payment_threat_layout is served by UsbWifiSecurityBindingImpl, and
          // payment_safety_fragment at index 58 by its own PaymentSafetyFragmentBindingImpl.
          return new UsbWifiSecurityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_threat_layout is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/photo_clean_all_image_category_fragment_0".equals(tag)) {
          return new AllImageCategoryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_clean_all_image_category_fragment is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/photo_clean_category_list_fragment_0".equals(tag)) {
          return new RecyclerViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_clean_category_list_fragment is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/privacy_overview_pre_layout_0".equals(tag)) {
          return new MultiIconItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for privacy_overview_pre_layout is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/ram_clean_anim_fragment_0".equals(tag)) {
          return new RamCleanAnimBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_clean_anim_fragment is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/ram_delete_list_container_0".equals(tag)) {
          return new RamDeleteListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_delete_list_container is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/ram_extra_items_container_0".equals(tag)) {
          // ram_extra_items_container builds ObleFenItemBindingImpl. Of the ram_ layouts, only
          // this case records that pairing.
          return new ObleFenItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_extra_items_container is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/ram_fix_now_container_0".equals(tag)) {
          return new FixNowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_fix_now_container is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/ram_fragment2_0".equals(tag)) {
          // The tag carries the full layout name, digits included, so "ram_fragment2_0" must match
          // character for character.
          return new RamFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_fragment2 is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/ram_graph_container_0".equals(tag)) {
          return new RamStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_graph_container is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/ram_issue_fragment_0".equals(tag)) {
          return new RamIssueFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_issue_fragment is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/ram_issue_item_0".equals(tag)) {
          return new RamIssueItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_issue_item is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/ram_list_container_0".equals(tag)) {
          return new ResidentAppsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_list_container is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/ram_list_item_0".equals(tag)) {
          return new AppDetailItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_list_item is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/ram_plus_activity_0".equals(tag)) {
          // ram_plus_activity yields JalriLorListBinding, and ram_plus_dialog at index 74 yields
          // DialogScrollBindingImpl.
          return new JalriLorListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_plus_activity is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/ram_plus_dialog_0".equals(tag)) {
          return new DialogScrollBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ram_plus_dialog is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/reboot_history_fragment_0".equals(tag)) {
          // reboot_history_fragment builds RebootHistoryBinding2. The 2 belongs to the class name
          // and has no counterpart elsewhere in this mapper.
          return new RebootHistoryBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reboot_history_fragment is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/restriction_history_item_layout_0".equals(tag)) {
          return new AppUsageDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for restriction_history_item_layout is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/score_clean_anim_manual_item_0".equals(tag)) {
          return new ScoreCleanAnimManualItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_clean_anim_manual_item is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/score_detail_category_0".equals(tag)) {
          return new ScoreDetailCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_detail_category is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/score_detail_item_auto_0".equals(tag)) {
          // score_detail_item_auto builds ScoreDetailItemAutoBindingImpl, while
          // c_score_detail_item_auto at index 32 builds AutoOptimizedItemBindingImpl. The c_
          // layouts and the plain ones have separate bindings.
          return new ScoreDetailItemAutoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_detail_item_auto is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/score_detail_item_header_0".equals(tag)) {
          return new ScoreDetailItemHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_detail_item_header is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/score_detail_item_manual_0".equals(tag)) {
          // score_detail_item_manual builds ScoreDetailItemBindingImpl, while
          // c_score_detail_item_manual at index 39 builds ScoreDetailItemManualBindingImpl.
          return new ScoreDetailItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_detail_item_manual is invalid. Received: " + tag);
      }
      case 82: {
        // The tag must match the layout file name character for character, exactly as its key in
        // LayoutTags and its R.layout field are spelled.
        if ("layout/screenshot_detail_fragmet_0".equals(tag)) {
          return new ScreenshotDetailFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for screenshot_detail_fragmet is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/screenshot_header_item_0".equals(tag)) {
          return new ScreenshotHeaderItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for screenshot_header_item is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/screenshot_item_0".equals(tag)) {
          return new ScreenshotItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for screenshot_item is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/screenshot_preview_fragment_0".equals(tag)) {
          // screenshot_preview_fragment builds ScreenshotCategoryBindingImpl, and
          // screenshot_detail_fragmet at index 82 builds ScreenshotDetailFragmentBindingImpl.
          return new ScreenshotCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for screenshot_preview_fragment is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/sd_card_space_0".equals(tag)) {
          return new SdCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sd_card_space is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/spinner_container_0".equals(tag)) {
          return new SortSpinnerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spinner_container is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/standby_optimization_header_view_0".equals(tag)) {
          // standby_optimization_header_view is served by TitleBinding, and
          // standby_optimization_history_fragment at index 89 by RecyclerLayoutBinding.
          return new TitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for standby_optimization_header_view is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/standby_optimization_history_fragment_0".equals(tag)) {
          return new RecyclerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for standby_optimization_history_fragment is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/standby_optimization_item_0".equals(tag)) {
          return new StandbyOptimizationItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for standby_optimization_item is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/standby_optimization_type_item_0".equals(tag)) {
          return new StandbyOptimizationTypeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for standby_optimization_type_item is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/storage_clean_anim_fragment_0".equals(tag)) {
          return new StorageCleanAnimFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for storage_clean_anim_fragment is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/storage_fix_now_layout_0".equals(tag)) {
          // storage_fix_now_layout builds CacheFilesItemBindingImpl, while ram_fix_now_container
          // at index 66 builds FixNowBindingImpl.
          return new CacheFilesItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for storage_fix_now_layout is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/storage_fragment_0".equals(tag)) {
          return new StorageFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for storage_fragment is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/storage_junk_list_item_0".equals(tag)) {
          return new StorageJunkListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for storage_junk_list_item is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/test_anomaly_list_item_0".equals(tag)) {
          // Indices 96, 97 and 98 build three different classes with similar names:
          // IconCheckItemBindingImpl, CheckableItemBindingImpl and CheckItemBindingImpl. Each is
          // tied to its own test_ layout tag.
          return new IconCheckItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_anomaly_list_item is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/test_anomaly_type_list_item_0".equals(tag)) {
          return new CheckableItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_anomaly_type_list_item is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/test_priridex_list_item_0".equals(tag)) {
          return new CheckItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_priridex_list_item is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/third_app_error_day_group_category_0".equals(tag)) {
          // third_app_error_day_group_category builds DayTextBinding from the single root view.
          return new DayTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for third_app_error_day_group_category is invalid. Received: " + tag);
      }
      case 100: {
        if ("layout/user_file_app_clean_header_view_0".equals(tag)) {
          // Index 100 is the last one group 2 receives, since (100 - 1) / 50 = 1.
          return new HeaderTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_app_clean_header_view is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 51 to 100, which getDataBinder never passes here.
    return null;
  }

  /**
   * Builds bindings for indices 101 to 108. This is the only group with fewer than 50 cases, so
   * layouts up to index 150 can be added here while keeping the (index - 1) / 50 split.
   */
  public final ViewDataBinding createBindingGroup3(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case 101: {
        if ("layout/user_file_app_clean_item_view_0".equals(tag)) {
          // user_file_app_clean_item_view builds StorageAppItemBinding, and
          // user_file_category_item_view at index 102 builds StorageItemBinding.
          return new StorageAppItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_app_clean_item_view is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/user_file_category_item_view_0".equals(tag)) {
          return new StorageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_category_item_view is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/user_file_music_clean_fragment_0".equals(tag)) {
          return new UserFileMusicCleanFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_music_clean_fragment is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/user_file_usage_detail_item_0".equals(tag)) {
          // Its binding declares the iconTint variable, whose local id 1 convertBrIdToString turns
          // into a name.
          return new UserFileUsageDetailItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_usage_detail_item is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/user_file_video_clean_fragment_0".equals(tag)) {
          return new UserFileVideoCleanFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_video_clean_fragment is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/user_file_video_clean_item_view_0".equals(tag)) {
          // user_file_video_clean_item_view is served by AppSizeItemBindingImpl, not by a class
          // named after the video views.
          return new AppSizeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_video_clean_item_view is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/user_file_video_duration_detail_view_0".equals(tag)) {
          // Indices 107 and 108 build UserFileVideoDurationBindingImpl and
          // UserFileVideoDurationBindingImpl2. Each class belongs to its own tag and must not be
          // swapped.
          return new UserFileVideoDurationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_video_duration_detail_view is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/user_file_video_duration_view_0".equals(tag)) {
          return new UserFileVideoDurationBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_file_video_duration_view is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 101 to 108.
    return null;
  }

  /**
   * Reverse table from tag string to R.layout id, read only by getLayoutId. Its keys are the same
   * strings the group methods compare view tags against. It has one entry for each of the 108
   * layoutIds entries, so new layouts must be added in both tables.
   */
  public abstract static class LayoutTags {
    /**
     * The field is declared as a raw HashMap, so reads return Object and need the cast in
     * getLayoutId. The initial capacity of 108 equals the number of entries put below.
     */
    public static final HashMap layoutTagIds = new HashMap<String, Integer>(108);
    static {
      // Each key is "layout/" plus the layout name plus "_0". The value is the resource id, not
      // the local index, so a result of getLayoutId can be passed straight back into
      // getDataBinder.
      layoutTagIds.put("layout/action_bar_deepsleep_checkable_list_0", R.layout.action_bar_deepsleep_checkable_list);
      layoutTagIds.put("layout/action_bar_security_exclued_list_remove_0", R.layout.action_bar_security_exclued_list_remove);
      layoutTagIds.put("layout/activity_test_anomaly_list_0", R.layout.activity_test_anomaly_list);
      layoutTagIds.put("layout/activity_use_device_protection_0", R.layout.activity_use_device_protection);
      layoutTagIds.put("layout/app_behavior_header_view_0", R.layout.app_behavior_header_view);
      layoutTagIds.put("layout/app_behavior_item_0", R.layout.app_behavior_item);
      layoutTagIds.put("layout/app_behavior_type_layout_0", R.layout.app_behavior_type_layout);
      layoutTagIds.put("layout/app_behavoir_fragment_0", R.layout.app_behavoir_fragment);
      layoutTagIds.put("layout/app_behavoir_type_fragment_0", R.layout.app_behavoir_type_fragment);
      layoutTagIds.put("layout/app_issue_history_list_item_0", R.layout.app_issue_history_list_item);
      layoutTagIds.put("layout/app_management_app_header_view_0", R.layout.app_management_app_header_view);
      layoutTagIds.put("layout/app_management_app_item_view_0", R.layout.app_management_app_item_view);
      layoutTagIds.put("layout/app_management_fragment_layout_0", R.layout.app_management_fragment_layout);
      layoutTagIds.put("layout/app_optimization_fragment_0", R.layout.app_optimization_fragment);
      layoutTagIds.put("layout/app_optimize_card_fragment_0", R.layout.app_optimize_card_fragment);
      layoutTagIds.put("layout/app_optimize_item_type_view_0", R.layout.app_optimize_item_type_view);
      layoutTagIds.put("layout/app_preload_app_view_0", R.layout.app_preload_app_view);
      layoutTagIds.put("layout/applock_entrance_fragment_0", R.layout.applock_entrance_fragment);
      layoutTagIds.put("layout/auto_care_history_fragment_0", R.layout.auto_care_history_fragment);
      layoutTagIds.put("layout/auto_run_app_list_item_0", R.layout.auto_run_app_list_item);
      layoutTagIds.put("layout/battery_clean_anim_layout_0", R.layout.battery_clean_anim_layout);
      layoutTagIds.put("layout/battery_issue_fix_list_item_0", R.layout.battery_issue_fix_list_item);
      layoutTagIds.put("layout/battery_issue_list_item_0", R.layout.battery_issue_list_item);
      layoutTagIds.put("layout/bg_mgmt_list_filter_header_0", R.layout.bg_mgmt_list_filter_header);
      layoutTagIds.put("layout/bg_mgmt_list_fragment_0", R.layout.bg_mgmt_list_fragment);
      layoutTagIds.put("layout/bottom_contained_button_container_view_0", R.layout.bottom_contained_button_container_view);
      layoutTagIds.put("layout/c_bottom_tab_0", R.layout.c_bottom_tab);
      layoutTagIds.put("layout/c_bottom_tab_container_0", R.layout.c_bottom_tab_container);
      layoutTagIds.put("layout/c_score_detail_app_card_item_view_0", R.layout.c_score_detail_app_card_item_view);
      layoutTagIds.put("layout/c_score_detail_card_item_view_0", R.layout.c_score_detail_card_item_view);
      layoutTagIds.put("layout/c_score_detail_item_action_button_0", R.layout.c_score_detail_item_action_button);
      layoutTagIds.put("layout/c_score_detail_item_auto_0", R.layout.c_score_detail_item_auto);
      layoutTagIds.put("layout/c_score_detail_item_bottom_0", R.layout.c_score_detail_item_bottom);
      layoutTagIds.put("layout/c_score_detail_item_category_0", R.layout.c_score_detail_item_category);
      layoutTagIds.put("layout/c_score_detail_item_custom_0", R.layout.c_score_detail_item_custom);
      layoutTagIds.put("layout/c_score_detail_item_header_0", R.layout.c_score_detail_item_header);
      layoutTagIds.put("layout/c_score_detail_item_low_storage_category_0", R.layout.c_score_detail_item_low_storage_category);
      layoutTagIds.put("layout/c_score_detail_item_low_storage_tips_0", R.layout.c_score_detail_item_low_storage_tips);
      layoutTagIds.put("layout/c_score_detail_item_manual_0", R.layout.c_score_detail_item_manual);
      layoutTagIds.put("layout/c_score_detail_multi_icon_item_category_0", R.layout.c_score_detail_multi_icon_item_category);
      layoutTagIds.put("layout/chat_screenshot_tip_0", R.layout.chat_screenshot_tip);
      layoutTagIds.put("layout/clear_app_item_view_0", R.layout.clear_app_item_view);
      layoutTagIds.put("layout/clear_path_item_view_0", R.layout.clear_path_item_view);
      layoutTagIds.put("layout/custom_choice_dialog_list_view_0", R.layout.custom_choice_dialog_list_view);
      layoutTagIds.put("layout/custom_choice_item_layout_0", R.layout.custom_choice_item_layout);
      // These two tags are also the only ones checked by the View[] overload of getDataBinder,
      // which reads them from the first root view.
      layoutTagIds.put("layout/dashboard_auto_fix_bottom_button_layout_0", R.layout.dashboard_auto_fix_bottom_button_layout);
      layoutTagIds.put("layout/dashboard_manual_fix_bottom_button_layout_0", R.layout.dashboard_manual_fix_bottom_button_layout);
      layoutTagIds.put("layout/dc_bottom_button_container_view_0", R.layout.dc_bottom_button_container_view);
      layoutTagIds.put("layout/excluded_list_fragment_0", R.layout.excluded_list_fragment);
      layoutTagIds.put("layout/fragment_battery_issue_0", R.layout.fragment_battery_issue);
      layoutTagIds.put("layout/fragment_performance_optimization_0", R.layout.fragment_performance_optimization);
      layoutTagIds.put("layout/information_category_item_view_0", R.layout.information_category_item_view);
      layoutTagIds.put("layout/issue_history_fragment_0", R.layout.issue_history_fragment);
      layoutTagIds.put("layout/issue_history_list_item_0", R.layout.issue_history_list_item);
      layoutTagIds.put("layout/memory_resident_app_layout_0", R.layout.memory_resident_app_layout);
      layoutTagIds.put("layout/payment_information_fragment_0", R.layout.payment_information_fragment);
      layoutTagIds.put("layout/payment_root_layout_0", R.layout.payment_root_layout);
      layoutTagIds.put("layout/payment_safety_fragment_0", R.layout.payment_safety_fragment);
      layoutTagIds.put("layout/payment_threat_layout_0", R.layout.payment_threat_layout);
      layoutTagIds.put("layout/photo_clean_all_image_category_fragment_0", R.layout.photo_clean_all_image_category_fragment);
      layoutTagIds.put("layout/photo_clean_category_list_fragment_0", R.layout.photo_clean_category_list_fragment);
      layoutTagIds.put("layout/privacy_overview_pre_layout_0", R.layout.privacy_overview_pre_layout);
      layoutTagIds.put("layout/ram_clean_anim_fragment_0", R.layout.ram_clean_anim_fragment);
      layoutTagIds.put("layout/ram_delete_list_container_0", R.layout.ram_delete_list_container);
      layoutTagIds.put("layout/ram_extra_items_container_0", R.layout.ram_extra_items_container);
      layoutTagIds.put("layout/ram_fix_now_container_0", R.layout.ram_fix_now_container);
      // As in layoutIds, the digit in ram_fragment2 belongs to both the key string and the
      // resource field.
      layoutTagIds.put("layout/ram_fragment2_0", R.layout.ram_fragment2);
      layoutTagIds.put("layout/ram_graph_container_0", R.layout.ram_graph_container);
      layoutTagIds.put("layout/ram_issue_fragment_0", R.layout.ram_issue_fragment);
      layoutTagIds.put("layout/ram_issue_item_0", R.layout.ram_issue_item);
      layoutTagIds.put("layout/ram_list_container_0", R.layout.ram_list_container);
      layoutTagIds.put("layout/ram_list_item_0", R.layout.ram_list_item);
      layoutTagIds.put("layout/ram_plus_activity_0", R.layout.ram_plus_activity);
      layoutTagIds.put("layout/ram_plus_dialog_0", R.layout.ram_plus_dialog);
      layoutTagIds.put("layout/reboot_history_fragment_0", R.layout.reboot_history_fragment);
      layoutTagIds.put("layout/restriction_history_item_layout_0", R.layout.restriction_history_item_layout);
      layoutTagIds.put("layout/score_clean_anim_manual_item_0", R.layout.score_clean_anim_manual_item);
      layoutTagIds.put("layout/score_detail_category_0", R.layout.score_detail_category);
      layoutTagIds.put("layout/score_detail_item_auto_0", R.layout.score_detail_item_auto);
      layoutTagIds.put("layout/score_detail_item_header_0", R.layout.score_detail_item_header);
      layoutTagIds.put("layout/score_detail_item_manual_0", R.layout.score_detail_item_manual);
      layoutTagIds.put("layout/screenshot_detail_fragmet_0", R.layout.screenshot_detail_fragmet);
      layoutTagIds.put("layout/screenshot_header_item_0", R.layout.screenshot_header_item);
      layoutTagIds.put("layout/screenshot_item_0", R.layout.screenshot_item);
      layoutTagIds.put("layout/screenshot_preview_fragment_0", R.layout.screenshot_preview_fragment);
      layoutTagIds.put("layout/sd_card_space_0", R.layout.sd_card_space);
      layoutTagIds.put("layout/spinner_container_0", R.layout.spinner_container);
      layoutTagIds.put("layout/standby_optimization_header_view_0", R.layout.standby_optimization_header_view);
      layoutTagIds.put("layout/standby_optimization_history_fragment_0", R.layout.standby_optimization_history_fragment);
      layoutTagIds.put("layout/standby_optimization_item_0", R.layout.standby_optimization_item);
      layoutTagIds.put("layout/standby_optimization_type_item_0", R.layout.standby_optimization_type_item);
      layoutTagIds.put("layout/storage_clean_anim_fragment_0", R.layout.storage_clean_anim_fragment);
      layoutTagIds.put("layout/storage_fix_now_layout_0", R.layout.storage_fix_now_layout);
      layoutTagIds.put("layout/storage_fragment_0", R.layout.storage_fragment);
      layoutTagIds.put("layout/storage_junk_list_item_0", R.layout.storage_junk_list_item);
      layoutTagIds.put("layout/test_anomaly_list_item_0", R.layout.test_anomaly_list_item);
      layoutTagIds.put("layout/test_anomaly_type_list_item_0", R.layout.test_anomaly_type_list_item);
      layoutTagIds.put("layout/test_priridex_list_item_0", R.layout.test_priridex_list_item);
      layoutTagIds.put("layout/third_app_error_day_group_category_0", R.layout.third_app_error_day_group_category);
      layoutTagIds.put("layout/user_file_app_clean_header_view_0", R.layout.user_file_app_clean_header_view);
      layoutTagIds.put("layout/user_file_app_clean_item_view_0", R.layout.user_file_app_clean_item_view);
      layoutTagIds.put("layout/user_file_category_item_view_0", R.layout.user_file_category_item_view);
      layoutTagIds.put("layout/user_file_music_clean_fragment_0", R.layout.user_file_music_clean_fragment);
      layoutTagIds.put("layout/user_file_usage_detail_item_0", R.layout.user_file_usage_detail_item);
      layoutTagIds.put("layout/user_file_video_clean_fragment_0", R.layout.user_file_video_clean_fragment);
      layoutTagIds.put("layout/user_file_video_clean_item_view_0", R.layout.user_file_video_clean_item_view);
      layoutTagIds.put("layout/user_file_video_duration_detail_view_0", R.layout.user_file_video_duration_detail_view);
      // Last entry. With layoutIds it gives each of the 108 layouts both a forward mapping, from
      // id to index, and a reverse mapping, from tag to id.
      layoutTagIds.put("layout/user_file_video_duration_view_0", R.layout.user_file_video_duration_view);
    }
  }
}
