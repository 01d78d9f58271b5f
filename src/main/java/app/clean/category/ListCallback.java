/*
 * Receives a result list whose element type is left open; ScanResultAdapter implements it.
 */
package app.clean.category;

import java.util.List;

/**
 * 列表回调。
 */
public interface ListCallback {
    void onList(List<?> results);
}
