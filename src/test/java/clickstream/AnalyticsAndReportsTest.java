package clickstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.Updater;
import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.elsanor.ElsaNorManager;
import app.update2.UpdateContextImpl;
import app.util2.AutoCalibrationSdkUtil;
import config.UpdateConfig;
import crash.report.CrashReporter;
import executor.NamedThreadFactory;
import pending.PendingJobPrefs;

/** Update job, crash reports and country code. No run leaves this machine. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndReportsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theUpdateCheckJobIsScheduledAtTheAppStart() throws InterruptedException {
        // The update module starts once per process, on its own thread, with the first context.
        for (int i = 0; i < 250 && !Updater.initialized; i++) {
            Thread.sleep(20);
        }
        boolean found = false;
        for (JobInfo job : Updater.context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            found |= TedJobScheduler.class.getName().equals(job.getService().getClassName()) && job.isPeriodic();
        }
        assertTrue(found);
    }

    @Test
    public void theUpdateJobChecksDownloadsAndAppliesWhatTheConfiguredServerServes() throws Exception {
        for (int i = 0; i < 250 && !Updater.initialized; i++) {
            Thread.sleep(20);
        }
        byte[] times = "{\"checkInterval\":10800000}".getBytes(StandardCharsets.UTF_8);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(times)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The check's answer is the update config: the file to download, its md5 and job constraints.
        byte[] config = ("{\"index\":1,\"d\":[{\"url\":\"" + base + "/files/update_time.cfg\",\"path\":\"update_time.cfg\","
                + "\"md5\":\"" + md5 + "\",\"localExp\":\"true\",\"jobState\":{\"network\":1}}]}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/update", exchange -> reply(exchange, config));
        server.createContext("/files/update_time.cfg", exchange -> reply(exchange, times));
        server.start();
        UpdateContextImpl shipped = Updater.updateManager;
        long interval = UpdateConfig.checkInterval;
        try {
            // The test's own update_config.ini points the update module at the loopback server.
            File apk = new File(app.getCacheDir(), "update-config.zip");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/update_config.ini"));
                zip.write(("[update]\nurl=" + base + "/update\nboard=" + base + "/upload\n").getBytes(StandardCharsets.UTF_8));
            }
            AssetManager assets = new AssetManager();
            assets.addAssetPath(apk.getPath());
            Updater.updateManager = new UpdateContextImpl(new ContextWrapper(app) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            }, false);
            Updater.dispatcher = new Updater.UpdateDispatcher();
            // The user's auto-update switch is on, and the first check is due two hours after the first start.
            Settings.System.putInt(app.getContentResolver(), "auto_update_sdk_value", 1);
            AutoCalibrationSdkUtil.setupAutoUpdate(app);
            PendingJobPrefs.getInstance(app).getPreferences().edit()
                    .putLong("first_start_time", System.currentTimeMillis() - 2 * 3600_000L).commit();
            TedJobScheduler service = Robolectric.setupService(TedJobScheduler.class);
            service.onStartJob(params(UpdateConfig.requestJobId, new PersistableBundle()));
            JobInfo download = null;
            for (int i = 0; i < 100 && download == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                for (JobInfo job : TedJobScheduler.getJobScheduler(app).getAllPendingJobs()) {
                    download = job.getId() > UpdateConfig.requestJobId ? job : download;
                }
            }
            assertNotNull(download);
            service.onStartJob(params(download.getId(), download.getExtras()));
            for (int i = 0; i < 100 && UpdateConfig.checkInterval != 10800000L; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Applied: the downloaded update_time.cfg now sets the check interval.
            assertEquals(10800000L, UpdateConfig.checkInterval);
        } finally {
            server.stop(0);
            Updater.updateManager = shipped;
            Updater.dispatcher = new Updater.UpdateDispatcher();
            UpdateConfig.checkInterval = interval;
        }
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JobParameters params(int jobId, PersistableBundle extras) {
        return new JobParameters(null, null, jobId, extras, null, null, 0, false, false, false, null, null, null);
    }

    @Test
    public void anUncaughtExceptionIsReportedToTheConfiguredAddress() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicReference<String> body = new AtomicReference<>();
        CountDownLatch received = new CountDownLatch(1);
        server.createContext("/error", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            ComManager.loadSo(app);
            DataBus.sIsAllowAccessNet = true;
            CrashReporter.sInstance = new CrashReporter();
            // The address normally comes from the update config's [error] entry.
            CrashReporter.sErrorConfig = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/error";
            Thread worker = new NamedThreadFactory("worker").newThread(() -> {
                throw new IllegalStateException("crash under test");
            });
            worker.start();
            worker.join();
            assertTrue(received.await(10, TimeUnit.SECONDS));
            assertTrue(body.get().contains("crash under test"));
        } finally {
            server.stop(0);
            DataBus.sIsAllowAccessNet = false;
        }
    }

    @Test
    public void withoutTheAccountServiceTheCountryCodeIsAFailure() {
        AtomicReference<String> code = new AtomicReference<>();
        ElsaNorManager.getInstance().getCountryCode(code::set);
        assertEquals("FAIL", code.get());
    }
}
