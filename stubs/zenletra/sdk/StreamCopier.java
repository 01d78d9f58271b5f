/*
 * Stand-in for the clean SDK's zenletra.sdk.StreamCopier (not in the tree, not served by any
 * registry): copies a stream to the end; an interrupted thread stops it with OperationCanceledException.
 */
package zenletra.sdk;

import android.os.OperationCanceledException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamCopier {
    private StreamCopier() {
    }

    public static long copy(InputStream in, FileOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            if (Thread.currentThread().isInterrupted()) {
                throw new OperationCanceledException();
            }
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }
}
