/*
 * Builds and maintains two checkbox lists of flagged apps: category 1 goes to the malware section
 * and every other category value goes to the aasa section. Each section is backed by an ArrayList
 * whose order matches the child order of its LinearLayout. Every added app starts selected unless
 * it is already in deselectedApps. Checkbox clicks move the app between selectedApps and
 * deselectedApps and then notify the hosting fragment. updateVisibility refreshes the titles and
 * hides each header and list whose backing list is empty.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.context.AppContextHolder;

import app.riskcontrol.RiskAppRepo;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.security.model.riskcontrolcenter.RccApp;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.PkgUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.util6.DeviceFeatures;

public class ThreatListView {

    /**
     * Hosting fragment, cast in the constructor, which is called back after each checkbox click.
     */
    public OnSelectionChangedListener listener;
    /**
     * Apps shown in each category, kept in the same order as the child views of the matching list
     * layout so that an index in one is an index in the other.
     */
    public ArrayList malwareApps = new ArrayList<PkgUid>();
    public ArrayList aasaApps = new ArrayList<PkgUid>();
    /**
     * The checkbox handler keeps selectedApps and deselectedApps disjoint. An app enters
     * selectedApps when added and is taken out again while it is listed in deselectedApps.
     */
    public ArrayList selectedApps = new ArrayList<PkgUid>();
    public ArrayList deselectedApps = new ArrayList<PkgUid>();
    public Context context;
    public PkgUtils appInfoHelper;

    public InformationCategoryItemView malwareCategoryView;
    public LinearLayout malwareListLayout;
    public InformationCategoryItemView aasaCategoryView;
    public LinearLayout aasaListLayout;
    public View listDivider;

    /**
     * The fragment must implement OnSelectionChangedListener, otherwise the cast throws
     * ClassCastException. root is searched for the two headers, the two list layouts and the
     * divider.
     */
    public ThreatListView(Context context, Fragment fragment, View root) {
        this.context = context;
        listener = (OnSelectionChangedListener) fragment;
        appInfoHelper = new PkgUtils(context);
        malwareCategoryView = (InformationCategoryItemView) root.findViewById(R.id.malware_category_view);
        malwareListLayout = (LinearLayout) root.findViewById(R.id.ll_malware_list);
        aasaCategoryView = (InformationCategoryItemView) root.findViewById(R.id.aasa_category_view);
        aasaListLayout = (LinearLayout) root.findViewById(R.id.ll_aasa_list);
        listDivider = root.findViewById(R.id.list_divider);
    }

    private void showAppDetail(final PkgUid pkgUid, View view) {
        // The detail screen opens only when the repository has an RccApp record for this package
        // and uid; otherwise the click does nothing.
        RccApp rccApp = RiskAppRepo.getInstance(AppContextHolder.getAppContext()).loadRccApp(pkgUid);
        if (rccApp != null) {
            Intent intent = new Intent(context, RccAppDetailActivity.class);
            intent.putExtra("risk_app", rccApp);
            context.startActivity(intent);
        }
    }

    private void onCheckChanged(CheckBox checkBox, final PkgUid pkgUid, View view) {
        // The checkbox has already toggled when its click listener runs, so isChecked is the new
        // state. The app moves to the matching list before the fragment is told.
        if (checkBox.isChecked()) {
            SemLog.d("ThreatCheckBoxListView", "CB Check pkgName:" + pkgUid.getPackageName());
            selectedApps.add(pkgUid);
            deselectedApps.remove(pkgUid);
        } else {
            SemLog.d("ThreatCheckBoxListView", "CB unCheck pkgName:" + pkgUid.getPackageName());
            selectedApps.remove(pkgUid);
            deselectedApps.add(pkgUid);
        }
        listener.onSelectionChanged();
    }

    public void addApp(PkgUid pkgUid, int category, boolean isLastItem) {
        // Removing any existing entry first keeps a package and uid from appearing twice in the
        // category list or layout.
        removeApp(pkgUid, category);
        if (!selectedApps.contains(pkgUid)) {
            selectedApps.add(pkgUid);
        }
        Drawable appIcon = this.appInfoHelper.getDrawable(pkgUid);
        String appName = this.appInfoHelper.getLabel(pkgUid);

        final View mVGroup = LayoutInflater.from(this.context).inflate(R.layout.security_malware_list_item, null);
        View toDetailLayout = mVGroup.findViewById(R.id.to_detail_layout);
        ImageView ivAppIcon = (ImageView) mVGroup.findViewById(R.id.malware_app_icon);
        TextView tvAppName = (TextView) mVGroup.findViewById(R.id.malware_app_name);
        View mDividerLine = mVGroup.findViewById(R.id.divider_line);
        StringBuilder contentDescription = new StringBuilder();
        if (appIcon != null) {
            ivAppIcon.setImageDrawable(appIcon);
        }

        if (tvAppName != null) {
            tvAppName.setText(appName);
            contentDescription.append(appName);
        }

        // Hides the separator under the final row.
        if (isLastItem) {
            mDividerLine.setVisibility(View.GONE);
        }

        final CheckBox checkBox = (CheckBox) mVGroup.findViewById(R.id.malware_app_checkbox);
        checkBox.setContentDescription(contentDescription.toString());

        // Runs only when deselectedApps is non-empty. On a hit the checkbox is unchecked, the app
        // leaves selectedApps, and setting i to the size ends the loop. A package remembered as
        // deselected, for example through setDeselectedApps, therefore stays unchecked when
        // re-added.
        for (int i = 0; i < this.deselectedApps.size(); i++) {
            if (this.deselectedApps.contains(pkgUid)) {
                checkBox.setChecked(false);
                this.selectedApps.remove(pkgUid);
                i = this.deselectedApps.size();
            }
        }
        // Rows open the detail screen only when the riskcontrol system property is set.
        if (DeviceFeatures.isSystemPropertySet("riskcontrol")) {
            toDetailLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showAppDetail(pkgUid, v);
                }
            });
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCheckChanged(checkBox, pkgUid, v);
            }
        });
        ArrayList categoryList = getAppList(category);
        LinearLayout listLayout = getListLayout(category);
        // Inserting at the list's current size, before appending to the list, puts the new view at
        // the same index its PkgUid will have.
        int index = categoryList.size();
        listLayout.addView(mVGroup, index);
        categoryList.add(pkgUid);
        updateLayoutParams(category);
    }

    /**
     * Empties one category's list and layout but clears selectedApps for every category;
     * deselectedApps is left as is. Each row's icon is cleared before the row is removed.
     */
    public void clearCategory(int category) {
        LinearLayout listLayout = getListLayout(category);
        ArrayList categoryList = getAppList(category);
        categoryList.clear();
        selectedApps.clear();
        if (listLayout.getChildCount() > 0) {
            while (listLayout.getChildCount() > 0) {
                View container = listLayout.getChildAt(0);
                if (container != null) {
                    ImageView imageView = (ImageView) container.findViewById(R.id.malware_app_icon);
                    if (imageView != null) {
                        ((ImageView) container.findViewById(R.id.malware_app_icon)).setImageDrawable(null);
                    }
                    listLayout.removeView(container);
                }
            }
        }
    }

    /**
     * Matches on package name ignoring case plus an equal uid. The child view is found through the
     * record's index in the category list, so list and layout order must stay aligned. The view is
     * removed before iter.remove so that the index is still valid.
     */
    public void removeApp(PkgUid pkgUid, int category) {
        LinearLayout listLayout = getListLayout(category);
        ArrayList categoryList = getAppList(category);
        Iterator iter = categoryList.iterator();
        while (iter.hasNext()) {
            PkgUid record = (PkgUid) iter.next();
            if (record.getPackageName().equalsIgnoreCase(pkgUid.getPackageName()) && record.getUid() == pkgUid.getUid()) {
                View container = listLayout.getChildAt(categoryList.indexOf(record));
                if (container != null) {
                    ImageView imageView = (ImageView) container.findViewById(R.id.malware_app_icon);
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                    }
                    listLayout.removeView(container);
                }
                iter.remove();
            }
        }
    }

    /**
     * Category 1 maps to the malware layout; any other value, including 0 or negatives, maps to
     * the aasa layout. getAppList uses the same rule.
     */
    public final LinearLayout getListLayout(int category) {
        return category == 1 ? malwareListLayout : aasaListLayout;
    }

    public final ArrayList getAppList(int category) {
        return category == 1 ? malwareApps : aasaApps;
    }

    public int getAppCount() {
        return malwareApps.size() + aasaApps.size();
    }

    /**
     * Returns the live list, not a copy, so callers that change it change this object's state.
     */
    public ArrayList getDeselectedApps() {
        return deselectedApps;
    }

    public ArrayList getSelectedApps() {
        return selectedApps;
    }

    public final void updateLayoutParams(int category) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the list grows to fit its
        // rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        getListLayout(category).setLayoutParams(params);
    }

    public void updateTitles() {
        int aasaAppCount = aasaApps.size();
        malwareCategoryView.setTitleText(context.getResources().getString(R.string.dashboard_malware_apps));
        // The aasa title uses a plural string with the count as both quantity and format argument;
        // for example, 3 apps picks the plural form for 3 and shows 3.
        aasaCategoryView.setTitleText(context.getResources()
                .getQuantityString(R.plurals.sb_detail_auto_summary_suspicious_plurals, aasaAppCount, aasaAppCount));
    }

    /**
     * Replaces the list reference, so the caller's list becomes the one that later checkbox clicks
     * mutate and that addApp consults.
     */
    public void setDeselectedApps(ArrayList deselectedApps) {
        this.deselectedApps = deselectedApps;
    }

    public void updateVisibility() {
        boolean isMalwareEmpty = malwareApps.isEmpty();
        boolean isAASAEmpty = aasaApps.isEmpty();

        updateTitles();
        malwareCategoryView.setVisibility(isMalwareEmpty ? View.GONE : View.VISIBLE);
        malwareListLayout.setVisibility(isMalwareEmpty ? View.GONE : View.VISIBLE);

        aasaCategoryView.setVisibility(isAASAEmpty ? View.GONE : View.VISIBLE);
        aasaListLayout.setVisibility(isAASAEmpty ? View.GONE : View.VISIBLE);

        // The divider separates the two sections, so it shows only when both have apps.
        listDivider.setVisibility((isMalwareEmpty || isAASAEmpty) ? View.GONE : View.VISIBLE);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
