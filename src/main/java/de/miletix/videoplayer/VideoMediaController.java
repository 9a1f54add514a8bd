package de.miletix.videoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * Binds the control bar views and forwards play/pause, seek and fullscreen taps to the listener.
 */
public class VideoMediaController {
	private final static String LOG_TAG = "VideoMediaController";
	private final ViewGroup mVideoControl;
	private final VideoSeekBarListener mVideoMediaControllerListener;
	private SeekBar videoSeekbar;
	private TextView videoElapsedTime;
	private TextView videoTotalTime;

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private boolean mDragging;
	/**
	 * Seek bar progress runs from 0 to 1000 and maps linearly onto 0 to the duration.
	 */
	private static final int SEEKBAR_MAX = 1000;
	private int mDuration = 0;
	private int mLastPercent = 0;
	private ImageButton videoPlay;
	private ImageButton videoFullscreen;

	public VideoMediaController(ViewGroup control, VideoSeekBarListener videoListener) {
		mVideoControl = control;
		mVideoMediaControllerListener = videoListener;
		mFormatBuilder = new StringBuilder();
		// The formatter writes into mFormatBuilder, which is reused for every time string.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		videoPlay = mVideoControl.findViewById(R.id.videoPlay);
		videoSeekbar = mVideoControl.findViewById(R.id.videoSeekbar);
		videoTotalTime = mVideoControl.findViewById(R.id.videoTotalTime);
		videoElapsedTime = mVideoControl.findViewById(R.id.videoElapsedTime);
		videoFullscreen = mVideoControl.findViewById(R.id.videoFullscreen);
		videoPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mVideoMediaControllerListener.onPlayPause();
			}
		});
		videoSeekbar.setOnSeekBarChangeListener(mSeekListener);
		videoSeekbar.setMax(SEEKBAR_MAX);
		videoFullscreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mVideoMediaControllerListener.onFullscreen();
			}
		});
	}

	public void hide() {
		mVideoControl.setVisibility(View.INVISIBLE);
	}

	public void show() {
		ChipVideoLog.d(LOG_TAG, "show() ");
		mVideoControl.setVisibility(View.VISIBLE);
	}

	public void setPlaying(boolean playing) {
		if (playing) {
			videoPlay.setImageResource(R.drawable.ic_video_pause);
		} else {
			videoPlay.setImageResource(R.drawable.ic_video_play);
		}
	}

	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			videoFullscreen.setImageResource(R.drawable.ic_video_minimize);
		} else {
			videoFullscreen.setImageResource(R.drawable.ic_video_fullscreen);
		}
	}

	public void setResizable(boolean enabled) {
		if (enabled) {
			videoFullscreen.setVisibility(View.VISIBLE);
		} else {
			videoFullscreen.setVisibility(View.GONE);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// time helpers
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * formats milliseconds to string for elapsed/remaining time
	 * 
	 * @param timeMs
	 *            time in milliseconds
	 * @return string with format mm:ss, or h:mm:ss from one hour on
	 */
	private String stringForTime(int timeMs) {
		// For example, 3725000 ms is 3725 s, shown as 1:02:05, and 65000 ms is shown as 01:05.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// The builder is cleared first; otherwise each result would be appended to the previous
		// one.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/***
	 * update video time (duration, progress and buffering) Also prevent
	 * percentage from jumping around
	 *
	 * @param position
	 *            current time in video in msecs
	 * @param duration
	 *            duration of video in msecs
	 * @param percent
	 *            percent of video cached from web
	 * @return new playback time value
	 */
	public int setProgress(int position, int duration, int percent) {
		// don't let progress go backwards ever (solves jitters in UI from jumpy callbacks)
		if (percent <= mLastPercent && mLastPercent != 100) {
			// Once the last value reached 100 the clamp is lifted, so a lower value after full
			// buffering is shown as given.
			percent = mLastPercent;
		}
		// save duration
		mDuration = duration;
		// only update if user is not dragging slider
		if (mDragging) {
			// mDuration is still updated while dragging, so the seek in onStopTrackingTouch maps
			// onto the current duration.
			return 0;
		}
		// calculate some values
		if (videoSeekbar != null && duration > 0) {
			// use long to avoid overflow
			// For example, position 30000 and duration 120000 give 30000000 / 120000 = 250. The
			// duration > 0 check avoids dividing by zero and leaves the bar untouched while the
			// duration is unknown.
			long pos = (long) SEEKBAR_MAX * position / duration;
			// This maps a percent of 0..100 onto the 0..1000 scale, so 45 becomes 450.
			int buff = percent * 10;
			videoSeekbar.setProgress((int) pos);
			videoSeekbar.setSecondaryProgress(buff);
			ChipVideoLog.v(LOG_TAG, "updateProgress(), position = " + position + " duration = " + duration + " buf = " + buff + " pos = " + pos);
		}
		if (videoTotalTime != null) {
			videoTotalTime.setText(stringForTime(duration));
		}
		if (videoElapsedTime != null) {
			videoElapsedTime.setText(stringForTime(position));
		}
		mLastPercent = percent;
		return position;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// callback for play/pause, seek bar and fullscreen
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public interface VideoSeekBarListener {
		public void onPlayPause();

		public void onSeekBar(int position);

		public void onFullscreen();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// event listener for video seek bar
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			ChipVideoLog.d(LOG_TAG, "onStartTrackingTouch() ");
			// While this is set, setProgress() leaves the bar and labels alone, so updates do not
			// move the thumb under the finger.
			mDragging = true;
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		}

		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			// For example, progress 250 with mDuration 120000 gives 0.25 and so 30000 ms. If no
			// setProgress() call has happened yet, mDuration is 0 and the seek goes to 0.
			double fraction = (double) bar.getProgress() / SEEKBAR_MAX;
			double pos = mDuration * fraction;
			ChipVideoLog.v(LOG_TAG, "onStopTrackingTouch(), progress = " + bar.getProgress() + " duration = " + mDuration + " pos = " + pos);
			mVideoMediaControllerListener.onSeekBar((int) pos);
		}
	};
}
