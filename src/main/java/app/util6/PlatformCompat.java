/*
 * Reaches hidden framework APIs through Reflection. Each wrapper looks up a method by name and
 * parameter types and calls it, so a missing method or a call that throws yields null rather than
 * an exception, and callers must handle null results. The status bar wrappers return nothing and
 * only log failures.
 */
package app.util6;

import android.app.StatusBarManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.samsung.android.util.SemLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class PlatformCompat {

   public static List getAllSubscriptions(SubscriptionManager subscriptionManager) {
      return (List) Reflection.invokeMethod(subscriptionManager, null, Reflection.findMethod(SubscriptionManager.class, "getAllSubscriptionInfoList"));
   }

   public static SubscriptionInfo getDefaultDataSubscription(SubscriptionManager subscriptionManager) {
      return (SubscriptionInfo) Reflection.invokeMethod(subscriptionManager, null, Reflection.findMethod(SubscriptionManager.class, "getDefaultDataSubscriptionInfo"));
   }

   public static String getSubscriberIdForSub(TelephonyManager telephonyManager, int subscriptionId) {
      return (String) Reflection.invokeMethod(telephonyManager, null, Reflection.findMethod(TelephonyManager.class, "getSubscriberId", Integer.TYPE), subscriptionId);
   }

   public static ApplicationInfo getApplicationInfoAsUser(PackageManager packageManager, String packageName, int userId) {
      return (ApplicationInfo) Reflection.invokeMethod(packageManager, null, Reflection.findMethod(PackageManager.class, "getApplicationInfoAsUser", String.class, Integer.TYPE, Integer.TYPE), packageName, 128, userId);
   }

   /**
    * Creates an empty DisplayInfo, lets Display.getDisplayInfo fill it, then reads its
    * supportedModes field directly. Any exception along the way is logged and gives null,
    * including the one newInstance throws when the class was not found. A missing field also gives
    * null.
    */
   public static Display.Mode[] getSupportedModes(Display display) {
      try {
         Class displayInfoClass = Reflection.forName("android.view.DisplayInfo");
         Object displayInfo = displayInfoClass.newInstance();
         Reflection.invokeMethod(display, null, Reflection.findMethod(Display.class, "getDisplayInfo", displayInfoClass), displayInfo);

         Field supportedModes = Reflection.findField(displayInfoClass, "supportedModes");
         if (supportedModes == null) { return null; }

         return (Display.Mode[]) supportedModes.get(displayInfo);
      } catch (Exception e) {
         SemLog.w("DC.GoogleCompat", "err", e);
      }

      return null;
   }

   /**
    * User ids above 10000 are first passed through SepGlobalCompat.getUserIdOf, while 10000 and
    * below go to UserHandle.of unchanged. Returns null if UserHandle.of cannot be found or
    * invoked.
    */
   public static UserHandle getUserHandle(int userId) {
      if (userId > 10000) {
         userId = SepGlobalCompat.getUserIdOf(userId);
      }

      Method method = Reflection.findMethod(UserHandle.class, "of", Integer.TYPE);
      return (UserHandle) Reflection.invokeMethod(null, null, method, userId);
   }

   /**
    * The catch also covers Errors, which Reflection.invokeMethod does not catch itself; failures
    * are only logged.
    */
   public static void removeStatusBarIcon(StatusBarManager statusBarManager, String slot) {
      Method method = Reflection.findMethod(StatusBarManager.class, "removeIcon", String.class);
      try {
         Reflection.invokeMethod(statusBarManager, null, method, slot);
      } catch (Exception | Error e) {
         SemLog.w("DC.GoogleCompat", "err", e);
      }
   }

   /**
    * Looked up as setIcon(String, int, int, String), with the icon id and level boxed into the
    * call; a failure is only logged.
    */
   public static void setStatusBarIcon(StatusBarManager statusBarManager, String slot, int iconId, int iconLevel, String contentDescription) {
      Method method = Reflection.findMethod(StatusBarManager.class, "setIcon", String.class, Integer.TYPE, Integer.TYPE, String.class);
      try {
         Reflection.invokeMethod(statusBarManager, null, method, slot, iconId, iconLevel, contentDescription);
      } catch (Exception | Error e) {
         SemLog.w("DC.GoogleCompat", "err", e);
      }
   }
}
