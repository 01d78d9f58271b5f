package app.security;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;

import app.highcpu.contract.SecurityProvider;
import app.threat.FlagHolder;
import app.threat.ScanResultHolder;
import app.threat.ThreatEvent;
import app.threat.ThreatEventHolder;
import app.threat.ThreatLoadStage;
import app.threat2.ThreatDb;
import app.util6.SepGlobalCompat;

/**
 * Collects what the security screens show: the installed malware and suspicious (AASA) apps from
 * the engine's tables, and whether the system integrity check found an unauthorized change. It
 * watches the engine's tables and tells the listener (on the main thread) when they change.
 */
public class SecurityModuleManager {

    public interface Listener {
        void onStageChanged(ThreatLoadStage stage);
    }

    public final Context context;
    public Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentObserver threatObserver;
    private ContentObserver aasaObserver;

    public SecurityModuleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void registerModules() {
        threatObserver = createObserver(ThreatLoadStage.APP_THREAT_DETECTED);
        aasaObserver = createObserver(ThreatLoadStage.APP_THREAT_INFO_LOADED);
        try {
            context.getContentResolver().registerContentObserver(SecurityProvider.threatUri, true, threatObserver);
            context.getContentResolver().registerContentObserver(SecurityProvider.aasaUri, true, aasaObserver);
        } catch (SecurityException e) {
            // The engine is not installed or does not let us in; the screens show what was read.
        }
    }

    public void stopModules() {
        if (threatObserver != null) {
            context.getContentResolver().unregisterContentObserver(threatObserver);
            threatObserver = null;
        }
        if (aasaObserver != null) {
            context.getContentResolver().unregisterContentObserver(aasaObserver);
            aasaObserver = null;
        }
    }

    private ContentObserver createObserver(final ThreatLoadStage stage) {
        return new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                if (listener != null) {
                    listener.onStageChanged(stage);
                }
            }
        };
    }

    /**
     * A LOADING_COMPLETED event whose ThreatEventHolder carries the app threats (primary,
     * ScanResultHolder: threat list = malware, app list = AASA) and the integrity result
     * (secondary, FlagHolder: true when an unauthorized change was found).
     */
    public ThreatEvent buildStatus() {
        ThreatDb threatDb = new ThreatDb(context);
        ArrayList<PkgUid> malware = new ArrayList<>();
        int userId = SepGlobalCompat.getMyUserId();
        for (Object name : threatDb.getMalwarePackageNames()) {
            malware.add(new PkgUid((String) name, userId));
        }
        ArrayList aasa = threatDb.getPkgUids();
        ScanResultHolder scanResult = new ScanResultHolder();
        scanResult.setThreatList(malware);
        scanResult.setAppList(aasa);
        scanResult.setCount(malware.size() + aasa.size());

        FlagHolder integrity = new FlagHolder();
        integrity.setFlag(new KnoxKapModule(context).isTimaEnabled()
                && "1".equals(SystemProperties.get("ro.boot.warranty_bit", "0")));

        ThreatEventHolder holder = new ThreatEventHolder();
        holder.setPrimaryEvent(ThreatEvent.appThreatInfoLoaded(scanResult));
        holder.setSecondaryEvent(ThreatEvent.kapThreatInfoLoaded(integrity));
        return ThreatEvent.loadingCompleted(holder);
    }
}
