/*
 * Collects static helpers used across the app: byte decoding, hex encoding, file deletion and
 * asset copying, network type checks, a plain HTTP POST, date shifting, generic type resolution,
 * mapping cursor rows onto entity objects, opening shared database sessions, and type checking and
 * evaluation for an expression language. getContext and getInstance fill shared holders in
 * ContextHolder and RequestLoader on their first call and reuse them afterwards.
 * shouldDownloadOnWifi depends on getContext, and isTruthy depends on evaluateExpression.
 * resolveFunctionResult checks arguments with isParameterTypeCompatible, and convertArguments
 * turns evaluated values into Java objects in the same reversed order. The logger field must be
 * assigned before logDebug or logWarning do anything.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.ContextApplication;
import app.core.ContextHolder;
import app.core.HttpClientProvider;
import app.core.RequestLoader;
import app.database2.Database;
import app.database2.Database.Config;
import app.database2.SqliteStorage;
import app.dict.search.AppLog;
import app.dict.search.LogAdapter;

import com.calrorix.android.contacts.common.util.AppUtil;

import expression.ExpressionContext;
import app.expression.ExpressionException;
import expression.ExpressionParser;

import storage.StorageException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import operand.Argument;
import operand.Argument.DataType;
import operand.ExpressionFunction;
import operand.ExpressionValue;

import config.UpdateConfig;

import orm.ColumnInfo;
import orm.EntityTable;

import hook.DatabaseHook;

import functions.FunctionRegistry;

import loader.Loader;

import logging.Logger2;

import log.LogSink;

public abstract class CommonUtils {
    /**
     * While null, logDebug and logWarning return at once. Once it is set, it must be a
     * LogAdapter.AppLogSink, or those methods throw ClassCastException, even though the message
     * itself always goes to AppLog.
     */
    public static LogSink logger;

    /**
     * Reads four bytes big-endian from offset, e.g. {0, 0, 1, 2} gives 258. Null gives 0, and
     * offset + 3 must be inside the array. The shifted bytes never overlap, so += acts as OR.
     */
    public static int readInt(byte[] bytes, int offset) {
        if (bytes == null) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value += (bytes[i + offset] & 255) << ((3 - i) * 8);
        }
        return value;
    }

    /**
     * Returns the shared HTTP provider. On first use it creates the RequestLoader singleton and
     * caches it in ContextHolder.provider. Later calls return whatever ContextHolder.provider
     * holds without looking at RequestLoader again.
     */
    public static HttpClientProvider getInstance() {
        if (ContextHolder.provider == null) {
            if (RequestLoader.instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a loader.
                synchronized (RequestLoader.lock) {
                    if (RequestLoader.instance == null) {
                        RequestLoader.instance = new RequestLoader();
                    }
                }
            }
            ContextHolder.provider = RequestLoader.instance;
        }
        return ContextHolder.provider;
    }

    /**
     * Written by setSdkHandler.
     */
    public static Loader sdkHandler;

    /**
     * Reads the saved update resource directory from private shared preferences. It returns an
     * empty string when the context is null or nothing is stored, so callers never get null.
     */
    public static String getUpdateFileResourceDir(Context context) {
        if (context == null) {
            return "";
        }
        String string = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE).getString("updateFileResourceDirKey", "");
        return string != null && string.length() > 0 ? string : "";
    }

    /**
     * Returns null instead of throwing when the regex is invalid, after printing the stack trace
     * and logging the pattern, so callers must check the result.
     */
    public static Pattern compilePattern(String regex) {
        Pattern pattern = null;
        try {
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            AppLog.error("regex syntax error:" + regex);
        }
        return pattern;
    }

    /**
     * Returns false for a null or empty path, for a file that does not exist, or when delete
     * throws. File.delete also returns false for a non-empty directory; deleteRecursively handles
     * that case.
     */
    public static boolean deleteFile(String path) {
        boolean delete;
        boolean fallback = false;
        if (path != null) {
            if (path.length() > 0) {
                try {
                    delete = new File(path).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    delete = fallback;
                }
                return delete;
            }
        }
        delete = fallback;
        return delete;
    }

    /**
     * Deletes depth first. A file is removed at once, while a directory has its children removed
     * before itself, because File.delete refuses a non-empty directory. listFiles returns null for
     * a missing path or an I/O error, and then only one delete is tried. Every delete result is
     * ignored, so failures are silent.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            file.delete();
            return;
        }
        for (int i = 0; i < listFiles.length; i++) {
            deleteRecursively(listFiles[i].getAbsolutePath());
        }
        file.delete();
    }

    /**
     * True only when the text carries a $WIFI or $TIMEWIFI marker and AppUtil reports connectivity
     * 0. Empty text returns false before any context or network lookup; otherwise getContext is
     * called and may throw.
     */
    public static boolean shouldDownloadOnWifi(String text) {
        boolean onWifi = false;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean wifiMarked = text.contains("$WIFI") || text.contains("$TIMEWIFI");
        int connectivity = AppUtil.getNetworkConnectivity(getContext(), -1);
        onWifi = (wifiMarked && connectivity == 0) ? true : onWifi;
        return onWifi;
    }

    /**
     * Does nothing until logger is set. The cast only checks the sink's type; the message is
     * written through AppLog.error whatever the sink is.
     */
    public static void logDebug(String message) {
        if (CommonUtils.logger == null) {
            return;
        }
        LogSink sink = (LogAdapter.AppLogSink) CommonUtils.logger;
        AppLog.error(message);
    }

    /**
     * Same gate and cast as logDebug, but the message is written through AppLog.warn.
     */
    public static void logWarning(String message) {
        if (CommonUtils.logger == null) {
            return;
        }
        LogSink sink = (LogAdapter.AppLogSink) CommonUtils.logger;
        AppLog.warn(message);
    }

    /**
     * Returns 0 for no usable network, 1 for Wi-Fi, and for mobile 2 for GPRS, EDGE, CDMA, 1xRTT
     * and iDEN, 3 for the UMTS, EVDO and HSPA group, 4 for LTE and 5 for anything else. Wi-Fi is
     * checked first, so a device with both links reports 1.
     */
    public static int getNetworkType2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        // A Wi-Fi link that is still connecting already returns 1.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        // The mobile type is read only when Wi-Fi is neither connected nor connecting. Any type
        // not listed, NETWORK_TYPE_UNKNOWN included, falls to the default 5.
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Weights the parts as major times 100000 plus minor times 1000 plus patch and subtracts the
     * totals. For example "1.2.3" against "1.10.0" gives 102003 - 110000 = -7997; a negative
     * result means version1 is lower. Each string needs at least three numeric dot-separated
     * parts, or split and parseInt throw. The ordering holds while minor stays under 100 and patch
     * under 1000.
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        return (((Integer.parseInt(parts1[0]) * 100000) + (Integer.parseInt(parts1[1]) * 1000)) + Integer.parseInt(parts1[2])) - (((Integer.parseInt(parts2[0]) * 100000) + (Integer.parseInt(parts2[1]) * 1000)) + Integer.parseInt(parts2[2]));
    }

    /**
     * Eight bytes big-endian from offset. The & 255 stops sign extension of negative bytes. A
     * null array throws here, unlike readInt.
     */
    public static long readLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (((long) bytes[offset + i]) & 255) << ((7 - i) << 3);
        }
        return value;
    }

    /**
     * Returns the cached application context. If none has been set, it tries to get the current
     * context by reflection from the layoutlib RenderAction class and wraps it in
     * ContextApplication. Any failure there becomes a RuntimeException asking for the context to
     * be initialised in Application.onCreate.
     */
    public static Context getContext() {
        if (ContextHolder.appContext == null) {
            try {
                ContextHolder.appContext = new ContextApplication((Context) Class.forName("com.android.layoutlib.bridge.impl.RenderAction").getDeclaredMethod("getCurrentContext", new Class[0]).invoke(null, new Object[0]));
            } catch (Throwable th) {
                throw new RuntimeException("please invoke HttpTaskManager.Extend.init(applicationContext) on Application#onCreate() and register your Application in manifest.");
            }
        }
        return ContextHolder.appContext;
    }

    /**
     * The timeouts are in milliseconds and the body is sent as UTF-8. body is filled only
     * for status 200; for any other status it stays null.
     */
    public static HttpResult postRequest(String url, Map map, String requestBody, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(connectTimeout);
        httpURLConnection.setReadTimeout(readTimeout);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "text/plain; utf-8");
        httpURLConnection.setRequestProperty("Accept", "*");
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        // Try-with-resources closes the output stream before getResponseCode, which then reads the
        // response status.
        try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
            byte[] bytes = requestBody.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes, 0, bytes.length);
        }
        int responseCode = httpURLConnection.getResponseCode();
        HttpResult httpResult = new HttpResult();
        httpResult.statusCode = responseCode;
        if (responseCode == 200) {
            // The reader uses the default charset. Each line is trimmed and joined with no
            // separator, so line breaks and leading or trailing whitespace in the response are
            // lost.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine.trim());
                }
                httpResult.body = stringBuilder.toString();
            }
        }
        return httpResult;
    }

    /**
     * Mutable holder that postRequest creates fresh for each call.
     */
    public static class HttpResult {
        public int statusCode;
        public String body;
    }

    /**
     * Builds an entity from the cursor's current row, so the cursor must already be on a row. It
     * creates a new instance with the table's constructor. Each column whose name is a key in
     * fieldMap is converted by its ColumnInfo converter and stored through the setter if there is
     * one, otherwise straight into the field. Unmapped columns and null converted values are
     * skipped, leaving the instance's defaults. A failing setter or field write is logged and the
     * remaining columns still load, while constructor errors propagate as the declared exceptions.
     */
    public static Object cursorToObject(EntityTable entityTable, Cursor cursor) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object newInstance = entityTable.constructor.newInstance();
        HashMap fieldMap = entityTable.fieldMap;
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            ColumnInfo columnInfo = (ColumnInfo) fieldMap.get(cursor.getColumnName(i));
            if (columnInfo != null) {
                Object readFromCursor = columnInfo.converter.readFromCursor(cursor, i);
                if (readFromCursor != null) {
                    Method method = columnInfo.setter;
                    if (method != null) {
                        try {
                            method.invoke(newInstance, new Object[]{readFromCursor});
                        } catch (Throwable th) {
                            Logger2.log("com.calrorix.scene.i0.a", "exception" + th);
                        }
                    } else {
                        try {
                            columnInfo.javaField.set(newInstance, readFromCursor);
                        } catch (Throwable th) {
                            Logger2.log("com.calrorix.scene.i0.a", "exception" + th);
                        }
                    }
                }
            }
        }
        return newInstance;
    }

    /**
     * Returns its argument unchanged so it can wrap an expression inline; null throws a
     * NullPointerException with no message.
     */
    public static Object requireNonNull(Object value) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException();
    }

    /**
     * Runs tokenize, parse and analyze in that order on a new parser, each stage taking the
     * previous stage's output, and converts the final value with toJavaObject. A null expression
     * yields null. An ExpressionException or ParseException is printed and rethrown as a
     * RuntimeException quoting the expression, so callers see a single unchecked type.
     */
    public static Object evaluateExpression(String expression, ExpressionContext expressionContext) {
        if (expression == null) {
            return null;
        }
        ExpressionParser expressionParser = new ExpressionParser(expressionContext);
        try {
            return expressionParser.analyze(expressionParser.parse(expressionParser.tokenize(expression))).toJavaObject();
        } catch (ExpressionException e) {
            e.printStackTrace();
            throw new RuntimeException("表达式：\"" + expression + "\" 执行异常");
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("表达式：\"" + expression + "\" 执行异常");
        }
    }

    /**
     * Moves the date in dateText by the given days and returns it re-formatted without any time part, or null
     * when no pattern can be built or parsing fails. Any time part starting at the first ':' (or a
     * second marker character) is cut off along with up to two hour digits before it, so
     * "2023-05-06 12:30" keeps "2023-05-06" and "5-6 9:30" keeps "5-6".
     */
    public static String shiftDate(String dateText, int days) {
        int cutIndex = dateText.indexOf(58);
        if (cutIndex < 0) {
            cutIndex = dateText.indexOf(26102);
        }
        String datePart = dateText;
        // A marker at index 0 keeps the whole text. Otherwise the scan walks left from just before
        // the marker, passes over non-digits, and stops at the second digit or at the first
        // non-digit after a digit. For "2023-05-06 12:30" the marker is at 13, index 12 holds '2'
        // and index 11 holds '1', so the scan stops at 11 and substring(0, 11).trim() gives
        // "2023-05-06".
        if (cutIndex > 0) {
            cutIndex--;
            int hourDigits = 0;
            while (cutIndex > 0) {
                if (Character.isDigit(dateText.charAt(cutIndex))) {
                    hourDigits++;
                    if (hourDigits == 2) {
                        break;
                    }
                } else if (hourDigits > 0) {
                    break;
                }
                cutIndex--;
            }
            datePart = dateText.substring(0, cutIndex).trim();
        }
        // Build a date pattern by scanning backwards: digits map to day, then month, then year;
        // two separators in a row make the text unparseable.
        char[] fieldLetters = {'d', 'M', 'y'};
        int length = datePart.length();
        StringBuilder patternBuilder = new StringBuilder();
        boolean afterSeparator = false;
        boolean valid = true;
        int digitCount = 0;
        int field = 0;
        // Worked case "2023-05-06": read backwards, '6' and '0' give dd, and the '-' moves the
        // field to month. '5' and '0' give MM, the next '-' moves the field to year, and the four
        // year digits stay y because the field cannot pass 2. Reversed, this is "yyyy-MM-dd". A
        // compact "20230506" becomes "yyyyMMdd" because a third digit in a run also moves to the
        // next field.
        for (int pos = 1; pos <= length; pos++) {
            char c = datePart.charAt(length - pos);
            if (Character.isDigit(c)) {
                if (++digitCount > 2 && field + 1 < 3) {
                    digitCount = 1;
                    field++;
                }
                patternBuilder.append(fieldLetters[field]);
                afterSeparator = false;
            } else {
                if (afterSeparator) {
                    valid = false;
                    break;
                }
                patternBuilder.append(c);
                // A separator at the very end of the text (pos 1) is copied into the pattern but
                // does not move the field.
                if (pos > 1) {
                    field++;
                    digitCount = 0;
                }
                afterSeparator = true;
            }
        }
        String pattern = valid ? patternBuilder.reverse().toString() : null;
        if (pattern == null) {
            return null;
        }
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // The pattern is built from datePart, but parse is given the full dateText.
            // DateFormat.parse(String) stops once the pattern is used up and ignores the trailing
            // time.
            Date date = simpleDateFormat.parse(dateText);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                // The current year is read before setTime because the same Calendar is then reused
                // for the parsed date.
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.setTime(date);
                // A pattern without y parses to 1970, so the date is moved into the current year
                // before shifting. For example "5-6" with days 1 builds "M-d", parses to May 6,
                // becomes May 7 of this year, and is formatted back as "5-7".
                if (calendar.get(Calendar.YEAR) == 1970) {
                    calendar.set(Calendar.YEAR, currentYear);
                }
                calendar.add(Calendar.DAY_OF_MONTH, days);
                return simpleDateFormat.format(calendar.getTime());
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; for example {0x0f, (byte)
     * 0xa0} gives "0fa0". Masking with 15 after the shift keeps negative bytes in range. Null or
     * empty input returns null rather than an empty string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append("0123456789abcdef".charAt((bytes[i] >> 4) & 15));
            stringBuilder.append("0123456789abcdef".charAt(bytes[i] & 15));
        }
        return stringBuilder.toString();
    }

    /**
     * Finds the actual type given for type parameter argIndex of cls, as seen from type. For a
     * class Foo declared as implementing Callback<String>, findGenericType(Foo.class,
     * Callback.class, 0) returns String. The search checks generic interfaces first and then the
     * generic superclass, recursing until the raw type equals cls. On the way back, resolveType
     * replaces any type variable with the argument bound at that level.
     */
    public static Type findGenericType(Type type, Class cls, int argIndex) {
        Class rawType;
        Type[] actualTypeArguments;
        TypeVariable[] typeParameters;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            rawType = (Class) parameterizedType.getRawType();
            actualTypeArguments = parameterizedType.getActualTypeArguments();
            typeParameters = rawType.getTypeParameters();
        } else {
            rawType = (Class) type;
            actualTypeArguments = null;
            typeParameters = null;
        }
        if (cls == rawType) {
            // Reaching cls through a raw, non-parameterized reference gives Object.
            return actualTypeArguments != null ? actualTypeArguments[argIndex] : Object.class;
        }
        Type[] genericInterfaces = rawType.getGenericInterfaces();
        if (genericInterfaces != null) {
            for (int i = 0; i < genericInterfaces.length; i++) {
                Type interfaceType = genericInterfaces[i];
                if ((interfaceType instanceof ParameterizedType) && cls.isAssignableFrom((Class) ((ParameterizedType) interfaceType).getRawType())) {
                    try {
                        // A failure anywhere in an interface branch is swallowed, and the search
                        // moves on to the next interface and then to the superclass.
                        return resolveType(findGenericType(interfaceType, cls, argIndex), typeParameters, actualTypeArguments);
                    } catch (Throwable th) {
                    }
                }
            }
        }
        Class superclass = rawType.getSuperclass();
        // When neither an interface nor the superclass chain leads to cls, the search ends in an
        // IllegalArgumentException that names all three inputs.
        if (superclass == null || !cls.isAssignableFrom(superclass)) {
            throw new IllegalArgumentException("FindGenericType:" + type + ", declaredClass: " + cls + ", index: " + argIndex);
        }
        return resolveType(findGenericType(rawType.getGenericSuperclass(), cls, argIndex), typeParameters, actualTypeArguments);
    }

    /**
     * Maps a type variable to the argument at the same position as the parameter with the same
     * name; T among {K, T} gives typeArr[1]. An unmatched variable, or a null typeArr, returns the
     * variable itself. A generic array whose component is a plain Class becomes that array's
     * class. Other generic arrays and all other types pass through unchanged.
     */
    public static Type resolveType(Type type, TypeVariable[] typeVariableArr, Type[] typeArr) {
        if (type instanceof TypeVariable) {
            String name = ((TypeVariable) type).getName();
            if (typeArr != null) {
                for (int i = 0; i < typeVariableArr.length; i++) {
                    if (name.equals(typeVariableArr[i].getName())) {
                        return typeArr[i];
                    }
                }
            }
            return type;
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            if (componentType instanceof Class) {
                return Array.newInstance((Class) componentType, 0).getClass();
            }
        }
        return type;
    }

    /**
     * Builds a US-locale pattern from style codes 0 to 3, date first, then a space, then time; (3,
     * 3) gives "M/d/yy h:mm a". Codes 0 and 1 give the same time pattern. Any other code throws
     * IllegalArgumentException.
     */
    public static DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder stringBuilder = new StringBuilder();
        if (dateStyle == 0) {
            stringBuilder.append("EEEE, MMMM d, yyyy");
        } else if (dateStyle == 1) {
            stringBuilder.append("MMMM d, yyyy");
        } else if (dateStyle == 2) {
            stringBuilder.append("MMM d, yyyy");
        } else if (dateStyle == 3) {
            stringBuilder.append("M/d/yy");
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        stringBuilder.append(" ");
        if (timeStyle == 0) {
            stringBuilder.append("h:mm:ss a z");
        } else if (timeStyle == 1) {
            stringBuilder.append("h:mm:ss a z");
        } else if (timeStyle == 2) {
            stringBuilder.append("h:mm:ss a");
        } else if (timeStyle == 3) {
            stringBuilder.append("h:mm a");
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        return new SimpleDateFormat(stringBuilder.toString(), Locale.US);
    }

    /**
     * Checks a call to a registered function without running it. It looks the method up by name,
     * requires the same argument count, and checks each argument type with
     * isParameterTypeCompatible, skipping arguments whose Java type is null. It returns a
     * placeholder ExpressionValue typed from the method's return type, holding false, zero or
     * null; void maps to an object value, and any other return type throws IllegalStateException.
     */
    public static ExpressionValue resolveFunctionResult(String functionName, int position, Argument[] argumentArr) throws ExpressionException {
        Class javaType;
        if (functionName == null) {
            throw new IllegalArgumentException("函数名为空");
        }
        try {
            Method findMethod = FunctionRegistry.findMethod(functionName);
            Class[] parameterTypes = findMethod.getParameterTypes();
            if (argumentArr.length != parameterTypes.length) {
                throw new ExpressionException("函数\"" + functionName + "\"参数个数不匹配", functionName, position);
            }
            // Counts down from the last argument, pairing argumentArr[length] with
            // parameterTypes[parameterTypes.length - length - 1]. With three arguments, argument 2
            // meets parameter 0 and argument 0 meets parameter 2, so the arguments are held in
            // reverse parameter order, as in convertArguments.
            for (int length = argumentArr.length - 1; length >= 0; length--) {
                javaType = argumentArr[length].getJavaType();
                if (javaType != null && !CommonUtils.isParameterTypeCompatible(parameterTypes[(parameterTypes.length - length) - 1], javaType)) {
                    throw new ExpressionException("函数\"" + functionName + "\"参数类型不匹配,函数参数定义类型为：" + parameterTypes[(parameterTypes.length - length) - 1].getName() + " 传入参数实际类型为：" + javaType.getName(), functionName, position);
                }
            }
            javaType = findMethod.getReturnType();
            if (Boolean.TYPE == javaType || Boolean.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_BOOLEAN, Boolean.valueOf(false));
            } else if (Date.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_DATE, null);
            } else if (Double.TYPE == javaType || Double.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_DOUBLE, Double.valueOf(0.0d));
            } else if (Float.TYPE == javaType || Float.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_FLOAT, Float.valueOf(0.0f));
            } else if (Integer.TYPE == javaType || Integer.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_INT, Integer.valueOf(0));
            } else if (Long.TYPE == javaType || Long.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_LONG, Long.valueOf(0L));
            } else if (String.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_STRING, null);
            } else if (List.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_LIST, null);
            } else if (Object.class == javaType) {
                return new ExpressionValue(DataType.DATATYPE_OBJECT, null);
            } else {
                if (Void.TYPE != javaType) {
                    if (Void.class != javaType) {
                        throw new IllegalStateException("解析器内部错误：不支持的函数返回类型");
                    }
                }
                return new ExpressionValue(DataType.DATATYPE_OBJECT, null);
            }
        } catch (SecurityException e) {
            // A lookup failure from the registry becomes an ExpressionException carrying the
            // function name and position.
            throw new ExpressionException("函数\"" + functionName + "\"不存在或参数类型不匹配", functionName, position);
        } catch (NoSuchMethodException e) {
            throw new ExpressionException("函数\"" + functionName + "\"不存在或参数类型不匹配", functionName, position);
        }
    }

    /**
     * Returns the storage session for config. On first use it creates one and registers it in
     * SqliteStorage.openSessions, so configs the map treats as the same key share one instance. A
     * later call replaces the stored config with the one given. Everything runs under the
     * SqliteStorage class lock, so two threads cannot build two sessions for one key. A null
     * config becomes a default Config.
     */
    public static Database openDatabase(Config config) {
        SqliteStorage sqliteStorage;
        synchronized (SqliteStorage.class) {
            if (config == null) {
                config = new Config();
            }
            Map map = SqliteStorage.openSessions;
            sqliteStorage = (SqliteStorage) map.get(config);
            if (sqliteStorage == null) {
                sqliteStorage = new SqliteStorage(config);
                map.put(config, sqliteStorage);
            } else {
                sqliteStorage.config = config;
            }
            SQLiteDatabase sQLiteDatabase = sqliteStorage.database;
            int version = sQLiteDatabase.getVersion();
            int newVersion = config.version;
            // When the stored schema version differs from config.version, indexes are updated
            // unless the database is new (version 0), and then the new version is written. An
            // update failure is only logged and the version is still set. The two branches differ
            // only in the log tag, which depends on whether a hook is configured.
            if (version != newVersion) {
                if (version != 0) {
                    if (config.hook != null) {
                        try {
                            sqliteStorage.updateIndexes();
                        } catch (StorageException e) {
                            Logger2.log(DatabaseHook.Listener.class.getName(), "exception" + e);
                        }
                    } else {
                        try {
                            sqliteStorage.updateIndexes();
                        } catch (StorageException e) {
                            Logger2.log(SqliteStorage.TAG, "exception" + e);
                        }
                    }
                }
                sQLiteDatabase.setVersion(newVersion);
            }
        }
        return sqliteStorage;
    }

    /**
     * Stores the state in the same preferences file that getUpdateFileResourceDir reads. commit
     * writes synchronously, and a null context does nothing.
     */
    public static void saveUpdateState(Context context, int state) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE).edit();
        edit.putInt("bl_currentUpdateFileStateKey", state);
        edit.commit();
    }

    /**
     * Logs only while UpdateConfig.enabled is set; both values are printed as given.
     */
    public static void logTimeSpan(String tag, long timeSpan, long interval) {
        if (UpdateConfig.enabled) {
            Logger2.debug(tag, "Update current time and record time span is : " + timeSpan + ", interval : " + interval);
        }
    }

    public static void setSdkHandler(Loader loader) {
        CommonUtils.sdkHandler = loader;
    }

    /**
     * Throws an IllegalArgumentException with no message when the condition is false.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Closes each non-null argument in order. An IOException is printed and the remaining
     * arguments are still closed, while any other exception propagates and stops the loop.
     */
    public static void closeQuietly(Closeable... closeableArr) {
        for (Closeable closeable : closeableArr) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies asset assetName into directory dirPath under name fileName, which defaults to the asset name.
     * Returns false on any Exception, and a partly written file may remain. Errors are rethrown
     * after both streams are closed.
     */
    public static boolean copyAssetToFile(Context context, String assetName, String dirPath, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = assetName;
        }
        // With an empty dirPath no directory is created, and the target becomes File.separator
        // plus fileName, a path at the filesystem root.
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File targetFile = new File(dirPath + File.separator + fileName);
        boolean copied;
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            fileOutputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Close failures after a full copy are swallowed, so they never change the true
            // result.
            copied = true;
            try {
                fileOutputStream.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        } catch (Exception e3) {
            copied = false;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e5) {
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e6) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e7) {
                }
            }
            throw th;
        }
        return copied;
    }

    /**
     * declaredType is the declared parameter type and actualType the actual one. Object accepts anything.
     * Primitives widen as int to long to float to double. A boxed Double, Float, Long or Integer
     * accepts only itself or its own primitive. Every other pair must match exactly.
     */
    public static boolean isParameterTypeCompatible(Class declaredType, Class actualType) {
        boolean matches = true;
        if (Object.class == declaredType) {
            return true;
        }
        boolean compatible = declaredType == actualType;
        if (compatible) {
            return true;
        }
        if (Double.TYPE == declaredType) {
            compatible = Float.TYPE == actualType || Long.TYPE == actualType || Integer.TYPE == actualType;
            return compatible;
        }
        if (Double.class == declaredType) {
            if (Double.TYPE != actualType) {
                matches = false;
            }
            return matches;
        }
        if (Float.TYPE == declaredType) {
            compatible = Long.TYPE == actualType || Integer.TYPE == actualType;
            return compatible;
        }
        if (Float.class == declaredType) {
            if (Float.TYPE != actualType) {
                matches = false;
            }
            return matches;
        }
        // For example (long.class, int.class) is true, while (Long.class, int.class) is false
        // because a boxed Long accepts only long. Integer.TYPE as the declared type matches int
        // alone, through the equality check above.
        if (Long.TYPE == declaredType) {
            compatible = Integer.TYPE == actualType;
            return compatible;
        }
        if (Long.class == declaredType) {
            if (Long.TYPE != actualType) {
                matches = false;
            }
            return matches;
        }
        if (Integer.class == declaredType) {
            if (Integer.TYPE != actualType) {
                matches = false;
            }
            return matches;
        }
        return false;
    }

    /**
     * Returns true for null or empty text and for any result except false, null, an empty string,
     * an Integer of zero or less, or an evaluation error. A Double 0.0 or a Long 0 still counts as
     * true, because only Boolean and Integer results are examined.
     */
    public static boolean isTruthy(String expression) {
        if (!TextUtils.isEmpty(expression)) {
            Object value;
            try {
                value = evaluateExpression(expression, new ExpressionContext());
                if (value == null || "".equals(value)) {
                    value = Boolean.valueOf(false);
                }
            } catch (Exception e) {
                value = Boolean.valueOf(false);
            }
            if ((value instanceof Boolean && !((Boolean) value).booleanValue()) || (value instanceof Integer && ((Integer) value).intValue() <= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats null the same as an empty list.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * True only when both strings are non-empty and split into exactly three dot-separated parts,
     * and the value wraps an ExpressionFunction whose definition has returnType "V". split drops
     * trailing empty strings, so "a.b." has two parts and gives false.
     */
    public static boolean isVoidMethod(ExpressionValue expressionValue, String str, String str2) {
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || str.indexOf(".") == -1 || str2.indexOf(".") == -1 || str.split("\\.").length != 3 || str2.split("\\.").length != 3)) {
            Object value = expressionValue.value;
            if (value instanceof ExpressionFunction) {
                ExpressionFunction expressionFunction = (ExpressionFunction) value;
                if (!(expressionFunction == null || expressionFunction.definition == null)) {
                    return "V".equals(expressionFunction.definition.returnType);
                }
            }
        }
        return false;
    }

    /**
     * Converts each value with toJavaObject and writes the results in reverse order, so values {a,
     * b, c} become the converted c, b and a. This matches the reversed pairing in
     * resolveFunctionResult. A ParseException stops the conversion with an ExpressionException
     * naming the function.
     */
    public static Object[] convertArguments(String functionName, ExpressionValue[] expressionValueArr) throws ExpressionException {
        Object[] javaObjects = new Object[expressionValueArr.length];
        int length = expressionValueArr.length - 1;
        while (length >= 0) {
            try {
                javaObjects[(expressionValueArr.length - 1) - length] = expressionValueArr[length].toJavaObject();
                length--;
            } catch (ParseException e) {
                throw new ExpressionException("函数\"" + functionName + "\"参数转化Java对象错误");
            }
        }
        return javaObjects;
    }
}
