package com.calrorix.libregex;

import java.util.regex.Matcher;

/**
 * Stand-in for the SMS SDK's native regex library matcher (not served by any registry), backed
 * by java.util.regex. h() finds the next match, i() matches the whole input, g() fills i with
 * start/end pairs per group, e() releases the matcher, f(seconds) sets the time limit.
 */
public class TedMatcher {
    public int[] i = new int[0];
    private Matcher matcher;
    private long deadline = Long.MAX_VALUE;

    public TedMatcher(TedPattern pattern, CharSequence input) {
        this.matcher = pattern.pattern().matcher(input);
    }

    public void f(int seconds) {
        deadline = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean h() {
        return matcher != null && System.currentTimeMillis() < deadline && matcher.find();
    }

    public boolean i() {
        return matcher != null && System.currentTimeMillis() < deadline && matcher.matches();
    }

    public void g() {
        int groups = matcher.groupCount() + 1;
        i = new int[groups * 2];
        for (int group = 0; group < groups; group++) {
            i[group * 2] = matcher.start(group);
            i[group * 2 + 1] = matcher.end(group);
        }
    }

    public void e() {
        matcher = null;
    }

    public String replaceAll(String replacement) {
        return matcher.replaceAll(replacement);
    }

    public int start(int group) {
        return matcher.start(group);
    }

    public int end(int group) {
        return matcher.end(group);
    }

    public String group(int group) {
        return matcher.group(group);
    }

    public int groupCount() {
        return matcher.groupCount();
    }
}
