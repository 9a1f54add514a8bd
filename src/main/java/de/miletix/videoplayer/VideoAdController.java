/*
 * Gives the player an ad controller object, and the constructor keeps only the listener from what
 * it is given. requestAds reports an ad start and finish to it straight away.
 */
package de.miletix.videoplayer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

public class VideoAdController {

    private static final String TAG = "VideoAdController";

    private AdControllerListener mAdListener;

    public VideoAdController(Context context, VideoView videoView, ViewGroup videoFrame,
                             AdControllerListener listener) {
        mAdListener = listener;
    }

    /**
     * Fires onAdStarted and then onAdFinished synchronously within this call, each only when a
     * listener was given.
     */
    public void requestAds(String vast_uri) {

        if (mAdListener != null) {
            mAdListener.onAdStarted();
        }

        if (mAdListener != null) {
            mAdListener.onAdFinished();
        }
    }

    public void play() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public interface AdControllerListener {

        public void onAdError();

        /**
         * The preroll is done.
         */
        public void onAdFinished();

        public void onAdLoaded();

        public void onAdStarted();

        /**
         * All preroll video ads and content is ready to be played.
         */
        public void onAllAdsFinished();

    }
}
