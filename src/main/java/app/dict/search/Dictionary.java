/*
 * Keeps lookup dictionaries behind a per-instance lock and condition. An InitTask calls initialize
 * once, records loadOk, sets loaded and wakes every waiter. waitLookup and DictType.validateItem
 * block on loadedCondition until that happens, and destroy reverses loading through unload. The
 * three subclasses back lookups with an NlpEngine, a sorted list of tab-separated lines, or a
 * TrieLoader, and are built through the create factories. DictType ties a type name to rules for
 * accepting a ChainItem value; typeMap registers the station, surname, airport and city types.
 */
package app.dict.search;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import app.disklog.Log2;
import app.disklog.Log3;
import nlp.NlpEngine;
import nlpdata.TextPair;
import dictionary.TrieLoader;
import dictionary.WordTrie;
import app.rule.json.StringUtil;

public abstract class Dictionary {

    /**
     * Guards loaded and loadOk; InitTask signals loadedCondition once loading has finished.
     */
    public final ReentrantLock lock;
    public final Condition loadedCondition;
    public final String subDir, fileName;
    /**
     * Set true by InitTask once initialize returns, whether or not it succeeded, or directly by
     * ListDictionary's constructor; loadOk carries the outcome.
     */
    public volatile boolean loaded;
    public boolean loadOk;

    /**
     * Base lookupAll and lookupList return null. Only NlpDictionary overrides lookupAll, and only
     * WordDictionary overrides lookupList.
     */
    public List<Candidate> lookupAll(String key) {
        return null;
    }
    public abstract boolean unload();
    public abstract boolean initialize(String path);
    public abstract String lookup(String key);

    public List<String> lookupList(String key){
        return null;
    }

    /**
     * Does nothing unless loaded. loaded is cleared only when unload reports success, so a
     * ListDictionary, whose unload returns false, stays loaded.
     */
    public void destroy() {
        lock.lock();
        try {
            if (!loaded) {
                return;
            }
            boolean ok = unload();
            if (ok) {
                loaded = false;
                AppLog.error("destroy dict:"+fileName);
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * Reads loaded under the lock when it is free. If another thread holds the lock, such as
     * during initialization, it returns true without waiting.
     */
    public final boolean isReady(){
        if (lock.tryLock()) {
            try {
                return loaded;
            } finally {
                lock.unlock();
            }
        }
        return true;
    }

    public static class Candidate {
        public final String key;
        public final String value;

        /**
         * pos and patentPos are accepted but not stored.
         */
        public Candidate(String key, String value, int pos, int patentPos){
            this.key = key;
            this.value = value;
        }
    }
    public Dictionary(String subDir, String file) {
        this.subDir = subDir;
        this.fileName = file;
        lock = new ReentrantLock();
        loadedCondition = lock.newCondition();
    }

    public static class DictType {
        public volatile Dictionary dictionary;
        public final String type;
        public final boolean wholeWord;

        /**
         * word must be a prefix of name, and any remainder must be one of stationWords; equal
         * strings pass. Example: "北京西站" with "北京" leaves "西站" and passes, while "北京西路" fails.
         */
        public static boolean checkStationName(String name, String word){
            boolean succ = name.startsWith(word);
            if (succ) {
                if (name.length() - word.length() > 0) {
                    String suffix = name.substring(word.length());
                    succ = stationWords.contains(suffix);

                    if (!succ) {
                        AppLog.error("火车站校验失败："+name+"， 包含:" +word);
                    }
                }
            }else{
                AppLog.error("火车站校验失败："+name+" 不是以 "+word+"开头");
            }
            return succ;
        }
        /**
         * surname allows one or two characters after the word, so "张三丰" with "张" gives 2 and
         * passes, while "张" alone gives 0 and fails. city accepts an exact match or one trailing
         * 市, so "北京市" passes with "北京". airport and any unknown type always accept.
         */
        public static boolean matchByType(String useType, String value, String word) {
            switch (useType){
                case "surname":
                    if (value.startsWith(word)) {
                        int p = value.length() - word.length();
                        return p > 0 && p <= 2;
                    }
                    return false;
                case "station":
                    return  checkStationName(value, word);
                case "airport":
                    return  true;
                case "city":
                    if (value.startsWith(word)) {
                        int p = value.length() - word.length();
                        if(p == 0 || (p == 1 && value.charAt(value.length()-1) == '市')){
                            return true;
                        }
                    }
                    return  false;
                default:
                    return true;
            }
        }

        public DictType(String type, boolean wholeWord) {
            this.type = type;
            this.wholeWord = wholeWord;
        }

        public DictType(String type) {
            this.type = type;
            this.wholeWord = true;
        }

        // 姓名必须是2~4个汉字
        private static boolean chineseNameRule(String name) {
            if (StringUtil.isEmpty(name)) {
                return false;
            }
            int length = name.length();
            if (length > 4 || length < 2) {
                AppLog.error("姓名必须是2~4个汉字");
                return false;
            }
            if (!isAllChinese(name)) {
                AppLog.error("姓名不能包含非汉字字符");
                return false;
            }
            return true;
        }

        // 所有字符都在 CJK 基本汉字区间内
        private static boolean isAllChinese(String text) {
            if (StringUtil.isEmpty(text)) {
                return false;
            }
            for (int i = 0, len = text.length(); i < len; i++) {
                int codePoint = text.codePointAt(i);
                if (codePoint < 0x4E00 || codePoint > 0x9FFF) {
                    return false;
                }
            }
            return true;
        }

        // 返回姓名命中的特殊后缀，未命中返回 null
        private static String suffixRule(String name) {
            if (!StringUtil.isEmpty(name) && name.length() >= 2) {
                for (int i = 0; i < StringUtil.nameSuffixes.length; i++) {
                    if (name.endsWith(StringUtil.nameSuffixes[i])) {
                        AppLog.error("~~可能是藏族姓名~~");
                        return StringUtil.nameSuffixes[i];
                    }
                }
            }
            return null;
        }

        /**
         * A surname value that fails the Han-name rule is discarded, and one with a listed suffix
         * is accepted before any lookup. With no node, no dictionary for the type, a failed load
         * or an interrupted wait (initError stays true), control reaches the log line and the item
         * is accepted. Otherwise an empty lookup result or a matchByType failure discards it with
         * code 9.
         */
        public final boolean validateItem(RecogTreeNode node, ItemChain ruleObject, ItemChain.ChainItem test) {
            if (test == null)  return false;

            // 临时字典查找的结果
            String tempRecordValue = null;

            Dictionary saveDict = null;
            // 姓名类型先做汉字与后缀校验
            if ("surname".equals(type)) {
                boolean hint = chineseNameRule(test.value);

                if(!hint){
                    test.discard(9); return false;
                }
                String suffix = suffixRule(test.value);

                if (suffix != null) return true;
            }

            if(node != null)
                saveDict = node.findRule(type);

            if (saveDict != null) {
                boolean initError = true;
                saveDict.lock.lock();
                try {
                    // await releases the lock while waiting, and the loop rechecks loaded after
                    // every wakeup.
                    while (!saveDict.loaded) {
                            saveDict.loadedCondition.await();
                    }
                        initError = !saveDict.loadOk;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    saveDict.lock.unlock();
                }

                if (!initError) {
                    tempRecordValue = saveDict.waitLookup(test.value);
                    // 找到相关记录
                    if (StringUtil.isEmpty(tempRecordValue)) {
                        test.discard(9);
                        AppLog.error(test.value+" not contain any word in dict:"+type);
                    }else if (!matchByType(type, test.value, tempRecordValue)) {
                        test.discard(9);
                    }else{
                        return true;
                    }
                    return false;
                }
            }

            AppLog.error(type + " error:"+ (dictionary == null ? "Not found":"init error"));
            return true;
        }
    }

    public static DictType stationType, surnameType, airportType, cityType;

    /**
     * Keys are the same type names that matchByType switches on.
     */
    public static Map<String, DictType> typeMap = new HashMap<>();

    /**
     * The suffixes checkStationName accepts after the matched word.
     */
    public static final List<String> stationWords = Arrays.asList("东", "西", "南", "北", "站", "东站", "西站", "南站", "北站");
    static {
        // 引用常量表以确保其先完成初始化
        String[] unitWords = RecogConstants.unitWords;
        stationType = new DictType("station", false);
        surnameType = new DictType("surname");
        airportType = new DictType("airport", false);
        cityType = new DictType("city", false);
        typeMap.put("surname" , surnameType);
        typeMap.put("station" , stationType);
        typeMap.put("airport" , airportType);
        typeMap.put("city" , cityType);

    }

    /**
     * Blocks until loaded, then runs lookup under the lock, so lookups never overlap InitTask or
     * destroy on the same dictionary. Returns null if interrupted.
     */
    public String waitLookup(String key){
        lock.lock();
        try {
            while (!loaded){
                loadedCondition.await();
            }
            return lookup(key);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return null;
    }

    @Override
    public String toString() {
        return fileName;
    }

    /**
     * A second run on an already loaded dictionary returns at once. loaded is set even when
     * initialize fails, so waiters wake and read loadOk as false.
     */
    public static class InitTask implements Runnable {
        public final Dictionary dict; public final String input;
        public InitTask(Dictionary dict, String input) { this.dict = dict; this.input = input; }

        @Override
        public void run() {
            dict.lock.lock();
            try {
                if (dict.loaded) {
                    return;
                }
                AppLog.error("begin init dict:" + dict.fileName);
                long l = System.currentTimeMillis();
                boolean net = dict.initialize(input);
                dict.loadOk = net;
                AppLog.error(dict.fileName + " init " + "return:"+net
                        + " consume time:" + (System.currentTimeMillis()-l) + "ms");
                dict.loaded = true;
                dict.loadedCondition.signalAll();
            }finally {
                dict.lock.unlock();
            }
        }
    }

    public static final class NlpDictionary extends Dictionary {
        public NlpEngine engine;
        public NlpDictionary(String subdir, String fileName) {
            super(subdir, fileName);
        }
        @Override
        public boolean unload() {
            engine = null;
            return true;
        }
        @Override
        public boolean initialize(String rootPath) {
            boolean ok = true;
            try {
                String path = rootPath + File.separator + subDir + File.separator + fileName;
                engine = new NlpEngine(path, true);
            } catch (Throwable e) {
                AppLog.error(e.toString());
            }
            return engine == null ? false: ok;
        }
        /**
         * Returns an empty list when there is no engine. Each TextPair becomes a Candidate with
         * positions -1, and failures are logged at debug level.
         */
        @Override
        public List<Candidate> lookupAll(String key) {
            List<Candidate> result = new ArrayList<>();
            NlpEngine engine = this.engine;
            if (engine == null) {
                return result;
            }
            try {
                ArrayList<TextPair> list = (ArrayList<TextPair>) engine.analyze(key);
                if (list.size() > 0) {
                    for (TextPair pair : list) {
                        Candidate instance = new Candidate(pair.key, pair.value, -1, -1);
                        result.add(instance);
                    }
                }
            }catch (Exception e){
               Log3 logger = Log2.withTag("NLPDict");
               logger.debug(e.toString());
            }
            return result;
        }
        @Override
        public String lookup(String key) {
            return null;
        }
    }

    // list dict don't need to real 'destroy'
    public static final class ListDictionary extends Dictionary {
        /**
         * binarySearch calls this as compare(entry, key), and only the part of the entry before
         * its tab is compared. If that part matches the start of the key, the result is 0.
         * Example: "北京\t010" against "北京市" gives offset 2, minLen 2, equal chars, so 2-2=0.
         * "北京市\tx" against "北京" gives 3-2=1.
         */
        public Comparator comparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int offset = o1.indexOf('\t');
                if (offset >= 0) {
                    int minLen = Math.min(offset, o2.length());
                    for (int i = 0; i < minLen; i++) {
                        int dt = o1.charAt(i) - o2.charAt(i);
                        if (dt != 0) {
                            return dt;
                        }
                    }
                    return offset - minLen;
                }
                return o1.compareTo(o2);
            }
        };
        /**
         * Must be sorted in the comparator's order for binarySearch to find entries.
         */
        public final List<String> entries;

        public ListDictionary(String fileName, List<String> lines) {
            super(fileName, null);
            this.entries = lines;
            loaded = true;
        }

        @Override
        public boolean unload() {
            return false;
        }
        @Override
        public boolean initialize(String path) {
            return true;
        }
        /**
         * After a hit, walks forward while each following entry's key is a prefix of the search
         * key, keeping the last one; lines without a tab are skipped. It returns the text after
         * the tab, or the whole line if there is none. Example: entries "北京\tA" and "北京市\tB" with
         * key "北京市海淀" end on B.
         */
        @Override
        public String lookup(String key) {
            String altered;
            int index  = Collections.binarySearch(entries, key, comparator);

            if (index < 0) return null;

            altered = entries.get(index);

            int len = entries.size();
            while(++index < len){
                String next = entries.get(index);
                int off = next.indexOf('\t');
                if (off < 0) continue;
                if (key.startsWith(next.substring(0, off)))
                    altered = next;
                else
                    break;
            }

            return altered.substring(altered.indexOf('\t') + 1);
        }
    }

    public static final class WordDictionary extends Dictionary {

        public volatile TrieLoader trieDict;
        public WordDictionary(String key, String fileName) {
            super(key, fileName);
        }

        @Override
        public boolean unload() {
            trieDict = null;
            return  true;
        }
        @Override
        public boolean initialize(String path) {
            path = path + File.separator + fileName;
            trieDict = new TrieLoader(path);
            return trieDict.isTrieReady();
        }

        /**
         * Returns the longest trie result, keeping the first on ties. It returns null when the
         * trie is missing or nothing matches.
         */
        @Override
        public String lookup(String key) {
            if (!trieDict.isTrieReady()) return null;
            WordTrie trie = trieDict.trie;
            List<String> resultList = trie == null ?
                    new ArrayList<String>() : trie.lookup(key);

            String saveValue = null;
            if (resultList != null) {
                for (String v : resultList) {
                    if (saveValue == null || saveValue.length() < v.length()) {
                        saveValue = v;
                    }
                }
            }
            return saveValue;
        }

        @Override
        public List<String> lookupList(String key) {
            if (!trieDict.isTrieReady()) return null;
            WordTrie trie = trieDict.trie;
            return trie == null ? new ArrayList<String>() : trie.lookup(key);
        }
    }

    /**
     * Factories pick the backing implementation: NLP engine, trie, or in-memory line list.
     */
    public static Dictionary createNlp(String subDir, String fileName) {
        return new NlpDictionary(subDir, fileName);
    }

    public static Dictionary createTrie(String subDir, String fileName) {
        return new WordDictionary(subDir, fileName);
    }

    public static Dictionary createList(String subDir, List<String> list) {
        return new ListDictionary(subDir, list);
    }
}
