package transfer.provider;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Every operation receives the Context to use. Lists and maps are raw-typed, so their element
 * types are not checked.
 */
public interface TransferHandler {
    List getHeader(Context context, Bundle bundle);

    Map getDownloadPathMap(Context context, List list);

    boolean setData(Context context, List list);

    List getData(Context context, List list);

    Bundle prepare(Context context, String str);

    void finish(Context context, String str, Bundle bundle);
}
