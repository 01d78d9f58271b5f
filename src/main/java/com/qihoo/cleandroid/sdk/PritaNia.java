/*
 * Holds process-wide static settings (network switch, cloud server choice, log level, device
 * unique id, author code, custom delete, HEIF and native-loader hooks, crash callback), a lazily
 * created shared instance, and a gateway that hands out module implementations. Callers change the
 * static settings through the setters, then call getInstance and queryInterface. queryInterface
 * refuses to return anything until the native library has loaded, the author code passes
 * AuthChecker and a non-empty unique id is set, so setAuthorCode and setUniqueId must run first.
 * handleException reports an error to statistics and then to the registered crash callback, and no
 * failure in either step reaches the caller.
 */
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.IDeleteFunc;
import com.qihoo.cleandroid.sdk.i.IHeifDecode;
import com.qihoo.cleandroid.sdk.i.IPhotoCompress;
import com.qihoo.cleandroid.sdk.i.IPhotoCompressBase;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.i.IPictureClean;
import com.qihoo.cleandroid.sdk.i.photocrash.ICrashCallback;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist;

import pritania.sdk.AuthChecker;
import pritania.sdk.PhotoCompressManager;
import pritania.sdk.PictureModuleFactory;
import pritania.sdk.CleanService;
import pritania.sdk.MediaService;
import pritania.sdk.SimilarModuleFactory;
import pritania.sdk.MediaCacheManager;
import pritania.sdk.PhotoSimilarImpl;
import pritania.sdk.PictureCleaner;
import pritania.sdk.MediaScanManager;
import pritania.sdk.StatisticsUploader;
import pritania.sdk.PicStats;
import pritania.sdk.DebugLog;

public class PritaNia {
    /**
     * Selector values for setCloudServer; that setter stores whatever int it receives without
     * checking it against this range.
     */
    public static final int CLOUD_SERVER_DEFAULT = 0;
    public static final int CLOUD_SERVER_UNIVERSAL = 1;
    public static final int CLOUD_SERVER_EU = 2;
    public static final int CLOUD_SERVER_USA = 3;
    public static final boolean HW_COMPILE = true;
    /**
     * Log output levels
     */
    public static final int LOG_LEVEL_NONE = 0;//not active
    public static final int LOG_LEVEL_BEHAVIOR = 1;//active, only export behavior logs
    public static final int LOG_LEVEL_FULL = 2;//active, export the Full Log
    /**
     * Created on the first getInstance call; every later call returns this same object, whatever
     * Context it passes.
     */
    public static PritaNia instance;
    /**
     * Guards the creation step in getInstance so that only one thread can construct the instance.
     */
    public static Object instanceLock = new Object();
    public static boolean netWorkEnabled = true;
    public static boolean photoSimilarUseCache = false;

    public static boolean sAutoStatEnable = true;//trigger automatic statistics
    public static boolean sIgnoreNoTimePhoto;

    public static int sCloudServer = CLOUD_SERVER_DEFAULT;
    public static boolean sNativeLoadCustom = false;

    public static String sLogTag = "clear_sdk_photo";

    /**
     * custom photo delete function
     */
    public static IDeleteFunc sDeleteFunction = null;


    /**
     * custom HEIF decoder
     */
    public static IHeifDecode sHeifDecode = null;

    /**
     * crash callback
     */
    public static ICrashCallback crashCallback;


    /**
     * Kept from the constructor and passed to AuthChecker and to each module's getInstance in
     * queryInterface.
     */
    public Context context;

    /**
     * Tries to load the native library at construction time; queryInterface later throws if that
     * load did not succeed.
     */
    public PritaNia(Context context) {
        this.context = context;
        PhotoSimilarAssist.tryLoadNativeLib(context);
    }

    /**
     * unique id of the device
     */
    public static String sUniqueId = "";


    public static void setTagName(String tagName) {
        sLogTag = tagName;
    }


    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops a second thread that waited on the lock from building another one. Only the
     * first caller's Context is ever used.
     */
    public static PritaNia getInstance(Context context) {

        if (instance == null) {
            synchronized ((instanceLock)) {
                if (instance == null) {
                    instance = new PritaNia(context);
                }
            }
        }
        return instance;
    }

    /**
     * @return: the api version name
     */
    public static String getVersionName() {
        return "1.8.6";
    }

    /**
     * The statistics key comes from PicStats.getPicKey(module, action, code). Any Throwable from
     * uploading is caught and printed, so the crash callback still runs afterwards.
     */
    public static void handleException(Context context, int module, int action, int code, Throwable e) {
        try {
            StatisticsUploader.logException(context, PicStats.getPicKey(module, action, code), e);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // The field is read once into a local, so the reference that passed the null check is the
        // one that gets invoked.
        ICrashCallback callback = crashCallback;
        if (callback != null) {
            try {
                callback.handleException(module, action, code, e);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }

    public static boolean isNetWorkEnable() {
        return netWorkEnabled;
    }

    /**
     * @param isenabled: set whether or not connect to Network (default: true)
     */
    public static void setNetWorkEnable(boolean isenabled) {
        netWorkEnabled = isenabled;
    }

    public static boolean isPhotoSimilarUseCache() {
        return photoSimilarUseCache;
    }

    /**
     * @param photoSimilarUseCache: set whether or not use cache of last photo_similar scan. (default: false)
     */
    public static void setPhotoSimilarUseCache(boolean photoSimilarUseCache) {
        PritaNia.photoSimilarUseCache = photoSimilarUseCache;
    }


    /**
     * @param sCloudServer: set which cloud sever you will use 0:default 1:universal 2:europe 3:usa
     */
    public static void setCloudServer(int sCloudServer) {
        PritaNia.sCloudServer = sCloudServer;
    }


    public static void setAutoStatisticsEnable(boolean sAutoStatEnable) {
        PritaNia.sAutoStatEnable = sAutoStatEnable;
    }


    /**
     * Set the uniqueId of the device. Note: The uniqueId needs to be unique for each device.
     */
    public static void setUniqueId(String uniqueId) {
        PritaNia.sUniqueId = uniqueId;
    }


    /**
     * @param deleteFunc: custom file delete function
     */
    public static void setDeleteFunc(IDeleteFunc deleteFunc) {
        sDeleteFunction = deleteFunc;
    }

    /**
     * Stores the given decoder in sHeifDecode even though the parameter is named deleteFunc.
     */
    public static void setHeifDecode(IHeifDecode deleteFunc) {
        sHeifDecode = deleteFunc;
    }

    /**
     * Set output log type.
     *
     * @param level: LOG_LEVEL_NONE: not output
     * LOG_LEVEL_BEHAVIOR: only export behavior logs
     * LOG_LEVEL_FULL: export the Full Log
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void setDebugLevel(int level) {
        // Any int is accepted as the level; setLogSwitch below can only produce LOG_LEVEL_FULL or
        // LOG_LEVEL_NONE.
        DebugLog.level = level;
    }

    /**
     * Set output log switch
     *
     * @param switcher: true: export logs
     * false: not output
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void setLogSwitch(boolean switcher) {
        DebugLog.level = switcher ? LOG_LEVEL_FULL : LOG_LEVEL_NONE;
    }

    public static void setCrashCallback(ICrashCallback crashCallback) {
        // A null argument is ignored, so once a callback is registered this method cannot clear
        // it.
        if (crashCallback == null) {
            return;
        }
        PritaNia.crashCallback = crashCallback;
    }

    public static void setIgnoreNoTimePhoto(boolean ignoreNoTimePhoto) {
        sIgnoreNoTimePhoto = ignoreNoTimePhoto;
    }

    /**
     * set author code
     */
    public static String authorCode;

    public static void setAuthorCode(String authCode) {
        authorCode = authCode;
    }

    public static void setNativeLoadCustom(boolean loadCustom) {
        sNativeLoadCustom = loadCustom;
    }

    public interface INativeLoader {
        boolean loadNativeLibrary(Context context, String name);
    }

    public static INativeLoader sNativeLoader;

    public static void setNativeLoad(INativeLoader nativeLoader) {
        sNativeLoader = nativeLoader;
    }

    /**
     * Three gate checks run first, in this order: native library loaded, author code accepted,
     * unique id present. Each failure throws SecurityException. The requested type is then matched
     * by class name, and the matching module's shared instance is returned.
     */
    public Object queryInterface(Class<?> iclass) {
        if (!PhotoSimilarAssist.isNativeLibLoaded()) {
            throw new SecurityException("clear_sdk so not native loaded ");
        }
        // Only results 0 (code rejected) and 2 (code expired) throw; for example a result of 1
        // lets the call continue.
        int check = AuthChecker.checkAuth(context, authorCode);
        if (0 == check) {
            throw new SecurityException("clear_sdk authorization code error, please set right authorization code");
        } else if (2 == check) {
            throw new SecurityException("clear_sdk authorization code out of time ");
        }

        // TextUtils.isEmpty is true for both null and "", and sUniqueId starts as "", so this
        // throws until setUniqueId is given a non-empty value.
        if (TextUtils.isEmpty(sUniqueId)) {
            throw new SecurityException("clear_sdk_photo Unique ID is not set. Please set it. Note: Please ensure the uniqueness of the device.");
        }


        // Matching compares fully qualified names as strings rather than Class objects.
        String iface = iclass.getName();
        DebugLog.log(LOG_LEVEL_BEHAVIOR, "queryInterface: " + iface);
        if (iface.equals(IPictureClean.class.getName())) {
            return PictureCleaner.getInstance(context, "");
        }

        if (iface.equals(IPhotoSimilar.class.getName())) {
            return PhotoSimilarImpl.getInstance(context, "");
        }
        if (iface.equals(CleanService.class.getName())) {
            return MediaCacheManager.getInstance(context);
        }
        if (iface.equals(MediaService.class.getName())) {
            return MediaScanManager.getInstance(context);
        }
        if (iface.equals(PictureModuleFactory.class.getName())) {
            return SimilarModuleFactory.getInstance(context);
        }
        // Both compress interfaces share one implementation
        if (iface.equals(IPhotoCompressBase.class.getName()) || iface.equals(IPhotoCompress.class.getName())) {
            return PhotoCompressManager.getInstance(context, "compress");
        }
        // Any type that matches none of the names above yields null rather than an exception.
        return null;
    }


}
