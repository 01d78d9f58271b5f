/*
 * Fetches one XML record over HTTP and turns it into an AppInfoRecord for a single package.
 * execute opens the connection with openConnection2, rejects any status other than 200, reads the
 * body through readResponse and walks it with parseStubData. The finally block then releases the
 * connection and the reader that readResponse left in the shared reader field. The listener is
 * called from that same finally block, so it receives the record even when a step failed, holding
 * only the fields that were filled before the failure.
 */
package app.welmenix;

import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.model.AppInfoRecord;

public class StubRequestTask {
    static final String TAG = "StubRequestTask";
    public final int requestId;
    public final String url;
    public final String productId;
    /**
     * Position of this request in the caller's batch; used only to tag logged response lines.
     */
    public final int index;
    /**
     * Set by readResponse and closed by execute's finally block; stays null if no body was ever
     * read.
     */
    public BufferedReader reader = null;
    public ResultListener listener;

    public interface ResultListener {
        void onResult(AppInfoRecord appInfo);
    }

    public StubRequestTask(int requestId, String productId, String url, ResultListener listener, int index) {
        this.requestId = requestId;
        this.productId = productId;
        this.url = url;
        this.listener = listener;
        this.index = index;
    }

    public void execute() {
        Log.i(TAG, "StubRequestTask : run() ");
        // Created before the request so that a record carrying the product id exists even if the
        // request fails; for example, a timeout leaves its other fields unset and the listener
        // still receives it.
        final AppInfoRecord stubData = new AppInfoRecord(productId);

        HttpURLConnection conn = null;
        try {
            conn = openConnection2(url);
            // Tags this thread's traffic with its thread id; the finally block clears the tag so
            // it does not carry over to later work on the same thread.
            TrafficStats.setThreadStatsTag(Process.myTid());

            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                throw new IOException("status code " + conn.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
            }

            String content = readResponse(conn);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(content));
            parseStubData(stubData, parser, parser.getEventType());
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SemLog.e(TAG, "Reader close fail : " + e.getMessage());
                }
            }
            TrafficStats.clearThreadStatsTag();
            // Results are only reported for update-check requests
            if (requestId == 1001) {
                listener.onResult(stubData);
            }
        }
    }

    /**
     * Creates the connection object without connecting; the connection is made on the first
     * getResponseCode call in execute. Both the connect and the read timeout are 30 seconds.
     */
    public HttpURLConnection openConnection2(String url) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    public String readResponse (HttpURLConnection conn) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // Kept in the field rather than a local so execute can close it even when reading throws
        // partway.
        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            SemLog.d(TAG, "[" + index + "] line:" + line);
            // Lines are joined without separators, so text that spans a line break runs together
            // once the XML is parsed.
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    /**
     * Steps through parse events until END_DOCUMENT, copying the text of each known start tag into
     * a record field; for example, <productId>2</productId> sets the title to "2", which the
     * update-check listener reads as its status. Unknown tags are logged and skipped, and a
     * repeated tag overwrites the earlier value.
     */
    public final void parseStubData(AppInfoRecord data, XmlPullParser parser, int eventType) throws XmlPullParserException, IOException {
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "resultCode":
                        data.setSummary(parser.nextText());
                        break;
                    case "versionName":
                        data.setDescription(parser.nextText());
                        break;
                    case "versionCode":
                        data.setCategory(parser.nextText());
                        break;
                    case "productName":
                        data.setSource(parser.nextText());
                        break;
                    case "contentSize":
                        data.setIconUrl(parser.nextText());
                        break;
                    case "productId":
                        data.setTitle(parser.nextText());
                        break;
                    default:
                        SemLog.d(TAG, "Unrecognizable tag : " + parser.getName());
                        break;
                }
            }
            eventType = parser.next();
        }
    }
}
