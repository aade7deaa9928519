package app.font;

import android.graphics.Typeface;

import java.util.concurrent.Executor;

/**
 * Delivers font request results to a callback on the given executor.
 */
class FontCallbackDispatcher {
    private final UiContextUnwrapper.Callback callback;
    private final Executor executor;

    FontCallbackDispatcher(UiContextUnwrapper.Callback callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    private void dispatchFailure(final int reason) {
        // The Runnable captures a final local. The callback then runs on the executor, not on the
        // calling thread.
        final UiContextUnwrapper.Callback callback = this.callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(reason);
            }
        });
    }

    private void dispatchSuccess(final Typeface typeface) {
        final UiContextUnwrapper.Callback callback = this.callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(typeface);
            }
        });
    }

    /**
     * Exactly one of onSuccess or onFailure is scheduled for each result, and always through the
     * executor.
     */
    void dispatchResult(FontRequestHandler.FontRequestResult result) {
        if (result.isSuccess()) {
            dispatchSuccess(result.typeface);
        } else {
            // errorCode is passed through unchanged as the failure reason.
            dispatchFailure(result.errorCode);
        }
    }
}
