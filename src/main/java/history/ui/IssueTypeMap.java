/*
 * Two-way lookup between issue types 0 to 3 and codes 1008, 1005, 1006 and 1007.
 */
package history.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class IssueTypeMap {

    public static HashMap typeMap;

    static {
        typeMap = new HashMap<>();
        typeMap.put(0, 1008);
        typeMap.put(1, 1005);
        typeMap.put(2, 1006);
        typeMap.put(3, 1007);
    }

    public static Integer getCodeForType(Integer type) {
        // Null for any type not in the map.
        return (Integer)typeMap.get(type);
    }

    // Reverse lookup; 0 when the code is not mapped
    public static int getTypeForCode(Integer code) {
        int defaultValue = 0;
        Set<Map.Entry<Integer, Integer>> entries = typeMap.entrySet();
        Iterator iterator = entries.iterator();
        for (Map.Entry<Integer, Integer> kvp; iterator.hasNext(); ) {
            kvp = (Map.Entry<Integer, Integer>)iterator.next();
            // Linear scan: for example, code 1006 returns 2. Type 0 is also mapped (to 1008), so a
            // result of 0 cannot tell 1008 apart from an unmapped code, and a null code throws
            // here.
            if (code.equals(kvp.getValue())) {
                defaultValue = kvp.getKey();
                break;
            }
        }
        return defaultValue;
    }
}
