/*
 * Describes one downloadable file and converts it to and from JSON using the same key names. When
 * reading, type comes from the serverId argument and fileName is derived from path instead of
 * being read. fromJson fills only keys that are present and non-null, and swallows JSONException
 * so a bad value leaves that field at its default. toJson writes only non-empty strings and
 * non-zero numbers, except prompt and force, which it always writes. copy and clone produce a
 * field-for-field copy with its own IgnoreRule.
 */
package app.update3;

import config.DownloadResult;
import config.IgnoreRule;
import config.ThrottleState;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileInfo implements Cloneable {
    public int force;
    public String localExp;
    /**
     * Parsed from either an object or a plain string under "exp"; stays null when the key is
     * absent, holds an empty string, or holds another JSON type.
     */
    public IgnoreRule exp;
    public String absolutePath;
    public String desc;
    public int prompt;
    public String url;
    public String version;
    public long size;
    public String path;
    /**
     * Stays empty unless fromJson gets a non-empty serverId; written under "type".
     */
    public String type = "";

    /**
     * Defaults to empty, so a string exp read without an md5 gets a key ending in "_" instead of
     * "_null".
     */
    public String md5 = "";
    /**
     * fromJson replaces this whole object with a freshly built ThrottleState when "jobState" is
     * present.
     */
    public ThrottleState jobState = new ThrottleState();
    public DownloadResult status = DownloadResult.SUCCESS;
    /**
     * Derived from path by setPath; there is no direct setter.
     */
    public String fileName;

    /**
     * Each key is read in its own try block, so one malformed value drops only that field. isNull
     * is true both for a missing key and for a JSON null.
     */
    public static DownloadFileInfo fromJson(JSONObject fileInfoJson, String serverId) {
        DownloadFileInfo mFileInfo = new DownloadFileInfo();
        if (!TextUtils.isEmpty(serverId)) {
            mFileInfo.type = serverId;
        }
        if (!fileInfoJson.isNull("url")) {
            try {
                mFileInfo.url = fileInfoJson.getString("url");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("path")) {
            try {
                // setPath is used instead of a plain assignment so fileName is filled too. path
                // and md5 must be read before exp, which uses them.
                mFileInfo.setPath(fileInfoJson.getString("path"));
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("absolutePath")) {
            try {
                mFileInfo.absolutePath = fileInfoJson.getString("absolutePath");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("md5")) {
            try {
                mFileInfo.md5 = fileInfoJson.getString("md5");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("prompt")) {
            try {
                mFileInfo.prompt = fileInfoJson.getInt("prompt");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("force")) {
            try {
                mFileInfo.force = fileInfoJson.getInt("force");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("desc")) {
            try {
                mFileInfo.desc = fileInfoJson.getString("desc");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("version")) {
            try {
                mFileInfo.version = fileInfoJson.getString("version");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("exp")) {
            try {
                if (fileInfoJson.get("exp") instanceof JSONObject) {
                    mFileInfo.exp = IgnoreRule.parse(fileInfoJson.getJSONObject("exp"));
                } else if (fileInfoJson.get("exp") instanceof String) {
                    String exp = fileInfoJson.getString("exp");
                    if (!TextUtils.isEmpty(exp)) {
                        // The string form is wrapped with a key of path + "_" + md5: path
                        // "apps/x.apk" and md5 "ab12" give "apps/x.apk_ab12", and a missing path
                        // makes the key begin with "null".
                        mFileInfo.exp = new IgnoreRule(mFileInfo.path + "_" + mFileInfo.md5, exp);
                    }
                }
            } catch (JSONException e) {
            }
        }
        // If the value is not an object, getJSONObject throws and the initializer's ThrottleState
        // stays in place.
        if (!fileInfoJson.isNull("jobState")) {
            try {
                JSONObject jobStateJson = fileInfoJson.getJSONObject("jobState");
                ThrottleState state = new ThrottleState();
                // Inner keys map idle to enabled, charging to paused, and network to level. has()
                // does not exclude JSON null, so a null value makes getInt throw and that member
                // keeps its constructed value.
                if (jobStateJson.has("idle")) {
                    try {
                        state.enabled = jobStateJson.getInt("idle");
                    } catch (JSONException e) {
                    }
                }
                if (jobStateJson.has("charging")) {
                    try {
                        state.paused = jobStateJson.getInt("charging");
                    } catch (JSONException e) {
                    }
                }
                if (jobStateJson.has("network")) {
                    try {
                        state.level = jobStateJson.getInt("network");
                    } catch (JSONException e) {
                    }
                }
                mFileInfo.jobState = state;
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("localExp")) {
            try {
                mFileInfo.localExp = fileInfoJson.getString("localExp");
            } catch (JSONException e) {
            }
        }
        if (!fileInfoJson.isNull("size")) {
            try {
                mFileInfo.size = fileInfoJson.getLong("size");
            } catch (JSONException e) {
            }
        }
        return mFileInfo;
    }

    /**
     * Object.clone makes a shallow copy, so jobState, status and the strings are shared with the
     * original; only exp gets its own copy through IgnoreRule.copy. The result matches clone(),
     * but the return type is DownloadFileInfo.
     */
    public DownloadFileInfo copy() throws CloneNotSupportedException {
        DownloadFileInfo info = (DownloadFileInfo) super.clone();
        if (this.exp != null) {
            info.exp = this.exp.copy();
        }
        return info;
    }

    /**
     * fileName is the text after the last File.separator. With "/" as the separator,
     * "dl/cfg/rules.json" gives "rules.json", "rules.json" stays as it is, and "dl/" gives an
     * empty name.
     */
    public final void setPath(String path2) {
        this.path = path2;
        String separator = File.separator;
        if (path2.indexOf(separator) >= 0) {
            this.fileName = path2.substring(path2.lastIndexOf(separator) + 1);
        } else {
            this.fileName = path2;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DownloadFileInfo info = (DownloadFileInfo) super.clone();
        if (this.exp != null) {
            info.exp = this.exp.copy();
        }
        return info;
    }

    public final String getAbsolutePath() {
        return this.absolutePath;
    }

    /**
     * Keys match those fromJson reads. fileName and type are also written, but fromJson does not
     * read them back: it rebuilds fileName from path and takes type from serverId.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(this.url)) {
            try {
                json.put("url", this.url);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.path)) {
            try {
                json.put("path", this.path);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.absolutePath)) {
            try {
                json.put("absolutePath", this.absolutePath);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(getFileName())) {
            try {
                json.put("fileName", getFileName());
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.md5)) {
            try {
                json.put("md5", this.md5);
            } catch (JSONException e) {
            }
        }
        try {
            // prompt and force are written even when 0, unlike size and the jobState members.
            json.put("prompt", this.prompt);
        } catch (JSONException e) {
        }
        try {
            json.put("force", this.force);
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(this.desc)) {
            try {
                json.put("desc", this.desc);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.version)) {
            try {
                json.put("version", this.version);
            } catch (JSONException e) {
            }
        }
        // A size of 0 is left out; fromJson then leaves size at its default of 0.
        if (this.size != 0) {
            try {
                json.put("size", this.size);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.localExp)) {
            try {
                json.put("localExp", this.localExp);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(this.type)) {
            try {
                json.put("type", this.type);
            } catch (JSONException e) {
            }
        }
        // The jobState object is written whenever jobState is non-null, so an all-zero state
        // becomes {}; each member is written only if it is non-zero.
        if (this.jobState != null) {
            JSONObject jobStateJson = new JSONObject();
            try {
                if (this.jobState.enabled != 0) {
                    jobStateJson.put("idle", this.jobState.enabled);
                }
            } catch (JSONException e) {
            }
            try {
                if (this.jobState.paused != 0) {
                    jobStateJson.put("charging", this.jobState.paused);
                }
            } catch (JSONException e) {
            }
            try {
                if (this.jobState.level != 0) {
                    jobStateJson.put("network", this.jobState.level);
                }
            } catch (JSONException e) {
            }
            try {
                json.put("jobState", jobStateJson);
            } catch (JSONException e) {
            }
        }
        // exp is written only when it exists and has a non-empty expression. It is written in
        // object form via IgnoreRule.toJson, which is the form fromJson passes to
        // IgnoreRule.parse.
        if (!(this.exp == null || TextUtils.isEmpty(this.exp.expression))) {
            try {
                json.put("exp", this.exp.toJson());
            } catch (JSONException e) {
            }
        }
        return json;
    }

    public final String getFileName() {
        return this.fileName;
    }
}
