/*
 * One listener object serves one clickable view: the source id fixed at construction tells the
 * binding's single _internalCallbackOnClick which view fired, so one binding can route all its
 * clicks through one method.
 */
package dialpad.callback;

import android.view.View;

/**
 * Click listener of the call and dialpad bindings (as the binding compiler writes it for
 * listener expressions): hands each click on to the binding with the id of the view that was
 * clicked.
 */
public final class CallCallbacks implements View.OnClickListener {
    final ClickCallbackListener mListener;
    final int mSourceId;

    public CallCallbacks(ClickCallbackListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallbackListener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
