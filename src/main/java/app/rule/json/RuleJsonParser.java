/*
 * Reads rule configuration JSON into in-memory rule objects, mostly by walking Gson's streaming
 * JsonReader token by token, while fromFile binds a whole file through Gson instead.
 * parseExtractData is the core: readExtractDataFile and deserializeExtractData feed it a file or a
 * string, and it hands each known top-level name to a helper such as readExtractRules,
 * readPostProcessors or readDictionary. One map of ExtractEngine.ExtractRule per key name is
 * passed through readExtractRules, readKeyValuePairs and readBlackWords, then merged with the
 * postProcessors result, so settings for one key from several sections meet in one rule. The
 * helpers expect the reader to stand on the value they read and, on success, leave it just past
 * that value, so the caller's next peek sees the following name or closing token. Read errors are
 * mostly printed, and the result read so far or null is returned.
 */
package app.rule.json;

import static com.google.gson.stream.JsonToken.BEGIN_ARRAY;
import static com.google.gson.stream.JsonToken.BEGIN_OBJECT;
import static com.google.gson.stream.JsonToken.END_ARRAY;
import static com.google.gson.stream.JsonToken.END_OBJECT;
import static com.google.gson.stream.JsonToken.NAME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import filter.JudgeData;

import app.dict.search.AppLog;
import app.dict.search.Dictionary;
import app.dict.search.ExtractEngine;
import app.dict.search.KeyValue;
import app.dict.search.KeyWord;
import app.dict.search.Rule;
import app.dict.search.RuleInfo;
import app.dict.search.SynonymFile;

/**
 * 规则JSON解析器
 */
public abstract class RuleJsonParser {
	/**
	 * Shared Gson instance; in this class only fromFile uses it, to bind a whole file to a
	 * caller-given Type.
	 */
	public static Gson gson = new Gson();
	
	private static AtomicLong size = new AtomicLong(0);

    private static AtomicInteger errorCount = new AtomicInteger(0);
    
    /**
     * 跳过JSON类型标记，返回更新后的对象嵌套深度
     */
    public static int skipToken(JsonReader tr, JsonToken t, int i) throws IOException {
    	
        // Consumes exactly one token of whatever kind was peeked and returns the depth adjusted
        // for objects only, since arrays open and close without changing i. END_DOCUMENT reaches
        // the default branch and consumes nothing.
        switch(t) {
        case BEGIN_ARRAY :
        	tr.beginArray();
            break;
        case END_ARRAY:
        	tr.endArray();
            break;
        case BEGIN_OBJECT:
        	tr.beginObject();
            // Callers that walk one object by depth start i at 1 after their own beginObject, so a
            // nested object raises it to 2.
            i++;
            break;
        case END_OBJECT:
            tr.endObject();
            // Reaching 0 means the object the caller opened has just closed. For example, depth 1
            // on END_OBJECT returns 0, which ends the loops in readRuleInfoFile and
            // readExtendRuleInfo.
            i--;
            break;
        case NAME:
        	tr.nextName();
            break;
        case STRING:
        case NUMBER:
        	// Numbers are taken through nextString, so any numeric form is consumed without range
        	// or type checks.
        	tr.nextString();
            break;
		case BOOLEAN :
        	tr.nextBoolean();
            break;
		case NULL :
			tr.nextNull();
			break;
		default:
			break;
        }
        
        return i;
    }
	
	/**
	 * 从文件解析规则信息
	 */
	public static Object fromFile(File file, Type type) {
		long timeMillis = System.currentTimeMillis();
		InputStream inputStream = null;
        JsonReader tokenReader = null;
        Object object = null;
		try {
			inputStream = new FileInputStream(file);
			// The stream is decoded as UTF-8 before Gson sees it, and the next line binds the
			// whole document to type in one call.
			tokenReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
			object = gson.fromJson(tokenReader, type);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
            e.printStackTrace();
		}
		catch (Exception e) {
			// Any other failure, such as malformed JSON or a type mismatch, is printed with the
			// file path and leaves object null, which is what the method then returns.
			e.printStackTrace();
            System.err.println(file.getAbsolutePath());
		}finally {
            // Closing the JsonReader also closes the wrapped InputStreamReader and its stream, so
            // the stream is closed on its own only when the reader was never built.
            if (tokenReader != null) {
                try {
                    tokenReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
	}

    /**
     * 读取judgeData文件
     */
    public static List readJudgeDataFile(File jsonFile){
		// A zero-length file yields null without being opened.
		if (jsonFile.length() == 0) {
			return null;
		}

        JsonReader jsonReader = null;
        List rules = null;
        try {
            InputStreamReader inputStreamReader = null;
            try {
                FileInputStream inputStream = new FileInputStream(jsonFile);
                inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            }catch (FileNotFoundException e){
                AppLog.info("file:"+jsonFile.getAbsolutePath());
                e.printStackTrace();
            }

            jsonReader = new JsonReader(inputStreamReader);
            // Peeking does not consume. A top-level value that is not an object returns null, and
            // the finally block still closes the reader.
            JsonToken next = jsonReader.peek();

            // BEGIN_OBJECT
            if (next != BEGIN_OBJECT) {
                return null;
            }
            jsonReader.beginObject();

            // Scans the top-level names until END_OBJECT. If allRoughtJudgeData occurs more than
            // once, the last list read wins.
            for (;;) {
                next = jsonReader.peek();

                if (next == END_OBJECT) break;

                switch (next) {
                    case NAME:
                        String nextName = jsonReader.nextName();

                        if ("allRoughtJudgeData".equals(nextName)) { // allRoughtJudgeData

                            rules = readJudgeDataList(jsonReader);
                            // This break only leaves the switch. A name that does not match falls
                            // through into default, so skipValue discards that name's value,
                            // whatever its shape.
                            break;
                        }

                    default:
                        jsonReader.skipValue();
                }

            }
            jsonReader.endObject(); // END_OBJECT
            return rules;
        }catch (IOException e){
            // On a read error the list read so far, or null, is returned.
            e.printStackTrace();
            return rules;
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Reads an array of objects into JudgeData items, taking ID and roughtJudgeRule as strings. A
	 * JudgeData is created at the first name of an object, added at its END_OBJECT and then reset,
	 * so an object with no names adds null.
	 */
	public static List readJudgeDataList(JsonReader jsonReader) throws IOException {
		List rules = new ArrayList(5);

		jsonReader.beginArray();// BEGIN_ARRAY

		JudgeData rule = null;

		for(;;){
			JsonToken next = jsonReader.peek();

			if (next == END_ARRAY) break;

			switch (next) {
				case NAME:
					String nextName = jsonReader.nextName();

					if (rule == null)
						rule = new JudgeData();

					// Names other than these two leave their value unread, and a scalar value is
					// then consumed by skipToken on the next pass.
					if ("ID".equals(nextName)) {
                        rule.id = jsonReader.nextString();
                    }else if ("roughtJudgeRule".equals(nextName)) {
                        rule.judgeRule = jsonReader.nextString();
                    }
					break;
				case END_OBJECT:
					jsonReader.endObject();
					rules.add(rule);
					rule = null;
					break;
				case BEGIN_OBJECT:
					jsonReader.beginObject();
					break;
					
				default:
					// Depth is not tracked here, so the result of skipToken is discarded.
					skipToken(jsonReader, next, 0);
			}
		}
		jsonReader.endArray();// END_ARRAY

		return rules;
	}
    /**
     * 读取KV对列表
     */
    public static List readKeyValuePairs(JsonReader jsonReader, Rule rule, Map customMap) throws IOException {
        // A value that is not an array returns null at once.
        JsonToken next = jsonReader.peek();
        if (next != BEGIN_ARRAY) {
            return null;
        }
        jsonReader.beginArray();// BEGIN_ARRAY

        // deleter, kv and replacers describe the object being read and are reset at each
        // BEGIN_OBJECT, while pairs collects every finished KeyWord in order.
        String deleter = null;
        KeyWord kv = null;
        List replacers = null;
        List pairs = null;

        for(;;) {
            next = jsonReader.peek();
            if (next == END_ARRAY) break;

            switch (next) {
                case BEGIN_OBJECT:
                    jsonReader.beginObject();
                    kv = new KeyWord();
                    replacers = null;
                    deleter = null;
                    break;
                case END_OBJECT:
                    jsonReader.endObject();

                    // The list is created on the first finished object, so an empty array returns
                    // null.
                    if (pairs == null) {
                        pairs = new ArrayList(2);
                    }
                    pairs.add(kv);

                    // && binds tighter than ||, so this reads as: replacers present, or a
                    // non-empty deleter. Only then is the key's ExtractRule in the shared
                    // customMap looked up or created, keyed by keyName, so several sources can add
                    // to one rule.
                    if(replacers != null || (deleter != null) && !deleter.isEmpty()) {
                        ExtractEngine.ExtractRule customRule = (ExtractEngine.ExtractRule)customMap.get(kv.keyName);
                        if (customRule == null) {
                            customRule = new ExtractEngine.ExtractRule();
                            customMap.put(kv.keyName, customRule);
                        }
                        // Replacers from a later pair with the same keyName replace the earlier
                        // ones.
                        if (replacers != null) customRule.replacements = replacers;
                        if (deleter != null && !deleter.isEmpty()) {
                            if(!deleter.isEmpty()) {
                                // The deleter's anchors choose the side: "^ab" goes to start trims
                                // only, "ab$" to end trims only, and "ab" to both. "^ab$" counts
                                // as a start trim because the first test wins.
                                if (deleter.charAt(0) == '^') {
                                    customRule.addTrimStart(deleter);
                                } else if(deleter.charAt(deleter.length()-1) == '$'){
                                    customRule.addTrimEnd(deleter);
                                }else {
                                    customRule.addTrimStart(deleter);
                                    customRule.addTrimEnd(deleter);
                                }
                            }
                        }
                    }

                    break;
                case NAME:
                    String nextName = jsonReader.nextName();

                    if ("key".equals(nextName)) {
                        kv.keyName = jsonReader.nextString();
                    } else if ("value".equals(nextName)) {
                        kv.keyValue = jsonReader.nextString();
                        // A value of the form index#N also sets weight. "index#3" gives 3, while
                        // "index#x" throws NumberFormatException, which is ignored and leaves
                        // weight as it was.
                        if(kv.keyValue.startsWith("index#")){
                            try {
                                kv.weight = Integer.parseInt(kv.keyValue.substring(6));
                            }catch (NumberFormatException ex){

                            }
                        }
                    } else if ("keyIndex".equals(nextName)) {
                        kv.group = jsonReader.nextString();
                    } else if ("tag".equals(nextName)) {
                        // tag must be numeric, because nextInt throws NumberFormatException for
                        // non-numeric text.
                        kv.priority = jsonReader.nextInt();
                    }else if ("isStable".equals(nextName)){
                        // Accepts a JSON boolean or a string such as "true"; see
                        // readLenientBoolean.
                        kv.required = readLenientBoolean(jsonReader);
                    }else if ("isValueRepeat".equals(nextName)){
                        // Only regex rules hold repeat. For other rules the value is skipped, so
                        // the stream stays on the next name.
                        if(rule instanceof Rule.RegexRule){
                            Rule.RegexRule regexRule = (Rule.RegexRule) rule;
                            regexRule.repeat = readLenientBoolean(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                    }else if ("isJudgeAll".equals(nextName)){
                        if(rule instanceof Rule.RegexRule){
                            Rule.RegexRule regexRule = (Rule.RegexRule) rule;
                            regexRule.multiple= readLenientBoolean(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                    } else if ("allStringReplacePair".equals(nextName)) {
                        // Returns null for a non-array value or when no complete pair was found.
                        replacers = readReplacerList(jsonReader);
                    } else if ("valueDeleteRule".equals(nextName)) {
                        deleter = jsonReader.nextString();
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                default:
                    continue;
            }
        }
        jsonReader.endArray();

        return pairs;
    }

    /**
     * Builds an ExtractEngine from one top-level object, dispatching each known name to a reader
     * helper. Returns null when the top-level value is not an object; on an IOException the engine
     * filled so far is returned. The given Reader is closed along with the JsonReader in the
     * finally block.
     */
    public static ExtractEngine parseExtractData(Reader jsonReader) {
        JsonToken next;
        JsonReader reader = null;
        ExtractEngine data = null;
        try {
            reader = new JsonReader(jsonReader);
            if (reader.peek() != BEGIN_OBJECT) {
                return null;
            }
            reader.beginObject();
            data = new ExtractEngine();
            // One map of per-key ExtractRules is threaded through allExtractData, blackWords and
            // postProcessors, so entries for the same key name share a rule object.
            Map customMap = new HashMap();

            for (; ; ) {
                next = reader.peek();
                if (next == END_OBJECT) break;
                switch (next) {
                    case NAME:
                        String nextName = reader.nextName();
                        if ("allExtractData".equals(nextName)) {
                            data.setLines(readExtractRules(reader, customMap));
                        } else if ("subTitleKeys".equals(nextName)) {
                            data.groups = readStringList(reader);
                        } else if ("sequenceKeys".equals(nextName)) {
                            data.keywords = readStringList(reader);
                        } else if ("primaryKeys".equals(nextName)) {
                            data.conditions = readStringList(reader);
                        } else if ("slightKeys".equals(nextName) || "invalidKeys".equals(nextName)) {
                            // Both names fill extraItems, so when both are present the later one
                            // wins.
                            data.extraItems = readStringList(reader);
                        } else if ("postProcessors".equals(nextName)) {
                            // When postProcessors has entries, everything already gathered is put
                            // over them. For example, a blackWords rule for key price read earlier
                            // replaces the postProcessors rule for price. The merged map then
                            // becomes customMap, so later sections add to it.
                            HashMap systemValueList = readPostProcessors(reader);
                            if (systemValueList.size() > 0) {
                                systemValueList.putAll(customMap);
                                customMap = systemValueList;
                                data.customMap = systemValueList;
                            }
                        } else if ("blackWords".equals(nextName)) {
                            readBlackWords(reader, customMap);
                        } else if ("dictionary".equals(nextName)) {
                            data.dictMatchers = readDictionary(reader);
                        } else if ("nlp_extractor".equals(nextName)) {
                            data.pendingMatchers = readNlpExtractor(reader);
                        } else if ("table".equals(nextName)) {
                            data.secondaryMatchers = readTable(reader);
                        } else if ("siblings".equals(nextName)) {
                            data.lines = readStringList(reader);
                        } else if ("minKeySize".equals(nextName)) {
                            data.minSegment = reader.nextInt();
                        } else if ("maxKeySize".equals(nextName)) {
                            data.maxSegment = reader.nextInt();
                        }
                        // Unmatched names leave their value unread. The next pass meets a value
                        // token, and default skips it.
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Assigned after the loop. postProcessors rules are held in the same map as rules
            // gathered from blackWords and kvPairList, whatever the key order.
            if(customMap.size() > 0) data.customMap = customMap;
        } catch (IOException e) {
            // Only IOException, which includes malformed JSON, is caught here.
            // IllegalStateException or NumberFormatException from a wrong value type propagates to
            // the caller.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

	public static ExtractEngine readExtractDataFile(String typeCode, File jsonFile){
        // An empty file yields null without being opened, and a missing file is logged and also
        // yields null.
        if (jsonFile.length() == 0) {
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(jsonFile);
            // parseExtractData closes its JsonReader, which closes this reader and the stream.
            return parseExtractData(new InputStreamReader(inputStream, "UTF-8"));
        } catch (FileNotFoundException e) {
            AppLog.info("file:"+jsonFile.getAbsolutePath());
            e.printStackTrace();
        } catch (UnsupportedEncodingException ex){
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

	public static ExtractEngine deserializeExtractData(String typeCode, String json) {
		// An empty string is logged and returns null.
		if (json.isEmpty()){
			AppLog.error("deserializeExtractDataList json is null");
			return null;
		}

		return parseExtractData(new StringReader(json));
	}
	
	
	/**
	 * Reads an object of key name to string. Each value is appended to the skipValues list of that
	 * key's ExtractRule in customMap, creating the rule and the list when absent, so repeated
	 * names collect several values.
	 */
	public static void readBlackWords(JsonReader jsonReader, Map customMap) throws IOException {
		jsonReader.beginObject();
		for (;;) {
			JsonToken next = jsonReader.peek();
			if (next == END_OBJECT) {
				break;
			}else if (next == NAME) {
                String ruleName = jsonReader.nextName();
				String value = jsonReader.nextString();
                ExtractEngine.ExtractRule customRule = (ExtractEngine.ExtractRule)customMap.get(ruleName);
                if (customRule == null) {
                    customRule = new ExtractEngine.ExtractRule();
                    customMap.put(ruleName, customRule);
                }

                if (customRule.skipValues == null) {
                    customRule.skipValues = new ArrayList(1);
                }
				customRule.skipValues.add(value);
			}
		}
		jsonReader.endObject();
	}
	
	
	
	
	/**
	 * Reads the array of rule objects. A rule is made from type through Rule.create, or lazily
	 * with type 0 at the first other name. Each END_OBJECT that has a rule appends it and clears
	 * it.
	 */
	public static List readExtractRules(JsonReader jsonReader, Map customMap) throws IOException {
		jsonReader.beginArray();// BEGIN_ARRAY
		
		Rule rule = null;
		List lines = null;
		
		
		for (;;) {
			
			JsonToken next = jsonReader.peek();       // pre read
			if (next == END_ARRAY) {
				
				break;
			}
			
			switch (next) {
			case BEGIN_OBJECT:
				jsonReader.beginObject();
				
				break;
			case END_OBJECT:
				jsonReader.endObject();

				// The list is created at the first END_OBJECT, so an empty array returns null
				// while an array of empty objects returns an empty list.
				if (lines == null) {
					lines = new ArrayList(32);
				}

				if(rule != null) {
					lines.add(rule);
					rule = null;
				}
				
				break;
			case NAME:
				String nextName = jsonReader.nextName();

				// type replaces the current rule, so fields read before type in the same object
				// are lost. For example, {"name":"a","type":2} ends as a type-2 rule without label
				// a.
				if ("type".equals(nextName)) {
					rule = Rule.create(jsonReader.nextInt());
					break;
				}

				if (rule == null) {
					rule = Rule.create(0);
				}

				if ("name".equals(nextName)) {
					String name = jsonReader.nextString();
					// The name DeFault leaves label unset.
					if (!"DeFault".equals(name)) {
						rule.label = name;
					}
				} else {

					if ("regexIndex".equals(nextName)) {
						rule.summary = jsonReader.nextString();
					} else if ("seq".equals(nextName)) {
						rule.order = jsonReader.nextInt();
					} else if ("weight".equals(nextName)) {
						rule.priority = jsonReader.nextInt();
					} else if ("repeat".equals(nextName)) {
						// The boolean is read before the type check, so the value is consumed for
						// every rule type.
						boolean b = jsonReader.nextBoolean();
						if(rule instanceof Rule.RegexRule){
							Rule.RegexRule regexRule = (Rule.RegexRule) rule;
							regexRule.repeat = b;
						}
					} else if ("matchAll".equals(nextName)) {
						// For other rule types this value, like dict below, is left unread and is
						// consumed by skipToken on the next pass.
						if(rule instanceof Rule.RegexRule) {
							Rule.RegexRule regexRule = (Rule.RegexRule) rule;
							regexRule.multiple = jsonReader.nextBoolean();
						}
					} else if ("allRule".equals(nextName)) {
						rule.addPatterns(readStringList(jsonReader));
					}else if("kvPairList".equals(nextName)){
						rule.entries = readKeyValuePairs(jsonReader, rule, customMap);
					}else if ("allExtendRuleInfo".equals(nextName)) {
						if(rule instanceof Rule.RegexRule) {
							Rule.RegexRule regexRule = (Rule.RegexRule) rule;
							regexRule.aliases = readExtendRuleInfo(jsonReader);
						} else {
							jsonReader.skipValue();
						}
					}else if ("allExtractRule".equals(nextName)) {
						// A non-array value is not consumed here. The continue returns to the
						// outer loop, which then handles the value's tokens itself.
						JsonToken t = jsonReader.peek();
						if (t != BEGIN_ARRAY) {
							continue;
						}
						
						jsonReader.beginArray();// BEGIN_ARRAY
						// Only the first object of allExtractRule is entered, and its names set
						// fields on the same outer rule. Later objects are skipped whole, so
						// [{"RuleName":"a"},{"RuleName":"b"}] sets label a only.
						int count = 0;

						for (;;) {
							next = jsonReader.peek(); // pre read
							if (next == END_ARRAY) {

								break;
							}

							switch (next) {
								case BEGIN_OBJECT:

									// 只进入第一个对象，其余对象整体跳过
									if(count == 0) {
										jsonReader.beginObject();
										count++;
									}else {
										jsonReader.skipValue();
									}

									break;
								case END_OBJECT:

									jsonReader.endObject();

									break;
								case NAME:
									String name = jsonReader.nextName();

									if ("RuleName".equals(name)) {
										rule.label = jsonReader.nextString();
									}else if ("SeatWeight".equals(name)) {
										try {
											// SeatWeight arrives as a string. Text that is not an
											// integer is ignored, and priority keeps its value.
											rule.priority = Integer.parseInt(jsonReader.nextString());
										} catch (NumberFormatException ex) {

										}
									}else if ("allRule".equals(name)) {
										rule.addPatterns(readStringList(jsonReader));
									}else if("kvPairList".equals(name)){
										rule.entries = readKeyValuePairs(jsonReader, rule, customMap);
									} else if ("allExtendRuleInfo".equals(name)) {
										if(rule instanceof Rule.RegexRule) {
											Rule.RegexRule regexRule = (Rule.RegexRule) rule;
											regexRule.aliases = readExtendRuleInfo(jsonReader);
										} else {
											jsonReader.skipValue();
										}
									} else if ("isOpen".equals(name)) {
										// isOpen is the inverse of disabled, so true enables the
										// rule.
										rule.disabled = !readLenientBoolean(jsonReader);
									} else {
										jsonReader.skipValue();
									}

									break;
								default:
									jsonReader.skipValue();
									continue;
							}
						}

						jsonReader.endArray(); // END_ARRAY
					}else if ("disabled".equals(nextName)) {
						// disabled and isOpen both write disabled, and whichever comes later in
						// the object wins.
						rule.disabled = readLenientBoolean(jsonReader);
					}else if ("dict".equals(nextName)) {
						if (rule instanceof Rule.BackrefRule) {
							Rule.BackrefRule listRule = (Rule.BackrefRule) rule;
							listRule.dictName = jsonReader.nextString();
						}
					}else if ("isOpen".equals(nextName)) {
						rule.disabled = !readLenientBoolean(jsonReader);
					}else {
						jsonReader.skipValue();
					}
				}
				break;
			default:
				// Tokens at array level, such as scalar elements, are consumed one by one without
				// depth tracking.
				skipToken(jsonReader, next, 0);
			}

		}

		
		jsonReader.endArray(); // END_ARRAY
		
		return lines;
		
	}
	
	/**
	 * Reads an object of dictionary name to description string, building each entry with
	 * Dictionary.createTrie. The map is created at the first name, so {} returns null, and a
	 * repeated name replaces the earlier entry.
	 */
	public static Map readDictionary(JsonReader jsonReader) throws IOException {
		jsonReader.beginObject();
		Map dictionary = null;
		for (;;) {
			JsonToken token = jsonReader.peek();
			switch (token) {
				case END_OBJECT:
					jsonReader.endObject();
					return dictionary;
				case NAME:
					if(dictionary == null) {
						dictionary = new HashMap();
					}
					String dictName = jsonReader.nextName();
					String description = jsonReader.nextString();
					dictionary.put(dictName, Dictionary.createTrie(dictName,description));

					break;
				default:
					jsonReader.skipValue();
			}
		}
	}

	/**
	 * A missing file returns null. The file must be an object whose first name holds an array of
	 * group objects; the name itself is not checked.
	 */
	public static SynonymFile readRuleInfoFile(File jsonFile){
		if (!jsonFile.exists()) {
			return null;
		}


		long timeMillis = System.currentTimeMillis();

        FileInputStream fis = null;
        JsonReader jsonReader = null;
		List innerRules = null;
		String ruleName = null;
        SynonymFile file = null;
        try {
            fis = new FileInputStream(jsonFile);
            jsonReader = new JsonReader(new InputStreamReader(fis, "UTF-8"));
            jsonReader.beginObject();

            jsonReader.nextName();
            jsonReader.beginArray();

            file = new SynonymFile();

            List groups = new ArrayList();
            int len;
            // Each array element becomes one group, even when it lacks RuleName or allRule, in
            // which case that field stays null.
            for (; jsonReader.hasNext(); ) {//开始遍历标记
                jsonReader.beginObject();
                innerRules = null;
                ruleName = null;

                // len counts open objects, starting at 1 for the group's own object. Nested
                // objects raise it, and the group's END_OBJECT, consumed by skipToken, brings it
                // to 0 and ends the loop.
                for(len = 1;len > 0;) {//在遍历一个标记里的内部规则

                    JsonToken t = jsonReader.peek();

                    switch (t) {
                        case NAME:
                            String nextName = jsonReader.nextName();
                            if ("RuleName".equals(nextName)) {
                                ruleName = jsonReader.nextString();
                            } else if ("allRule".equals(nextName)) {
                                //冒号后面是关键词字符串数组
                                jsonReader.beginArray();
                                // An element that nextString rejects is logged with the current
                                // rule name and not added, and numbers are read as their text.
                                while (jsonReader.hasNext()) {
                                    String value;
                                    try {
                                        value = jsonReader.nextString();
                                    } catch (IllegalStateException ex){
                                        AppLog.error(jsonFile.getName()+" ruleName:"+ruleName+" json illegal");
                                        value = null;
                                    }

                                    if (value != null) {
                                        if(innerRules == null){
                                            innerRules = new ArrayList(3);
                                        }
                                        innerRules.add(value);
                                    }
                                }
                                jsonReader.endArray();
                            }
                            // Other names leave their value for the next pass, where skipToken
                            // consumes a scalar.
                            break;
                        default:
                            len = skipToken(jsonReader, t, len);
                            break;
                    }
                }

                SynonymFile.Group group = new SynonymFile.Group();
                group.name = ruleName;
                group.words = innerRules;
                groups.add(group);
                // 规则名只在处理当前对象时用于错误日志
                ruleName = null;
            }
            jsonReader.endArray();
            jsonReader.endObject();

            // groups is set only when non-empty. Once the array opens, the returned SynonymFile is
            // non-null even if reading fails later.
            if(groups.size() > 0){
                file.groups = groups;
            }

        } catch (IllegalStateException ex){
            // A wrong token type at any step is logged, and the partly built file is returned.
            AppLog.error("error all rule :"+ruleName);
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the JsonReader also closes the stream, so fis is closed directly only when
            // the reader was never built.
            if (jsonReader == null) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
	}
	
	/**
	 * Same shape as readDictionary, but each entry is built with Dictionary.createNlp.
	 */
	public static Map readNlpExtractor(JsonReader jsonReader) throws IOException {
		jsonReader.beginObject();
		Map dictionary = null;
		for (;;) {
			JsonToken token = jsonReader.peek();
			switch (token) {
				case END_OBJECT:
					jsonReader.endObject();
					return dictionary;
				case NAME:
					if(dictionary == null) {
						dictionary = new HashMap();
					}
					String dictName = jsonReader.nextName();
					dictionary.put(dictName, Dictionary.createNlp(dictName, jsonReader.nextString()));
					break;
				default:
					jsonReader.skipValue();
			}
		}
	}
	
	/**
	 * 读取后处理器
	 */
	public static HashMap readPostProcessors(JsonReader jsonReader) throws IOException {
		// LinkedHashMap keeps the rule names in document order. Each name maps to an object of
		// settings that fills one new ExtractRule, and a repeated name replaces the earlier rule.
		HashMap customMap = new LinkedHashMap();
		
		jsonReader.beginObject();
		for (;;) {
			JsonToken next = jsonReader.peek();       // pre read
			if (next == END_OBJECT) {
				break;
			}else if (next == NAME) {
				String ruleName = jsonReader.nextName();
				ExtractEngine.ExtractRule goal = new ExtractEngine.ExtractRule();
				
				jsonReader.beginObject();
				
				for (;;) {
					next = jsonReader.peek();       // pre read
					if (next == END_OBJECT) {
						break;
					}else if (next == NAME) {
						String nextName = jsonReader.nextName();
						if ("maxLen".equals(nextName)) {
							// A zero maxLen, minLen or needCount leaves that ExtractRule field at
							// its default.
							int value = jsonReader.nextInt();
							if(value != 0)
								goal.maxLength = value;
						} else if ("regexCheck".equals(nextName)) {
							goal.excludeRegex = jsonReader.nextString();
						} else if ("minLen".equals(nextName)) {
							int value = jsonReader.nextInt();
							if(value != 0)
								goal.minLength = value;
						} else if ("dictCheck".equals(nextName)) {
							goal.conditionName = jsonReader.nextString();
						} else if ("preComplement".equals(nextName)) {
							goal.prefixRule = readReplacePair(jsonReader);
						} else if ("newKeyName".equals(nextName)) {
							goal.altName = jsonReader.nextString();
						} else if ("postComplement".equals(nextName)) {
							goal.suffixRule = readReplacePair(jsonReader);
						} else if ("headDeleter".equals(nextName)) {
							// headDeleter and tailDeleter each add a trim on one side only.
							goal.addTrimStart(jsonReader.nextString());
						} else if ("separator".equals(nextName)) {
							goal.joiner = jsonReader.nextString();
						} else if ("combinedKeyList".equals(nextName)) {
							
							goal.sourceKeys = readStringList(jsonReader);
							
						} else if ("tailDeleter".equals(nextName)) {
							goal.addTrimEnd(jsonReader.nextString());
						} else if ("combinedSeparator".equals(nextName)) {
							goal.mergeJoiner = jsonReader.nextString();
						} else if ("derivedKey".equals(nextName)) {
							// derivedKey is an object with key and table, and a StringPair is made
							// only when both are present. A non-object value is left unread and is
							// skipped by the else branch on the next pass.
							JsonToken type = jsonReader.peek();//测试属性的值的类型
							ExtractEngine.StringPair reference = null;
							if (type == BEGIN_OBJECT) {
								
								jsonReader.beginObject();
								
								String k = null;
								String table = null;
								for (;;) {
									type = jsonReader.peek();//测试属性的值的类型
									if (type == END_OBJECT) {
										break;
									}
									switch (type) {
										case NAME:
											String name = jsonReader.nextName();
											if ("key".equals(name)) {
												k = jsonReader.nextString();
											} else if ("table".equals(name)) {
												table = jsonReader.nextString();
											} else {
												jsonReader.skipValue();
											}
											break;
										default:
									}
								}
								jsonReader.endObject();// END_OBJECT
								
								if(k != null && table != null) {
									reference = new ExtractEngine.StringPair(k, table);
								}
							}

							// dictionaryRef is null when key or table is missing.
							goal.dictionaryRef = reference;
							
						} else if ("needKey".equals(nextName)) {
                            goal.fieldName = jsonReader.nextString();
                        } else if ("constraintKeyList".equals(nextName)) {
                            // Each element object becomes a ConditionRule when it has k. Defaults
                            // are space " ", distance -1 and required false, so
                            // {"k":"city","lc":"("} gives ConditionRule(city, (, null, " ", -1,
                            // false).
                            List constraints = null;
                            if (jsonReader.peek() != BEGIN_ARRAY) {
                                jsonReader.skipValue();
                            } else {
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    ExtractEngine.ConditionRule relationRule = null;
                                    if (jsonReader.peek() == BEGIN_OBJECT) {
                                        jsonReader.beginObject();
                                        String k = null;
                                        String lc = null;
                                        String rc = null;
                                        boolean required = false;
                                        int distance = -1;
                                        String space = " ";
                                        for (;;) {
                                            JsonToken type = jsonReader.peek();
                                            if (type == END_OBJECT) {
                                                break;
                                            }
                                            if (type != NAME) {
                                                continue;
                                            }
                                            switch (jsonReader.nextName()) {
                                                case "required":
                                                    required = jsonReader.nextBoolean();
                                                    break;
                                                case "k":
                                                    k = jsonReader.nextString();
                                                    break;
                                                case "lc":
                                                    lc = jsonReader.nextString();
                                                    break;
                                                case "rc":
                                                    rc = jsonReader.nextString();
                                                    break;
                                                case "space":
                                                    space = jsonReader.nextString();
                                                    break;
                                                case "distance":
                                                    distance = jsonReader.nextInt();
                                                    break;
                                                default:
                                                    jsonReader.skipValue();
                                                    break;
                                            }
                                        }
                                        jsonReader.endObject();
                                        if (k != null) {
                                            relationRule = new ExtractEngine.ConditionRule(k, lc, rc, space, distance, required);
                                        }
                                    }
                                    if (relationRule == null) {
                                        continue;
                                    }
                                    if (constraints == null) {
                                        constraints = new ArrayList(1);
                                    }
                                    constraints.add(relationRule);
                                }
                                jsonReader.endArray();
                            }
                            // patterns stays null when no element had k.
                            goal.patterns = constraints;
                        } else if ("needCount".equals(nextName)) {
                            int value = jsonReader.nextInt();
                            if(value != 0)
                                goal.priority = value;
                        } else if ("whiteWords".equals(nextName)) {
                            goal.allowedValues = readStringList(jsonReader);
                        } else if ("blackWords".equals(nextName)) {
                            // A second blackWords in the same object appends to the first list.
                            List skipValues = readStringList(jsonReader);
                            if (goal.skipValues == null) {
                                goal.skipValues = skipValues;
                            }else {
                                goal.skipValues.addAll(skipValues);
                            }
                        } else if ("replacerList".equals(nextName)) {
                            goal.replacements = readReplacerList(jsonReader);
                        } else {
                            jsonReader.skipValue();
						}
					} else {
						jsonReader.skipValue();
					}
					
				}
				jsonReader.endObject();
				// The rule is stored under its name only after its object closes.
				customMap.put(ruleName, goal);
				
			}else {
				jsonReader.skipValue();
			}
			
		}
		jsonReader.endObject();
		
		return customMap;
	}
	
	/**
	 * 读取替换列表
	 */
	public static List readReplacerList(JsonReader jsonReader) throws IOException {
        // A value that is not an array returns null.
        JsonToken next = jsonReader.peek(); // 检查是否为数组开始
        if (next != BEGIN_ARRAY) {
            return null;
        }
        jsonReader.beginArray();// BEGIN_ARRAY

        List result = null;

        // Elements whose pair lacks a key or a value are dropped. The list is created on the first
        // kept pair, so it is null when none is kept.
        while (jsonReader.hasNext()) {
            KeyValue pair = readReplacePair(jsonReader);
            if(pair == null){
                continue;
            }
            if (result == null) {
                result = new ArrayList(1);
            }
            result.add(pair);
        }
        jsonReader.endArray();

        return result;
    }

    /**
     * 读取单个替换对
     */
    public static KeyValue readReplacePair(JsonReader jsonReader) throws IOException {
	    JsonToken next = jsonReader.peek();
        if (next != BEGIN_OBJECT) {
            return null;
        }
        jsonReader.beginObject();
        String key = null;
        String value = null;

        for (;;) {
            next = jsonReader.peek(); // 检查是否为对象结束
            if (next == END_OBJECT) break;

            switch (next) {
                case NAME:
                    String nextName = jsonReader.nextName();
                    // regex and match are aliases for the key, and replacement and replace are
                    // aliases for the value; when both aliases appear, the later one wins.
                    if("regex".equals(nextName) || "match".equals(nextName)){
                        key = jsonReader.nextString();
                    }else if ("replacement".equals(nextName) || "replace".equals(nextName)) {
                        value = jsonReader.nextString();
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                default:
            }
        }
        jsonReader.endObject(); // END_OBJECT

        // The object is consumed in full even when a part is missing and null is returned.
        return key == null || value == null ? null : new KeyValue(key, value);
    }
	
	
	/**
	 * Returns null for a non-array value, and otherwise a list, possibly empty, of the elements as
	 * read by nextString. Numbers come back as their text, and an object or array element throws
	 * IllegalStateException.
	 */
	public static List readStringList(JsonReader jsonReader) throws IOException {
        JsonToken next = jsonReader.peek(); // 检查是否为数组开始
        if (next != BEGIN_ARRAY) {
            return null;
        }

        List result = new ArrayList(16);
        jsonReader.beginArray(); // BEGIN_ARRAY

        for (;;) {
            next = jsonReader.peek();
            if (next == END_ARRAY) break;

            result.add(jsonReader.nextString());
        }
        jsonReader.endArray();

        return result;
    }

    /**
     * 读取表映射
     */
    public static Map readTable(JsonReader jsonReader) throws IOException {
		// Maps each table name to Dictionary.createList over its string array, and a non-array
		// value passes null as the list. The map is created at the first name, so {} returns null.
		jsonReader.beginObject();
		Map map = null;

        for (;;) {
            JsonToken token = jsonReader.peek();
            switch (token) {
                case END_OBJECT:
                    jsonReader.endObject();
                    return map;
                case NAME:
                    String tableName = null;
                    if(map == null) {
                        map = new HashMap();
                    }
                    tableName = jsonReader.nextName();
                    map.put(tableName,  Dictionary.createList(tableName, readStringList(jsonReader)));

                    break;
                default:
                    jsonReader.skipValue();

            }
        }
	}
	
	/**
	 * 读取扩展规则信息
	 */
	public static List readExtendRuleInfo(JsonReader jsonReader) throws IOException {

		// Entries need fileName, path and ruleName, and path is stored as description. The three
		// values are cleared only after an entry is built, so an incomplete object passes its
		// values to the next: [{"fileName":"a","ruleName":"r"},{"path":"p"}] yields one RuleInfo
		// from the second object.
		jsonReader.beginArray(); // BEGIN_ARRAY
		
		String path = null;
		String fileName = null;
		String name = null;
		List allExtend = null;
		RuleInfo innerRule = null;
		
		while (jsonReader.hasNext()) {

			// The list is created at the first element, so an empty array returns null.
			if(allExtend == null){
				allExtend = new ArrayList();
			}

			jsonReader.beginObject();
			int len = 1;
			String nextName;
			// len tracks object depth as in readRuleInfoFile, and the element's END_OBJECT drops
			// it to 0.
			for (; len > 0;) {

				JsonToken type = jsonReader.peek();
				switch (type) {
					case NAME:
						nextName = jsonReader.nextName();
						if ("fileName".equals(nextName)) {
							fileName = jsonReader.nextString();
						} else if ("path".equals(nextName)) {
							path = jsonReader.nextString();
						} else if ("ruleName".equals(nextName)) {
							name = jsonReader.nextString();
						}
						break;
					default:
						len = skipToken(jsonReader, type, len);
				}
			}

			if (fileName != null && path != null && name != null) {
				innerRule = new RuleInfo();
				innerRule.fileName = fileName;
				innerRule.description = path;
				innerRule.ruleName = name;
				allExtend.add(innerRule);
				innerRule = null;
				fileName = null;
				path = null;
				name = null;
			}
		}
		jsonReader.endArray(); // END_ARRAY
		
		return allExtend;
	}
	
	/**
	 * 宽松布尔读取（兼容字符串格式）
	 */
	public static boolean readLenientBoolean(JsonReader jsonReader) throws IOException {
		// nextBoolean throws IllegalStateException without consuming when the token is not a
		// boolean, so the value can be read again as a string. "True" gives true, while "yes" or
		// the number 1 gives false.
		try {
			return jsonReader.nextBoolean();
		} catch (IllegalStateException e) {
			try {
				String s = jsonReader.nextString();
				return "true".equalsIgnoreCase(s);
			} catch (IllegalStateException ex) {
				// Objects, arrays and null are skipped whole and count as false.
				jsonReader.skipValue();
				return false;
			}
		}
	}
}
