/*
 * Turns a mapped rule file into recognizer structures. The constructor creates the loader, and
 * initTokenizer must run next: it records the file version, wraps the parsed model and a second
 * read-only mapping in a ClassifierIndex held as contentParser, and gathers global noise words and
 * replace rules into words and pairs, which createDenoiser and createNormalizer return.
 * loadRecogTree then builds the node tree from root ids and names, visit attaches one node's
 * filters and processors, and loadExtractor builds a node's ExtractEngine. visit, loadRecogTree,
 * loadExtractor and initRootExtractorList check contentParser first and log and return early when
 * it is null.
 */
package app.dict.search;

import filter.JudgeData;
import filter.RuleFilter;
import app.flag.LogLevel;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import app.rule.json.RuleJsonParser;
import app.valvivik.ClassifierIndex;
import app.valvivik.ClassifierParser;
import valvivik.ContentParser;
import app.valvivik.MappedFile;
import app.valvivik.ValvivikParser;
import app.valvivik.model.FileModel;
import app.valvivik.DbSchemaCreator;
import text.NoiseFilter;
import text.RegexReplacer;
import app.util.CommonUtils;

@SuppressWarnings({"all"})
public class ValvivikResourceBuilder extends BaseRecognizer {
    public final boolean debug;
    public ValvivikParser fileLoader;
    public ClassifierIndex contentParser;
    // Header version of the loaded file, or -1 when the loader was not initialized or had no
    // header; loadRecogTree uses it as the tree root's name.
    public long fileVersion;
    // Global noise words gathered while parsing global rules; stays null when the file gives none.
    public NoiseFilter words;
    public RegexReplacer pairs;
    // The loader path is the given directory plus the platform separator and a fixed file name;
    // the log level call sets process-wide logging state through a static method.
    public ValvivikResourceBuilder(String path,int version,boolean debug) {
        super(path,version);
        this.debug=debug;
        LogLevel.setLevel(true);
        fileLoader=new ValvivikParser(path+File.separator+"bl.mot");
    }
    // Must run before visit, loadRecogTree and loadExtractor, which all need contentParser. It
    // clears fileLoader at the end, so a second call stops at the null check and leaves
    // contentParser and the gathered rules as they were.
    @Override
    public void initTokenizer() {
        if (debug){
            // Replaces the shared static logger, affecting all code that logs through CommonUtils.
            CommonUtils.logger=new LogAdapter.AppLogSink();
        }
        ValvivikParser fileLoader=this.fileLoader;
        if(fileLoader==null){
            return;
        }
        FileModel loadedModel;
        // The header is read only when the loader reports itself initialized; the assignment
        // inside the condition keeps it for the version read.
        if(fileLoader.initialized&&(loadedModel=fileLoader.header)!=null){
            fileVersion=loadedModel.header.version;
        }else{
            fileVersion=-1L;
        }
        CommonUtils.logDebug("createFileContentParser-开始");
        ClassifierIndex parser;
        if(fileLoader.initialized&&fileLoader.header!=null){
            FileModel fileModel=new FileModel();
            // A load failure is only logged; the partly filled model is still handed to
            // ClassifierIndex below.
            try{
                fileModel.load(fileLoader.mappedFile);
            }catch (Exception e){
                CommonUtils.logWarning("createFileContentParser-异常信息"+e);
                e.getMessage();
                e.printStackTrace();
            }
            MappedFile source=fileLoader.mappedFile;
            MappedFile copy;
            // A second mapping is made only for a loaded source with a non-empty path and positive
            // size; otherwise ClassifierIndex gets a null file.
            if(source.loaded&&source.path!=null&&source.path.length()>0&&source.size>0L){
                copy=new MappedFile();
                copy.data=source.data;
                copy.inMemory=source.inMemory;
                copy.loaded=source.loaded;
                // the copy keeps its own read-only mapping of the file
                RandomAccessFile file=null;
                try{
                    file=new RandomAccessFile(source.path,"r");
                    // A mapping stays valid after its file is closed, so closing the
                    // RandomAccessFile in finally does not invalidate buffer; if mapping fails,
                    // the copy is still used with buffer left unset.
                    copy.buffer=file.getChannel().map(FileChannel.MapMode.READ_ONLY,0L,source.size);
                }catch (Exception e){
                    CommonUtils.logWarning("ValvivikParser-copyFileDataContent "+e);
                }finally {
                    if(file!=null){
                        try{
                            file.close();
                        }catch (Exception e){
                            CommonUtils.logWarning("ValvivikParser-copyFileDataContent "+e);
                        }
                    }
                }
            }else{
                CommonUtils.logWarning("ValvivikParser-尚未进行初始化");
                copy=null;
            }
            parser=new ClassifierIndex(fileModel,copy);
            CommonUtils.logDebug("createFileContentParser-完成");
        }else{
            CommonUtils.logWarning("createFileContentParser-初始化完成或者tedValvivikFile为null");
            parser=null;
        }
        // contentParser is stored even when null so the later entry points can detect the failure;
        // the loader is dropped either way.
        contentParser=parser;
        this.fileLoader=null;
        if(parser==null){
            AppLog.error("ValvivikResourceBuilder init, obtain ValvivikFileContentParser failed");
            return;
        }
        try{
            // Only noise words and replace rules from the global section are kept, and they go on
            // this builder rather than on any tree node.
            ContentParser.RuleCallback ruleCallback=new ContentParser.RuleCallback() {

                @Override
                public void onError(int error, String errorMsg) {

                }
                @Override
                public void onNoiseWords(String[] words) {
                    if (words != null && words.length != 0) {
                        // Words from repeated callbacks accumulate in one filter; its pattern list
                        // is created on the first word.
                        if (ValvivikResourceBuilder.this.words == null) {
                            ValvivikResourceBuilder.this.words = new NoiseFilter(null);
                        }
                        for (String item : words) {
                            NoiseFilter filter = ValvivikResourceBuilder.this.words;
                            if (filter.patterns == null) {
                                filter.patterns = new ArrayList<>(20);
                            }
                            filter.patterns.add(item);
                        }
                    }
                }

                @Override
                public void onReplaceRule(String pattern, String replace) {
                    // Rules are appended in callback order, creating the replacer on the first
                    // one.
                    if (ValvivikResourceBuilder.this.pairs == null) {
                        ValvivikResourceBuilder.this.pairs = new RegexReplacer();
                    }
                    ValvivikResourceBuilder.this.pairs.addRule(pattern, replace);
                }

                @Override
                public void onBlackRule(String regex_rule) {

                }

                @Override
                public void onWhiteRule(String white_rule) {

                }
            };
            if(parser.ruleParser!=null){
                try{
                    // A failure here is printed and swallowed, keeping whatever words and rules
                    // were gathered before it.
                    parser.ruleParser.parseGlobalRules(parser.index,parser.file,ruleCallback);
                }catch (Exception e){
                    e.printStackTrace();
                    e.getMessage();
                }
            }
        }
        catch (Exception ignored){

        }
    }
    @Override
    public void visit(RecogTreeNode callback){
        if(contentParser==null){
            AppLog.error("buildRecognizerResource obtain ValvivikFileContentParser failed");
            return;
        }
        try{
            int rootId=callback.sortOrder;
            ClassifierParser.ClassifierCallback ruleCallback=new RuleFilterCallback() {
                @Override
                public void reportError(int errorId, String ex) {
                    AppLog.error(callback.name+" init rough judge error id:"+callback.sortOrder);
                }

                public boolean accept(String target, String pattern) {
                    // Empty patterns are refused with false; others are added to the node's
                    // exclude filter and accepted.
                    if(pattern.isEmpty()){
                        return false;
                    }
                    if(callback.excludeFilter==null){
                        callback.excludeFilter=new RuleFilter("分类正则",callback);
                    }
                    JudgeData replace=new JudgeData("",pattern);
                    callback.excludeFilter.add(replace);
                    return true;
                }
            };
            if(contentParser.classifierParser!=null){
                try{
                    contentParser.classifierParser.parseClassifier(contentParser.index,rootId,contentParser.file,ruleCallback);
                }catch (Exception e){
                    e.printStackTrace();
                    // Routes the exception through reportError with id 2, which logs the node's
                    // name and sortOrder.
                    ruleCallback.reportError(2,e.getMessage());
                    e.getMessage();
                }
            }
            ContentParser.RuleCallback ruleCallback2=new ContentParser.RuleCallback() {

                @Override
                public void onError(int errorId, String errorMsg) {
                    AppLog.error(callback.name+" init white/black/normalize error id:"+callback.sortOrder+" s:"+errorMsg);
                }

                @Override
                public void onNoiseWords(String[] words) {
                    if(words==null||words.length==0){
                        return;
                    }
                    if(callback.preProcessor==null){
                        callback.preProcessor=new NoiseFilter(callback);
                    }
                    for (String word: words) {
                        NoiseFilter filter=callback.preProcessor;
                        if(filter.patterns==null){
                            filter.patterns=new ArrayList<>(20);
                        }
                        filter.patterns.add(word);
                    }
                }

                @Override
                public void onReplaceRule(String target, String pattern) {
                    // A null or empty target is skipped; the second argument is what the target is
                    // replaced with.
                    if(target==null||target.isEmpty()){
                        return;
                    }
                    if(callback.postProcessor==null){
                        callback.postProcessor=new RegexReplacer();
                    }
                    callback.postProcessor.addRule(target,pattern);
                }

                @Override
                public void onBlackRule(String regex_rule) {
                    // Empty black and white rules are skipped; each non-empty one becomes a
                    // JudgeData with an empty first argument.
                    if(regex_rule.isEmpty()){
                        return;
                    }
                    if(callback.ignoreFilter==null){
                        callback.ignoreFilter=new RuleFilter("黑名单正则",callback);
                    }
                    JudgeData replace=new JudgeData("",regex_rule);
                    callback.ignoreFilter.add(replace);
                }

                @Override
                public void onWhiteRule(String white_rule) {
                    if(white_rule.isEmpty()){
                        return;
                    }
                    if(callback.extraFilter==null){
                        callback.extraFilter=new RuleFilter("白名单正则",callback);
                    }
                    JudgeData replace=new JudgeData("",white_rule);
                    callback.extraFilter.add(replace);
                }
            };
            if(contentParser.ruleParser!=null){
                try{
                    contentParser.ruleParser.parseRules(contentParser.index,rootId,contentParser.file,ruleCallback2);
                }catch (Exception e){
                    e.printStackTrace();
                    ruleCallback2.onError(2,e.getMessage());
                    e.getMessage();
                }
            }
        }
        catch (Exception e){
            AppLog.error("buildRecognizerResource exception: "+e.getMessage());
        }
    }
    @Override
    public RecogTreeConfig loadRecogTree(){
        // On any early failure the caller gets this node, named "Valvivik", with no children.
        RecogTreeConfig rootNode=new RecogTreeConfig("Valvivik");
        if(contentParser==null){
            AppLog.error("get valvivik file content parser is null,please check code.");
            return rootNode;
        }
        try{
            List<Integer> rootList;
            if(contentParser.classifierParser==null){
                rootList=null;
            }else{
                // Root ids are taken only when a classifier parser exists, although they come from
                // the index.
                rootList=contentParser.index.rootIds;
            }
            if(rootList==null||rootList.isEmpty()){
                AppLog.error("valvivik get root classifier id list is null or empty");
                return rootNode;
            }
            List<String> nameList=null;
            ClassifierParser classifierParser=contentParser.classifierParser;
            if(classifierParser!=null){
                try{
                    nameList=classifierParser.parseClassifierNames(contentParser.index,contentParser.file);
                }catch (Exception e){
                    e.printStackTrace();
                    e.getMessage();
                }
            }
            if(nameList==null||nameList.isEmpty()){
                AppLog.error("valvivik get nameList is null");
                return rootNode;
            }
            rootNode.name="default";
            rootNode.children=new ArrayList<RecogTreeNode>(rootList.size());
            RecogTreeNode item;
            String code;
            RecogTreeNode recogTreeNode;
            for (Integer integer:rootList){
                code=contentParser.getName(integer);
                // Names are looked up with the id as a list index, so an id beyond the list throws
                // and ends the build through the outer catch.
                String name=nameList.get(integer);
                // Roots with a null name or an empty code or name are dropped; child entries below
                // get no such check.
                if(name==null||code.isEmpty()||name.isEmpty()){
                    continue;
                }
                item=new RecogTreeNode();
                item.sortOrder=integer;
                parseNodeLabel(item,code);
                item.name=name;
                rootNode.children.add(item);
            }
            // Collections.sort is stable, so roots with equal level keep their file order.
            Collections.sort(rootNode.children,orderComparator);
            List<Integer> childIdList;
            // Iterative depth-first walk: children are pushed in reverse, so with sorted children
            // A, B, C the stack pops A first and A's subtree is fully built before B.
            Stack<RecogTreeNode> stack=new Stack<>();
            for (RecogTreeNode child : (List<RecogTreeNode>) rootNode.children) {
                stack.push(child);
                while (!stack.isEmpty()){
                    recogTreeNode = stack.pop();
                    childIdList = contentParser.getRuleIndexes(recogTreeNode.sortOrder);
                    if(childIdList==null||childIdList.isEmpty()){
                        // A node without child ids is a leaf; only negative ids are logged.
                        if(recogTreeNode.sortOrder<0){
                            AppLog.error("valvivik get childId list is null/empty from rootId:"+recogTreeNode.sortOrder);
                        }
                        continue;
                    }
                    List<RecogTreeNode> childList=new ArrayList<>(childIdList.size());
                    for (Integer childId : childIdList) {
                        code = contentParser.getName(childId);
                        String name = nameList.get(childId);
                        item = new RecogTreeNode();
                        item.sortOrder = childId;
                        parseNodeLabel(item,code);
                        item.name = name;
                        childList.add(item);
                    }
                    Collections.sort(childList,orderComparator);
                    // Nested levels go into childConfigs, while the top level sits in the root's
                    // children list.
                    recogTreeNode.childConfigs=childList;
                    for (int i =childList.size()-1; i >=0 ; i--) {
                        stack.push(childList.get(i));
                    }
                }
            }
            rootNode.name=String.valueOf(fileVersion);
        }
        catch (Exception e){
            AppLog.error("buildRecognizerTree exception: "+e.getMessage());
        }
        return rootNode;
    }
    // Does nothing for a null engine or one already marked ready. Every rule gets the node as
    // context, but only regex rules receive patterns, looked up by the node's sortOrder and the
    // rule's label. reindex runs in finally, so it also follows an empty source list or a thrown
    // exception, but not the contentParser null return.
    public final void initRootExtractorList(ExtractEngine extractor, RecogTreeNode callback) {
        if(extractor==null){
            return;
        }
        if(extractor.ready){
            return;
        }
        if(contentParser==null){
            AppLog.error("initRootExtractorList obtain ValvivikFileContentParser failed");
            return;
        }
        try {
            List<Rule> sourceList = extractor.sourceLines;
            if(sourceList==null||sourceList.isEmpty()){
                return;
            }
            final int rootLabel=callback.sortOrder;
            System.currentTimeMillis();
            for (Rule regexRule:sourceList){
                regexRule.context=callback;
                if(!(regexRule instanceof Rule.RegexRule)){
                    continue;
                }
                contentParser.parseClassifier(rootLabel,regexRule.label,new DbSchemaCreator.RuleCallback() {
                    @Override
                    public void reportError(int errorId, String errorMsg) {
                        AppLog.error("initRootExtractorList error:" + errorMsg + " id:"+errorId+" extractorName:" + regexRule.label);
                    }

                    public boolean onPatterns(String target, ArrayList words, String root) {
                        // A null or empty word list adds nothing and returns false.
                        if(words==null||words.isEmpty()){
                            return false;
                        }
                        regexRule.addPatterns(words);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            AppLog.error("initRootExtractorList exception: " + e.getMessage());
        }finally {
            extractor.reindex();
        }
    }
    // May be null when the global rules held no noise words; createNormalizer likewise returns
    // null without replace rules.
    @Override
    public NoiseFilter createDenoiser() {
        return words;
    }
    @Override
    public RegexReplacer createNormalizer() {
        return pairs;
    }

    // Splits code at the first tab into code and level: A01, a tab, then 3 gives code A01 and
    // level 3; a non-numeric level part leaves level unchanged, and no tab puts the whole string
    // in code.
    public final void parseNodeLabel(RecogTreeNode item,String code) {
        int index=code.indexOf('\t');
        if(index<0){
            item.code=code;
            return;
        }
        item.code=code.substring(0, index);
        try{
            item.level=Integer.parseInt(code.substring(index+1));
        }catch (NumberFormatException e){

        }
    }

    // Ascending by level: levels 2 and 5 give 2-5=-3, so the level-2 node comes first.
    public Comparator orderComparator=new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            RecogTreeNode n1=(RecogTreeNode) o1;
            RecogTreeNode n2=(RecogTreeNode) o2;
            return n1.level-n2.level;
        }
    };

    @Override
    public ExtractEngine loadExtractor(RecogTreeNode callback) {
        if(contentParser==null){
            AppLog.error("buildExtractorList obtain ValvivikFileContentParser failed");
            return null;
        }
        try{
            int sortOrder=callback.sortOrder;
            ClassifierParser classifierParser=contentParser.classifierParser;
            // Starts empty so a skipped or failed read ends in the null return below.
            String jsonLine = "";
            if(classifierParser!=null){
                FileModel fileModel=contentParser.index;
                MappedFile mappedFile=contentParser.file;
                try{
                    jsonLine=fileModel.ruleSection.reader.readRules(mappedFile,sortOrder);
                }catch (Exception e){
                    e.printStackTrace();
                    e.getMessage();
                }
            }
            if(jsonLine.isEmpty()){
                return null;
            }
            ExtractEngine extractEngine =RuleJsonParser.deserializeExtractData(callback.name, jsonLine);
            initRootExtractorList(extractEngine,callback);
            return extractEngine;
        }catch (Exception e){
             AppLog.error("buildExtractorList exception: "+e.getMessage());
        }
        return null;
    }

}
