/*
 * Lists scan results in a RecyclerView, newest first. Each entry is either a fixed check item,
 * drawn as a tinted check icon with its title, or an installed package, drawn with its loaded icon
 * and label. addItem reports each new entry to the listener, inserts it at the top and scrolls
 * there. It depends on the adapter already being attached and on a listener from the two-argument
 * constructor.
 */
package payment2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util6.SepGlobalCompat;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.util5.AppIconLoader;
import app.util5.PkgUtils;

public class SecurityAnimAdapter extends RecyclerView.Adapter<SecurityViewHolder> {
    public Context context;
    /**
     * New entries are inserted at index 0, so index 0 is always the latest one added.
     */
    public ArrayList<PkgUid> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public PackageSelectListener listener;
    public PkgUtils nameResolver;
    /**
     * Holds the check titles wrapped as PkgUid; contains() in bindItem matches items against these
     * by PkgUid equality.
     */
    public ArrayList<PkgUid> whitelist;

    /**
     * The only constructor that sets the listener, which addItem calls unconditionally.
     */
    public SecurityAnimAdapter(Context context, PackageSelectListener listener) {
        this(context);
        this.listener = listener;
    }

    public SecurityAnimAdapter(Context context) {
        this.context = context;
        nameResolver = new PkgUtils(context);
        whitelist = new ArrayList<>();
        whitelist.add(new PkgUid(this.context.getString(R.string.pay_safety_wifi_scan_title)));
        whitelist.add(new PkgUid(this.context.getString(R.string.pay_safety_usb_scan_title)));
        whitelist.add(new PkgUid(this.context.getString(R.string.pay_safety_root_scan_title)));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so addItem can scroll to the new top row; it is null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public SecurityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_list_item, parent, false);
        SecurityViewHolder holder = new SecurityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecurityViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(SecurityViewHolder holder, int position) {
        PkgUid pkgUid = items.get(position);
        // Check items store their title in the package-name slot, so that text is shown as is.
        if (whitelist.contains(pkgUid)) {
            holder.nameText.setText(pkgUid.getPackageName());
            holder.icon.setImageResource(R.drawable.payment_safety_list_checnk);
            holder.icon.getDrawable().setTint(context.getColor(R.color.pay_safety_check_list_color));
        } else {
            String label = nameResolver.getLabel(pkgUid);
            // Icons are loaded for the package under the current user id rather than the item's
            // own uid.
            AppIconLoader.getInstance().loadIcon(new PkgUid(pkgUid.getPackageName(), SepGlobalCompat.getMyUserId()), holder.icon);
            // A null label falls back to the package name, and line separators become spaces so
            // the name stays on one line.
            holder.nameText.setText(label == null ? pkgUid.getPackageName() : label.replaceAll(System.getProperty("line.separator"), " "));
        }
    }

    public void addItem(PkgUid item) {
        SemLog.d("SecurityAnimAdapter", "handleMessage :" + item.getPackageName());
        listener.onPackageSelected(item);
        items.add(0, item);
        notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    public void removeItem() {
        SemLog.d("SecurityAnimAdapter", "uninstall list data set");
        // Removes the newest entry; on an empty list this throws IndexOutOfBoundsException.
        items.remove(0);
        notifyItemRemoved(0);
    }

    /**
     * Replaces the contents without any notify call, so callers must refresh the adapter
     * themselves.
     */
    public void replaceItems(ArrayList<PkgUid> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
