/*
 * Holds shared recognition word lists, ignored keys and an alias map for names.
 */
package app.dict.search;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RecogConstants {
    public static final String[] unitWords;
    public static final String[] balanceKeyWords;
    public static final List ignoredKeys;
    public static final Map aliasMap;

    /**
     * Returns the mapped name when alias has an entry, else alias itself; null comes back as null.
     * Example: 飞机 becomes 机票.
     */
    public static String resolveAlias(String alias) {
        String mapped = alias != null ? (String) RecogConstants.aliasMap.get(alias) : null;
        if (mapped != null) {
            alias = mapped;
        }
        return alias;
    }

    static {
        unitWords = new String[]{"M", "KB", "元", "条", "分钟"};
        balanceKeyWords = new String[]{"余额"};
        ignoredKeys = Arrays.asList("0EFF76FF", "ADDRESS");
        // A concurrent map, so lookups may run alongside puts from other threads.
        aliasMap = new ConcurrentHashMap();
        RecogConstants.aliasMap.put("火车多程票", "火车票");
        RecogConstants.aliasMap.put("飞机", "机票");
    }
}
