/*
 * Fans scan events from one scanner out to any number of registered listeners, each served on its
 * own looper. Every ICallbackScan method locks the helper, walks the handler list and posts a
 * coded message to each CallbackScanMessageHandler: 1 start, 2 progress, 3 and 4 junk found, 5
 * single task end, 6 all tasks end. The handler unpacks that message on its looper and calls its
 * listener. After a start arrives, each handler also posts itself code 7 every 150 ms, repeating
 * the last progress numbers with the next entry of the shared path list, until code 6 arrives.
 * Listeners are added and removed under the same lock as the fan-out.
 */
package com.qihoo.cleandroid.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

public class CallbackScanHelper implements IClear.ICallbackScan {

	/**
	 * Forwards scan callbacks to the looper of a registered callback and, while a scan runs,
	 * cycles through the path list every 150 ms to report progress.
	 */
	public static class CallbackScanMessageHandler extends Handler {

		/**
		 * Set to null on removal, after which handleCallbackMessage drops any message still
		 * queued.
		 */
		public IClear.ICallbackScan callback;
		/**
		 * Last values from a code 2 message, reused by each code 7 tick; a start resets progress
		 * to 0 but keeps max.
		 */
		public int progress = 0;
		public int max = 100;
		public List paths;
		/**
		 * Walks 0 to lastPathIndex and wraps, so with three paths the ticks show paths 0, 1, 2, 0
		 * and so on.
		 */
		public int pathIndex = 0;
		public int lastPathIndex = 0;
		/**
		 * Set by code 6 and cleared by code 1; a tick that sees it true stops the repeat.
		 */
		public boolean allTasksEnded = false;

		public CallbackScanMessageHandler(Looper looper, IClear.ICallbackScan callback) {
			super(looper);
			this.callback = callback;
		}

		public static IClear.ICallbackScan getCallback(CallbackScanMessageHandler handler) {
			return handler.callback;
		}

		public void notifyStart() {
			obtainMessage(1).sendToTarget();
		}

		public void notifyProgress(int progress, int max, String path) {
			obtainMessage(2, progress, max, path).sendToTarget();
		}

		/**
		 * Packs the values into a CallbackInfo because a Message has only two int args and one
		 * object slot; fields a caller leaves unset stay 0 or null.
		 */
		public void notifySingleTaskEnd(int index, long size, long count) {
			CallbackScanMessageHandler.CallbackInfo info = new CallbackScanMessageHandler.CallbackInfo();
			info.index = index;
			info.size = size;
			info.count = count;
			obtainMessage(5, info).sendToTarget();
		}

		public void notifyIndexedJunkFound(int index, long size, long count, TrashInfo trashInfo) {
			CallbackScanMessageHandler.CallbackInfo info = new CallbackScanMessageHandler.CallbackInfo();
			info.index = index;
			info.size = size;
			info.count = count;
			info.trashInfo = trashInfo;
			obtainMessage(4, info).sendToTarget();
		}

		public void notifyJunkFound(long size, long count, TrashInfo trashInfo) {
			CallbackScanMessageHandler.CallbackInfo info = new CallbackScanMessageHandler.CallbackInfo();
			info.size = size;
			info.count = count;
			info.trashInfo = trashInfo;
			obtainMessage(3, info).sendToTarget();
		}

		public void setPaths(List paths) {
			this.paths = paths;
			// paths must be non-null because size() is read; an empty list gives -1, so pathIndex
			// stays at 0 and ticks report nothing.
			this.lastPathIndex = paths.size() - 1;
		}

		public void notifyAllTaskEnd(boolean hasJunk) {
			// The boolean travels as arg1, 1 for true, and is read back by comparing it with 1.
			obtainMessage(6, hasJunk ? 1 : 0, 0).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			handleCallbackMessage(msg);
		}

		/**
		 * Returns false only for unknown codes; with no callback every message is swallowed and
		 * counted as handled.
		 */
		public boolean handleCallbackMessage(Message msg) {
			if (callback == null) {
				return true;
			}
			switch (msg.what) {
			case 1: // on start
				allTasksEnded = false;
				progress = 0;
				callback.onStart();
				// Starts the periodic tick loop handled under code 7.
				sendEmptyMessage(7);
				break;
			case 2: // on progress
				progress = msg.arg1;
				max = msg.arg2;
				callback.onProgressUpdate(progress, max, (String) msg.obj);
				break;
			case 3: // junk found
				CallbackScanMessageHandler.CallbackInfo info1 = (CallbackScanMessageHandler.CallbackInfo) msg.obj;
				callback.onFoundJunk(info1.size, info1.count, info1.trashInfo);
				break;
			case 4: // junk found
				CallbackScanMessageHandler.CallbackInfo info2 = (CallbackScanMessageHandler.CallbackInfo) msg.obj;
				callback.onFoundJunk(info2.index, info2.size, info2.count, info2.trashInfo);
				break;
			case 5: // single task end
				CallbackScanMessageHandler.CallbackInfo info3 = (CallbackScanMessageHandler.CallbackInfo) msg.obj;
				callback.onSingleTaskEnd(info3.index, info3.size, info3.count);
				break;
			case 6: // all task end
				allTasksEnded = true;
				callback.onAllTaskEnd(msg.arg1 == 1);
				break;
			case 7: // periodic path progress
				if (allTasksEnded) {
					// Clears any tick still queued, so the loop ends here.
					removeMessages(7);
				} else {
					if (paths != null && pathIndex < paths.size()) {
						String path = (String) paths.get(pathIndex);
						callback.onProgressUpdate(progress, max, path);
					}

					if (pathIndex < lastPathIndex) {
						pathIndex++;
					} else {
						pathIndex = 0;
					}
					// Reposts itself, so ticks continue every 150 ms until code 6 arrives or the
					// handler is removed.
					sendEmptyMessageDelayed(7, 150L);
				}
				break;
			default:
				return false;
			}
			return true;
		}

		public static class CallbackInfo {
			public int index;
			public long size;
			public long count;
			public TrashInfo trashInfo;
		}
	}
	public List handlers = new ArrayList<>(2);
	public List paths;

	public CallbackScanHelper(List paths) {
		this.paths = paths;
	}

	@Override
	public void onStart() {
		// The lock keeps the handler list from changing while it is walked; each notify only posts
		// a message, so listeners run later on their own looper and not under this lock.
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifyStart();
			}
		}
	}

	@Override
	public void onSingleTaskEnd(int index, long size, long count) {
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifySingleTaskEnd(index, size, count);
			}
		}
	}

	@Override
	public void onFoundJunk(long size, long count, TrashInfo trashInfo) {
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifyJunkFound(size, count, trashInfo);
			}
		}
	}

	@Override
	public void onFoundJunk(int index, long size, long count, TrashInfo trashInfo) {
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifyIndexedJunkFound(index, size, count, trashInfo);
			}
		}
	}

	@Override
	public void onAllTaskEnd(boolean bAnyJunkFound) {
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifyAllTaskEnd(bAnyJunkFound);
			}
		}
	}

	@Override
	public void onProgressUpdate(int progress, int max, String path) {
		synchronized (this) {
			for (CallbackScanMessageHandler handler : (List<CallbackScanMessageHandler>) handlers) {
				handler.notifyProgress(progress, max, path);
			}
		}
	}

	public void removeCallback(IClear.ICallbackScan callback) {
		synchronized (this) {
			removeHandler(callback);
		}
	}

	public void addCallback(IClear.ICallbackScan callback, Handler h) {
		synchronized (this) {
			if (callback != null && !handlers.contains(callback)) {
				addHandler(callback, h);
			}
		}
	}

	/**
	 * Called here from removeCallback and addHandler; throws on null and does nothing if no
	 * handler wraps the callback.
	 */
	public final void removeHandler(IClear.ICallbackScan callback) {
		if (callback == null) {
			throw new IllegalArgumentException("Callback cannot be null");
		}
		for (int i = 0, size = handlers.size(); i < size; i++) {
			CallbackScanMessageHandler handler = (CallbackScanMessageHandler) handlers.get(i);
			if (CallbackScanMessageHandler.getCallback(handler) == callback) {
				handler.callback = null;
				// Drops queued events and pending ticks, so the removed listener hears nothing
				// more.
				handler.removeCallbacksAndMessages(null);
				// Removing while indexing is harmless because the method returns right after.
				handlers.remove(i);
				return;
			}
		}
	}

	public final void addHandler(IClear.ICallbackScan callback, Handler h) {
		// Prevent adding duplicate callbacks
		removeHandler(callback);
		// With no handler given, events arrive on the main looper; only the looper of h is used.
		Handler workHandler = h != null ? h : new Handler(Looper.getMainLooper());
		CallbackScanMessageHandler newHandler = new CallbackScanMessageHandler(workHandler.getLooper(), callback);
		// Every handler shares the helper's path list for its ticks.
		newHandler.setPaths(paths);
		handlers.add(newHandler);
	}
}
