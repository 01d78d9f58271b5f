/*
 * Plain mutable holder pairing a key string with a value string.
 */
package app.dict.search;

public class KeyValue {
    public String key;
    public String value;
    public KeyValue(String keyName, String valueName){
        this.key = keyName;
        this.value = valueName;
    }
}
