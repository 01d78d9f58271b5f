package valvivik;

/**
 * Content rules a classifier of the rule package carries for its messages; see
 * app.valvivik.DbSchemaCreator for where they are read.
 */
public abstract class ContentParser {

    public interface RuleCallback {
        void onError(int code, String message);

        /** Words removed from a message before it is recognized. */
        void onNoiseWords(String[] words);

        /** Text matching pattern is replaced by replacement. */
        void onReplaceRule(String pattern, String replacement);

        /** Messages matching the expression are rejected. */
        void onBlackRule(String regex);

        /** Messages matching the expression are accepted. */
        void onWhiteRule(String regex);
    }
}
