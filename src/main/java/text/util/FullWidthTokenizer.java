/*
 * Splits text into tokens, keeping runs of Latin letters and digits together and making every
 * other character its own token. The constructor fills widthMap, and tokenize checks only its keys
 * to decide whether a character extends the current run. Adding or removing keys therefore changes
 * what counts as a run character.
 */
package text.util;

import java.util.ArrayList;
import java.util.HashMap;

public class FullWidthTokenizer {

    public HashMap widthMap;

    /**
     * Adds 124 keys: 26 letters in four forms (ASCII lower and upper, full-width upper and lower)
     * mapping to "a", and ten digits in ASCII and full-width mapping to "0". The initial capacity
     * of 200 holds them all without resizing.
     */
    public FullWidthTokenizer() {
        widthMap = new HashMap<String, String>(200);
        widthMap.put("a", "a");
        widthMap.put("A", "a");
        widthMap.put("Ａ", "a");
        widthMap.put("ａ", "a");
        widthMap.put("b", "a");
        widthMap.put("B", "a");
        widthMap.put("Ｂ", "a");
        widthMap.put("ｂ", "a");
        widthMap.put("c", "a");
        widthMap.put("C", "a");
        widthMap.put("Ｃ", "a");
        widthMap.put("ｃ", "a");
        widthMap.put("d", "a");
        widthMap.put("D", "a");
        widthMap.put("Ｄ", "a");
        widthMap.put("ｄ", "a");
        widthMap.put("e", "a");
        widthMap.put("E", "a");
        widthMap.put("Ｅ", "a");
        widthMap.put("ｅ", "a");
        widthMap.put("f", "a");
        widthMap.put("F", "a");
        widthMap.put("Ｆ", "a");
        widthMap.put("ｆ", "a");
        widthMap.put("g", "a");
        widthMap.put("G", "a");
        widthMap.put("Ｇ", "a");
        widthMap.put("ｇ", "a");
        widthMap.put("h", "a");
        widthMap.put("H", "a");
        widthMap.put("Ｈ", "a");
        widthMap.put("ｈ", "a");
        widthMap.put("i", "a");
        widthMap.put("I", "a");
        widthMap.put("Ｉ", "a");
        widthMap.put("ｉ", "a");
        widthMap.put("j", "a");
        widthMap.put("J", "a");
        widthMap.put("Ｊ", "a");
        widthMap.put("ｊ", "a");
        widthMap.put("k", "a");
        widthMap.put("K", "a");
        widthMap.put("Ｋ", "a");
        widthMap.put("ｋ", "a");
        widthMap.put("l", "a");
        widthMap.put("L", "a");
        widthMap.put("Ｌ", "a");
        widthMap.put("ｌ", "a");
        widthMap.put("m", "a");
        widthMap.put("M", "a");
        widthMap.put("Ｍ", "a");
        widthMap.put("ｍ", "a");
        widthMap.put("n", "a");
        widthMap.put("N", "a");
        widthMap.put("Ｎ", "a");
        widthMap.put("ｎ", "a");
        widthMap.put("o", "a");
        widthMap.put("O", "a");
        widthMap.put("Ｏ", "a");
        widthMap.put("ｏ", "a");
        widthMap.put("p", "a");
        widthMap.put("P", "a");
        widthMap.put("Ｐ", "a");
        widthMap.put("ｐ", "a");
        widthMap.put("q", "a");
        widthMap.put("Q", "a");
        widthMap.put("Ｑ", "a");
        widthMap.put("ｑ", "a");
        widthMap.put("r", "a");
        widthMap.put("R", "a");
        widthMap.put("Ｒ", "a");
        widthMap.put("ｒ", "a");
        widthMap.put("s", "a");
        widthMap.put("S", "a");
        widthMap.put("Ｓ", "a");
        widthMap.put("ｓ", "a");
        widthMap.put("t", "a");
        widthMap.put("T", "a");
        widthMap.put("Ｔ", "a");
        widthMap.put("ｔ", "a");
        widthMap.put("u", "a");
        widthMap.put("U", "a");
        widthMap.put("Ｕ", "a");
        widthMap.put("ｕ", "a");
        widthMap.put("v", "a");
        widthMap.put("V", "a");
        widthMap.put("Ｖ", "a");
        widthMap.put("ｖ", "a");
        widthMap.put("w", "a");
        widthMap.put("W", "a");
        widthMap.put("Ｗ", "a");
        widthMap.put("ｗ", "a");
        widthMap.put("x", "a");
        widthMap.put("X", "a");
        widthMap.put("Ｘ", "a");
        widthMap.put("ｘ", "a");
        widthMap.put("y", "a");
        widthMap.put("Y", "a");
        widthMap.put("Ｙ", "a");
        widthMap.put("ｙ", "a");
        widthMap.put("z", "a");
        widthMap.put("Z", "a");
        widthMap.put("Ｚ", "a");
        widthMap.put("ｚ", "a");
        widthMap.put("0", "0");
        widthMap.put("1", "0");
        widthMap.put("2", "0");
        widthMap.put("3", "0");
        widthMap.put("4", "0");
        widthMap.put("5", "0");
        widthMap.put("6", "0");
        widthMap.put("7", "0");
        widthMap.put("8", "0");
        widthMap.put("9", "0");
        widthMap.put("０", "0");
        widthMap.put("１", "0");
        widthMap.put("２", "0");
        widthMap.put("３", "0");
        widthMap.put("４", "0");
        widthMap.put("５", "0");
        widthMap.put("６", "0");
        widthMap.put("７", "0");
        widthMap.put("８", "0");
        widthMap.put("９", "0");
    }

    /**
     * Splits the input into runs of letters and digits; every other character is its own token,
     * and a space becomes "☐".
     */
    public String[] tokenize(String input) {
        // Example: "ab１2,c d" gives ["ab１2", ",", "c", "☐", "d"]. Letters and digits of either
        // width join one run, the comma flushes it, and the space flushes "c" before its marker.
        // Empty input gives an empty array.
        final ArrayList tokens = new ArrayList<String>();
        StringBuilder token = new StringBuilder();

        int i = 0;
        while (i < input.length()) {
            // Reads one UTF-16 unit at a time, so a character outside the Basic Multilingual Plane
            // becomes two separate tokens.
            String c = input.substring(i, i+1);
            // Only the ASCII space becomes the marker; a tab or a full-width space is not a key,
            // so it is emitted as itself. Each space gives its own marker, so two spaces give two.
            if (c.equals(" ")) {
                // The pending run is flushed first so tokens keep input order.
                if (token.length() != 0) {
                    tokens.add(token.toString());
                    token = new StringBuilder();
                }
                tokens.add("☐");
            } else if (widthMap.containsKey(c)) {
                token.append(c);
            } else {
                if (token.length() != 0) {
                    tokens.add(token.toString());
                    token = new StringBuilder();
                }
                tokens.add(c);
            }
            i++;
        }
        // A run that reaches the end of input has no separator after it, so it is flushed here.
        if (token.length() != 0) {
            tokens.add(token.toString());
        }

        return (String[]) tokens.toArray(new String[tokens.size()]);
    }

}
