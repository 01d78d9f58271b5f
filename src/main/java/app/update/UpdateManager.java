package app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrorix.android.common.update.Updater;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import app.callback.RequestCallback;
import app.callback.RequestListener;
import app.callback.BooleanCallback;
import app.core.ContextHolder;
import net.jalvovia.HttpMethod;
import app.core.HttpRequestTask;
import app.core.RequestLoader;
import executor.ExecutorHolder;
import app.fileops.FileHasher;
import app.fileops.FileOps;
import app.files.ExtensionFilter;
import fileutil.FileUtils2;
import app.handler.UpdateRequestHandler;
import request.HttpRequest;
import logging.Logger2;
import pending.PendingJobPrefs;
import config.UpdateConfig;
import app.update2.UpdateContextImpl;
import app.update3.DownloadFileInfo;
import app.util.CommonUtils;
import app.version.VersionStore;
import config.DownloadResult;
import config.IgnoreRule;
import config.ThrottleState;
import config.UpdateStatusReporter;
import network.FileDownloader;
import network.FileUploader;
import network.PayloadBuilder;
import org.json.JSONObject;
import zip.ZipUtils;

public class UpdateManager {

	public UpdateContext updateContext;

	public boolean downloadFinished;
	
	// 下载列表
	public List downloadList;

	public Context context = null;
	
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(UpdateContext context) {
		this.updateContext = context;
		this.context = updateContext.getContext();
	}

	/**
	 * 开始更新
	 * @param resultCallback 回调
	 */
	public void startUpdate(UpdateContext context, final List items, BooleanCallback resultCallback) {

		if (context == null || items == null || resultCallback == null) return;
		
		if (TextUtils.isEmpty(context.filesDir)) {
			context.initPaths();
		}

		List<DownloadFileInfo> applyList = new ArrayList<>();
		List<DownloadFileInfo> rmList = new ArrayList<>();
		List<DownloadFileInfo> updList = new ArrayList<>();

		downloadList = new ArrayList<>();
		for (DownloadFileInfo fileItem : (List<DownloadFileInfo>) items) {
			if (fileItem.type.equals("a")) {
				applyList.add(fileItem);
			} else if (fileItem.type.equals("r")) {
				rmList.add(fileItem);
			} else if (fileItem.type.equals("u")) {
				updList.add(fileItem);
			} else if (fileItem.type.equals("d")) {
				String downloadFileName = fileItem.getFileName();
				if (TextUtils.isEmpty(downloadFileName)) {
					continue;
				}
				if (downloadFileName.endsWith("mdic")) {
					Updater.getNetworkType();
				}
				downloadList.add(fileItem);
			}
		}
		// 执行下载
		boolean downloadRes = downloadFiles(downloadList);
		// 应用软件
		boolean applyRes = installApk(applyList);
		// 删除无用文件
		removeOldFiles(rmList);
		// 压缩上传
		boolean uploadRes = uploadFiles(updList);
		// 改变整个状态
		boolean res = downloadRes && applyRes && uploadRes;
		resultCallback.onResult(res);
		// 更新完成
		if (res) {
			cleanupTempFiles(false);
		}
	}

	/**
	 * 请求后台更新
	 */
	public void checkUpdate(UpdateContext context, RequestCallback callback) {
		try {
			if (context != null) {
				context.initPaths();
				Logger2.info("c", "Update center start execute");
				if (SysInfoUtil.isWifiConnected(this.context)) {
					List list = updateContext.getUpdateList();
					if (list != null && list.size() > 0) {
						mainHandler.post(uploadTask);
					}
				}

				if (context.isScheduled()) {
					UpdateContextImpl impl = (UpdateContextImpl) context;
					Random random = new Random();
					int rand = random.nextInt(60);
					float t = rand * 60 * 1000;
					long nextTime = (long) (System.currentTimeMillis() + t);
					Context c = impl.storage.context;
					if (c != null) {
						PendingJobPrefs.getInstance(impl.storage.context).setCurrentTime(nextTime);
						PendingJobPrefs.getInstance(impl.storage.context).setFirstUpdate(false);
					}
					sendUpdateRequest(callback);
				} else {
					notifyCallback(callback);
				}
			} else {
				notifyCallback(callback);
			}
		} catch (Exception e) {
			Logger2.error("c", "Update error" + e);
			notifyCallback(callback);
		}
	}

	public final Runnable uploadTask = new Runnable() {
		@Override
		public void run() {
			try {
				ExecutorHolder updaterExecutor = new ExecutorHolder("UploadFileList");
				final Runnable uploadZipRunnable = new Runnable() {
					@Override
					public void run() {
						uploadPendingZips(UpdateManager.this);
						mainHandler.removeCallbacks(uploadTask);
					}
				};
				updaterExecutor.executor.execute(uploadZipRunnable);
			} catch (Exception e) {
				Logger2.exception("c", "Upload thread exception", e);
			}
		}
	};

	/**
	 * 发送请求
	 */
	public final void sendUpdateRequest(final RequestCallback callback) {

		// 在进行更新之前，先进行 updater 请求
		RequestListener listener = UpdateReadyNotifier.callback;
		if (listener != null) {
			listener.onBeforeRequest();
			Logger2.info("c", "updater request before ");
		}

		String url = updateContext.updateUrl;
		UpdateContextImpl impl = (UpdateContextImpl) updateContext;
		JSONObject object = PayloadBuilder.buildPayload(impl.storage.context, impl.extraParams);
		List items = null;
		if (object != null) {
			String text = object.toString();
			Updater.isUpdateRunning();
			HttpRequest request = new HttpRequest(url);
			request.setBody(text);
			try {
				RequestLoader loader = (RequestLoader) CommonUtils.getInstance();
				Class clazz = Class.forName(UpdateRequestHandler.class.getName());
				HttpMethod requestMethod = HttpMethod.POST;
				RequestLoader.TypeCallback cb = loader.new TypeCallback(clazz);
				request.setMethod(requestMethod);
				HttpRequestTask task = new HttpRequestTask(request, null, cb);
				// The check runs on the update module's thread; its response lists the files the
				// download jobs fetch.
				items = UpdateRequestHandler.handle(context, ContextHolder.instance.runTask(task));
			} catch (Exception e) {
				Logger2.error("UpdateRequest", "post request update exception" + e);
			}
		}
		PendingJobPrefs.getInstance(context).getCurrentIndex();
		if (callback != null) {
			callback.onComplete(items);
		}
	}

	public final void updateItemStatus(DownloadFileInfo item, DownloadResult status, boolean isRealTime) {
		DownloadFileInfo dstItem = null;
		try {
			dstItem = item.copy();
		} catch (CloneNotSupportedException e) {
			Logger2.exception("c", "CloneNotSupportedException", e);
		}
		dstItem.status = status;
		if (isRealTime) {
			updateContext.onItemUpdated(dstItem);
		} else {
			UpdateContextImpl impl = (UpdateContextImpl) updateContext;
			try {
				impl.doUpdateFile(dstItem);
			} catch (Exception e) {
				Logger2.error("UpdateContextImpl", "doUpdateFile exception" + e);
			}
		}
	}

	/**
	 * 清除文件夹文件，和更新新的配置文件
	 */
	public final synchronized void cleanupTempFiles(final boolean isFailed) {
		if (!PendingJobPrefs.getInstance(context).isExistDelayed() && !PendingJobPrefs.getInstance(context).hasPendingJobs()) {
			int index = PendingJobPrefs.getInstance(context).getPendingIndex();
			String json = PendingJobPrefs.getInstance(context).getPendingJson();
			if (!isFailed) {
				PendingJobPrefs.getInstance(context).setCurrentIndex(index);
			}
			PendingJobPrefs.getInstance(context).setPending(0, "");
			FileUtils2.writeText(updateContext.updateJsonPath, json);

			if (index % 3 == 0) {
				String filePath = updateContext.updateFilesDir;
				if (!TextUtils.isEmpty(filePath)) {
					try {
						File file = new File(filePath);
						if (file.exists() && file.isDirectory()) {
							String[] files = file.list(new ExtensionFilter(".tmp"));
							if (files != null && files.length > 0) {
								for (String name : files) {
									String fileName = filePath + File.separator + name;
									FileUtils2.deleteFile(fileName);
								}
							}
						}
					} catch (Exception e) {
						Logger2.error("c", "deleteFileInDirectory exception" + e);
					}
				}
			}
		}
	}

	public final boolean removeOldFiles(List items) {
		if (items != null && items.size() > 0) {
			Logger2.info("c", "*****************************Update remove file start******************************");
			for (int i = 0; i < items.size(); i++) {
				DownloadFileInfo fileItem = (DownloadFileInfo) items.get(i);
				if (!CommonUtils.isTruthy(fileItem.localExp)) {
					UpdateStatusReporter.reportIgnored(updateContext, fileItem);
					continue;
				}
				String path = updateContext.resolvePath(fileItem.path);
				boolean result = FileUtils2.deleteFile(path);
				if (result) {
					if (UpdateConfig.IS_DEBUG) {
						Logger2.info("c", "update remove file :  successfully ");
					}
				} else {
					if (UpdateConfig.IS_DEBUG) {
						Logger2.info("c", "update remove file :  not exist or remove error");
					}
				}
			}
			Logger2.info("c", "******************************Update remove file finish******************************");
		}
		return true;
	}

	public final void notifyCallback(RequestCallback callback) {
		if (callback != null) {
			callback.onComplete(null);
		}
	}

	/**
	 * 下载文件
	 *
	 * @return 是否全部下载完成
	 */
	public final boolean installApk(List items) {
		if (!hasEnoughSpace(items)) {
			DownloadFileInfo fileItem = new DownloadFileInfo();
			updateItemStatus(fileItem, DownloadResult.FILE_NOT_AVAILABLE_STORAGE_FAILED, true);
			return false;
		}

		if (items != null && items.size() > 0) {
			Logger2.info("c", "****************************update apk file start！****************************");
			DownloadFileInfo fileItem = (DownloadFileInfo) items.get(0);
			String tempName = updateContext.updateFilesDir.concat("/" + fileItem.getFileName());
			//规则判断 localExp 为真，表示走真的更新逻辑
			if (CommonUtils.isTruthy(fileItem.localExp)) {
				IgnoreRule expressionTree = fileItem.exp;
				String expression = expressionTree != null ? expressionTree.expression : null;
				boolean result = FileDownloader.download(context, fileItem.url, tempName, expression);
				if (UpdateConfig.IS_DEBUG) {
					Logger2.info("c", "Update apk fileItem download " + fileItem.getFileName() + " result : " + result);
				}
				if (!result) {
					UpdateStatusReporter.reportFailure(updateContext, fileItem, "a");
					updateItemStatus(fileItem, DownloadResult.DOWNLOAD_FILE_FAILED, true);
					return false;
				}
				try {
					String md5 = FileHasher.md5(tempName);
					if (!fileItem.md5.equalsIgnoreCase(md5)) {
						updateItemStatus(fileItem, DownloadResult.VERIFY_FILE_FAILED, true);
						return false;
					} else {
						String safeName = updateContext.resolvePath(fileItem.path);
						boolean rm = FileUtils2.deleteFile(safeName);
						if (rm) {
							if (UpdateConfig.IS_DEBUG) {
								Logger2.info("c", "Update path " + safeName + " exist the same file or directory, will delete");
							}
						}
						boolean isMoveSuccess = FileOps.safeRename(new File(tempName), new File(safeName));
						if (!isMoveSuccess) {
							if (UpdateConfig.IS_DEBUG) {
								Logger2.warn("c", "Update apk safe rename to app files failed, name : " + safeName);
							}
							updateItemStatus(fileItem, DownloadResult.COPY_FILE_FAILED, true);
							return false;
						} else {
							UpdateStatusReporter.reportSuccess(updateContext, fileItem, "a");
							if (UpdateConfig.IS_DEBUG) {
								Logger2.info("c", "Update apk safe rename to app files success, name : " + safeName);
							}
						}
					}

				} catch (Exception e) {
					if (UpdateConfig.IS_DEBUG) {
						Logger2.error("c", "update apk exception : " + e);
					}
					updateItemStatus(fileItem, DownloadResult.OTHER_FAILED, true);
					return false;
				}
				updateItemStatus(fileItem, DownloadResult.SUCCESS, true);
				updateContext.onItemUpdated((DownloadFileInfo) items.get(0));
			} else {
				UpdateStatusReporter.reportIgnored(updateContext, fileItem);
			}
			Logger2.info("c", "******************************update apk finish******************************");
		}
		return true;
	}

	/**
	 * 下载文件
	 *
	 * @return 是否全部下载完成
	 */
	public final boolean downloadFiles(List items) {
		if (!hasEnoughSpace(items)) {
			DownloadFileInfo fileItem = new DownloadFileInfo();
			updateItemStatus(fileItem, DownloadResult.FILE_NOT_AVAILABLE_STORAGE_FAILED, false);
			return false;
		}

		if (items != null && items.size() > 0) {
			Logger2.info("c", "****************************Update download start****************************");
			downloadFinished = false;
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				DownloadFileInfo fileItem = (DownloadFileInfo) iterator.next();
				// 规则判断， localExp 不为真，则走空更新，更新状态为已更新，并删除下载列表对应的项目。
				if (CommonUtils.isTruthy(fileItem.localExp)) {
					// 创建临时文件名
					String tempName = updateContext.updateFilesDir.concat("/" + fileItem.getFileName());
					String safeName = updateContext.resolvePath(fileItem.path);
					String url = fileItem.url;
					String name = url.substring(url.lastIndexOf(File.separator) + 1);
					String version = VersionStore.extractVersion(name);
					String versionPath = safeName;
					if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(safeName)) {
						if (safeName.endsWith(".updater")) {
							versionPath = safeName.substring(0, safeName.lastIndexOf(".updater"));
						}
						if (!VersionStore.isUpgrade(context, versionPath, version)) {
							UpdateStatusReporter.reportIgnored(updateContext, fileItem);
							iterator.remove();
							continue;
						}
					}
					// 下载
					Updater.getNetworkType();
					IgnoreRule expressionTree = fileItem.exp;
					String expression = expressionTree != null ? expressionTree.expression : null;
					// 网络类型为 2 时，追加 $WIFI 条件
					ThrottleState networkRule = fileItem.jobState;
					if (networkRule != null && networkRule.level == 2) {
						if (TextUtils.isEmpty(expression)) {
							expression = "$WIFI";
						} else if (!expression.contains("$WIFI")) {
							expression = expression.concat("&&$WIFI");
						}
					}
					boolean result = FileDownloader.download(context, fileItem.url, tempName, expression);
					if (UpdateConfig.IS_DEBUG) {
						Logger2.info("c", "Update download " + fileItem.getFileName() + " result : " + result);
					}
					if (!result) {
						if (UpdateConfig.IS_DEBUG) {
							Logger2.info("c", "Update download " + fileItem.getFileName() + " item result is false, process will stop");
						}
						UpdateStatusReporter.reportFailure(updateContext, fileItem, "d");
						updateItemStatus(fileItem, DownloadResult.DOWNLOAD_FILE_FAILED, false);
						return false;
					}
					try {
						String md5 = FileHasher.md5(tempName);
						if (!fileItem.md5.equalsIgnoreCase(md5)) {
							UpdateStatusReporter.reportFailure(updateContext, fileItem, "d");
							updateItemStatus(fileItem, DownloadResult.VERIFY_FILE_FAILED, false);
							return false;
						} else {                                                   //    保存 下载成功 的版本信息
							boolean rm = FileUtils2.deleteFile(safeName);
							if (rm) {
								if (UpdateConfig.IS_DEBUG) {
									Logger2.info("c", "Update path " + safeName + " exist the same file or directory, will delete");
								}
							}
							boolean isMoveSuccess = FileOps.safeRename(new File(tempName), new File(safeName));
							if (isMoveSuccess) {
								UpdateStatusReporter.reportSuccess(updateContext, fileItem, "d");
								if (!TextUtils.isEmpty(version)) {
									VersionStore.saveVersion(context, versionPath, version);
								}
								if (UpdateConfig.IS_DEBUG) {
									Logger2.info("c", "Update download safe rename to app files success, name : " + safeName);
								}
							} else {
								if (UpdateConfig.IS_DEBUG) {
									Logger2.warn("c", "Update download safe rename to app files failed, name : " + safeName);
								}
								UpdateStatusReporter.reportFailure(updateContext, fileItem, "d");
								updateItemStatus(fileItem, DownloadResult.COPY_FILE_FAILED, false);
								return false;
							}
						}

					} catch (Exception e) {
						if (UpdateConfig.IS_DEBUG) {
							Logger2.error("c", "Update download exception : " + e);
						}
						UpdateStatusReporter.reportFailure(updateContext, fileItem, "d");
						updateItemStatus(fileItem, DownloadResult.OTHER_FAILED, false);
						return false;
					}
				} else {
					UpdateStatusReporter.reportIgnored(updateContext, fileItem);
					iterator.remove();
				}
			}
			Logger2.info("c", "****************************Update download finish****************************");
			downloadFinished = true;
			updateContext.onFilesReady(items);
		}
		return true;
	}
	/**
	 * 上传压缩包
	 *
	 * @return 文件全部上传完成，返回 true
	 */
	public final boolean uploadFiles(List items) {
		if (items != null && items.size() > 0) {
			Logger2.info("c", "*******************************Upload file start*******************************");

			String implementorId = SysInfoUtil.getImplementorId(context);

			String name = "file_" + (TextUtils.isEmpty(implementorId)
					? "U" + UUID.randomUUID().toString().replaceAll("-", "").replace(":", "").toLowerCase()
					: implementorId) + "_" + System.currentTimeMillis() + ".zip";
			String path = updateContext.uploadDir.concat(File.separator + name);

			List<String> list = new ArrayList<>();

			boolean hasWifiExpression = false;
			for (DownloadFileInfo fileInfo : (List<DownloadFileInfo>) items) {
				// 规则判断
				if (!CommonUtils.isTruthy(fileInfo.localExp)) {
					UpdateStatusReporter.reportIgnored(updateContext, fileInfo);
					continue;
				}
				IgnoreRule expressionTree = fileInfo.exp;
				if (expressionTree != null) {
					if (expressionTree.hasWifiExpression() || expressionTree.hasTimeWifiExpression()) {
						hasWifiExpression = true;
					}
				}
				list.add(fileInfo.path);
			}

			File toCompress = new File(path);
			try {
				ZipUtils.zipPaths(context, toCompress, list);
			} catch (Exception e) {
				Logger2.error("c", "Upload compressing file exception" + e);
				Logger2.record("c", "Upload compressing file exception" + e);
			}

			try {
				File logFile = new File(updateContext.logFilePattern);

				List<File> logFiles = new ArrayList<>(1);
				if (logFile.exists() && logFile.isFile()) {
					logFiles.add(logFile);

					ZipUtils.zipFiles(toCompress, logFiles, false);
					FileUtils2.deleteFile(updateContext.logFilePattern);
				}
			} catch (Exception e) {
				Logger2.error("c", "Upload compressing log exception" + e);
			}

			if (toCompress.exists() && toCompress.isFile()) {
				String rule = null;
				if (hasWifiExpression) {
					rule = "$WIFI";
				}
				boolean result = FileUploader.upload(context, path, updateContext.updateBoard, rule);
				if (!result) {
					if (UpdateConfig.IS_DEBUG) {
						Logger2.warn("c", "Upload file  failed, upload finish");
					}
					return false;
				} else {
					FileOps.delete(path);
				}
			} else if (!toCompress.exists()) {
				if (UpdateConfig.IS_DEBUG) {
					Logger2.warn("c", "Upload file  not exist");
				}
			}
			Logger2.info("c", "******************************Upload file finish******************************");
		}
		return true;
	}

	public final boolean hasEnoughSpace(List items) {
		if (context != null) {
			File file = context.getFilesDir().getAbsoluteFile();
			long freeSize = file.getUsableSpace();
			long totalSize = 0;

			if (items != null) {
				for (Object item : items) {
					if (item != null) {
						DownloadFileInfo fileInfo = (DownloadFileInfo) item;
						totalSize += fileInfo.size;
					}
				}
			}
			if (freeSize <= totalSize) {
				return false;
			}
		}
		return true;
	}

	public static  boolean uploadPendingZips(UpdateManager update) {
		for (String name : (List<String>) update.updateContext.getUpdateList()) {
			File f = new File(update.updateContext.uploadDir, name);
			String path = f.getAbsolutePath();
			if (f.isFile() && name.toLowerCase().endsWith(".zip")) {
				if (UpdateConfig.IS_DEBUG) Logger2.trace();
				if (FileUploader.upload(update.context, path, update.updateContext.updateBoard,"$WIFI")) {
					FileOps.delete(path);
					if (UpdateConfig.IS_DEBUG) Logger2.trace();
				} else {
					if (UpdateConfig.IS_DEBUG) Logger2.trace();
					return false;
				}
			}
		}
		return true;
	}
}
