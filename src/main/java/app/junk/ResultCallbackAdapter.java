/*
 * Adapts TaskRunner's untyped callback to UpdateCallback. The result is cast to Integer and
 * forwarded, and a null result becomes -1. onStart does nothing.
 */
package app.junk;

import java.util.Optional;

import app.util5.TaskRunner;

public class ResultCallbackAdapter implements TaskRunner.TaskCallback {
    public UpdateCallback listener;

    public ResultCallbackAdapter(UpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object result) {
        notifyResult((Integer) result);
    }

    // 结果为 null 时按 -1 处理
    public void notifyResult(Integer result) {
        listener.onResultCode(Optional.ofNullable(result).orElse(-1));
    }
}
