/*
 * Supplies a fixed eight-slot grid of app shortcuts. The constructor runs loadApps once, which
 * resolves each DEFAULT_PACKAGES entry for the current user and pads the list with "fake.package"
 * placeholders. bindItem then renders each slot as either a real app with label and icon or an add
 * button. AppViewHolder caches the icon and name views, looked up once per inflated row.
 */
package app.powermode;

import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppIconLoader;
import app.util5.AppLabelCache;

import app.util6.SepGlobalCompat;

import app.context.AppContextHolder;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Only packages installed for the current user survive loadApps, and their order here sets the
     * order of the first slots.
     */
    public static final String[] DEFAULT_PACKAGES = new String[]{
            "com.samsung.android.dialer",
            "com.samsung.android.messaging",
            "com.sec.android.app.sbrowser",
            "com.android.settings"
    };

    public List appList;

    public AppListAdapter() {
        // Fills appList before RecyclerView can ask for items, so bindItem never sees a null list.
        loadApps();
    }

    public void bindItem(AppViewHolder holder, int position) {
        AppData data = (AppData) this.appList.get(position);
        // Placeholder slots show the add drawable with no label. Returning early skips the label
        // and icon lookups, which would otherwise run on the fake package name.
        if ("fake.package".equals(data.getPackageName())) {
            AppViewHolder.getIcon(holder).setImageDrawable(AppContextHolder.getAppContext().getDrawable(R.drawable.ic_add_upsm));
            AppViewHolder.getName(holder).setVisibility(View.GONE);
            return;
        }

        // Holders are recycled, so a row that last showed a placeholder must have its name made
        // visible again.
        AppViewHolder.getName(holder).setVisibility(View.VISIBLE);
        // category2 holds the app uid stored by loadApps and is passed with the package to the
        // label cache.
        AppViewHolder.getName(holder).setText(AppLabelCache.getInstance().getAppLabel(data.getPackageName(), data.getCategory2()));
        AppIconLoader.getInstance().loadIcon(new PkgUid(data.getPackageName(), data.getUid()), AppViewHolder.getIcon(holder));
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upsm_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Fixed at eight slots whatever appList's size; loadApps always adds enough placeholders
        // to reach at least eight entries.
        return 8;
    }

    public final void loadApps() {
        this.appList = new ArrayList();
        for (String defaultPackage : DEFAULT_PACKAGES) {
            ApplicationInfo applicationInfo = FWApiWrapper.packageManager_getApplicationInfoAsUser(
                    AppContextHolder.getAppContext(), defaultPackage, SepGlobalCompat.getMyUserId());
            if (applicationInfo != null) {
                int userId = SepGlobalCompat.getUserIdOf(applicationInfo.uid);
                AppData data = new AppData(defaultPackage, userId);
                // The full uid goes into category2 so bindItem can reach it, while the constructor
                // gets the user id derived from that uid.
                data.setCategory2(applicationInfo.uid);
                this.appList.add(data);
            }
        }
        // Fill the remaining slots with placeholder entries
        int count = this.appList.size();
        if (count < 8) {
            // The bound is inclusive, so with four resolved apps i runs from 4 to 8 and adds five
            // placeholders, giving nine entries; only the first eight are shown.
            for (int i = count; i <= 8; i++) {
                this.appList.add(new AppData("fake.package", i));
            }
        }
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.app_icon);
            this.nameView = view.findViewById(R.id.app_name);
        }

        public static ImageView getIcon(AppViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getName(AppViewHolder holder) {
            return holder.nameView;
        }
    }
}
