/*
 * Models a result made of a subtitle and a list of key/value pairs, and offers a lookup over them.
 * Builder collects the fields, and build passes it to the Result constructor. That constructor
 * drops list entries equal to the subtitle and then keeps the builder's list object itself, so the
 * two share it. findFirstMatch works on both through ResultInfo, and notifyModelUpdated only logs
 * when a package check fails.
 */
package sdk.kv;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public abstract class KeyValueUtils {

    /**
     * Tries findKeys in the given order and checks the subtitle before the list for each key. An
     * earlier key therefore wins even when a later key's entry comes first; with keys (a, b) and
     * list [b, a], the a entry is returned. Returns null when nothing matches.
     */
    public static <T extends ResultInfo> KeyValue findFirstMatch(T info, String... findKeys) {
        KeyValue subTitle = info.getSubTitle();
        final List<KeyValue> kvList = info.getKvList();
        if(subTitle == null && kvList == null) {
            return null;
        }
        // equals is called on the subtitle's key, so that key must be non-null, whereas list
        // entries with a null key are simply skipped. An empty findKeys falls straight through to
        // null.
        for(String key : findKeys) {
            // subtitle first
            if(subTitle != null && KeyValue.getKey(subTitle).equals(key)) {
                return subTitle;
            }
            if(kvList != null) {
                for(KeyValue kv : kvList) {
                    final String kvKey = KeyValue.getKey(kv);
                    if(kvKey != null && kvKey.equals(key)) {
                        return kv;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Logs a debug line when SmsSdk.isTedPackage reports false, and does nothing else in either
     * case.
     */
    public static void notifyModelUpdated(final Context pContext) {
        final boolean pApkFlag = SmsSdk.isTedPackage(pContext);
        if(!pApkFlag) {
            Log.d("DemoSmsSdk", "Not allow call sendModelUpdatedNotify, test only");
        }
    }

    /**
     * Both Result and its Builder implement this interface, so lookups work before and after
     * build.
     */
    public interface ResultInfo {

        @Nullable
        KeyValue getSubTitle();

        @Nullable
        List<KeyValue> getKvList();
    }

    /**
     * key is mutable and volatile, while value is final; the static accessors dereference their
     * argument without a null check.
     */
    public static final class KeyValue implements Serializable {

        public static String getValue(KeyValue pObj) {
            return pObj.value;
        }

        public static String getKey(KeyValue pObj) {
            return pObj.key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Nullable
        public volatile String key;

        @NonNull
        public final String value;

        public KeyValue(@Nullable String key, @NonNull String value) {
            this.key = key;
            this.value = value;
        }

        public boolean isValueEmpty() {
            // The null check still matters because the @NonNull annotation is not enforced at
            // runtime.
            return this.value == null || this.value.isEmpty();
        }

        @Override
        public String toString() {
            return "DemoKV{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    public static final class Result implements ResultInfo, Serializable {

        public final String tag;

        /**
         * 代表提示信息
         */
        public final String message;

        /**
         * 返回码
         */
        public final String code;

        /**
         * 分类
         */
        public final String category;

        /**
         * 标题
         */
        public final String title;

        /**
         * 副标题信息
         */
        public final KeyValue subTitle;
        /**
         * 数据来源，有可能为null
         */
        public final String source;
        /**
         * 附加信息，有可能为null
         */
        public final String detail;

        /**
         * 是否显示
         */
        public final boolean visible;

        /**
         * 数据集合，有可能为空
         */
        public final List<KeyValue> kvList;


        public static KeyValue createKeyValue(String key, @NonNull String value) {
            return new KeyValue(key, value);
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * The fields are public, and tag and message have no setters, so they are assigned
         * directly; visible starts as true.
         */
        public static final class Builder implements ResultInfo {

            public String message;

            public String tag;

            public String code;

            public String category;

            public String title;

            public KeyValue subTitle;

            public List<KeyValue> kvList;

            public String source;

            public String detail;

            public boolean visible = true;

            public Builder() {

            }

            @Override
            @Nullable
            public KeyValue getSubTitle() {
                return subTitle;
            }

            @Override
            @Nullable
            public List<KeyValue> getKvList() {
                return kvList;
            }

            /**
             * Each call builds a new Result that shares the same builder list and removes
             * duplicates from it.
             */
            public Result build() {
                return new Result(this);
            }

            public String getCategory() {
                return this.category;
            }

            public Builder setVisible(boolean pVisible) {
                this.visible = pVisible;
                return this;
            }

            public Builder setCategory(String category) {
                this.category = category;
                return this;
            }

            public Builder setCode(String code) {
                this.code = code;
                return this;
            }

            /**
             * Does nothing until setKvList has supplied a list, and that list must accept add.
             */
            public Builder addKeyValue(@NonNull KeyValue kv) {
                if(this.kvList != null) {
                    this.kvList.add(kv);
                }
                return this;
            }

            public Builder setKvList(List<KeyValue> kvList) {
                this.kvList = kvList;
                return this;
            }

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setDetail(String detail) {
                this.detail = detail;
                return this;
            }

            public Builder setSubTitle(@NonNull String key, String value) {
                this.subTitle = createKeyValue(key, value);
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }


        }

        public Result(Builder builder) {
            this.tag = builder.tag;
            this.message = builder.message;
            this.code = builder.code;
            this.category = builder.category;
            this.title = builder.title;
            this.subTitle = builder.subTitle;
            this.source = builder.source;
            this.detail = builder.detail;
            this.visible = builder.visible;

            // 去除重复键
            if(builder.getSubTitle() != null && builder.getKvList() != null) {
                // Removes from the builder's own list every entry whose key and value both equal
                // the subtitle's. With subtitle (time, 9:00) and list [(time, 9:00), (time,
                // 10:00)], only the second entry remains. The list must support Iterator.remove.
                final Iterator<KeyValue> iterator = builder.getKvList().iterator();
                while (iterator.hasNext()) {
                    final KeyValue next = iterator.next();
                    // equals is called on the subtitle's key and value, so both must be non-null
                    // here.
                    if(KeyValue.getKey(builder.getSubTitle()).equals(KeyValue.getKey(next)) &&
                            KeyValue.getValue(builder.getSubTitle()).equals(KeyValue.getValue(next))) {
                        iterator.remove();
                    }
                }
            }
            // The list is assigned after the loop and is not copied, so later changes made through
            // the builder's list show up in this Result.
            this.kvList = builder.kvList;
        }

        @Nullable
        public KeyValue getSubTitle(){return subTitle;}

        @Nullable
        public List<KeyValue> getKvList(){
            return kvList;
        }

        public boolean isEmpty() {
            // True when the subtitle is absent or has an empty value and the list is absent or
            // empty; for example, a subtitle (k, "") with an empty list counts as empty.
            return (this.subTitle == null || this.subTitle.isValueEmpty()) && (this.kvList == null || this.kvList.isEmpty());
        }

        @Override
        public String toString() {
            return "Result{" +
                    "code='" + code + '\'' +
                    ", category='" + category + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle=" + subTitle +
                    ", kvList=" + kvList +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
