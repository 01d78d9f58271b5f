/*
 * Exposes four plugin actions, selected by name through a Bundle: an asynchronous app update
 * check, forwarding an app error report to IncompatibleAppLogger, a flag saying whether the
 * incompatible-app check is needed, and a config file download. Every action that uses the network
 * first requires the user's WLAN acceptance from SecurityPrefs. The download runs in order:
 * checkConfigUpdate validates, buildRequest picks the endpoint, TaskRunner runs fetchConfig,
 * OkHttp calls IafdConfigCallback, and saveResponseToFile writes files/iaft/<name>.txt. Each
 * outcome of the download, whether rejected, failed or saved, ends in startService, which tells
 * the external IAFDService whether it worked and hands it the file.
 */
package iafd.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.samsung.android.sm.iafd.data.AppErrorData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.util5.LogUtils;
import app.util5.TaskRunner;

import app.context.AppContextHolder;
import app.context.SecurityPrefs;

import app.incompatible.IncompatibleAppLogger;

import app.provider.PluginProvider;

import app.resources.IafdCore;

import update.check.UpdateCheckListener;
import update.check.UpdateCheckUtils;

public class IafdDcApi implements PluginProvider {
    /**
     * The same strings are matched in invokeMethod; any other method name does nothing and still
     * returns the "msg" entry.
     */
    public static final List<String> SUPPORTED_ACTIONS = Arrays.asList("checkUpdate", "reportToServer", "checkIafdEnable", "checkIaftConfigUpdate");

    @Override // app.provider.PluginProvider
    public Bundle invokeMethod(Context appContext, String pluginMethod, String arg, Bundle extras) {
        // Only checkIafdEnable adds a value to this Bundle; checkUpdate and checkIaftConfigUpdate
        // report later and asynchronously, through a URI change notification or the service
        // intent.
        Bundle result = new Bundle();
        if ("checkUpdate".equals(pluginMethod)) {
            String pkgName = extras.getString("pkgName");
            long versionCode = extras.getLong("versionCode");
            Log.i("Dc.IafdDcApi", "pkgName " + pkgName);
            // Without consent no notifyChange is sent, so an observer waiting on the
            // iafdCheckUpdate URI gets no reply at all.
            if (!SecurityPrefs.getInstance(appContext).isUseWlanAccepted()) {
                Log.e("Dc.IafdDcApi", "user have no agree use network in smart manager, can not check update", new Exception());
            } else {
            UpdateCheckUtils.checkUpdateAsync(pkgName, versionCode, new UpdateCheckListener() {
                @Override // update.check.UpdateCheckListener
                public void onResult(int resultCode, long versionCode2, String versionName, String pkgName2) {
                    // The result travels as query parameters, e.g. resultCode 0 and versionCode 12
                    // give
                    // .../iafdCheckUpdate?resultCode=0&versionCode=12&versionName=...&pkgName=...,
                    // which observers of that URI parse.
                    Uri uri = Uri.parse("content://com.samsung.android.sm.dcapi").buildUpon().appendPath("iafdCheckUpdate").appendQueryParameter("resultCode", "" + resultCode).appendQueryParameter("versionCode", "" + versionCode2).appendQueryParameter("versionName", versionName).appendQueryParameter("pkgName", pkgName2).build();
                    appContext.getContentResolver().notifyChange(uri, null);
                }
            });
            }
        } else if ("reportToServer".equals(pluginMethod)) {
            reportErrorToServer(appContext, extras);
        } else if ("checkIafdEnable".equals(pluginMethod)) {
            result.putBoolean("key_enable", IafdCore.isCheckNeeded());
        } else if ("checkIaftConfigUpdate".equals(pluginMethod)) {
            checkConfigUpdate(appContext, extras.getString("file_name"));
        }
        result.putString("msg", "call sucess");
        return result;
    }

    @Override // app.provider.PluginProvider
    public List<String> getMethodList() {
        return SUPPORTED_ACTIONS;
    }

    /**
     * Runs on an OkHttp callback thread; any failure, including a non-2xx code or a missing body,
     * calls startService with isFail true and no file, so the service always hears back.
     */
    public class IafdConfigCallback implements Callback {
        private final Context context;
        private final String fileName;

        IafdConfigCallback(Context context, String file_name) {
            this.context = context;
            this.fileName = file_name;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            IafdDcApi.this.startService(this.context, true, null);
            Log.e("Dc.IafdDcApi", "onFailure " + call, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful() && response.body() != null) {
                // On success saveResponseToFile sends its own startService call, so this path must
                // not send another one.
                IafdDcApi.this.saveResponseToFile(response.body().string(), this.fileName);
                Log.i("Dc.IafdDcApi", "request get iaft config db success ");
                return;
            }
            IafdDcApi.this.startService(this.context, true, null);
            Log.i("Dc.IafdDcApi", "request get iaft config unsuccessful: " + response.code());
            LogUtils.logAsync("Dc.IafdDcApi", "request get iaft config unsuccessful: " + response.code(), System.currentTimeMillis());
        }
    }

    /**
     * The four choices come from two inputs: an empty or null file name selects the base that
     * returns the version code, and isDev selects the dev host. The base URL is decoded with flag
     * 8 (URL_SAFE) and the key with flag 0 (DEFAULT). The file name is appended to the base as is,
     * and null appends nothing.
     */
    public final Request buildRequest(boolean isDev, String file_name) {
        String urlbase64 = (TextUtils.isEmpty(file_name) ? isDev ? "aHR0cHM6Ly91Y2ZndmVyLXN0Zy5zYW1zdW5nZ2FsYXh5LmNvbS5jbi9JQUZE" : "aHR0cHM6Ly91Y2ZndmVyLnNhbXN1bmdnYWxheHkuY29tLmNuL0lBRkQ=" : isDev ? "aHR0cHM6Ly91Y2ZnYXBpLXN0Zy5zYW1zdW5nZ2FsYXh5LmNvbS5jbi9JQUZELw==" : "aHR0cHM6Ly91Y2ZnYXBpLnNhbXN1bmdnYWxheHkuY29tLmNuL0lBRkQv");
        if (isDev) {
            Log.i("Dc.IafdDcApi", "dev server: " + urlbase64 + ", file name: " + file_name);
        }
        String apikey = isDev ? "VVSHX5bSIcNrNOY8BGFuC8JhSYL1X8saASgzmKM7U0skMJQsU1isSV==" : "d1EaQerKUGl7ggk3v4tUU5o2N6iVM8laOonrLnxSr0L5uMDvRCKdzC==";
        Request request = new Request.Builder().url(new String(Base64.decode(urlbase64, 8), StandardCharsets.UTF_8) + (file_name == null ? "" : file_name)).addHeader("x-api-key", new String(Base64.decode(apikey, 0))).get().build();
        return request;
    }

    /**
     * Both consent and IafdCore.isCheckNeeded must hold; otherwise the report is dropped and only
     * logged. Missing keys default to userId 0, type -1 and versionCode -1.
     */
    public final void reportErrorToServer(Context context, Bundle bundle) {
        boolean isAgree = SecurityPrefs.getInstance(context).isUseWlanAccepted();
        if (isAgree) {
            boolean isEnable = IafdCore.isCheckNeeded();
            if (isEnable) {
                String pkgName = bundle.getString("pkgName");
                int userId = bundle.getInt("userId", 0);
                int type = bundle.getInt("type", -1);
                String stackTrace = bundle.getString("error_stack");
                String cmp = bundle.getString("component");
                long versionCode = bundle.getLong("versionCode", -1L);
                String appName = bundle.getString("app_name");
                String versionName = bundle.getString("version_name");
                AppErrorData errorData = new AppErrorData(pkgName, userId, versionCode, versionName, type, System.currentTimeMillis(), 0, 1);
                new IncompatibleAppLogger(context).reportIncompatibleApp(errorData, cmp, stackTrace, appName);
                return;
            }
            Log.e("Dc.IafdDcApi", "user doesn't enable incompatible app check in smart manager,could not report data", new Exception());
            return;
        }
        Log.e("Dc.IafdDcApi", "user have no agree use network in smart manager,could not report data", new Exception());
    }

    /**
     * The checks run in order, and each rejection still calls startService with isFail true. The
     * name check resolves files/iaft/<name>.txt canonically, so a name such as "../x" leaves the
     * directory and is refused; an empty name skips the check.
     */
    public final void checkConfigUpdate(Context context, String file_name) {
        boolean enable = SecurityPrefs.getInstance(context).isUseWlanAccepted();
        if (!enable) {
            startService(context, true, null);
            Log.i("Dc.IafdDcApi", "not accepted use wlan");
            return;
        }
        if (!TextUtils.isEmpty(file_name) && !isInsideDirectory(new File(context.getFilesDir().getPath() + "/iaft"), new File(context.getFilesDir().getPath() + "/iaft", file_name + ".txt"))) {
            startService(context, true, null);
            Log.e("Dc.IafdDcApi", "invalid file name: " + file_name);
            return;
        }
        // A marker file on external storage switches the request to the dev server
        File devFlagFile = new File(Environment.getExternalStorageDirectory() + File.separator + new String(Base64.decode("c2V0X2Rldl9zZXJ2ZXJfZm9yX2RjX2lhZmRfYXBpLnRlc3Q=", 8), StandardCharsets.UTF_8));
        final Request request = buildRequest(devFlagFile.exists(), file_name);
        // TaskRunner keeps the request off the caller's thread, and enqueue then hands the call to
        // OkHttp's own threads.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                IafdDcApi.this.fetchConfig(request, context, file_name);
            }
        });
    }

    private void fetchConfig(Request request, Context context, String file_name) {
        new OkHttpClient().newCall(request).enqueue(new IafdConfigCallback(context, file_name));
    }

    /**
     * An empty body returns without notifying the service. An empty fileName becomes
     * "versionCode", giving files/iaft/versionCode.txt. The path is checked again because the name
     * may arrive here straight from the callback.
     */
    public final void saveResponseToFile(String content, String fileName) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Log.d("Dc.IafdDcApi", content);
        Context context = AppContextHolder.getAppContext();
        if (TextUtils.isEmpty(fileName)) {
            Log.i("Dc.IafdDcApi", "version code: " + content);
            LogUtils.logAsync("Dc.IafdDcApi", "version code: " + content, System.currentTimeMillis());
            fileName = "versionCode";
        }
        File file = new File(context.getFilesDir().getPath() + "/iaft", fileName + ".txt");
        if (!isInsideDirectory(new File(context.getFilesDir().getPath() + "/iaft"), file)) {
            Log.e("Dc.IafdDcApi", "invalid file name: " + fileName);
            startService(context, true, null);
            return;
        }
        File parentFile = file.getParentFile();
        Log.d("Dc.IafdDcApi", "file : " + file.exists());
        boolean success;
        try {
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    success = parentFile.mkdir();
                } else {
                    success = true;
                }
                // Replace a previously saved file with a fresh empty one
                if (success && file.exists() && file.delete() || !file.exists()) {
                    success = file.createNewFile();
                }
            } else {
                success = true;
            }
            // The file is opened in append mode after the steps above have recreated it.
            try (FileOutputStream stream = new FileOutputStream(file, true);
                 OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                 BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                bufferedWriter.write(content);
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            Log.e("Dc.IafdDcApi", "saveResponseToFile ERROR", e);
            success = false;
        }
        // isFail is the inverse of success, so an IOException or a failed mkdir or createNewFile
        // is reported as a failure while still passing the file.
        startService(context, !success, file);
    }

    /**
     * The trailing separator stops a sibling such as files/iaftx from matching the files/iaft
     * prefix; an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Targets the IAFDService component directly with commandType 15 and starts it for the current
     * foreground user. When a file is given, it goes out as a FileProvider content URI with read
     * and write grants, plus its bare name in "file_name".
     */
    public final void startService(Context context, boolean isFail, File file) {
        Intent intent = new Intent("com.sec.android.iaft.IAFDService");
        intent.setClassName("com.sec.android.iaft", "com.sec.android.iaft.IAFDService");
        intent.putExtra("commandType", 15);
        intent.putExtra("is_fail", isFail);
        if (file != null) {
            Uri uri = FileProvider.getUriForFile(context, "com.samsung.android.sm.FileProvider", file);
            intent.putExtra("file_name", file.getName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startServiceAsUser(intent, UserHandle.CURRENT);
        Log.i("Dc.IafdDcApi", "start iaft service");
    }
}
