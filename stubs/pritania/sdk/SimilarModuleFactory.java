/*
 * Stand-in for the photo SDK's module factory (not served by any registry): one shared instance,
 * as com.qihoo.cleandroid.sdk.PritaNia.queryInterface asks for it.
 */
package pritania.sdk;

import android.content.Context;

public class SimilarModuleFactory implements PictureModuleFactory {
    private static SimilarModuleFactory instance;
    private final Context context;

    private SimilarModuleFactory(Context context) {
        this.context = context;
    }

    public static synchronized SimilarModuleFactory getInstance(Context context) {
        if (instance == null) {
            instance = new SimilarModuleFactory(context);
        }
        return instance;
    }
}
