package app.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import app.logging4.SaLogger;

/**
 * Pages of a ViewPager2 with bottom tabs: page 0 is the main tab, page 1 the utilities tab.
 * Subclasses name the tab titles and the analytics ids logged when the user switches tabs.
 */
public abstract class BaseTabPage extends FragmentStateAdapter {
    private static final String KEY_POSITION = "tab_page_position";

    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager2 viewPager;
    private int pageCount;

    public BaseTabPage(Context context, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.context = context;
    }

    public abstract int getTitleRes();

    public abstract int getSwitchEventRes();

    public abstract int getScreenIdRes();

    public abstract int getUtilitiesTitleRes();

    public abstract int getUtilitiesSwitchEventRes();

    public void attach(ViewPager2 viewPager, TabLayout tabLayout) {
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        if (tabLayout == null) {
            return;
        }
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                tab.setText(position == 0 ? getTitleRes() : getUtilitiesTitleRes())).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int event = tab.getPosition() == 0 ? getSwitchEventRes() : getUtilitiesSwitchEventRes();
                SaLogger.insertEventLog(context.getString(getScreenIdRes()), context.getString(event));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    public void setFragments(List<? extends Fragment> list) {
        fragments.clear();
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        if (viewPager != null && position >= 0 && position < getItemCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    public void saveState(Bundle outState) {
        if (viewPager != null) {
            outState.putInt(KEY_POSITION, viewPager.getCurrentItem());
        }
    }

    public int getSavedPosition(Bundle savedState) {
        return savedState.getInt(KEY_POSITION, 0);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return Math.min(pageCount, fragments.size());
    }
}
