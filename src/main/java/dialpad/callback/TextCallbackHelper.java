/*
 * Each instance is built with a fixed source id, so one binding can handle the text changes of
 * several views in its single onCallbackTextChanged and tell them apart by that id.
 */
package dialpad.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text change listener of the dialpad number binding (as the binding compiler writes it for
 * listener expressions): hands each change on to the binding with its source id.
 */
public final class TextCallbackHelper implements TextViewBindingAdapter.OnTextChanged {
    final TextCallbackListener mListener;
    final int mSourceId;

    public TextCallbackHelper(TextCallbackListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // The four arguments pass through unchanged and in order: the text, then start, before and
        // count as the text watcher reports them.
        mListener.onCallbackTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface TextCallbackListener {
        void onCallbackTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3);
    }
}
