package app.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import app.provider.PluginProvider;

/**
 * A call-API handler of the dcapi provider whose method names no caller in the tree shows. It
 * claims no method, so the provider answers calls meant for it with error 1001 "no_such_method".
 */
public class UnlistedDcApi implements PluginProvider {

    @Override
    public Bundle invokeMethod(Context context, String method, String param, Bundle args) {
        return new Bundle();
    }

    @Override
    public List getMethodList() {
        return Collections.emptyList();
    }
}
