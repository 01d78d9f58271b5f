package com.calrorix.libregex;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the SMS SDK's native regex library pattern (not served by any registry), backed
 * by java.util.regex. c is the handle (0 once closed), a the source expression.
 */
public class TedPattern {
    static final Map<Long, Pattern> PATTERNS = new HashMap<>();
    private static long nextHandle = 1;

    public final String a;
    public long c;

    public TedPattern(String regex, int flags) {
        Pattern pattern = Pattern.compile(regex, flags);
        this.a = regex;
        synchronized (PATTERNS) {
            this.c = nextHandle++;
            PATTERNS.put(c, pattern);
        }
    }

    public static void closeImpl(long handle) {
        synchronized (PATTERNS) {
            PATTERNS.remove(handle);
        }
    }

    Pattern pattern() {
        synchronized (PATTERNS) {
            return PATTERNS.get(c);
        }
    }
}
