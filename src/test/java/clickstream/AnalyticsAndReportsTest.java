package clickstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.Updater;
import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.elsanor.ElsaNorManager;
import crash.report.CrashReporter;
import executor.NamedThreadFactory;

/** Update job, crash reports and country code (issue 16). No run leaves this machine. */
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
