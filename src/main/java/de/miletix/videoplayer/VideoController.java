package de.miletix.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.MediaController;

/**
 * Drives one video view through an optional preroll ad and then the main video. The mAdFinished
 * flag decides whether pause and resume go to the video view or to the ad controller.
 */
public class VideoController implements MediaController.MediaPlayerControl {
	private final static String LOG_TAG = "VideoController";
	private final Context mContext;
	private ViewGroup mVideoContainer;
	private ChipVideoView mVideoView;
	private String mVideoUrl;
	private String mPrerollUrl;
	private String mFallbackUrl;
	private boolean mHasShownPreroll;
	private VideoAdController mVideoAdController;
	private boolean mAdFinished=false;
	private boolean mPlayerPaused=false;
	private int mPlayerPosition=0;

	/***
	 * class that handles video player controlling, state and usage
	 * 
	 * @param context
	 *            activity context
	 * @param view
	 *            video view used for displaying video
	 * @param container
	 *            container view that holds video view
	 * @param url
	 *            url of the main video
	 */
	public VideoController(Context context, ChipVideoView view, ViewGroup container, String url) {
		mContext = context;
		mVideoContainer = container;
		mVideoView = view;
		setVideoUrl(url);
		init();
	}

	/***
	 * set video url
	 * 
	 * @param videoUrl
	 */
	public void setVideoUrl(String videoUrl) {
		ChipVideoLog.d(LOG_TAG, "Setting videoUrl:" + videoUrl);
		// Concatenation means mVideoUrl is never null. A null argument is stored as the text
		// "null".
		mVideoUrl = videoUrl + "";
	}

	/***
	 * set ad url
	 * 
	 * @param prerollUrl
	 */
	public void setPrerollUrl(String prerollUrl) {
		mPrerollUrl = prerollUrl;
	}

	/***
	 * set the url played in place of the main video once the main video fails
	 * 
	 * @param fallbackUrl
	 */
	public void setFallbackUrl(String fallbackUrl) {
		mFallbackUrl = fallbackUrl;
	}

	/***
	 * load the fallback url, once, in place of the main video that failed
	 * 
	 * @return true if the fallback is loading
	 */
	private boolean playFallback() {
		if (mFallbackUrl == null) {
			return false;
		}
		setVideoUrl(mFallbackUrl);
		mFallbackUrl = null;
		if (mAdFinished) {
			setupVideoView();
		} else {
			setupVideoCheckView();
		}
		return true;
	}

	/***
	 * initialize members. Setup video ad controller handler
	 */
	private void init() {
		VideoAdController.AdControllerListener adListener = new VideoAdController.AdControllerListener() {
			@Override
			public void onAdStarted() {
				ChipVideoLog.d(LOG_TAG, "onAdStarted()");
				// A started ad clears both flags, so pause and resume are routed to the ad
				// controller until it ends.
				mHasShownPreroll = false;
				mAdFinished = false;
				if (videoEventListener != null) {
					videoEventListener.onPrerollStarted();
				}
			}

			@Override
			public void onAdLoaded() {
				ChipVideoLog.d(LOG_TAG, "onAdLoaded()");
				// The ad starts only if the user has not paused and no finish or error has arrived
				// meanwhile. A load during pause waits for resume().
				if(!mPlayerPaused && !mAdFinished) {
					mVideoAdController.play();
				}
			}

			@Override
			public void onAdFinished() {
				ChipVideoLog.d(LOG_TAG, "onAdFinished()");
				mHasShownPreroll = true;
				mAdFinished = true;
				if (videoEventListener != null) {
					videoEventListener.onPrerollCompleted();
				}
				if (mVideoAdController != null) {
					// The ad controller was given the same view, so the ad is stopped before
					// setupVideoView() points that view at the main URL.
					mVideoAdController.stop();
				}
				setupVideoView();
			}

			@Override
			public void onAdError() {
				ChipVideoLog.d(LOG_TAG, "onAdError()");
				// On error the ad counts as not shown, but mAdFinished is set so the main video
				// still plays.
				mHasShownPreroll = false;
				mAdFinished = true;
				if (videoEventListener != null) {
					videoEventListener.onPrerollError();
				}
				setupVideoView();
			}

			@Override
			public void onAllAdsFinished() {
			}
		};
		mVideoAdController = new VideoAdController(mContext, mVideoView, mVideoContainer, adListener);
	}

	/***
	 * check that the main video can play and request the preroll ad before playing it
	 */
	private void setupVideoCheckView() {
		ChipVideoLog.d(LOG_TAG, "setupVideoCheckView()");
		// once the video is prepared, request the preroll ad
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				ChipVideoLog.d(LOG_TAG, "onPrepared(), video can play, requesting ads prior to playing video...");
				// Here preparing only proves the main video can play. The ad is requested only
				// while no ad has finished or failed.
				if(!mAdFinished) {
					mVideoAdController.requestAds(mPrerollUrl);
				}
			}

		});
		// if video isn't playable, log error and notify event listener
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ChipVideoLog.w(LOG_TAG, "onError() video CAN NOT play, mp:" + mp + ", what:" + what + ", extra:" + extra + ", url:" + mVideoUrl);
				if (playFallback()) {
					return true;
				}
				// With mAdFinished set, later pause and resume calls go to the video view instead
				// of the ad controller.
				mAdFinished = true;
				if (videoEventListener != null) {
					videoEventListener.onVideoError();
				}
				return false;
			}
		});
		// Loading the main URL is the playability check. The preroll is requested only after it
		// prepares.
		mVideoView.setVideoPath(mVideoUrl);
	}

	/***
	 * setup the main video and ready it to be playable
	 */
	private void setupVideoView() {
		ChipVideoLog.d(LOG_TAG, "setupVideoView()");

		// set up video player to begin playing once it loads
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				ChipVideoLog.d(LOG_TAG, "onPrepared(), videoEventListener:" + videoEventListener);
				// Restores the saved position. This is 0 on first play and after completion.
				mVideoView.seekTo(mPlayerPosition);
				mVideoView.start();
				if (videoEventListener != null) {
					videoEventListener.onVideoPlaying();
				}
			}
		});
		// if video isn't playable, log error and notify event listener
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ChipVideoLog.w(LOG_TAG, "onError() video CAN NOT play, mp:" + mp + ", what:" + what + ", extra:" + extra + ", url:" + mVideoUrl);
				if (playFallback()) {
					return true;
				}
				if (videoEventListener != null) {
					videoEventListener.onVideoError();
				}
				return false;
			}
		});
		// set up notification in event listener when video completes
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				ChipVideoLog.d(LOG_TAG, "onCompletion(), videoEventListener:" + videoEventListener);
				// Resetting the position makes the next play start from the beginning.
				mPlayerPosition = 0;
				if (videoEventListener != null) {
					videoEventListener.onVideoCompleted();
				}
			}
		});
		// set video view to video's URL
		if (mVideoUrl != null) {
			mVideoView.setVideoPath(mVideoUrl);
		}
	}

	/**
	 * True once the ad has finished, failed or was skipped, or the main video reported an error.
	 */
	public boolean isPrerollFinished() {
		return mAdFinished;
	}

	/***
	 * play video
	 */
	public void play() {
		// This is recomputed on every call. With a preroll URL set, each play() goes through the
		// ad request again, and without one the ad is skipped.
		mAdFinished = (mPrerollUrl == null);
		ChipVideoLog.d(LOG_TAG, "play mHasShownPreroll=" + mHasShownPreroll + ", mAdFinished=" + mAdFinished);
		if (!mAdFinished) {
			setupVideoCheckView();
		} else {
			setupVideoView();
		}
	}

	/***
	 * pause video
	 */
	public void pause() {
		mPlayerPaused = true;
		ChipVideoLog.d(LOG_TAG, "pause mHasShownPreroll=" + mHasShownPreroll + ", mAdFinished=" + mAdFinished);
		if (mAdFinished) {
			mVideoView.pause();
			// Saved for resume() and for the seek in onPrepared when the main video is prepared
			// again.
			mPlayerPosition = mVideoView.getCurrentPosition();
			if(videoEventListener != null) {
				videoEventListener.onVideoPaused();
			}
		} else {
			mVideoAdController.pause();
		}
	}

	@Override
	public void seekTo(int position) {
		// Kept so that preparing the main video again resumes from here.
		mPlayerPosition = position;
		mVideoView.seekTo(position);
	}

	/***
	 * resume a video used to resume a video that's in a paused state
	 */
	public void resume() {
		ChipVideoLog.d(LOG_TAG, "resume mHasShownPreroll=" + mHasShownPreroll + ", mAdFinished=" + mAdFinished + ", mPlayerPaused=" + mPlayerPaused + ", mPlayerPosition=" +mPlayerPosition);
		if(mPlayerPaused) {
			if (mAdFinished) {
				// A position of 0 or 1 ms is treated as a restarted view, so the saved position is
				// restored before starting.
				if (mVideoView.getCurrentPosition() <= 1) {
					mVideoView.seekTo(mPlayerPosition);
				}
				mVideoView.start();
				if(videoEventListener != null) {
					videoEventListener.onVideoResumed();
				}
			} else {
				mVideoAdController.resume();
			}
		} else {
			// If not paused, resume() starts playback from scratch.
			play();
		}
		mPlayerPaused = false;
	}

	/***
	 * check if the preroll ad has been shown to the end
	 */
	public boolean hasShownPreroll() {
		return mHasShownPreroll;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// VideoEventListener
	// callback interface
	// ///////////////////////////////////////////////////////////////////////////
	private VideoEventListener videoEventListener;

	public void setVideoEventListener(VideoEventListener listener) {
		videoEventListener = listener;
	}

	public interface VideoEventListener {
		public void onPrerollStarted();

		public void onPrerollCompleted();

		public void onPrerollError();

		public void onVideoPrepared();

		public void onVideoPlaying();

		public void onVideoPaused();

		public void onVideoResumed();

		public void onVideoStopped();

		public void onVideoCompleted();

		public void onVideoError();
	}

	/***
	 * are we playing video?
	 * 
	 * @return true if video is playing
	 */
	@Override
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	/***
	 * duration of the video
	 */
	@Override
	public int getDuration() {
		return mVideoView.getDuration();
	}

	/***
	 * where are we (in the video)
	 * 
	 * @return position in video
	 */
	@Override
	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	@Override
	public int getBufferPercentage() {
		return mVideoView.getBufferPercentage();
	}

	@Override
	public boolean canPause() {
		return mVideoView.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return mVideoView.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return mVideoView.canSeekForward();
	}

	@Override
	public int getAudioSessionId() {
		// Always -1; no audio session id is passed through.
		return -1;
	}

	/***
	 * does nothing, playback is started via play()
	 */
	@Override
	public void start() {
	}
}
