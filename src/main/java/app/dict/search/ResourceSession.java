/*
 * Carries the mutable state of one resource run: a fixed identity set at construction, tree and
 * parser references, node and pending lists, counters, and a list of text reasons kept for debug
 * output. Fields are public and written directly by callers. Only setLevel takes the fair lock,
 * and reset clears the working collections and counters while keeping the identity and naming
 * fields.
 */
package app.dict.search;

import search.CollectionUtils;

import app.classify.ClassifyResult;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"all"})
public class ResourceSession{
    public final String id;
    public final String path;
    public final boolean useDebug;
    public String title;
    public RecogTreeNode rootNode;
    public Extractor parser;
    public final List nodes;
    public final CollectionUtils cache=new CollectionUtils();
    public final List pending;
    public ClassifyResult stats;
    public int level,count;
    public String lastId;
    public String fallbackName,customName;
    public String displayName;
    public String description,resourcePath;
    public final ReentrantLock lock;
    public final Condition changed;
    public boolean ready;
    public final AtomicInteger pendingCount;
    public final AtomicInteger doneCount;
    public ResourceSession(String resPath,String afileName,boolean debug){
        // The lock is fair, so waiting threads get it in arrival order; changed belongs to this
        // lock, so awaiting or signalling it requires holding lock first.
        lock=new ReentrantLock(true);
        changed=lock.newCondition();
        nodes=new ArrayList (10);
        pending=new ArrayList();
        pendingCount=new AtomicInteger(0);
        doneCount=new AtomicInteger(0);
        id=resPath;
        path=afileName;
        useDebug=debug;
    }
    public void appendStopWords(String... newWords){

    }
    public void appendRules(String... jsonLines){
    }
    public void reset(){
        cache.segments.clear();
        cache.totalCount=0;
        reasons.clear();
        lastId=null;
        parser=null;
        pending.clear();
        nodes.clear();
        doneCount.set(0);
        pendingCount.set(0);
    }
    public void setLevel(int treeLevel){
        lock.lock();
        try{
            this.level=treeLevel;
        }
        finally {
            lock.unlock();
        }
    }
    // Orders ItemChain items ascending by flags: flags 3 and 7 give 3-7=-4, so the item with 3
    // sorts first; any other element type throws ClassCastException.
    public Comparator sortComparator=new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            ItemChain n1=(ItemChain) o1;
            ItemChain n2=(ItemChain) o2;
            return n1.flags-n2.flags;
        }
    };
    /** Why records were rejected during this run, kept for the debug output. */
    public final List<String> reasons = new ArrayList<>();

    public void addError(ErrorType type, String message){
        reasons.add(type + ": " + message);
    }

    public void addReason(String recognizer, String reason){
        reasons.add(recognizer + ": " + reason);
    }

    public String getDisplayName(){
        // A set displayName wins; otherwise fallbackName is returned, which may also be null.
        return displayName==null?fallbackName:displayName;
    }
}
