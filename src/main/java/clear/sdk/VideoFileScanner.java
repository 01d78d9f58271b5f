/*
 * Walks the directories that one ScanRule names under a root directory and reports each video it
 * finds through a ScanListener, which also supplies cancellation. scan expands the rule's path
 * splits into start directories and calls scanDirectory on each. scanDirectory lists up to 2000
 * entries per directory and recurses into subdirectories up to depth 6 when the rule is recursive.
 * A matching file is reported as its own video, or a directory's matches are folded into one
 * entry. For rules that group by directory, those entries go into a map keyed by parent directory
 * and are reported only after every path is walked.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频扫描器
 */
public class VideoFileScanner {
	private static final String TAG = "ib";

	/**
	 * 扫描路径
	 */
	public void scan(String rootDir, ScanRule rule, List<VideoInfo> result,
			boolean calcDuration) {
		// Each expanded path starts at depth 1, and the same rootDir is passed down so every
		// hitPath stays relative to it.
		List<String> paths = StringUtils.expandPaths(rootDir, rule.pathSplits);
		// 某些特定格式，每个目录及子目录是一个整体，在这种情况下，用map将每个目录下的所有文件分组，结束后统一返回分组后的视频列表
		HashMap<String, ArrayList<VideoInfo>> map = new HashMap<String, ArrayList<VideoInfo>>();
		for (String path : paths) {
			scanDirectory(rootDir, 1, path, rule, result, calcDuration, map);
		}
		// Grouped entries reach the listener only here, once per parent directory, after all start
		// paths are finished.
		if (map.size() > 0) {
			VideoInfo info;
            ArrayList<VideoInfo> files;
			for (Map.Entry<String, ArrayList<VideoInfo>> entry : map.entrySet()) {
				files = entry.getValue();
				if (files != null && files.size() > 0) {
					// The first child is reused as the combined entry: path, hitPath, title and
					// size are overwritten, and its other fields such as playPath and iconPath are
					// kept.
					info = files.get(0);
					info.path = entry.getKey();
					info.hitPath = toRelativePath(info.path, rootDir);
					String[] items = info.path.split(File.separator);
					// Title is the last path segment, cut before "___" when that marker is not at
					// index 0, e.g. "show___01" gives "show".
					info.title = items[items.length - 1];
					if (info.title.indexOf("___") > 0) {
						info.title = info.title.substring(0,
								info.title.indexOf("___"));
					}
					// Sum of every child's size, e.g. children of 10 and 25 bytes give 35.
					long totalSize = 0;
					for (VideoInfo info2 : files) {
						totalSize += info2.size;
					}
					info.size = totalSize;
					if (listener != null) {
						listener.onVideoFound(result, info, true);
					}
				}
			}
		}
	}

	/**
	 * 扫描结果回调
	 */
	public interface ScanListener {
		boolean isCancelled();

		/**
		 * The scanner never adds to result itself; it only hands the list over, so collecting is
		 * the listener's job.
		 */
		void onVideoFound(List<VideoInfo> result, VideoInfo info,
				boolean display);
	}

	/**
	 * May be null, in which case nothing is reported and a scan is never cancelled.
	 */
	ScanListener listener;
	private final Context context;
	private boolean isCancelled() {
		if (listener != null) {
			return listener.isCancelled();
		}
		return false;
	}

	/**
	 * 每层列出2000个文件
	 * 
	 * @param depth
	 *            深度
	 * @param path
	 *            当前路径
	 */
	private void scanDirectory(String rootDir, int depth, String path,
			ScanRule rule, List<VideoInfo> result, boolean calcDuration,
			HashMap<String, ArrayList<VideoInfo>> map) {
		// Checked before listing, so a cancelled scan stops descending into further directories.
		if (isCancelled()) {
			return;
		}
		// At most 2000 entries per directory are seen; the one-element array is not read
		// afterwards.
		List<JniFileInfo> list = FileLister.list(path, 2000, new long[] { 0 });
		if (list != null && list.size() > 0) {
			long size = 0;// 某个目录下的总大小
			VideoInfo videoInfo;
			VideoMetaUtils.VideoMeta meta = null;
			for (JniFileInfo fileInfo : list) {
				// 忽略那些不需要扫描的文件或目录
				if (".nomedia".equals(fileInfo.mName)) {
					continue;
				}
				// Remaining entries are skipped rather than breaking out, and a directory-level
				// entry may still be built from what was gathered before cancellation.
				if (isCancelled()) {
					continue;
				}

				if (fileInfo.isDirectory()) {
					// 遍历下一层
					if (rule.recursive && depth < 6) {
						scanDirectory(rootDir, depth + 1, path + File.separator
								+ fileInfo.mName, rule, result,
								calcDuration, map);
					}
					continue;
				}

				// Lowercased only for extension matching; the original-case name is used to build
				// paths.
				String name = fileInfo.mName.toLowerCase();
				String filePath = path + File.separator + fileInfo.mName;
				if (StringUtils.matchesAny(name, rule.extensions)) {
					// Counts toward the directory total in both modes, but only the grouped mode
					// below uses it.
					size += fileInfo.mLength;
					if (rule.isDelFile) {
						// 文件本身即代表一个视频
						videoInfo = new VideoInfo();
						videoInfo.source = rule.source;
						videoInfo.type = rule.type;
						videoInfo.isDelFile = rule.isDelFile;
						videoInfo.path = filePath;
						videoInfo.id = IdGenerator.nextId();
						videoInfo.appID = rule.appId;
						videoInfo.size = fileInfo.mLength;
						videoInfo.title = VideoMetaUtils.titleFromName(fileInfo
								.mName);
						if (calcDuration) {
							videoInfo.duration = VideoMetaUtils
									.getDuration(videoInfo.path);
						}
						// 从对应的cfg文件读取视频名称
						if (!TextUtils.isEmpty(rule.infoFileName)
								&& fileInfo.mName.endsWith(".cfg")) {
							videoInfo.title = VideoMetaUtils
									.readTitleFromCfg(filePath + ".cfg");
						}
						// 有些类型每个视频都有对应的封面文件
						if (!TextUtils.isEmpty(rule.iconFileName)) {
							File file = new PathFile(path + File.separator
									+ rule.iconFileName);
							if (file.exists()) {
								videoInfo.iconPath = file.getAbsolutePath();
							}
						}
						videoInfo.playPath = filePath;
						// 文件时间，单位为秒
						videoInfo.dateAdded = fileInfo.mTime / 1000L;
						videoInfo.hitPath = toRelativePath(path, rootDir);
						videoInfo.packageName = rule.packageName;

						if (listener != null) {
							listener.onVideoFound(result, videoInfo, true);
						}

					} else {
						// 将该目录下的所有文件作为某一个视频集合，一并展示
						if (meta == null) {
							meta = new VideoMetaUtils.VideoMeta();
						}
						// The first matching file in listing order supplies playPath and dateAdded
						// for the whole directory.
						if (TextUtils.isEmpty(meta.playPath)) {
							meta.playPath = filePath;
							meta.dateAdded = fileInfo.mTime / 1000L;
						}
					}
					continue;
				}
				// Exact, case-sensitive match against the rule's icon name; the path is remembered
				// for the directory entry.
				if (!TextUtils.isEmpty(rule.iconFileName)
						&& rule.iconFileName.equals(fileInfo.mName)) {
					// 指定的缩略图文件名称
					if (meta == null) {
						meta = new VideoMetaUtils.VideoMeta();
					}
					meta.iconPath = path + File.separator + fileInfo.mName;
					continue;
				}
				// Metadata files are considered only when the rule names an info file; readInfo
				// and readQiyiCfg may return a different meta object, so the result is assigned
				// back.
				if (!TextUtils.isEmpty(rule.infoFileName)) {
					if (fileInfo.mName.equalsIgnoreCase("info")) {
						// 从该文件中读取
						meta = VideoMetaUtils.readInfo(context, filePath, meta);
					} else if (fileInfo.mName.endsWith(".section")) {
						String title = VideoMetaUtils.readSectionName(filePath);
						if (!TextUtils.isEmpty(title)) {
							if (meta == null) {
								meta = new VideoMetaUtils.VideoMeta();
							}
							meta.title = title;
						}
					} else if (fileInfo.mName.endsWith(".qiyicfg")) {
						meta = VideoMetaUtils.readQiyiCfg(filePath, meta);
					}
				}
			}
			// A directory entry needs at least one matching file and a non-zero total, so
			// zero-length matches yield nothing.
			if (!rule.isDelFile && size > 0) {
				videoInfo = new VideoInfo();
				videoInfo.source = rule.source;
				videoInfo.type = rule.type;
				videoInfo.isDelFile = rule.isDelFile;
				videoInfo.path = path;
				videoInfo.id = IdGenerator.nextId();
				videoInfo.appID = rule.appId;
				videoInfo.size = size;
				videoInfo.hitPath = toRelativePath(path, rootDir);
				videoInfo.packageName = rule.packageName;

				if (meta != null) {
					videoInfo.playPath = meta.playPath;
					// 为空时丢弃
					if (TextUtils.isEmpty(videoInfo.playPath)) {
						return;
					}
					videoInfo.dateAdded = meta.dateAdded;
					// 没有标题时取目录名
					if (TextUtils.isEmpty(meta.title)) {
						String[] items = path.split(File.separator);
						meta.title = items[items.length - 1];
						if (meta.title.indexOf("___") > 0) {
							meta.title = meta.title.substring(0,
									meta.title.indexOf("___"));
						} else if (meta.title.indexOf("_") > 0) {
							meta.title = meta.title.substring(0,
									meta.title.indexOf("_"));
						}
					}
					videoInfo.title = meta.title;
					videoInfo.iconPath = meta.iconPath;
				}

				if (rule.groupByDir) {
					// A path like "/movies" has its separator at index 0 and is neither grouped
					// nor reported.
					if (videoInfo.path.lastIndexOf(File.separator) > 0) {
						// 某些特定格式，每个目录及子目录是一个整体
						String dir = videoInfo.path.substring(0,
								videoInfo.path.lastIndexOf(File.separator));
						ArrayList<VideoInfo> list1 = map.get(dir);
						if (list1 == null) {
							list1 = new ArrayList<VideoInfo>();
							map.put(dir, list1);
						}
						list1.add(videoInfo);
					}
					// Grouped entries are not reported here; scan reports them after all paths are
					// done.
					return;
				}
				if (listener != null) {
					listener.onVideoFound(result, videoInfo, true);
				}
			}
		}
	}

	/**
	 * 转换成相对路径,从/storage/emulated/0/Android/data/com.youku.phone/cache/800105/
	 * 视频名称/xxx.m3u8转换为800105/视频名称/xxx.m3u8
	 */
	private String toRelativePath(String path, String rootDir) {
		String relativePath = "";
		// Strips rootDir plus one separator and lowercases, e.g. root "/a" and path "/a/B/c" give
		// "b/c"; a path equal to rootDir gives null, and one outside it gives "".
		if (path.startsWith(rootDir)) {
			if (path.length() <= rootDir.length()) {
				return null;
			}
			relativePath = path.substring(rootDir.length() + 1);
		}
		return TextUtils.isEmpty(relativePath) ? "" : relativePath.toLowerCase();
	}

	public VideoFileScanner(Context context, ScanListener listener) {
		this.listener = listener;
		this.context = context;
	}

}
