package nlpdata;

/**
 * Stand-in for the SMS SDK's NLP result pair (outside code, not served by any registry): the
 * entity label (key) and the text it was found for (value).
 */
public class TextPair {
    public final String key;
    public final String value;

    public TextPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
