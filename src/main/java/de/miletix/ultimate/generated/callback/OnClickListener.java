/*
 * Forwards every view click to one shared Listener, tagged with the source id fixed at
 * construction. One Listener can then serve many views and tell them apart by that id.
 */
package de.miletix.ultimate.generated.callback;

// Listener Class to set with the view.
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;

    /**
     * Handed back unchanged on each click, so the Listener can tell which view fired.
     */
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(
                mSourceId , callbackArg_0);
    }

    // Implemented by binding class.
    public interface Listener {

       void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
