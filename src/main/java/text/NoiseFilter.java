/*
 * Removes noise from text by deleting every non-empty match of a list of regular expressions. The
 * expression strings come from a JSON list or are set directly in patterns. denoise compiles them
 * once into compiledPatterns, collects the matched ranges as Span objects, and sorts them with
 * spanOrder. It then copies only the characters that lie outside the merged ranges, and returns
 * the input unchanged when there are no patterns or no matches.
 */
package text;

import app.disklog.Log2;
import app.disklog.Log2.LoggerImpl;
import app.disklog.Log3;
import app.dict.search.AppLog;
import app.dict.search.RecogTreeNode;
import app.rule.json.RuleJsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CommonUtils;

/**
 * 过滤富文本中的噪音数据
 */
public class NoiseFilter {
	
	/**
	 * Built by the first denoise call and reused afterwards; it is only rebuilt while null, so
	 * later edits to patterns take effect only after this is reset to null.
	 */
	public transient volatile List compiledPatterns;	//由patterns编译而来，首次使用时生成
	public volatile List patterns;
	public final RecogTreeNode config;
	
	public NoiseFilter(RecogTreeNode config) {
		this.config = config;
	}
	
	public NoiseFilter(File jsonFile, RecogTreeNode config) {
		this.config = config;
		// Reads a JSON array of regular expression strings, using a Gson type token to describe
		// the list type.
		patterns = (List) RuleJsonParser.fromFile(jsonFile, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
	}

	public String denoise(String dirty) {
		if (patterns == null || patterns.isEmpty()) return dirty;

		// The debug trace is written only when a config is present and AppLog.isErrorLevel()
		// returns true.
		if (config != null && AppLog.isErrorLevel()) {
			Log3 log = Log2.withTag("DeNoise");
			((LoggerImpl) log).log(Log2.DEBUG, "begin--" + config.name);
		}

		// Pattern.compile throws PatternSyntaxException on an invalid expression, and that
		// exception propagates out of denoise.
		if (compiledPatterns == null) {
			compiledPatterns = new ArrayList(patterns.size());
			Iterator i = patterns.iterator();
			while (i.hasNext()) {
				String str = (String) i.next();
				Pattern pattern = Pattern.compile(str);
				if (pattern != null) {
					compiledPatterns.add(pattern);
				}
			}
		}

		List spans = null;
		Iterator iterator = compiledPatterns.iterator();
		while (iterator.hasNext()) {
			Pattern pattern = (Pattern) iterator.next();
			Matcher matcher = pattern.matcher(dirty);
			while (matcher.find()) {
				// An empty match would remove nothing, so it is skipped rather than stored as a
				// zero-length span.
				if (matcher.start() == matcher.end()) {
					continue;
				}
				Span span = new Span(matcher.start(), matcher.end());
				if (AppLog.isErrorLevel()) {
					Log3 log = Log2.withTag("DeNoise");
					((LoggerImpl) log).log(Log2.DEBUG, matcher.group() + "----->" + pattern.pattern());
				}
				if (spans == null) {
					spans = new ArrayList(2 * compiledPatterns.size());
				}
				spans.add(span);
			}
		}

		if (spans == null) {
			return dirty;
		}
		if (CommonUtils.isEmpty(spans)) {
			return dirty;
		}
		// Sorting by start, then by end, lets the loop below merge overlapping spans in a single
		// forward scan.
		Collections.sort(spans, spanOrder);

		StringBuilder builder = new StringBuilder(dirty.length());
		int size = spans.size();
		int processedIndex = 0;
		int somePos;
		// Example: for "abcdefgh" with spans [1,3), [2,5) and [6,7), "a" is copied and [2,5) is
		// merged, so processedIndex becomes 5. Then "f" is copied, [6,7) moves processedIndex to
		// 7, and the tail adds "h", giving "afh".
		for (int i = 0; i < size; ++i) {
			Span span = (Span) spans.get(i);
			if (processedIndex != 0 && processedIndex >= span.start) {
				//此span区间已经被处理过了
				continue;
			}
			//连接上次处理到现在的所有字符
			for (somePos = processedIndex; somePos < span.start; ++somePos) {
				char character = dirty.charAt(somePos);
				builder.append(character);
			}
			processedIndex = span.end;

			//合并有交集的span区间，进而合并到一个范围里面再过滤掉其间的所有字符
			somePos = span.start; //临时记录当前span区间的开始位置
			int lastChecked = i;	//最后一个检查过的span区间
			for (int j = i; j + 1 < size; ++j) {	//循环查找下一个span区间是否与当前的有交集，有则进行合并
				Span nextSpan = (Span) spans.get(j + 1);
				lastChecked = j + 1;
				//交集：下一个span区间的开始点在当前span区间范围内
				if (nextSpan.start >= somePos && nextSpan.start <= processedIndex) {
					if (processedIndex < nextSpan.end) {
						processedIndex = nextSpan.end;	//合并span，下一个区间的结束位置可能比processedIndex大
					}
				} else {
					break;
				}
			}
			if (lastChecked > i + 1) {
				i = lastChecked - 1;	//外层还有个++i，跳过已合并的span区间
			}

		}
		// Copies whatever follows the last removed range.
		for (somePos = processedIndex; somePos < dirty.length(); ++somePos) {
			char character = dirty.charAt(somePos);
			builder.append(character);
		}
		return builder.toString();
	}

	public static Comparator spanOrder = new Comparator() {
		@Override
		public int compare(Object o, Object o1) {
			Span m = (Span) o;
			Span n = (Span) o1;
			// The subtraction cannot overflow because span bounds are non-negative string indices.
			int result = m.start - n.start;
			if (result == 0) {
				result = m.end - n.end;
			}
			return result;
		}
	};

	/**
	 * Half-open range [start, end) of characters to remove, taken from Matcher.start and
	 * Matcher.end.
	 */
	public static class Span {
		public Span(int start, int end) {
			this.start = start;
			this.end = end;
		}

		public final int start;
		public final int end;
	}

}
