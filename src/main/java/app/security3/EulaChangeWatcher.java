/*
 * Notifies a single listener whenever content under the security usage URI, or any URI below it,
 * changes. The observer is created along with the watcher and delivers on the main thread.
 * registerObserver and unregisterObserver must be paired on the same instance. The listener is
 * read at each change, so it can be set before or after registering.
 */
package app.security3;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import app.highcpu.contract.SecurityProvider;

public class EulaChangeWatcher {
    public Context context;
    public ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean z) {
            super.onChange(z);
            // Changes that arrive while no listener is set are dropped.
            if (listener != null) {
                listener.onChanged();
            }
        }
    };
    public EulaChangeListener listener;

    public interface EulaChangeListener {
        void onChanged();
    }

    public EulaChangeWatcher(Context context) {
        this.context = context;
    }

    public void registerObserver() {
        context.getContentResolver().registerContentObserver(SecurityProvider.usageUri, true, observer);
    }

    public void setListener(EulaChangeListener listener) {
        this.listener = listener;
    }

    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
