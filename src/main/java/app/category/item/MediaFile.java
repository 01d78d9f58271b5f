/*
 * Static registry that maps file extensions to a MIME type and a list icon, with an optional
 * display group, filled once by the class's static initializer. The three register methods differ
 * in reach. registerTypeWithGroup writes the info map, appends to the extensions list and sets a
 * group when one is given, while registerTypeWithoutIcon and registerMediaType write only the info
 * map. The extensions list feeds getAllExtensionsSelection, which builds an SQL selection matching
 * file paths by suffix. Lookups compare case-sensitively against the upper-case keys, except
 * isImageOrAudio, which upper-cases its argument first.
 */
package app.category.item;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class MediaFile {
    /**
     * Value pair stored per extension in extensionToInfo; both fields are public and can be
     * changed.
     */
    public static class MediaTypeInfo {
        public int iconRes;
        public String mimeType;

        public MediaTypeInfo(String mimeType, int iconRes) {
            this.mimeType = mimeType;
            this.iconRes = iconRes;
        }
    }

    /**
     * Audio and video content URIs of the external volume, as given by MediaStore.
     */
    public static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Files table of the external volume; its rows carry the _data and format columns that
     * buildExtensionSelection names.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * Maps an upper-case extension to its MediaTypeInfo. All three register methods write it, so a
     * later registration of the same key replaces the earlier one.
     */
    public static HashMap extensionToInfo = new HashMap();
    /**
     * Maps an extension to its group name. Only registerTypeWithGroup with a non-empty group
     * writes it, so SPD, SNB, HWP, HWT and GUL have no group.
     */
    public static HashMap extensionToGroup = new HashMap();
    /**
     * Holds extensions in registration order, but only those added through registerTypeWithGroup.
     * getRegisteredExtensions returns this list, and the all-extensions selection matches it.
     */
    public static ArrayList extensions = new ArrayList();
    static {
        // These document-type calls are the only ones that add to extensions, so only they are
        // matched by getAllExtensionsSelection. The rest of the block fills only the info map for
        // icon and MIME lookups.
        registerTypeWithGroup("HTML", "HTML", "text/html", R.drawable.myfiles_list_html_heroux);
        registerTypeWithGroup("HTM", "HTML", "text/html", R.drawable.myfiles_list_html_heroux);
        registerTypeWithGroup("HTMLS", "HTML", "text/html", R.drawable.myfiles_list_html_heroux);
        registerTypeWithGroup("XML", "HTML", "application/xml", R.drawable.myfiles_list_html_heroux);

        // A null group skips extensionToGroup, so getGroupOf returns null for this extension and
        // the next four.
        registerTypeWithGroup("SPD", null, "application/spd", R.drawable.myfiles_list_spd);
        registerTypeWithGroup("SNB", null, "application/snb", R.drawable.myfiles_list_snb);
        registerTypeWithGroup("HWP", null, "application/x-hwp", R.drawable.myfiles_list_hwp);
        registerTypeWithGroup("HWT", null, "application/haansofthwt", R.drawable.myfiles_list_hwp);
        registerTypeWithGroup("GUL", null, "application/jungumword", R.drawable.myfiles_list_etc);
        registerTypeWithGroup("AZW", "AZW", "application/jungumword", R.drawable.myfiles_list_azw);
        registerTypeWithGroup("AZW3", "AZW", "application/jungumword", R.drawable.myfiles_list_azw);
        registerTypeWithGroup("LOG", "LOG", "text/plain", R.drawable.myfiles_list_log);
        registerTypeWithGroup("EPUB", "EPUB", "application/epub+zip", R.drawable.myfiles_list_epub);
        registerTypeWithGroup("MOBI", "MOBI", "application/jungumword", R.drawable.myfiles_list_mobi);
        registerTypeWithGroup("XMIND", "XMIND", "application/jungumword", R.drawable.myfiles_list_xmind);
        registerTypeWithGroup("ASC", "TXT", "text/plain", R.drawable.myfiles_list_txt);
        registerTypeWithGroup("ACSM", "TXT", "application/vnd.adobe.adept+xml", R.drawable.myfiles_list_txt);
        registerTypeWithGroup("TXT", "TXT", "text/plain", R.drawable.myfiles_list_txt);
        registerTypeWithGroup("PPS", "PPT", "application/vnd.ms-powerpoint", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("PPT", "PPT", "application/vnd.ms-powerpoint", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("PPT_GOOGLE", "PPT", "application/mspowerpoint", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("PPTX", "PPT", "application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("POT", "PPT", "application/vnd.ms-powerpoint", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("POTX", "PPT", "application/vnd.openxmlformats-officedocument.presentationml.template", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("PPSX", "PPT", "application/vnd.openxmlformats-officedocument.presentationml.slideshow", R.drawable.myfiles_list_ppt);
        registerTypeWithGroup("CSV", "XLS", "text/comma-separated-values", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("XLS", "XLS", "application/vnd.ms-excel", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("XLSX", "XLS", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("XLT", "XLS", "application/vnd.ms-excel", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("XLTX", "XLS", "application/vnd.openxmlformats-officedocument.spreadsheetml.template", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("XLSM", "XLS", "application/hancomtheme", R.drawable.myfiles_list_xls);
        registerTypeWithGroup("PDF", "PDF", "application/pdf", R.drawable.myfiles_list_pdf);
        registerTypeWithGroup("RTF", "DOC", "application/rtf", R.drawable.myfiles_list_word);
        registerTypeWithGroup("DOC", "DOC", "application/msword", R.drawable.myfiles_list_word);
        registerTypeWithGroup("DOCX", "DOC", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.myfiles_list_word);
        registerTypeWithGroup("DOT", "DOC", "application/msword", R.drawable.myfiles_list_word);
        registerTypeWithGroup("DOTX", "DOC", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", R.drawable.myfiles_list_word);
        registerTypeWithGroup("HWDT", "DOC", "application/hancomhwdt", R.drawable.myfiles_list_word);

        // From here on, entries reach only extensionToInfo. getMimeType and getIconRes know them,
        // but they are not in the extensions list or any group. Entries registered without an icon
        // get the generic myfiles_list_etc icon.
        registerTypeWithoutIcon("M4A", "audio/mp4");
        registerTypeWithoutIcon("AMR", "audio/amr");
        registerTypeWithoutIcon("AWB", "audio/amr-wb");
        registerTypeWithoutIcon("3GA", "audio/3gpp");
        registerTypeWithoutIcon("APK", "application/vnd.android.package-archive");
        registerTypeWithoutIcon("VCF", "text/x-vcard");
        registerTypeWithoutIcon("EML", "message/rfc822");
        // Image types use image_backgound_default as their icon; audio below uses
        // myfiles_list_music and video uses ic_video_thumb.
        registerMediaType("JPG", "image/jpeg", R.drawable.image_backgound_default);
        registerMediaType("JPEG", "image/jpeg", R.drawable.image_backgound_default);
        registerMediaType("MY5", "image/vnd.tmo.my5", R.drawable.image_backgound_default);
        registerMediaType("GIF", "image/gif", R.drawable.image_backgound_default);
        registerMediaType("PNG", "image/png", R.drawable.image_backgound_default);
        registerMediaType("BMP", "image/x-ms-bmp", R.drawable.image_backgound_default);
        // BMP is registered twice and the second put replaces the first, so getMimeType("BMP")
        // returns "image/bmp".
        registerMediaType("BMP", "image/bmp", R.drawable.image_backgound_default);
        registerMediaType("WBMP", "image/vnd.wap.wbmp", R.drawable.image_backgound_default);
        registerMediaType("WEBP", "image/webp", R.drawable.image_backgound_default);
        registerMediaType("GOLF", "image/golf", R.drawable.image_backgound_default);
        registerMediaType("HEIC", "image/heif", R.drawable.image_backgound_default);
        registerMediaType("HEIF", "image/heif", R.drawable.image_backgound_default);
        registerTypeWithoutIcon("MEMO", "application/memo");
        registerMediaType("MP3", "audio/mpeg", R.drawable.myfiles_list_music);
        registerMediaType("WAV", "audio/x-wav", R.drawable.myfiles_list_music);
        registerMediaType("WMA", "audio/x-ms-wma", R.drawable.myfiles_list_music);
        registerMediaType("OGG", "audio/ogg", R.drawable.myfiles_list_music);
        registerMediaType("OGA", "application/ogg", R.drawable.myfiles_list_music);
        registerMediaType("AAC", "audio/aac", R.drawable.myfiles_list_music);
        registerMediaType("FLAC", "audio/flac", R.drawable.myfiles_list_music);
        registerMediaType("MP4_A", "audio/mp4", R.drawable.myfiles_list_music);
        registerMediaType("MP4A", "audio/mp4", R.drawable.myfiles_list_music);
        registerMediaType("MPGA", "audio/mpeg", R.drawable.myfiles_list_music);
        registerMediaType("3GP_A", "audio/3gpp", R.drawable.myfiles_list_music);
        registerMediaType("3G2_A", "audio/3gpp2", R.drawable.myfiles_list_music);
        registerMediaType("ASF_A", "audio/x-ms-asf", R.drawable.myfiles_list_music);
        registerMediaType("3GPP_A", "audio/3gpp", R.drawable.myfiles_list_music);
        registerMediaType("MID", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("MID_A", "audio/mid", R.drawable.myfiles_list_music);
        registerMediaType("MIDI", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("RTX", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("OTA", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("XMF", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("MXMF", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("RTTTL", "audio/midi", R.drawable.myfiles_list_music);
        registerMediaType("SMF", "audio/sp-midi", R.drawable.myfiles_list_music);
        registerMediaType("SPMID", "audio/sp-midi", R.drawable.myfiles_list_music);
        registerMediaType("IMY", "audio/imelody", R.drawable.myfiles_list_music);
        registerMediaType("MKA", "audio/x-matroska", R.drawable.myfiles_list_music);
        registerMediaType("PYA", "audio/vnd.ms-playready.media.pya", R.drawable.myfiles_list_music);
        registerMediaType("QCP", "audio/qcelp", R.drawable.myfiles_list_music);
        registerTypeWithoutIcon("SSF", "application/ssf");
        registerTypeWithoutIcon("VTS", "text/x-vtodo");
        registerMediaType("MPEG", "video/mpeg", R.drawable.ic_video_thumb);
        registerMediaType("MPG", "video/mpeg", R.drawable.ic_video_thumb);
        registerMediaType("MP4", "video/mp4", R.drawable.ic_video_thumb);
        registerMediaType("M4V", "video/mp4", R.drawable.ic_video_thumb);
        registerMediaType("3GP", "video/3gpp", R.drawable.ic_video_thumb);
        registerMediaType("3GPP", "video/3gpp", R.drawable.ic_video_thumb);
        registerMediaType("3G2", "video/3gpp2", R.drawable.ic_video_thumb);
        registerMediaType("3GPP2", "video/3gpp2", R.drawable.ic_video_thumb);
        registerMediaType("WMV", "video/x-ms-wmv", R.drawable.ic_video_thumb);
        registerMediaType("ASF", "video/x-ms-asf", R.drawable.ic_video_thumb);
        registerMediaType("AVI", "video/avi", R.drawable.ic_video_thumb);
        registerMediaType("DIVX", "video/divx", R.drawable.ic_video_thumb);
        registerMediaType("FLV", "video/flv", R.drawable.ic_video_thumb);
        registerMediaType("MKV", "video/x-matroska", R.drawable.ic_video_thumb);
        registerMediaType("SDP", "application/sdp", R.drawable.ic_video_thumb);
        registerMediaType("TS", "video/mp2ts", R.drawable.ic_video_thumb);
        registerMediaType("PYV", "video/vnd.ms-playready.media.pyv", R.drawable.ic_video_thumb);
        registerMediaType("MOV", "video/quicktime", R.drawable.ic_video_thumb);
        registerMediaType("SKM", "video/skm", R.drawable.ic_video_thumb);
        registerMediaType("K3G", "video/k3g", R.drawable.ic_video_thumb);
        registerMediaType("AK3G", "video/ak3g", R.drawable.ic_video_thumb);
        registerMediaType("WEBM", "video/webm", R.drawable.ic_video_thumb);
        registerMediaType("MTS", "video/mp2ts", R.drawable.ic_video_thumb);
        registerMediaType("M2TS", "video/mp2ts", R.drawable.ic_video_thumb);
        registerMediaType("M2T", "video/mp2ts", R.drawable.ic_video_thumb);
        registerMediaType("TRP", "video/mp2ts", R.drawable.ic_video_thumb);
        registerMediaType("TP", "video/mp2ts", R.drawable.ic_video_thumb);
        // Archive, playlist and DRM types also go only to the info map, with the generic icon.
        registerTypeWithoutIcon("ZIP", "application/zip");
        registerTypeWithoutIcon("RAR", "application/x-rar-compressed");
        registerTypeWithoutIcon("7Z", "application/x-7z-compressed");
        registerTypeWithoutIcon("SDOC", "application/sdoc");
        registerTypeWithoutIcon("ENC", "application/enc");
        registerTypeWithoutIcon("LOC", "application/loc");
        registerTypeWithoutIcon("M3U", "audio/x-mpegurl");
        registerTypeWithoutIcon("PLS", "audio/x-scpls");
        registerTypeWithoutIcon("WPL", "application/vnd.ms-wpl");
        registerTypeWithoutIcon("SWF", "application/x-shockwave-flash");
        registerMediaType("SVG", "image/svg+xml", R.drawable.image_backgound_default);
        registerTypeWithoutIcon("DCF", "application/vnd.oma.drm.content");
        registerTypeWithoutIcon("ODF", "application/vnd.oma.drm.content");
        registerTypeWithoutIcon("SM4", "video/vnd.sdrm-media.sm4");
        registerTypeWithoutIcon("JAD", "text/vnd.sun.j2me.app-descriptor");
        registerTypeWithoutIcon("JAR", "application/java-archive");
        registerTypeWithoutIcon("SASF", "application/x-sasf");
        registerTypeWithoutIcon("SOL", "application/com.sec.kidspiano");
        registerMediaType("RAF", "image/x-fuji-raf", R.drawable.image_backgound_default);
        registerMediaType("ORF", "image/x-olympus-orf", R.drawable.image_backgound_default);
        registerMediaType("ERF", "image/x-raw-epson", R.drawable.image_backgound_default);
        registerMediaType("FFF", "image/x-fff", R.drawable.image_backgound_default);
        registerMediaType("CRW", "image/x-canon-crw", R.drawable.image_backgound_default);
        registerMediaType("CR2", "image/x-canon-cr2", R.drawable.image_backgound_default);
        registerMediaType("CR3", "image/x-canon-cr3", R.drawable.image_backgound_default);
        registerMediaType("DNG", "image/x-adobe-dng", R.drawable.image_backgound_default);
        registerMediaType("MEF", "image/x-mef", R.drawable.image_backgound_default);
        registerMediaType("MOS", "image/x-raw-leaf", R.drawable.image_backgound_default);
        registerMediaType("PXN", "image/x-pxn", R.drawable.image_backgound_default);
        registerMediaType("SRW", "image/x-samsung-srw", R.drawable.image_backgound_default);
        registerMediaType("PTX", "image/x-ptx", R.drawable.image_backgound_default);
        registerMediaType("PEF", "image/x-pef", R.drawable.image_backgound_default);
        registerMediaType("RW2", "image/x-panasonic-rw2", R.drawable.image_backgound_default);
        registerMediaType("BAY", "image/x-bay", R.drawable.image_backgound_default);
        registerMediaType("TIF", "image/tiff", R.drawable.image_backgound_default);
        registerMediaType("K25", "image/x-k25", R.drawable.image_backgound_default);
        registerMediaType("KDC", "image/x-kdc", R.drawable.image_backgound_default);
        registerMediaType("DCS", "image/x-dcs", R.drawable.image_backgound_default);
        registerMediaType("DCR", "image/x-dcr", R.drawable.image_backgound_default);
        registerMediaType("DRF", "image/x-drf", R.drawable.image_backgound_default);
        registerMediaType("ARW", "image/x-sony-arw", R.drawable.image_backgound_default);
        registerMediaType("SRF", "image/x-sony-srf", R.drawable.image_backgound_default);
        registerMediaType("SR2", "image/x-sony-sr2", R.drawable.image_backgound_default);
        registerMediaType("CAP", "image/x-cap", R.drawable.image_backgound_default);
        registerMediaType("IIQ", "image/x-iiq", R.drawable.image_backgound_default);
        registerMediaType("MRW", "image/x-minolta-mrw", R.drawable.image_backgound_default);
        registerMediaType("X3F", "image/x-sigma-x3f", R.drawable.image_backgound_default);
        registerMediaType("R3D", "image/x-r3d", R.drawable.image_backgound_default);
        registerMediaType("NEF", "image/x-nikon-nef", R.drawable.image_backgound_default);
        registerMediaType("NRW", "image/x-nrw", R.drawable.image_backgound_default);
    }

    /**
     * Turns each extension into a quoted suffix pattern, ORs the patterns over the _data column,
     * then excludes rows whose format is 12289. For example, {"apk", "APK"} gives (_data LIKE
     * '%.apk' OR _data LIKE '%.APK') AND format != 12289. An empty array gives "() AND format !=
     * 12289", and a null array throws.
     */
    public static String buildExtensionSelection(String[] extArray) {
        int i = 0;
        int n = extArray.length;
        // Rewrites the caller's array in place, so after the call its elements hold the quoted
        // patterns instead of the bare extensions.
        for (int j = 0; j < n; j++) {
            extArray[j] = "'%." + extArray[j] + "'";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        while (i < n) {
            builder.append("_data");
            builder.append(" LIKE ");
            builder.append(extArray[i]);
            // The separator goes after every element except the last, so the clause never ends
            // with OR.
            if (i < n - 1) {
                builder.append(" OR ");
            }
            i++;
        }
        builder.append(")");
        builder.append(" AND ");
        builder.append("format");
        builder.append(" != ");
        // Appended as a number, so the clause compares format with the integer unquoted.
        builder.append(12289);
        return builder.toString();
    }

    public static String getApkSelection() {
        return buildExtensionSelection(new String[]{"apk", "APK"});
    }

    /**
     * Covers only the extensions in the extensions list. A fresh array is built on each call, so
     * the in-place rewrite in buildExtensionSelection leaves the list itself unchanged.
     */
    public static String getAllExtensionsSelection() {
        return buildExtensionSelection(getRegisteredExtensions());
    }

    public static String[] getRegisteredExtensions() {
        // Copies the list into a new array in registration order, starting with HTML.
        return (String[]) extensions.toArray(new String[extensions.size()]);
    }

    /**
     * The lookup is case-sensitive. "DOCX" gives "DOC", while "docx", an unknown extension or one
     * registered without a group gives null.
     */
    public static String getGroupOf(String extension) {
        if (extensionToGroup.containsKey(extension)) {
            return (String) extensionToGroup.get(extension);
        }
        return null;
    }

    /**
     * Null, empty or unregistered extensions fall back to myfiles_list_etc; otherwise the
     * registered icon is returned, so "PDF" gives myfiles_list_pdf. Keys are case-sensitive, so
     * "pdf" also gets the fallback.
     */
    public static int getIconRes(String extension) {
        if (TextUtils.isEmpty(extension) || !extensionToInfo.containsKey(extension)) {
            return R.drawable.myfiles_list_etc;
        }
        return ((MediaTypeInfo) extensionToInfo.get(extension)).iconRes;
    }

    /**
     * Returns null for any extension not in extensionToInfo, including null, since
     * HashMap.containsKey(null) is false when no null key was stored.
     */
    public static String getMimeType(String extension) {
        if (extensionToInfo.containsKey(extension)) {
            return ((MediaTypeInfo) extensionToInfo.get(extension)).mimeType;
        }
        return null;
    }

    /**
     * Upper-cases with Locale.ROOT so the lookup matches the upper-case keys whatever the device
     * locale; a null extension throws. The test is on the MIME prefix. So "m4a" (audio/mp4) and
     * "svg" (image/svg+xml) give true, while "mp4" (video/mp4), "oga" (application/ogg) and
     * unknown extensions give false.
     */
    public static boolean isImageOrAudio(String extension) {
        boolean bImageOrAudio = false;
        String mimeType = getMimeType(extension.toUpperCase(Locale.ROOT));
        if (mimeType != null) {
            SemLog.secD("MediaFile", mimeType);
            if (mimeType.startsWith("image") || mimeType.startsWith("audio")) {
                bImageOrAudio = true;
            }
        }
        return bImageOrAudio;
    }

    /**
     * Always appends to extensions, so registering one extension twice would list it twice and
     * repeat its pattern in the selection. The group is stored only when it is non-null and
     * non-empty.
     */
    public static void registerTypeWithGroup(String extension, String group, String mimeType, int iconRes) {
        MediaTypeInfo info = new MediaTypeInfo(mimeType, iconRes);
        extensionToInfo.put(extension, info);
        extensions.add(extension);
        if (!TextUtils.isEmpty(group)) {
            extensionToGroup.put(extension, group);
        }
    }

    /**
     * Delegates with the generic icon, so, like registerMediaType, it leaves the extensions list
     * and groups untouched.
     */
    public static void registerTypeWithoutIcon(String extension, String mimeType) {
        registerMediaType(extension, mimeType, R.drawable.myfiles_list_etc);
    }

    /**
     * Writes only extensionToInfo, replacing any earlier entry for the same extension.
     */
    public static void registerMediaType(String extension, String mimeType, int iconRes) {
        MediaTypeInfo info = new MediaTypeInfo(mimeType, iconRes);
        extensionToInfo.put(extension, info);
    }
}
