package app.rule.json;

import java.text.Normalizer;

/**
 * String checks shared by the message rule and dictionary code.
 */
public final class StringUtil {
    /** Endings that mark a Tibetan given name; the first match wins, so longer ones come first. */
    public static final String[] nameSuffixes = {"卓玛", "拉姆", "措姆", "央金", "才让", "多吉", "次仁", "扎西", "旺堆", "加措", "平措"};

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A code with nothing to match on (null or empty) gets no recognizer. */
    public static boolean isSpecialCode(String code) {
        return isEmpty(code);
    }

    /** A name must hold at least one letter (Chinese characters count) besides any marks and digits. */
    public static boolean isValidName(String name) {
        if (isBlank(name)) {
            return false;
        }
        return name.codePoints().anyMatch(Character::isLetter);
    }

    /** Full-width forms to plain ones (NFKC), runs of white space to one space, trimmed. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC).replaceAll("\\s+", " ").trim();
    }

    /** Two non-blank texts are similar when, normalized, one contains the other. */
    public static boolean isSimilar(String a, String b) {
        if (isBlank(a) || isBlank(b)) {
            return false;
        }
        String x = normalize(a);
        String y = normalize(b);
        return x.contains(y) || y.contains(x);
    }
}
