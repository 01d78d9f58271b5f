/*
 * init acquires the shared repository, which adds one to its reference count.
 */
package app.soltatix;

import com.samsung.android.util.SemLog;

public class QQFileViewModel extends ImDataViewModel {
    public QQFileViewModel() {
        super();
    }

    @Override
    public void init() {
        SemLog.i("QQFileViewModel", "init");
        repository = QQFileRepo.acquire();
    }
}
