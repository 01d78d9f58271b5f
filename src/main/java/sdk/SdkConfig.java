package sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calrorix.android.contacts.common.DataBus;

import app.util.CommonUtils;
import config.UpdateConfig;

/**
 * Device facts sent in the header of update requests. The identifiers come from DataBus; the
 * numbered slots the callers read without naming them stay empty.
 */
public class SdkConfig {
    public static volatile SdkConfig instance;

    public String deviceId;
    public int cid;
    public String macAddress;
    public int networkInfo;
    public String sdkVersion;

    public String p1, p3, p4, p5, p6, p7, p11, p12, p13, p14, p15, p19, p20, p21, p23, p24;
    public float p9First, p9Second;

    public SdkConfig(Context context, boolean readNetwork) {
        deviceId = DataBus.DID;
        cid = DataBus.CID;
        macAddress = DataBus.MAC;
        sdkVersion = UpdateConfig.sdkVersion;
        if (readNetwork && hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            networkInfo = CommonUtils.getNetworkType2(context);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDefaultChannel() {
        return "default";
    }

    public String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
