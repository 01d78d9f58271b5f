/*
 * Fetches translation data for a list of identities from a cloud service and merges it into
 * TranslateCache. updateTranslateData drives the flow: resetParams fills the instance fields, and
 * cloudClean asks the cache for keys and wraps them with buildRequest's header. cloudClean then
 * encodes the request, sends it through CloudQuery to the endpoint from getCloudQueryUrl, and
 * decodes and merges the reply. Only resetParams fills the fields, so buildRequest called before
 * it sees nulls and zeros.
 */
package zenletra.sdk;

import android.content.Context;

import app.clean.sdk.ZenleTraSdk;
import app.util3.NetworkUtils;
import util.ProtoCodec;

import java.util.List;

/**
 * 客户端拉取云服务数据
 */
public class CleanCloudClient {

    public int apiVersion;
    public Context context;
    public byte[] signature;
    public String version;
    public String language;
    public String deviceInfo;
    public String extraParams;
    public String cloudDomain;

    /**
     * @param identities IDENTITY
     * @return false: 接口请求失败
     */
    public boolean updateTranslateData(List<String> identities) {
        // Any throwable from the reset or the query gives false, and so does a false from
        // cloudClean. Only a true from cloudClean makes this method return true.
        boolean result = false;
        try {
            resetParams();
            result = cloudClean(identities, null);
            Log2.debug(1, "doTranslateDataUpdate: " + result);
        } catch (Throwable e) {
            Log2.debug(1, "doTranslateDataUpdate error: " + e);
            return false;
        }
        if (result) {
            return true;
        }
        return false;
    }

    public CleanCloudClient(Context context) {
        this.context = context;
    }

    public String getCloudQueryUrl() {
        String url;
        String type;
        // The region follows ZenleTraSdk.resultCode: 2, 3 and 1 read the i18n values "eu", "us"
        // and "inter", and any other code reads the plain "cn" value. For example, resultCode 3
        // gives the "us" value followed by "/CleanQuery".
        if (ZenleTraSdk.resultCode == 2) {
            type = ConfigReader.getInstance().getI18nValue("trash", "eu", context);
            url = type + "/CleanQuery";
        } else if (ZenleTraSdk.resultCode == 3) {
            type = ConfigReader.getInstance().getI18nValue("trash", "us", context);
            url = type + "/CleanQuery";
        } else if (ZenleTraSdk.resultCode == 1) {
            type = ConfigReader.getInstance().getI18nValue("trash", "inter", context);
            url = type + "/CleanQuery";
        } else {
            type = ConfigReader.getInstance().getValue("trash", "cn", context);
            url = type + "/CleanQuery";
        }
        return url;
    }

    public static int getSdkVersion() {
        try {
            // Falls back to 0 on any failure. For example, if the version is text such as "1.2",
            // Integer.valueOf throws NumberFormatException and the method returns 0.
            return Integer.valueOf(AppConfig.getVersion());
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Recomputes every request field on each call and always returns true. updateTranslateData
     * calls it before each query, so language and device values are current when the header is
     * built.
     */
    public boolean resetParams() {
        cloudDomain = "cleandroid_s_cn.cloud";
        version = "1.1";
        deviceInfo = Hasher.getDeviceId(context);
        language = ZenleTraSdk.getLanguage();
        apiVersion = getSdkVersion();
        extraParams = "{\"clean_get_commonpath\":1}";
        Log2.debug(1, "resetParams, mLang : " + language);
        signature = Hasher.getSignature(context);
        return true;
    }

    public TranslateData.Header buildRequest() {
        TranslateData.Header header = new TranslateData.Header();
        header.productId = 11;
        header.platform = 100;
        header.channel = 101;

        header.deviceId = deviceInfo;
        header.osVersion = Hasher.getOsVersion();
        header.model = Hasher.getModel();
        header.manufacturer = Hasher.getManufacturer();
        header.romVersion = Hasher.getRomVersion();
        header.language = language;
        header.cloudName = cloudDomain;
        header.version = version;

        header.sdkVersion = apiVersion;
        header.reserved = 0;
        header.extra = extraParams;
        header.signature = new ProtoCodec.Signer(signature);

        header.tag = "cl:1";
        TranslateData.Options options = new TranslateData.Options();
        header.options = options;
        header.options.mode = 0;
        header.options.level = 0;
        header.options.source = 0;
        return header;
    }

    /**
     * Returns true without doing any work for a null or empty list or a missing cache. Otherwise
     * buildRequests may remove entries from identities, and each entry still left is logged as
     * untranslated. The result is true only if the list shrank: 5 names leaving 2 gives true, and
     * 5 leaving 5 gives false.
     */
    public boolean translateList(List<String> identities) {
        boolean hit;
        if (NetworkUtils.isNullOrEmpty(identities)) {
            return true;
        }
        TranslateCache cache = TranslateCache.getInstance(context, ZenleTraSdk.getLanguage());
        if (cache == null) {
            return true;
        }
        int size = identities.size();
        cache.buildRequests(identities);
        hit = !NetworkUtils.isNullOrEmpty(identities);
        if (hit) {
            for (String name : identities) {
                Log2.error(1, "no translate: " + name);
            }
        }
        return identities.size() < size;
    }

    public boolean cloudClean(List<String> identities, List<CloudItem.Entry> entries) {
        TranslateCache cache = TranslateCache.getInstance(context, ZenleTraSdk.getLanguage());
        if (cache == null) {
            return true;
        }
        List<TranslateData.TranslateKey> keys = cache.buildRequests(identities);
        // No keys means there is nothing to ask the server, so this counts as success.
        if (keys.size() == 0) {
            return true;
        }
        // An empty identity list still sends a query when the cache reports it has expired;
        // otherwise the method stops here.
        if (NetworkUtils.isNullOrEmpty(identities) && !cache.isExpired()) {
            return true;
        }

        TranslateData.Envelope request = new TranslateData.Envelope();
        request.header = buildRequest();
        request.body = new TranslateData.Body();
        request.body.keys = keys;
        request.body.items = entries;

        byte[] reqBuf = ProtoCodec.encode(request);
        if (reqBuf == null) {
            return false;
        }
        String url = getCloudQueryUrl();
        byte[] keyBuf = CloudQuery.getKeyBytes();
        byte[] pattern = CloudQuery.getSeedBytes();
        CloudQuery.RequestSender.Response resp = CloudQuery.query(context, url, reqBuf, keyBuf, pattern);
        // Every failure before the merge (encoding, transport, decoding, nonzero status) returns
        // false and leaves the cache unchanged.
        if (resp == null || resp.code != 0) {
            return false;
        }
        TranslateData.Reply responseMsg = new TranslateData.Reply();
        if (!ProtoCodec.decode(responseMsg, resp.body, 0, resp.body.length)) {
            return false;
        }
        if (responseMsg.status == null || responseMsg.status.code.intValue() != 0) {
            return false;
        }
        // A successful status with no payload list still returns true, without merging anything.
        if (responseMsg.payload != null && responseMsg.payload.list != null) {
            cache.mergeResults(keys, responseMsg.payload.list);
        }
        return true;
    }

}
