package update.check;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppContextHolder;
import app.util5.TaskRunner;
import app.util5.WelmeNixUtils;
import app.welmenix.StubRequestTask;

/**
 * Asks the app store whether a newer version of one package exists, with the same stub request the
 * about page uses, and reports the answer to the listener on the worker thread.
 */
public final class UpdateCheckUtils {
    private UpdateCheckUtils() {
    }

    public static void checkUpdateAsync(String pkgName, long versionCode, UpdateCheckListener listener) {
        Context context = AppContextHolder.getAppContext();
        TaskRunner.getInstance().execute(() -> {
            String url = new WelmeNixUtils().buildWelmeNixUrl(context, 1001, pkgName, "", "");
            new StubRequestTask(1001, pkgName, url, record -> listener.onResult(
                    parseInt(record.getTitle()), parseLong(record.getCategory(), versionCode),
                    record.getDescription(), pkgName), 0).execute();
        });
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long parseLong(String value, long fallback) {
        try {
            return TextUtils.isEmpty(value) ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
