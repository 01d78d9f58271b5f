/*
 * Stand-in for the clean SDK's zenletra.sdk.SandboxProvider (not in the tree, not served by any
 * registry): an optional source of directory listings that SAFFile asks before the file system.
 * A null answer means it has no listing for the path.
 */
package zenletra.sdk;

import java.io.File;
import java.util.List;

public interface SandboxProvider {
    List<String> listNames(String path);

    File[] listFiles(String path);
}
