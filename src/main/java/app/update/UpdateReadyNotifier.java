package app.update;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.ReadyListener;
import app.callback.RequestListener;
import config.UpdateConfig;
import observer.BatchFilesListener;
import observer.ItemObserver;

public abstract class UpdateReadyNotifier {
    public static CountDownLatch initLatch = new CountDownLatch(1);

    public static RequestListener callback;

    public static List<ItemObserver> pendingList = Collections.synchronizedList(new ArrayList<>());

    public static Map<List<String>, BatchFilesListener> pendingMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * 等待就绪信号（最长 READY_TIMEOUT 秒）后通知监听器
     */
    public static void notifyWhenReady(final ReadyListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initLatch.await(UpdateConfig.READY_TIMEOUT, TimeUnit.SECONDS);
                    if(listener!=null)listener.onReady();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
