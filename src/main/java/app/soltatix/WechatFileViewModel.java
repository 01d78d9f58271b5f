/*
 * init acquires the shared repository, which adds one to its reference count.
 */
package app.soltatix;

import com.samsung.android.util.SemLog;

public class WechatFileViewModel extends ImDataViewModel {
    public WechatFileViewModel() {
        super();
    }

    @Override
    public void init() {
        SemLog.i("WechatFileViewModel", "init");
        repository = WechatFileRepo.acquire();
    }
}
