/*
 * Turns per-category scan events into one percentage. Each top-level pending category of the
 * shared CleanScanner gets an equal integer share of 100, and partial progress creeps up within
 * that share. The total is the sum over pending categories until markFinished forces 100.
 */
package app.clean.category;

import android.util.SparseArray;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;


public class ProgressTracker {
    public boolean finished;

    public int advance ; //每个请求维度完成需要的进度值
    public CleanScanner perCategoryShare ;
    public SparseArray progressBySize; //based on main request percents//

    public ProgressTracker (CleanScanner scanner) {
        perCategoryShare = scanner;
        progressBySize = new SparseArray ();
    }

    public void computeShare () {
        if (!perCategoryShare.pendingItems.isEmpty()) {
            // Integer division, so 3 categories get 33 each and the sum stops at 99 until
            // finished; with none, advance stays 0.
            advance = 100 / perCategoryShare.pendingItems.size();
        }
    }

    public void advanceProgress (CategoryInfo info) {
        if (info.h) {
            progressBySize.put(info.a , (advance * 1.0f));
        } else {
            float p = 0;
            if (progressBySize.get(info.a) != null) {
                p= (Float) progressBySize.get(info.a);
            }
                // Half a point per unfinished event, kept only below the share, so at most 32.5 of
                // 33.
                p+= 0.5f;
            if (p < advance) {
                progressBySize.put(info.a , p);
            }
        }
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished () {
        return finished;
    }

    public int getProgressPercent() {
        if (finished) {
            return 100;
        }
        float p = 0;
        for (CategoryInfo item: perCategoryShare.pendingItems) {
            Float i =(Float) progressBySize.get(item.a);
            if (i != null) {
                p += i;
            }
        }
        return (int)p;
    }
}
