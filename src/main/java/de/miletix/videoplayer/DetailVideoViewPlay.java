/*
 * An embeddable video view: it inflates a layout with a thumbnail, a play button, the video
 * surface, a control bar and a loading spinner, and links a VideoController (playback) to a
 * VideoMediaController (control bar). setContent must run before most other calls, because it
 * builds both controllers and subscribes to playback events. Those events drive the play button,
 * the spinner and the control bar, and a self-reposting 100 ms tick feeds position, duration and
 * buffer to the bar while playing. The playback position is kept in default SharedPreferences
 * under a key built from the URL: it is saved on pause, detach and full-screen toggle, and
 * restored on resume. Full screen exists only when a FullScreenListener is set, and entering it
 * launches VideoPlayerActivity at the current position.
 */
package de.miletix.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class DetailVideoViewPlay extends LinearLayout implements View.OnClickListener {

    private static final String LOG_TAG = "DetailVideoViewPlay";

    /**
     * Delay between progress ticks; at 100 ms the control bar is refreshed about ten times a
     * second.
     */
    private static final int UPDATE_INTERVALL = 100; // ms
    /**
     * Delay before mBarsHider hides the system bars and control bar again after a click or after
     * they reappear.
     */
    private static final int SYSTEMBARS_HIDE_INTERVALL = 3000; // ms

    // view referenced dynamically
    private ImageView mVideoThumbnail;
    /**
     * Play button overlay; hidden once playback starts or is requested, and shown again on error
     * or completion.
     */
    private FrameLayout videoButton;
    private ChipVideoView videoView;
    private ViewGroup videoFrame;
    /**
     * Container handed to VideoMediaController, which shows and hides it as the control bar.
     */
    private ViewGroup videoControl;
    private ProgressBar progressBar;

    /**
     * Set by setContent and also used to build the preferences key for the saved position.
     */
    private String videoUrl;
    /**
     * Changed only through setFullScreen; the view never flips it itself, so toggleFullscreen
     * picks its direction from whatever the owner last set.
     */
    private boolean fullScreen = false;
    /**
     * Checked when the video is prepared and on resume; a click on the play button sets it to true
     * so later resumes continue on their own.
     */
    private boolean autoPlay = false;

    private SharedPreferences sharedPreferences;

    /**
     * Both controllers stay null until setContent creates them.
     */
    private VideoController mVideoController;
    private VideoMediaController mVideoMediaController;

    /**
     * Used only when fullScreen is true; in-line views leave the system bars alone.
     */
    private SystemBarsHelper systemBarsHelper = new SystemBarsHelper();

    private Handler mProgressTimerHandler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again, so it loops until
     * stopProgressUpdate removes it.
     */
    private Runnable mProgressTimer = new Runnable() {

        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * All three constructors end in initCustomView, so the layout and child views exist before any
     * setter runs.
     */
    public DetailVideoViewPlay(Context context) {
        super(context);
        initCustomView(context);
    }

    public DetailVideoViewPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
    }

    public DetailVideoViewPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomView(context);
    }

    /**
     * Autoplay is set to TRUE, video playback is started automatically after
     * metadata is set.
     *
     * @param autoPlay TRUE video plays autom-tic. Else video must by clicked to
     *                 start playback
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Set the view's resizable / full-screen option setting.
     *
     * @param resizable Whether the view can be resized or not.
     */
    public void setResizable(boolean resizable) {
        // Forwards directly to the media controller, so it needs setContent to have run first.
        mVideoMediaController.setResizable(resizable);
    }

    /**
     * Seek or continue playback on an arbitrary position
     *
     * @param pos Video position in milliseconds.
     */
    public void setPlaybackPosition(int pos) {
        // Before setContent the seek is dropped silently.
        if (mVideoController != null) {
            mVideoController.seekTo(pos);
        }
    }

    /**
     * Get the video playback position.
     *
     * @return Video position in milliseconds.
     */
    public int getPlaybackPosition() {
        if (mVideoController != null) {
            return mVideoController.getCurrentPosition();
        } else {
            // Before setContent this reports 0, the same value savePlaybackPosition treats as
            // nothing to store.
            return 0;
        }
    }

    /**
     * Save current play position to Shared Preferences
     */
    public void savePlaybackPosition() {
        // store current play position to Preferences
        int position = getPlaybackPosition();
        // A position of 0 is never written, so an earlier stored position survives. The key is one
        // default-preferences entry per video URL, so the in-line and the full-screen player of a
        // video share it, and commit() writes synchronously.
        if (position != 0) {
            sharedPreferences.edit().putInt("playbackPosition" + videoUrl, position).commit();
        }
        ChipVideoLog.d(LOG_TAG, "savePlaybackPosition(), position=" + position);
    }

    // Listeners to communicate video fullscreen action to parent view
    private FullScreenListener fullscreenListener;

    /**
     * In this class it is called only from onVideoPlaying, always with true.
     */
    private VideoStateListener mVideoStateListener;

    /**
     * Setting one makes the view resizable (see isResizable); onFullScreen receives the mode a
     * toggle moves to.
     */
    public interface FullScreenListener {

        public void onFullScreen(boolean full);
    }

    public interface VideoStateListener {

        /**
         * Communicate new video state
         *
         * @param playing If true, the video is playing, if false it's paused
         * @param view
         */
        public void onStateChanged(boolean playing, DetailVideoViewPlay view);
    }

    /**
     * Due to fullscreen video behavior you need an instance of FullScreenListener.
     *
     * @param fullscreenListener FullScreenListener
     */
    public void setFullscreenListener(FullScreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public void setVideoStateListener(VideoStateListener l) {
        mVideoStateListener = l;
    }

    public ImageView getVideoThumbnail() {
        return mVideoThumbnail;
    }

    /**
     * Removes any pending tick before posting the next, so calls from several events (resume,
     * playing, UI visibility) never run parallel loops; each run pushes position, duration and
     * buffer percent, then reposts itself 100 ms later.
     */
    private void updateProgress() {
        stopProgressUpdate();

        int currentPosition = mVideoController.getCurrentPosition();
        int duration = mVideoController.getDuration();
        int secondaryProgress = mVideoController.getBufferPercentage();
        mVideoMediaController.setProgress(currentPosition, duration, secondaryProgress);
        mProgressTimerHandler.postDelayed(mProgressTimer, UPDATE_INTERVALL);
    }

    private void stopProgressUpdate() {
        mProgressTimerHandler.removeCallbacks(mProgressTimer);
    }

    /**
     * Must come first: it builds fresh controllers and listeners for this URL, and only then
     * passes the preroll URL to the new VideoController.
     */
    public void setContent(String videoUrl, String prerollUrl) {
        this.videoUrl = videoUrl;

        initControllerViews();
        mVideoController.setPrerollUrl(prerollUrl);
    }

    /**
     * The URL played if the video fails. Call after setContent, which builds the controllers.
     */
    public void setFallbackUrl(String fallbackUrl) {
        mVideoController.setFallbackUrl(fallbackUrl);
    }

    /**
     * Runs in the constructor while autoPlay still holds its default false, so
     * showProgressBar(autoPlay) starts with the spinner hidden.
     */
    private void initCustomView(Context context) {
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v_video_play, this, true);

        mVideoThumbnail = findViewById(R.id.video_preview_image);
        videoButton = findViewById(R.id.video_button);
        videoView = findViewById(R.id.video_player_view);
        videoFrame = findViewById(R.id.videoFrame);
        videoControl = findViewById(R.id.videoControl);
        progressBar = findViewById(R.id.progressBar);

        showProgressBar(autoPlay);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Initialize Player:
     * VideoController: manages player state and video player
     * VideoMediaController: manages view state
     */
    private void initControllerViews() {

        // Clicks on the video area go to onClick, which shows the controls and schedules their
        // hiding.
        videoFrame.setOnClickListener(this);

        mVideoController = new VideoController(getContext(), videoView, videoFrame, videoUrl);
        mVideoMediaController = new VideoMediaController(videoControl, new VideoMediaController.VideoSeekBarListener() {

            @Override
            public void onPlayPause() {
                // Play/pause is decided from the controller's current state, so one button serves
                // both directions.
                if (mVideoController.isPlaying()) {
                    mVideoController.pause();
                } else {
                    mVideoController.resume();
                }
            }

            @Override
            public void onFullscreen() {
                toggleFullscreen();
            }

            @Override
            public void onSeekBar(int value) {
                mVideoController.seekTo(value);
            }
        });

        // The play button sets autoPlay so later preparation and resumes start playback by
        // themselves, and it shows the spinner until preparation or playing hides it.
        videoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                autoPlay = true;
                videoButton.setVisibility(View.INVISIBLE);
                showProgressBar(true);
                mVideoController.play();
                mVideoMediaController.hide();
            }
        });

        // New content starts at 0; the stored position is applied later by onResume.
        setPlaybackPosition(0);

        // Resizability is read once here from whether a listener is set, so setFullscreenListener
        // has to come before setContent for the control bar to offer full screen.
        mVideoMediaController.setResizable(isResizable());
        mVideoMediaController.setFullscreen(fullScreen);

        mVideoMediaController.hide();

        setVideoControllerListeners();

        setOnSystemUiVisibilityChangeListener();
    }

    public boolean isResizable() {
        return fullscreenListener != null;
    }

    /**
     * Only stores the flag; the layout height changes through requestFullScreen.
     */
    public void setFullScreen(boolean fullscreen) {
        this.fullScreen = fullscreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }


    /**
     * Only resizable views react: the position is saved and playback paused, an in-line view then
     * opens VideoPlayerActivity at the current position, and the listener is told the opposite of
     * the current mode; fullScreen itself is not changed here.
     */
    private void toggleFullscreen() {

        ChipVideoLog.d(LOG_TAG, "toggleFullscreen():1 fullScreen=" + isResizable());

        if (isResizable()) {
            savePlaybackPosition();
            mVideoController.pause();

            if (!isFullScreen()) {
                // Read after the pause, so the activity gets the same position that was just
                // saved.
                final int currentPosition = mVideoController.getCurrentPosition();
                ChipVideoLog.d(LOG_TAG, "toggleFullscreen():2 start fullScreen");

                Intent i = VideoPlayerActivity.getStartIntent(getContext(), videoUrl, null, null, currentPosition);
                getContext().startActivity(i);
            }
            // The listener learns the mode the toggle goes to: true when entering, false when leaving.
            fullscreenListener.onFullScreen(!isFullScreen());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Since && binds tighter than ||, this returns early for a non-resizable view turned to
        // landscape and for a resizable view turned to portrait.
        if (!isResizable() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || isResizable() && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // For example, a resizable in-line view rotated to landscape at 12000 ms toggles into full
        // screen; at 0 ms nothing happens, and for a non-resizable view the toggle does nothing.
        if (!isFullScreen() && getPlaybackPosition() > 0) {
            toggleFullscreen();
        }
    }

    /**
     * Inserts at the given index with full width and wrapped height; the bottom margin is always
     * 0.
     */
    public void addToLinearLayout(LinearLayout linearLayout, int index, int marginTop, int marginLeft, int marginRight) {
        LinearLayout.LayoutParams layParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layParms.setMargins(marginLeft, marginTop, marginRight, 0);
        linearLayout.addView(this, index, layParms);
    }

    /**
     * Only an in-line view saves its position here; every view then pauses, cancels a pending bar
     * hide and hides the controls.
     */
    public void onPause() {
        ChipVideoLog.d(LOG_TAG, "onPause()");

        if (!isFullScreen()) {
            savePlaybackPosition();
        }
        mVideoController.pause();
        mSystemUiHandler.removeCallbacks(mBarsHider);
        mVideoMediaController.hide();
    }

    public void onResume() {
        // A URL with no stored entry yields 0, so playback starts from the beginning.
        int position = sharedPreferences.getInt("playbackPosition" + videoUrl, 0);
        ChipVideoLog.d(LOG_TAG, "onResume() , autoPlay=" + autoPlay + ", position=" + position);

        setPlaybackPosition(position);

        // Without autoPlay the view only seeks and leaves the play button for the user.
        if (autoPlay) {
            videoButton.setVisibility(View.INVISIBLE);
            mVideoController.resume();

            // hide bar after 3s
            mSystemUiHandler.postDelayed(mBarsHider, SYSTEMBARS_HIDE_INTERVALL);
        }

    }

    /**
     * Window focus stands in for lifecycle calls, so a dialog taking focus pauses the video and
     * saves its position, and regaining focus resumes it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            onResume();

        } else {
            onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        savePlaybackPosition();
        // With the view gone no progress tick or bar hide posts itself on; playing again restarts the ticks.
        stopProgressUpdate();
        mSystemUiHandler.removeCallbacks(mBarsHider);
    }

    /**
     * Maps playback events to the play button, spinner, control bar, progress tick and state
     * listener.
     */
    private void setVideoControllerListeners() {
        mVideoController.setVideoEventListener(new VideoController.VideoEventListener() {
            @Override
            public void onVideoPrepared() {
                ChipVideoLog.d(LOG_TAG, "onVideoPrepared() ");

                showProgressBar(false);

                // Plays at once only if autoPlay was set by the owner or by a play-button click.
                if (autoPlay) {
                    mVideoController.play();
                }
            }

            @Override
            public void onVideoError() {
                ChipVideoLog.d(LOG_TAG, "onVideoError() ");
                // On error the play button returns so the user can try again, and the spinner and
                // progress tick stop.
                videoButton.setVisibility(View.VISIBLE);
                mVideoMediaController.hide();
                showProgressBar(false);
                stopProgressUpdate();
            }

            @Override
            public void onVideoCompleted() {
                ChipVideoLog.d(LOG_TAG, "onVideoCompleted() ");
                mVideoMediaController.setPlaying(false);
                videoButton.setVisibility(View.VISIBLE);
                mVideoMediaController.hide();
                stopProgressUpdate();
            }

            @Override
            public void onVideoResumed() {
                ChipVideoLog.d(LOG_TAG, "onVideoResumed() ");
                mVideoMediaController.setPlaying(true);
                updateProgress();
                videoButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPrerollStarted() {
                ChipVideoLog.d(LOG_TAG, "onPrerollStarted() ");
                // The spinner is hidden while the preroll plays and shown again after it, until
                // the content reports prepared or playing.
                showProgressBar(false);
            }

            @Override
            public void onPrerollError() {
                ChipVideoLog.d(LOG_TAG, "onPrerollError() ");
            }

            @Override
            public void onPrerollCompleted() {
                ChipVideoLog.d(LOG_TAG, "onPrerollCompleted() ");
                showProgressBar(true);
            }

            @Override
            public void onVideoPlaying() {
                ChipVideoLog.d(LOG_TAG, "onVideoPlaying() ");
                mVideoMediaController.setPlaying(true);
                showProgressBar(false);
                updateProgress();
                videoButton.setVisibility(View.INVISIBLE);

                if (mVideoStateListener != null) {
                    mVideoStateListener.onStateChanged(true, DetailVideoViewPlay.this);
                }
            }

            @Override
            public void onVideoPaused() {
                ChipVideoLog.d(LOG_TAG, "onVideoPaused() ");
                mVideoMediaController.setPlaying(false);
                stopProgressUpdate();
            }

            @Override
            public void onVideoStopped() {
                ChipVideoLog.d(LOG_TAG, "onVideoStopped() ");
                mVideoMediaController.setPlaying(false);
            }
        });
    }

    /**
     * Separate from the progress handler, so removing the bar hider leaves the progress tick
     * running.
     */
    private Handler mSystemUiHandler = new Handler(); // Handler to hide/show system bars with delay

    /**
     * Only resizable views hide the system UI; setSystemUIVisibility(false) also hides the control
     * bar.
     */
    Runnable mBarsHider = new Runnable() {

        public void run() {
            if (isResizable()) {
                setSystemUIVisibility(false);
            }
        }
    };

    /**
     * Each click shows the controls and schedules a hide 3000 ms later.
     */
    @Override
    public void onClick(View v) {
        // on click show controller again
        setSystemUIVisibility(true);
        mSystemUiHandler.postDelayed(mBarsHider, SYSTEMBARS_HIDE_INTERVALL);
    }

    /**
     * Changes only the height of the existing layout params, so the view must already be in a
     * parent; the dimension is cast to int, dropping any fractional pixel.
     */
    public void requestFullScreen(boolean fullscreen) {
        if (fullscreen) {
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            getLayoutParams().height = (int) getResources().getDimension(R.dimen.video_frame_height);
        }
        requestLayout();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden spinner takes no layout space.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The action bar is changed only when the context is an AppCompatActivity; system bars and
     * controls go through setSystemUIVisibility with the opposite flag.
     */
    private void hideAllSystemBars(boolean hide) {
        Context con = getContext();

        setSystemUIVisibility(!hide);

        if (con instanceof AppCompatActivity == true) {
            if (hide == true) {
                ((AppCompatActivity) con).getSupportActionBar().hide();

            } else {
                ((AppCompatActivity) con).getSupportActionBar().show();
            }
        }
    }

    private void setOnSystemUiVisibilityChangeListener() {
        // Set up the user interaction to manually show or hide the system UI.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Acts only in full screen and only when the visibility value equals
                // SYSTEM_UI_FLAG_VISIBLE exactly, meaning the bars have returned.
                if (isFullScreen()) {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        ChipVideoLog.d(LOG_TAG, " prerollFinished, SHOW MEDIA CONTROL!");
                        if (mVideoController.isPrerollFinished()) {
                            updateProgress();
                            mVideoMediaController.show();
                        }

                        ChipVideoLog.d(LOG_TAG, " hide SystemUI in " + SYSTEMBARS_HIDE_INTERVALL);
                        // Removing before posting keeps a single pending hide, so repeated bar
                        // appearances push the hide back instead of stacking.
                        mSystemUiHandler.removeCallbacks(mBarsHider);
                        mSystemUiHandler.postDelayed(mBarsHider, SYSTEMBARS_HIDE_INTERVALL);
                    }
                }
            }
        });
    }

    /**
     * System bar flags change only in full screen, but the control bar is handled in every mode:
     * it appears only when shown and the preroll is finished, and is hidden otherwise.
     */
    private void setSystemUIVisibility(boolean visibility) {
        ChipVideoLog.d(LOG_TAG, "setSystemUIVisibility: " + visibility);

        if (isFullScreen()) {
            systemBarsHelper.setSystemUIVisibility(this, visibility);
        }

        if (visibility && mVideoController.isPrerollFinished()) {
            mVideoMediaController.show();

        } else {
            mVideoMediaController.hide();
        }
    }
}
