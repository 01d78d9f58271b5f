/*
 * Reflection helpers that tolerate nulls. Each lookup returns null instead of throwing, and
 * getFieldValue and invokeMethod turn a null member or any exception into the caller's default, so
 * lookups can be chained without checks.
 */
package app.util6;

import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Reflection {

   public static Class forName(String className) {
      if (TextUtils.isEmpty(className)) {
         return null;
      }

      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         return null;
      }
   }

   /**
    * Searches only fields declared by clazz itself, not inherited ones, and leaves the field's
    * accessibility unchanged.
    */
   public static Field findField(Class clazz, String fieldName) {
      if (clazz == null || TextUtils.isEmpty(fieldName)) {
         return null;
      }

      try {
         return clazz.getDeclaredField(fieldName);
      } catch (NoSuchFieldException e) {
         return null;
      }
   }

   public static Object getFieldValue(Object target, Object defaultValue, Field field) {
      if (field == null) {
         return defaultValue;
      }

      try {
         if (!field.isAccessible()) {
            field.setAccessible(true);
         }

         return field.get(target);
      } catch (Exception e) {
         return defaultValue;
      }
   }

   /**
    * Tries public methods first, inherited ones included, then methods of any visibility declared
    * by clazz itself; gives null when neither matches.
    */
   public static Method findMethod(Class clazz, String methodName, Class ... parameterTypes) {
      if (clazz == null || TextUtils.isEmpty(methodName)) {
         return null;
      }

      try {
         return clazz.getMethod(methodName, parameterTypes);
      } catch (NoSuchMethodException e) {
         try {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
         } catch (NoSuchMethodException e2) {
            return null;
         }
      }
   }

   /**
    * The default also comes back when the invoked method itself throws, so a default result cannot
    * tell a missing method from a failed call. A null target suits static methods.
    */
   public static Object invokeMethod(Object target, Object defaultValue, Method method, Object... args) {
      if (method == null) { return defaultValue; }

      try {
         method.setAccessible(true);
         return method.invoke(target, args);
      } catch (Exception e) {
         return defaultValue;
      }
   }

   public static abstract class ServiceManagerHolder {

      /**
       * Resolved once, when the holder class is first used; if the class is absent both stay null
       * and getService returns null.
       */
      public static final Class serviceManagerClass = forName("android.os.ServiceManager");
      public static final Method getServiceMethod = findMethod(serviceManagerClass, "getService",
              String.class);

      public static IBinder getService(String name) {
         return (IBinder) invokeMethod(null, null, getServiceMethod, name);
      }
   }
}
