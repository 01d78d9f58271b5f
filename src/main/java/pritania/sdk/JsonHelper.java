/*
 * Small helpers that write into a JSONObject and report success as a boolean instead of throwing;
 * putExtValue routes a value into a nested "ext" object through putValue.
 */
package pritania.sdk;

import org.json.JSONObject;

public class JsonHelper {
    /**
     * 放入
     */
    public static boolean putValue(JSONObject object,String key ,Object value) {
        if (object == null){
            return false;
        }
        try {
            object.put(key, value);
            return true;
        }catch (Exception e){
        }
        return false;
    }
    /**
     * 扩展消息 {"pname":"1234"} 则{"ext":{"pname":"1234"}}
     */
    public static boolean putExtValue(JSONObject object, String name, Object value) {
        if (object==null){
            return false;
        }
        try {
            JSONObject extObj = null;
            // An existing "ext" is reused so earlier ext values survive; if "ext" holds a
            // non-object, getJSONObject throws and false is returned.
            if (object.has("ext")){
                extObj = object.getJSONObject("ext");
            }else {
                extObj = new JSONObject();
                object.put("ext",extObj);
            }
            return putValue(extObj,name,value);
        }catch (Exception e){
        }
        return false;
    }
}
