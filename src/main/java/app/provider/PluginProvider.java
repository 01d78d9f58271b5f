/*
 * Declares a plugin contract: list available methods, then invoke one by name with Bundle
 * arguments.
 */
package app.provider;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface PluginProvider {
    
    Bundle invokeMethod(Context context, String packageName, String methodName, Bundle args);
    
    List getMethodList();
    
}
