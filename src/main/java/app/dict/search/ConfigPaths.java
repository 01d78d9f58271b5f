/*
 * Holds a mutable base directory path and a small, initially empty map.
 */
package app.dict.search;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"all"})
public class ConfigPaths {
    public String basePath="mnt/sdcard/AcmeConfig/";
    public Map cache=new HashMap(1);
}
