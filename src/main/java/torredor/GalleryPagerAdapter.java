/*
 * Supplies ViewPager pages that each show one photo in a PhotoView, reusing page holders.
 * instantiateItem takes a holder from recycledHolders or inflates a new one, binds it to the photo
 * at that position, starts a full-size load and records its PhotoView in pageViews. destroyItem
 * detaches the page, recycles its bitmap and returns the holder to the pool. getItemPosition lets
 * the pager keep or drop pages after photos changes.
 */
package torredor;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.sm.storage.common.ui.PhotoView;
import com.samsung.android.sm_cn.R;

import java.util.LinkedList;
import java.util.List;

import app.media.PhotoLoader;
import riskmodel.RiskFlag;

public class GalleryPagerAdapter extends PagerAdapter {
    public List<RiskFlag> photos;

    public LinkedList<PageHolder> recycledHolders = new LinkedList<>();
    /**
     * Keyed by page position and holding only pages currently instantiated; getPageView returns
     * null for any other position.
     */
    public SparseArray<PhotoView> pageViews = new SparseArray<>();

    /**
     * Attached only when a PageHolder is constructed, so it must be set before the first pages are
     * created; recycled holders keep whatever listener they got then.
     */
    public PhotoView.TapUpListener tapUpListener;

    public void setTapUpListener(PhotoView.TapUpListener tapUpListener) {
        this.tapUpListener = tapUpListener;
    }

    public class PageHolder {
        public RiskFlag item;
        public PhotoView zoomImageView;
        public View itemView;

        public int position;

        public PageHolder(View itemView) {
            this.itemView = itemView;
            zoomImageView = (PhotoView) itemView.findViewById(R.id.zoom_image_view);
            if (tapUpListener != null) {
                zoomImageView.setSimplTapUpListener(tapUpListener);
            }
        }
    }

    @Override
    public int getCount() {
        if (photos != null) {
            return photos.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder page = (PageHolder) object;
        container.removeView(page.itemView);
        recycledHolders.add(page);
        page.zoomImageView.recycleBitmap();
        pageViews.remove(position);
        Log.i("GalleryViewPagerAdapter", "destroyItem");
    }

    @Override
    public PageHolder instantiateItem(ViewGroup container, int position) {
        PageHolder page;
        if (recycledHolders.size() == 0) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_clean_gallery_view_pager_item, container, false);
            page = new PageHolder(view);
        } else {
            // Reused holders are taken from the front of the pool, while destroyed ones are added
            // at the back.
            page = recycledHolders.removeFirst();
        }

        page.position = position;
        page.item = photos.get(position);
        loadPage(page, position);

        pageViews.put(page.position, page.zoomImageView);
        container.addView(page.itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Log.i("GalleryViewPagerAdapter", "instantiateItem");
        return page;
    }

    public void loadPage(PageHolder page, int position) {
        // The view is reset before the new load is submitted, since a recycled holder still
        // carries the view it used for an earlier page.
        page.zoomImageView.reset(true);
        page.zoomImageView.setPosition(position);

        PhotoLoader.submitFullLoad(photos.get(position).label, page.zoomImageView);
    }

    public PhotoView getPageView(int position) {
        return pageViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        RiskFlag pageItem = ((PageHolder) object).item;
        int index = photos.indexOf(pageItem);
        Log.i("GalleryViewPagerAdapter", "index " + index);
        // Example: if a page's photo was removed from photos, indexOf gives -1, and POSITION_NONE
        // makes the pager destroy that page on the next notifyDataSetChanged.
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PageHolder) object).itemView == view;
    }

    public void setPhotos(List photos) {
        // Only stores the list; the pager sees the change after notifyDataSetChanged is called.
        this.photos = photos;
    }
}
