package nlp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nlpdata.TextPair;

/**
 * Stand-in for the SMS SDK's NLP entity engine (outside code, not served by any registry). The
 * model file is read as a lexicon, one "word<TAB>label" per line; analyze returns a pair
 * (label, word) for every lexicon word found in the text, longest words first.
 */
public class NlpEngine {
    private final Map<String, String> lexicon = new LinkedHashMap<>();

    public NlpEngine(String modelPath, boolean ignoreCase) throws IOException {
        for (String line : Files.readAllLines(Paths.get(modelPath), StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                String word = line.substring(0, tab).trim();
                lexicon.put(ignoreCase ? word.toLowerCase() : word, line.substring(tab + 1).trim());
            }
        }
        this.ignoreCase = ignoreCase;
    }

    private final boolean ignoreCase;

    public List<TextPair> analyze(String text) {
        List<TextPair> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        String haystack = ignoreCase ? text.toLowerCase() : text;
        List<String> words = new ArrayList<>(lexicon.keySet());
        words.sort((a, b) -> b.length() - a.length());
        for (String word : words) {
            if (!word.isEmpty() && haystack.contains(word)) {
                result.add(new TextPair(lexicon.get(word), word));
            }
        }
        return result;
    }
}
