/*
 * Base for recognizers that build one ExtractEngine per RecogTreeNode, with an optional LRU cache
 * of results keyed by the node's sortOrder. recognize resets SharedState and serves non-root nodes
 * from the cache. On a miss it calls the subclass's loadExtractor, attaches the node and the rule
 * map to the result, and caches it.
 */
package app.dict.search;

import java.io.File;

import android.util.LruCache;

import text.NoiseFilter;
import text.RegexReplacer;

public abstract class BaseRecognizer implements RecogTreeNode.NodeVisitor {

    public final String name;
    public RecognizerEngine dictionary;

    public LruCache<Object, ExtractEngine> resultCache;

    public BaseRecognizer(String name, int maxCacheSize) {
        this.name = name;
        // A size of zero or less leaves resultCache null and turns caching off; LruCache itself
        // rejects such sizes.
        if (maxCacheSize > 0) {
            resultCache = new LruCache<>(maxCacheSize);
        }
    }

    public boolean isValidFile(File file) {
        if (!file.exists()) {
            return false;
        } else if (!file.isFile()) {
            return false;
        } else if (file.length() == 0) {
            return false;
        }
        return true;
    }

    public ExtractEngine recognize(RecogTreeNode node) {
        try {
            SharedState.init();
            ExtractEngine res = null;

            // if cache exists, try to load from cache first
            if (resultCache != null && !node.isRoot()) {
                res = resultCache.get(node.sortOrder);
                if (res != null) {
                    // A cached result is returned as stored, with the context and rulesByName set
                    // when it was first loaded.
                    return res;
                }
            }

            if (res == null) {
                res = loadExtractor(node);
            }

            if (res != null) {
                res.context = node;
                if (res.ready) {
                    res.rulesByName = res.collectMap();
                }
                // if cache exists, try to save result to cache
                if (resultCache != null && !node.isRoot()) {
                    resultCache.put(node.sortOrder, res);
                }
            }

            return res;
        } catch (Throwable err) {
            // Records which node failed and rethrows, so the caller still sees the original error.
            SharedState.log(node.name);
            throw err;
        }
    }

    public abstract void initTokenizer();

    public abstract RegexReplacer createNormalizer();

    public abstract NoiseFilter createDenoiser();

    public abstract RecogTreeConfig loadRecogTree();

    public abstract ExtractEngine loadExtractor(RecogTreeNode node);
}
