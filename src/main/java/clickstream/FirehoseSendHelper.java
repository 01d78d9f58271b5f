/*
 * Posts a JSON payload over HTTPS on an AsyncTask with a signed query string, then clears the
 * stored records or schedules a retry according to the response. doInBackground stores the service
 * name in the static serviceName before calling buildSign, because buildSignature reads that
 * field. The nonce is a 16-character uppercase hex slice of the MD5 of Android ID plus timestamp,
 * and the sign is the lowercase hex MD5 of the timestamp, the parameter pairs and the timestamp
 * again.
 */
package clickstream;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.clickstream.ClickStreamSendModeAgent;
import app.clickstream.schedule.JobScheduler2;
import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class FirehoseSendHelper {
  public static FirehoseSendHelper instance;
  /**
   * Shared by every send; each run of doInBackground overwrites it from preferences.
   */
  public static String serviceName;
  private static final String requiredParameterVersion = "version";
  private static final String requiredParameterServiceName = "service_name";
  private static final String requiredParameterSign = "sign";
  private static final String requiredParameterNonce = "nonce";
  private static final String requestVersion = "2.0";

  public static FirehoseSendHelper getInstance() {
    if (instance == null) {
      instance = new FirehoseSendHelper();
    }
    return instance;
  }

  public void send(Application application, String payload, Set<String> customRecords) {
    new SendLogTask(application, payload, customRecords).execute();
  }

  /**
   * A string counts as blank when it is null, empty or made only of whitespace.
   */
  public static boolean isBlank(String string) {
    if (string == null) return true;
    final int str_len = string.length();
    if (str_len == 0) return true;
    for (int i = 0; i < str_len; i++) {
      if (!Character.isWhitespace(string.charAt(i))) return false;
    }
    return true;
  }

  public static String getServiceName() {
    return serviceName;
  }

  public static String setServiceName(String key) {
    serviceName = key;
    return serviceName;
  }

  /**
   * The method name picks the output format inside md5Hash: "sign" gives 32 lowercase hex digits,
   * "nonce" gives 16 uppercase, and any other name gives 32 uppercase.
   */
  public static String digest2(String base, String methodName) {
    return FirehoseSendHelper.md5Hash(base, methodName);
  }

  public static String buildSign(String timestamp, String nonce) {
    return buildSignature(timestamp, nonce);
  }

  public static String readJson(InputStream inputStream) {
    return readStream(inputStream);
  }

  /**
   * Returns false for a null or empty array; &= checks every element without stopping early, and
   * any blank one makes the result false.
   */
  public static boolean allNotBlank(String[] parameters) {
    boolean notBlank = true;
    if (parameters == null || parameters.length == 0) return false;
    for (String parameter : parameters) {
      notBlank &= !isBlank(parameter);
    }
    return notBlank;
  }

  /**
   * For timestamp T, service name S and nonce N the hashed text is T + "version2.0" +
   * "service_name" + S + "nonce" + N + T; the LinkedHashMap fixes this order, and a pair with a
   * blank value is left out, so a null S drops "service_name" entirely.
   */
  public static String buildSignature(String timestamp, String nonce) {
    Map<String, String> additionalParameters = new LinkedHashMap<>();
    additionalParameters.put(requiredParameterVersion, requestVersion);
    additionalParameters.put(requiredParameterServiceName, serviceName);
    additionalParameters.put(requiredParameterNonce, nonce);
    StringBuilder builder = new StringBuilder(timestamp);
    for (Map.Entry<String, String> item : additionalParameters.entrySet()) {
      String key = item.getKey();
      String value = item.getValue();
      if (allNotBlank(new String[] {key, value })) {
        builder.append(key);
        builder.append(value);
      }
    }
    builder.append(timestamp);
    return md5Hash(builder.toString(), "sign");
  }

  /**
   * Copies the stream in 2048-byte chunks until read returns -1, then decodes all bytes as UTF-8;
   * any exception is logged and null is returned.
   */
  public static String readStream(InputStream inputStream) {
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] data = new byte[2048];
      int nRead;
      while ((nRead = inputStream.read(data)) != -1) {
        byteArrayOutputStream.write(data, 0, nRead);
      }
      inputStream.close();
      return byteArrayOutputStream.toString("UTF-8");
    } catch (Exception e) {
      AnalyticsLogger.errorWithTag("FirehoseSendHelper", "Exception in getJson()...");
      e.printStackTrace();
    }
    return null;
  }

  public static String md5Hash(String data, String methodName) {
    byte[] message = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      message = digest.digest(data.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      AnalyticsLogger.errorWithTag("FirehoseSendHelper",
          MessageFormat.format("Exception in md5() => {0}", e.toString()));
    }
    switch (methodName) {
      case requiredParameterSign: {
        return bytesToLowerHex(message);
      }
      case requiredParameterNonce: {
        return bytesToUpperHex(message, 16);
      }
      default:
        return bytesToUpperHex(message, 32);
    }
  }

  public static String bytesToUpperHex(byte[] messageDigest, int hexDigitsCount) {

    StringBuilder hexString = new StringBuilder();
    for (byte messageByte : messageDigest) {
      // Masking with 0xFF maps the signed byte to 0 to 255, so byte -1 gives "ff" rather than
      // "ffffffff"; a single digit such as "a" is padded to "0A".
      String hex = Integer.toHexString(0xFF & messageByte);
      if (hex.length() == 1) {
        hexString.append("0");
      }
      hexString.append(hex.toUpperCase());
    }
    // Any count other than 32 returns the 16 characters at indices 8 to 23 of the 32-digit string,
    // which are the middle 8 bytes of the 16-byte MD5.
    return hexDigitsCount == 32 ? hexString.toString()
        : hexString.toString().substring(8, 8 + 16);
  }

  public static String bytesToLowerHex(byte[] messageDigest) {
    StringBuilder hexString = new StringBuilder();
    for (byte messageByte : messageDigest) {
      int byteValue = messageByte & 0xFF;
      // Values below 16 get a leading zero so that each byte is exactly two characters, e.g. 5
      // becomes "05".
      if (byteValue < 16) {
        hexString.append("0");
      }
      hexString.append(Integer.toHexString(byteValue));
    }
    return hexString.toString();
  }

  /**
   * Holds the application, the payload and the custom set the payload was built from, so that a
   * successful send clears only those custom records.
   */
  public static class SendLogTask extends AsyncTask<Void, Void, Void> {
    public Application application;
    public String payload;
    public Set<String> customRecords;

    public SendLogTask(Application context, String payload, Set<String> customRecords) {
      this.application = context;
      this.payload = payload;
      this.customRecords = customRecords;
    }

    @Override
    public Void doInBackground(Void... voids) {
      String endpoint = getEndpoint(application);
      setServiceName(FirehoseUtils.getString3(application, FirehoseUtils.APP_KEY));
      String appVersion = AppUtils.getAppVersion(application);
      String model = Build.MODEL;
      // Seconds since the epoch; this same string goes into the nonce, the sign and the query.
      String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
      String androidID = AppUtils.getAndroidId(application);
      String nonce = FirehoseSendHelper.digest2(androidID + timestamp, "nonce");

      try {
        String sign;
        try {
          // If signing fails, sign is empty and the request is still sent.
          sign = buildSign(timestamp, nonce);
        } catch (Exception e) {
          AnalyticsLogger.errorWithTag("FirehoseSendHelper",
              MessageFormat.format("Exception when buildSign => {}", e.toString()));
          e.printStackTrace();
          sign = "";
        }
        // MessageFormat fills placeholders 0 to 7 in order, so the argument list must keep that
        // order.
        String fullURL = MessageFormat.format(
            "{0}/data?service_name={1}&app_version={2}&model={3}&sign={4}&timestamp={5}&version={6}&nonce={7}",
            endpoint, getServiceName(), appVersion, model, sign, timestamp, requestVersion, nonce);
        URL url = new URL(fullURL);
        HttpsURLConnection conn = openConnection(url);
        // An empty or null payload skips writing a body; getResponseCode below still makes the
        // request.
        if (!TextUtils.isEmpty(this.payload)) {
          conn.connect();
          byte[] outputInBytes = this.payload.getBytes();
          OutputStream os = conn.getOutputStream();
          os.write(outputInBytes);
          os.flush();
          os.close();
        }
        // HTTP 200 with the success code clears the sent records; HTTP 200 with another code, or
        // any other status, schedules a retry. An empty 200 body or an IOException does neither,
        // so records stay stored.
        int statusCode = conn.getResponseCode();
        if (statusCode == HttpURLConnection.HTTP_OK) {
          String json = readJson(conn.getInputStream());
          AnalyticsLogger.debugWithTag("FirehoseSendHelper",
              MessageFormat.format("auth response json string => {0}", json));
          if (!TextUtils.isEmpty(json)) {
            String resultCode = null;
            try {
              JsonObject authResponseData = JsonParser.parseString(json).getAsJsonObject();
              // A missing "statusCode" field or a non-object body throws a RuntimeException that
              // is caught, leaving resultCode null, which takes the retry branch.
              resultCode = authResponseData.get("statusCode").getAsString();
            } catch (RuntimeException e) {
              AnalyticsLogger.errorWithTag("FirehoseSendHelper",
                  MessageFormat.format("Unreadable response => {0}", e.toString()));
            }
            if ("CSA_Upload_0000".equals(resultCode)) {
              AnalyticsLogger.infoWithTag("FirehoseSendHelper", "Success to send log");
              FirehoseUtils.clearRecords(application, customRecords);
            } else {
              AnalyticsLogger.errorWithTag("FirehoseSendHelper",
                  MessageFormat.format("Fail to send log, got response => {0}", json));
              JobScheduler2.getInstance(application).schedule(FirehoseManager.class,
                  "push_clickstream_on_schedule",
                  ClickStreamSendModeAgent.computeNextSendTime(application, "Retry"),
                  0L, 3);
            }
          }
        } else {
          AnalyticsLogger.errorWithTag("FirehoseSendHelper",
              MessageFormat.format("Fail to send log, got HTTP code => {0}", statusCode));
          JobScheduler2.getInstance(application).schedule(FirehoseManager.class,
              "push_clickstream_on_schedule",
              ClickStreamSendModeAgent.computeNextSendTime(application, "Retry"),
              0L, 3);
        }
      } catch (IOException e) {
        AnalyticsLogger.errorWithTag("FirehoseSendHelper", "send log failed = " + e);
      }
      return null;
    }

    /**
     * Configures a POST with input and output enabled so the body can be written and the response
     * read, with no caching and 5-second connect and read timeouts.
     */
    public static HttpsURLConnection openConnection(URL url) throws IOException {
      HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
      conn.setRequestProperty("Content-type", "application/json");
      conn.setRequestMethod("POST");
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setConnectTimeout(5 * 1000);
      conn.setReadTimeout(5 * 1000);
      return conn;
    }

    /**
     * Only the exact, case-sensitive value "DEV" selects the dev host; null or any other stored
     * environment selects the production host.
     */
    public static String getEndpoint(Application application) {
      String endpoint;
      String appEnvironmentType = FirehoseUtils.getString3(application, FirehoseUtils.ENV);
      if (appEnvironmentType == null) {
        endpoint = "https://clickstream-data.collector.example";
      } else {
        if (appEnvironmentType.equals("DEV")) {
          endpoint = "https://clickstream-data-dev.collector.example";
        } else {
          endpoint = "https://clickstream-data.collector.example";
        }
      }
      return endpoint;
    }
  }
}
