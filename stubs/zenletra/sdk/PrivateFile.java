/*
 * Stand-in for the clean SDK's zenletra.sdk.PrivateFile (not in the tree, not served by any
 * registry): a file in one of the app's private folders.
 */
package zenletra.sdk;

import java.io.File;

public class PrivateFile extends File {
    public PrivateFile(String parent, String child) {
        super(parent, child);
    }
}
