/*
 * Compiles and runs regular expressions on either a native engine, loaded only on Android, or
 * java.util.regex, behind one pair of wrapper types. compile picks the engine from nativeAvailable
 * and returns a CompiledPattern or null, and that pattern's matcher yields a RegexResult whose
 * find3 and matches3 run the search. On the Java path the input is wrapped in a
 * LimitedCharSequence, so runaway backtracking ends as a failed match. On the native path the
 * configured timeout is handed to the matcher. Callers must release results and patterns when
 * done, as find2 and matches2 do.
 */
package util.regex;

import com.calrorix.libregex.TedMatcher;
import com.calrorix.libregex.TedPattern;

import app.disklog.Log2;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** A simple {@code java.util.regex.Pattern} compatible regex wrapper */
public abstract class RegexEngine
{
    /**
     * Set true by the static initializer only when android.os.Build exists and the ted_regex
     * library loads; compile reads it on every call.
     */
    public static volatile boolean nativeAvailable = false;

    /**
     * Passed to each native matcher when positive. It is also multiplied by 10000 once at class
     * load to set LimitedCharSequence.maxCharReads, so later changes do not alter the Java read
     * limit.
     */
    public static volatile int timeoutSeconds = 60;

    /** Returns the configured regex timeout. */
    public static int getTimeout()
    {
        return timeoutSeconds;
    }

    public static CompiledPattern compile(String regex)
    {
        // Any compile failure is logged and mapped to null, so every caller must check for null
        // before using the result.
        try {
            if (nativeAvailable)
                return new CompiledPattern(new TedPattern(regex,0));
            else
                return new CompiledPattern(Pattern.compile(regex));
        }
        catch (PatternSyntaxException e) {
            ((Log2.LoggerImpl)Log2.withTag("TedRegex")).errorWithCause("bad rule", e);
        }
        catch (Exception e) {
            ((Log2.LoggerImpl)Log2.withTag("TedRegex")).errorWithCause("compile error:", e);
        }
        return null;
    }

    public static boolean find2(CharSequence input, String regex)
    {
        if (regex == null) {
            return false;
        }

        // The pattern is compiled afresh on every call; nothing is cached.
        CompiledPattern compiledPattern = compile(regex);
        if (compiledPattern == null) {
            return false;
        }

        RegexResult result = compiledPattern.matcher(input);
        try {
            return result.find3();
        }
        finally {
            // Both the result and the pattern are released even when find3 throws.
            result.release();
            compiledPattern.release();
        }
    }

    public static boolean nativeEngineDisabled()
    {
        return false;
    }

    public static boolean matches2(CharSequence input, String regex)
    {
        // Only the pattern is released here. On the native path, matches3 already makes on the
        // matcher the same call that release() makes.
        CompiledPattern pattern = compile(regex);
        if (pattern == null) {
            return false;
        }

        RegexResult result = pattern.matcher(input);
        try {
            return result.matches3();
        }
        finally {
            pattern.release();
        }
    }

    public static class CompiledPattern
    {
        public final java.util.regex.Pattern javaPattern;
        public TedPattern nativePattern;

        /**
         * After either constructor, exactly one of javaPattern and nativePattern is non-null; a
         * null argument throws IllegalArgumentException.
         */
        public CompiledPattern(java.util.regex.Pattern pattern)
        {
            if (pattern == null) {
                throw new IllegalArgumentException(
                        "java.util.regex.Pattern is null");
            }
            this.javaPattern = pattern;
            this.nativePattern = null;
        }

        public CompiledPattern(TedPattern pattern)
        {
            if (pattern == null) {
                throw new IllegalArgumentException(
                    "com.calrorix.libregex.TedPattern is null");
            }
            this.javaPattern = null;
            this.nativePattern = pattern;
        }

        public RegexResult matcher(CharSequence input)
        {
            if (javaPattern == null && nativePattern == null) {
                throw new IllegalStateException(
                    "origin and ted pattern is null");
            }
            if (javaPattern != null) {
                // Only the Java path wraps the input, and this wrapper is the one stored in
                // RegexResult, so find3 and matches3 can reset its counters.
                input = new LimitedCharSequence(input);
            }

            // A closed native pattern has a zero handle and yields no matcher
            return javaPattern != null ?
                new RegexResult(javaPattern.matcher(input),input) :
                new RegexResult(nativePattern.c == 0L ? null : new TedMatcher(nativePattern, input));
        }

        public void release()
        {
            // Closes the native pattern at most once: c is zeroed after closeImpl and the
            // reference is cleared, after which matcher, pattern and toString throw
            // IllegalStateException. The Java path has nothing to close.
            if (nativePattern != null) {
                if (nativePattern.c != 0L) {
                    TedPattern.closeImpl(nativePattern.c);
                    nativePattern.c = 0L;
                }
                nativePattern = null;
            }
        }

        public String pattern()
        {
            if (javaPattern == null && nativePattern == null) {
                throw new IllegalStateException(
                    "origin and ted pattern is null");
            }

            return javaPattern != null ?
                javaPattern.pattern() : nativePattern.a;
        }

        public String toString()
        {
            if (javaPattern == null && nativePattern == null) {
                throw new IllegalStateException(
                    "origin and ted pattern is null");
            }
            return javaPattern != null ?
                javaPattern.toString() : nativePattern.a;
        }
    }

    public static class RegexResult implements MatchResult
    {
        public final java.util.regex.Matcher javaMatcher;
        public final CharSequence input;
        public TedMatcher nativeMatcher;

        public RegexResult(java.util.regex.Matcher matcher, CharSequence input)
        {
            if (matcher == null) {
                throw new IllegalArgumentException("java.util.regex.Matcher is null");
            }
            this.javaMatcher = matcher;
            this.input = input;
            this.nativeMatcher = null;
        }

        public RegexResult(TedMatcher matcher)
        {
            if (matcher == null) {
                throw new IllegalArgumentException("com.calrorix.libregex.TedMatcher is null");
            }
            this.nativeMatcher = matcher;
            // The timeout is handed to f only when positive; zero or a negative value skips the
            // call.
            if (getTimeout() > 0) {
                nativeMatcher.f(getTimeout());
            }
            this.javaMatcher = null;
            this.input = null;
        }

        public int end()
        {
            return javaMatcher != null ? javaMatcher.end() : nativeMatcher.end(0);
        }

        public int end(int group)
        {
            return javaMatcher != null ? javaMatcher.end(group) : nativeMatcher.end(group);
        }

        public String group()
        {
            return javaMatcher != null ? javaMatcher.group() :
                nativeMatcher.group(0);
        }

        public String group(int group)
        {
            return javaMatcher != null ? javaMatcher.group(group) :
                nativeMatcher.group(group);
        }

        public int groupCount()
        {
            return javaMatcher !=null ? javaMatcher.groupCount() :
                nativeMatcher.groupCount();
        }

        public int start()
        {
            return javaMatcher != null ? javaMatcher.start() :
                nativeMatcher.start(0);
        }

        public int start(int group)
        {
            if (javaMatcher != null) {
                return javaMatcher.start(group);
            }
            TedMatcher matcher = nativeMatcher;
            // For group 1 this reads i[2]. g() is called first, unlike the other native accessors,
            // which ask the matcher for the offset.
            matcher.g();
            // Offsets are stored as start/end pairs per group
            return matcher.i[group * 2];
        }

        /**
         * Only the native matcher is released; a Java-backed result holds nothing to free. Calling
         * this twice is harmless because the reference is cleared.
         */
        public void release()
        {
            if (nativeMatcher != null) {
                nativeMatcher.e();
                nativeMatcher = null;
            }
        }

        public boolean find3()
        {
            if (javaMatcher != null) {
                // The counters are reset before each search; otherwise backward reads from an
                // earlier find would carry over and abort a later one early.
                if (input instanceof LimitedCharSequence) {
                    ((LimitedCharSequence)input).readCount = 0;
                    ((LimitedCharSequence)input).lastIndex = 0;
                }
                try {
                    boolean rn =  javaMatcher.find();
                    nativeEngineDisabled();
                    return rn;
                }
                catch (CharLimitException clle) {
                    // A read-limit abort is logged at DEBUG and reported as no match, so callers
                    // cannot tell it from a real miss.
                    Log2.LoggerImpl logger = (Log2.LoggerImpl)Log2.withTag("TedRegex Match");
                    logger.log(Log2.DEBUG, "find() happen CharAtLimitException!!");
                    return false;
                }
            }
            else {
                return nativeMatcher.h();
            }
        }

        public boolean matches3()
        {
            if (javaMatcher != null) {
                if (input instanceof LimitedCharSequence) {
                    ((LimitedCharSequence)input).readCount = 0;
                    ((LimitedCharSequence)input).lastIndex = 0;
                }
                try {
                    return javaMatcher.matches();
                }
                catch (CharLimitException clle) {
                    Log2.LoggerImpl logger = (Log2.LoggerImpl)Log2.withTag("TedRegex Match");
                    logger.log(Log2.DEBUG, "matches() happen CharAtLimitException!!");
                    return false;
                }
            }
            else {
                try {
                    return nativeMatcher.i();
                }
                finally {
                    // After every match attempt, whatever the outcome, the native matcher gets the
                    // same call that release() makes.
                    nativeMatcher.e();
                }
            }
        }
    }

    static {
        try {
            // The Android marker class is probed first, so off Android the library load is never
            // attempted and nativeAvailable stays false.
            Class.forName("android.os.Build");
            System.loadLibrary("ted_regex");
            Log2.LoggerImpl logger = (Log2.LoggerImpl)Log2.withTag("TedRegex");
            logger.log(Log2.TRACE, "Load private native regex engine success.");
            nativeAvailable = true;
        }
        catch (ClassNotFoundException cnfe) {
            // Not running on Android: java.util.regex is used
        }
        catch (UnsatisfiedLinkError ule) {
            Log2.LoggerImpl logger = (Log2.LoggerImpl)Log2.withTag("TedRegex");
            // A failed library load is logged and leaves the Java engine in use.
            logger.log(Log2.ERROR, "Load private native regex engine error.");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // With the default 60-second timeout, this allows 600000 backward reads per search.
        LimitedCharSequence.maxCharReads =  getTimeout() * 10000;
    }
}
