/*
 * Passes each SwipeRefreshLayout refresh to a shared Listener, tagged with the source id given at
 * construction. One Listener implementation can then route refreshes from several layouts by id.
 */
package de.miletix.ultimate.generated.callback;

// Listener Class to set with the view.
public final class OnRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;

    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh(
                mSourceId );
    }

    // Implemented by binding class.
    public interface Listener {

       /**
        * The source id is the only argument, because a refresh carries no view.
        */
       void _internalCallbackOnRefresh(int sourceId );
    }
}
