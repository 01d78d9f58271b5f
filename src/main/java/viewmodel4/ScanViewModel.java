package viewmodel4;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.security2.SecurityScanRepository;

import com.samsung.android.sm.common.data.PkgUid;

/**
 * The scan screen's view of the security scan: starts it and hands out the scan state events the
 * repository posts.
 */
public class ScanViewModel extends AndroidViewModel {
    private final SecurityScanRepository repository;
    /** The package the list showed last. */
    public PkgUid lastShown;

    public ScanViewModel(Application application) {
        super(application);
        repository = SecurityScanRepository.getInstance(application);
    }

    public MutableLiveData getResultLiveData() {
        return repository.getStateData();
    }

    public void startScan() {
        repository.startScan();
    }

    public void onPackageSelected(PkgUid pkgUid) {
        lastShown = pkgUid;
        repository.notifyPackageScanned(pkgUid);
        Log.d("ScanViewModel", "shown : " + (pkgUid == null ? null : pkgUid.getPackageName()));
    }
}
