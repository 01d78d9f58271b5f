/*
 * Maps type 1 to QQCleanModule.getInstance(), type 0 to WechatCleanModule.getInstance(), and any
 * other type to null.
 */
package app.soltatix;

public abstract class CleanModuleFactory {
    public static AbstractCleanModule createModule(int type) {
        if (type == 1) {
            return QQCleanModule.getInstance();
        } else if (type == 0) {
            return WechatCleanModule.getInstance();
        }
        return null;
    }
}
