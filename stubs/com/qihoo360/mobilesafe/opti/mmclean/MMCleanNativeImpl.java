/*
 * Stand-in for the clean SDK's com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl (not served
 * by any registry; native in the real SDK): the WeChat (scan type 0) / QQ (scan type 1) file
 * engine behind app.clean.category. x() walks the app's folders under each given root (or the app
 * folder itself), sorts the files into the categories of WX/QQ below by path rules, and reports
 * them to the registered callbacks; s/H list a category's files, t/u/w change selection, E/F/K/z
 * delete the selected files, N groups identical files (duplicates).
 * A category is addressed by (area, sub): a top-level category by (its id, WHOLE), a child by
 * (parent id, its id); CategoryKeys/aq must map such a pair back to the id (sub, or area when sub
 * has the WHOLE bit pattern 0x8 in its top nibble). The callbacks of the calls made (o for x, k
 * for N, l for deletes, n for s, j for H) must be registered first, as the app.clean.category
 * classes do in their constructors; p and q are optional.
 */
package com.qihoo360.mobilesafe.opti.mmclean;

import android.content.Context;
import android.os.Environment;

import app.clean.category.CategoryCallback;
import app.clean.category.CategoryDeleter;
import app.clean.category.ItemsCallback;
import app.clean.category.ListCallback;
import app.clean.category.ScanProgressCallback;
import app.clean.category.SelectionCallback;
import app.clean.category.SizeChangeCallback;
import app.clean.category.SizeUpdateCallback;
import app.clean.category.SnapshotCallback;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MMCleanNativeImpl {
    public static final int WHOLE = 0x80000000;
    /** id,parent,selected by default,name,description; parents come before their children. */
    private static final String[] WX = {
            "1,-1,1,Cache files,Data WeChat downloads again when needed",
            "19,1,1,Temporary cache,Cache and temporary files", "20,1,1,Log files,Logs and crash records",
            "21,1,1,Moments cache,Cached Moments pictures", "2,-1,0,Chat images,Pictures sent and received",
            "13,-1,0,Image thumbnails,Small previews of chat pictures",
            "28,-1,0,Video thumbnails,Cover pictures of chat videos", "14,-1,0,Chat videos,Videos sent and received",
            "6,-1,0,Saved and taken videos,Videos saved or recorded in WeChat",
            "16,6,0,Saved videos,Videos saved to the phone", "26,6,0,Videos taken,Videos recorded with WeChat",
            "7,-1,0,Small videos,Short and Moments videos", "15,7,0,Moments videos,Videos seen in Moments",
            "27,7,0,Short videos,Short videos and drafts", "9,-1,0,Voice messages,Voice messages",
            "10,-1,0,Received files,Files received in chats", "11,-1,0,Stickers,Downloaded stickers",
            "12,-1,0,Saved images,Pictures saved to the phone", "29,-1,0,Favorites,Files kept in Favorites"};
    private static final String[] WX_RULES = {"20=.*(/xlog/|/crash/|\\.xlog$|\\.log$).*",
            "13=.*/image2/.*/th_[^/]*", "2=.*/image2/.*", "28=.*/video/.*\\.(jpg|jpeg|thumb)$", "14=.*/video/.*",
            "15=.*/sns/.*\\.mp4$", "21=.*/sns/.*", "27=.*/(sight|draft|finder)/.*", "9=.*/voice2?/.*",
            "11=.*/emoji/.*", "29=.*/favorite/.*", "26=.*/(camera|capture)/.*\\.(mp4|mov)$",
            "16=.*/weixin/.*\\.(mp4|mov|3gp)$", "12=.*/weixin/.*\\.(jpg|jpeg|png|gif|webp)$",
            "19=.*(/cache/|/tmp/|/webview|/appbrand/).*|.*\\.(tmp|temp)$", "10=.*(/download/|/weixin/|/file/).*"};
    private static final String[] WX_DIRS = {"Android/data/com.tencent.mm", "tencent/MicroMsg",
            "Pictures/WeiXin", "Download/WeiXin", "DCIM/WeiXin"};
    private static final String[] QQ = {
            "1,-1,1,Cache files,Data QQ downloads again when needed", "2,-1,1,Log files,Logs and crash records",
            "3,-1,1,Temporary files,Temporary files and previews", "4,-1,0,Chat images,Pictures sent and received",
            "5,-1,0,Chat videos,Videos sent and received", "7,-1,0,Voice messages,Voice messages",
            "8,-1,0,Stickers,Downloaded stickers", "10,-1,0,Received files,Files received in chats",
            "11,-1,0,Saved images,Pictures saved to the phone"};
    private static final String[] QQ_RULES = {"2=.*(/logs?/|/xlog/|\\.xlog$|\\.log$).*",
            "8=.*/(emoji|emotion|emotionsm|diy)/.*", "7=.*/ptt/.*", "4=.*/(chatpic|photo)/.*",
            "5=.*/(shortvideo|video)/.*", "11=.*/(pictures/qq|qq_images)/.*",
            "10=.*/(qqfile_recv|download/qq|filerecv)/.*", "3=.*(/tmp/|/thumb/).*|.*\\.(tmp|temp)$",
            "1=.*(/cache/|/diskcache/|/webview).*"};
    private static final String[] QQ_DIRS = {"Android/data/com.tencent.mobileqq", "tencent/MobileQQ",
            "tencent/QQfile_recv", "Pictures/QQ", "Download/QQ", "tencent/QQ_Images"};
    private final Context context;
    private final int scanType;
    private int flags;
    private final Map<Integer, CategoryInfo> cats = new LinkedHashMap<>();
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Map<Integer, List<TrashInfo>> files = new HashMap<>();
    private List<String[]> lastRoots = new ArrayList<>();
    private long nextId;
    private int nextCluster = 1000;
    private volatile boolean stopped;
    private volatile boolean clusterStopped;
    private CategoryCallback scanCallback;
    private ScanProgressCallback clusterCallback;
    private CategoryDeleter deleter;
    private SelectionCallback selectionCallback;
    private ItemsCallback itemsCallback;
    private SizeChangeCallback sizeChangeCallback;
    private SizeUpdateCallback sizeUpdateCallback;

    /** configName names the caller's rule file; the rules here are built in (WX/QQ). */
    public MMCleanNativeImpl(Context context, int scanType, String configName) {
        this.context = context;
        this.scanType = scanType;
    }

    /** The engine is plain Java here, so it is always available. */
    public static boolean y(Context context) {
        return true;
    }

    /** Native debug switch: nothing to switch in the Java engine. */
    public static void f28(boolean debug) {
    }

    /** The strings of both category tables that the caller may translate. */
    public static List<String> c(Context context, String configPath, String productId) {
        List<String> list = new ArrayList<>();
        for (String[] table : new String[][]{WX, QQ}) {
            for (String row : table) {
                String[] p = row.split(",", 5);
                list.add(p[3]);
                list.add(p[4]);
            }
        }
        return list;
    }

    public void o(CategoryCallback c) { scanCallback = c; }

    public void k(ScanProgressCallback c) { clusterCallback = c; }

    public void l(CategoryDeleter c) { deleter = c; }

    public void n(SelectionCallback c) { selectionCallback = c; }

    public void j(ItemsCallback c) { itemsCallback = c; }

    public void p(SizeChangeCallback c) { sizeChangeCallback = c; }

    public void q(SizeUpdateCallback c) { sizeUpdateCallback = c; }

    /** 1: walk deeper (all directories), 2: scan type 2, 4: verbose. */
    public void e(int flags) { this.flags = flags; }

    /** g/I: rule file names, B: temp dir, f: figures of the last scan; the Java engine needs none of them. */
    public void g(String configName) { }

    public void I(String secondaryConfig) { }

    public void B(String tempDir) { }

    public void f(long cost, long total, Map sizes) { }

    public void A() { stopped = true; }

    public void L() { clusterStopped = true; }

    public void G() {
        stopped = true;
        clusterStopped = true;
    }

    public synchronized void d() {
        G();
        cats.clear();
        files.clear();
        parentOf.clear();
    }

    /** Nothing to release per category: file lists live until the next scan or their deletion. */
    public void D(int area, int sub) {
    }

    /** Scans the roots in paths ("|"-separated; a root may also be the app folder itself). */
    public void x(int mode, String paths, Object params) {
        List<String[]> roots = new ArrayList<>();
        String[] dirs = scanType == 1 ? QQ_DIRS : WX_DIRS;
        for (String p : paths == null || paths.isEmpty() ? new String[0] : paths.split("\\|")) {
            File f = new File(p);
            if (f.getName().startsWith("com.tencent.")) {
                roots.add(new String[]{f.getPath(), f.getParent()});
            } else {
                for (String d : dirs) {
                    roots.add(new String[]{new File(f, d).getPath(), f.getPath()});
                }
            }
        }
        synchronized (this) {
            stopped = false;
            lastRoots = roots;
            cats.clear();
            files.clear();
            parentOf.clear();
            scanCallback.onStart();
            for (String row : scanType == 1 ? QQ : WX) {
                String[] p = row.split(",", 5);
                CategoryInfo ci = new CategoryInfo();
                ci.a = Integer.parseInt(p[0]);
                ci.b = Integer.parseInt(p[1]);
                ci.g = p[2].equals("1");
                ci.c = p[3];
                ci.d = p[4];
                cats.put(ci.a, ci);
                files.put(ci.a, new ArrayList<>());
                if (ci.b != -1) {
                    parentOf.put(ci.a, ci.b);
                }
                scanCallback.onCategory(ci);
            }
            scanCallback.onEnd();
            List<Pattern[]> rules = new ArrayList<>();
            for (String r : scanType == 1 ? QQ_RULES : WX_RULES) {
                int eq = r.indexOf('=');
                rules.add(new Pattern[]{Pattern.compile(r.substring(0, eq)), Pattern.compile(r.substring(eq + 1))});
            }
            List<File> found = new ArrayList<>();
            for (String[] root : roots) {
                collect(new File(root[0]), 0, found);
                for (File file : found) {
                    String rel = file.getPath().substring(root[1].length()).toLowerCase(Locale.US);
                    for (Pattern[] rule : rules) {
                        if (rule[1].matcher(rel).matches()) {
                            int id = Integer.parseInt(rule[0].pattern());
                            files.get(id).add(trash(file, id, cats.get(id).g));
                            break;
                        }
                    }
                }
                found.clear();
                report(false);
            }
            report(true);
            scanCallback.onCancel();
        }
    }

    private void collect(File dir, int depth, List<File> out) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length && !stopped; i++) {
            if (children[i].isDirectory()) {
                if (depth < ((flags & 1) != 0 ? 32 : 12)) {
                    collect(children[i], depth + 1, out);
                }
            } else if (!children[i].getName().equals(".nomedia")) {
                out.add(children[i]);
            }
        }
    }

    private TrashInfo trash(File file, int id, boolean selected) {
        TrashInfo t = new TrashInfo();
        t.a = ++nextId;
        t.b = file.getPath();
        t.c = selected;
        t.d = file.length();
        t.e = file.lastModified() / 1000;
        t.f = id;
        t.g = file.getName();
        return t;
    }

    /** Progress of every category, children before parents (a parent's sizes include its children). */
    private void report(boolean finished) {
        for (boolean parents : new boolean[]{false, true}) {
            for (CategoryInfo ci : cats.values()) {
                if (hasChildren(ci.a) == parents) {
                    long[] s = sizes(ci.a);
                    scanCallback.onProgress(area(ci.a), sub(ci.a), s[0], s[1], finished);
                }
            }
        }
    }

    private boolean hasChildren(int id) {
        return parentOf.containsValue(id);
    }

    private int area(int id) {
        Integer parent = parentOf.get(id);
        return parent == null ? id : parent;
    }

    private int sub(int id) {
        return parentOf.containsKey(id) ? id : WHOLE;
    }

    private static int id(int area, int sub) {
        return (sub & 0xF0000000) == WHOLE ? area : sub;
    }

    /** The files of a category and of its children. */
    private List<TrashInfo> filesOf(int id) {
        List<TrashInfo> list = new ArrayList<>();
        if (files.containsKey(id)) {
            list.addAll(files.get(id));
        }
        for (Map.Entry<Integer, Integer> e : parentOf.entrySet()) {
            if (e.getValue() == id && files.containsKey(e.getKey())) {
                list.addAll(files.get(e.getKey()));
            }
        }
        return list;
    }

    /** {total bytes, selected bytes}. */
    private long[] sizes(int id) {
        long[] s = new long[2];
        for (TrashInfo t : filesOf(id)) {
            s[0] += t.d;
            s[1] += t.c ? t.d : 0;
        }
        return s;
    }

    public synchronized void s(int area, int sub) {
        selectionCallback.onSelect(area, sub);
        selectionCallback.onItemsSelected(area, sub, filesOf(id(area, sub)));
        selectionCallback.onDeselect(area, sub);
    }

    public synchronized void H(int area, int sub) {
        itemsCallback.onItems(area, sub, new ArrayList<>(filesOf(id(area, sub))));
    }

    public synchronized void t(int area, int sub, long trashId, boolean selected) {
        w(area, sub, selected, new long[]{trashId});
    }

    public synchronized void u(int area, int sub, boolean selected) {
        for (TrashInfo t : filesOf(id(area, sub))) {
            t.c = selected;
        }
        sizeChanged(id(area, sub));
    }

    public synchronized void w(int area, int sub, boolean selected, long[] ids) {
        for (TrashInfo t : filesOf(id(area, sub))) {
            for (long trashId : ids) {
                t.c = t.a == trashId ? selected : t.c;
            }
        }
        sizeChanged(id(area, sub));
    }

    private void sizeChanged(int id) {
        for (Map.Entry<Integer, Integer> e : new HashMap<>(parentOf).entrySet()) {
            if (e.getValue() == id) {
                sizeChanged(e.getKey());
            }
        }
        long[] s = sizes(id);
        if (sizeChangeCallback != null) {
            sizeChangeCallback.onSizeChange(area(id), sub(id), s[0], s[1]);
        }
    }

    /** Deletes one file, selected or not. */
    public synchronized void E(int area, int sub, long trashId, boolean selected) {
        for (List<TrashInfo> list : files.values()) {
            for (TrashInfo t : new ArrayList<>(list)) {
                if (t.a == trashId && (new File(t.b).delete() || !new File(t.b).exists())) {
                    list.remove(t);
                }
            }
        }
    }

    public synchronized void F(int area, int sub, boolean withChildren, String key) {
        deleteCategory(id(area, sub), null);
    }

    /** key "array:<seq>,<id>;<id>;" limits the delete to those children of the cluster. */
    public synchronized void K(int area, int sub, boolean withChildren, String key) {
        List<Integer> only = null;
        if (key != null && key.startsWith("array:") && key.indexOf(',') > 0) {
            only = new ArrayList<>();
            for (String s : key.substring(key.indexOf(',') + 1).split(";")) {
                if (!s.isEmpty()) {
                    only.add(Integer.parseInt(s));
                }
            }
        }
        deleteCategory(id(area, sub), only);
    }

    private void deleteCategory(int id, List<Integer> onlyChildren) {
        deleter.onCategoryDeleteStart(area(id), sub(id));
        long freed = deleteTree(id, onlyChildren);
        if (sub(id) == WHOLE && !hasChildren(id)) {
            deleter.onUpdate(area(id), sub(id), freed);
        } else {
            deleter.onAdd(area(id), sub(id), freed);
        }
    }

    /**
     * Deletes the selected files of the "|"-separated categories (and their children). The
     * cache-only flag makes no difference here: only selected files are ever deleted.
     */
    public synchronized void z(String ids, boolean onlyCache) {
        deleter.onDeleteAllStart();
        long total = 0;
        for (String s : ids == null || ids.isEmpty() ? new String[0] : ids.split("\\|")) {
            int id = Integer.parseInt(s);
            deleter.onCategoryDeleteStart(area(id), sub(id));
            long freed = deleteTree(id, null);
            total += freed;
            deleter.onUpdate(area(id), sub(id), freed);
        }
        deleter.onDeleteAllFinish(total);
    }

    /** Deletes the selected files of the category and of its (listed) children. */
    private long deleteTree(int id, List<Integer> onlyChildren) {
        long freed = deleteSelected(id);
        for (Map.Entry<Integer, Integer> e : parentOf.entrySet()) {
            if (e.getValue() == id && (onlyChildren == null || onlyChildren.contains(e.getKey()))) {
                freed += deleteSelected(e.getKey());
            }
        }
        long[] s = sizes(id);
        if (sizeUpdateCallback != null) {
            sizeUpdateCallback.onSizeUpdate(area(id), sub(id), s[0], s[1]);
        }
        return freed;
    }

    private long deleteSelected(int id) {
        long freed = 0;
        List<TrashInfo> list = files.get(id);
        for (TrashInfo t : list == null ? new ArrayList<TrashInfo>() : new ArrayList<>(list)) {
            File f = new File(t.b);
            if (t.c && (f.delete() || !f.exists())) {
                freed += t.d;
                list.remove(t);
            }
        }
        return freed;
    }

    /**
     * Cluster scan. spec names the parent ids, e.g. "ID:130:6,13|140:6,14": the first gets the
     * groups of identical files (same size and MD5; all but the newest selected), the others none.
     */
    public void N(String spec) {
        List<Integer> parents = new ArrayList<>();
        Matcher m = Pattern.compile("(\\d+):\\d+,\\d+").matcher(spec == null ? "" : spec);
        while (m.find()) {
            parents.add(Integer.parseInt(m.group(1)));
        }
        int parent = parents.isEmpty() ? 130 : parents.get(0);
        ScanProgressCallback cb = clusterCallback;
        clusterStopped = false;
        cb.onStart();
        List<File> all = new ArrayList<>();
        List<String[]> roots = lastRoots;
        if (roots.isEmpty()) {
            for (String d : scanType == 1 ? QQ_DIRS : WX_DIRS) {
                String root = Environment.getExternalStorageDirectory().getPath();
                roots.add(new String[]{new File(root, d).getPath(), root});
            }
        }
        for (String[] root : roots) {
            cb.onPath(parent, WHOLE, root[0]);
            collect(new File(root[0]), 0, all);
        }
        Map<String, List<File>> bySize = new LinkedHashMap<>();
        for (File f : all) {
            if (f.length() > 0) {
                bySize.computeIfAbsent(String.valueOf(f.length()), k -> new ArrayList<>()).add(f);
            }
        }
        Map<String, List<File>> byHash = new LinkedHashMap<>();
        for (List<File> same : bySize.values()) {
            for (int i = 0; same.size() > 1 && i < same.size() && !clusterStopped; i++) {
                byHash.computeIfAbsent(md5(same.get(i)) + same.get(i).length(), k -> new ArrayList<>()).add(same.get(i));
            }
        }
        for (List<File> g : byHash.values()) {
            if (g.size() < 2 || clusterStopped) {
                continue;
            }
            g.sort((x, y) -> Long.compare(y.lastModified(), x.lastModified()));
            ArrayList<TrashInfo> list = new ArrayList<>();
            int child;
            synchronized (this) {
                child = nextCluster++;
                for (int i = 0; i < g.size(); i++) {
                    list.add(trash(g.get(i), child, i > 0));
                }
                files.put(child, list);
                parentOf.put(child, parent);
            }
            cb.onItemsAdded(parent, child, list);
        }
        for (int p : parents) {
            long[] s;
            synchronized (this) {
                s = sizes(p);
            }
            cb.onProgress(p, WHOLE, s[0], s[1], true);
        }
        cb.onFinish();
    }

    private static String md5(File f) {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new java.math.BigInteger(1, md.digest()));
        } catch (Exception e) {
            return f.getPath();
        }
    }

    /** Writes the current results (category, file id, path, size, selected) to the files dir. */
    public synchronized void r(SnapshotCallback callback) {
        boolean ok;
        File out = new File(context.getFilesDir(), "mmclean_" + scanType + ".snapshot");
        try (FileWriter w = new FileWriter(out)) {
            for (Map.Entry<Integer, List<TrashInfo>> e : files.entrySet()) {
                for (TrashInfo t : e.getValue()) {
                    w.write(e.getKey() + "\t" + t.a + "\t" + t.b + "\t" + t.d + "\t" + (t.c ? 1 : 0) + "\n");
                }
            }
            ok = true;
        } catch (Exception e) {
            ok = false;
        }
        callback.onSnapshot(ok);
    }

    /** Delivers the top-level categories of the last scan. */
    public synchronized void m(ListCallback callback) {
        List<CategoryInfo> list = new ArrayList<>();
        for (CategoryInfo ci : cats.values()) {
            if (ci.b == -1) {
                list.add(ci);
            }
        }
        callback.onList(list);
    }
}
