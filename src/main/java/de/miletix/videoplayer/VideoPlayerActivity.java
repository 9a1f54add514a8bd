/*
 * Plays one video full screen with system bars and the action bar hidden. Callers build the launch
 * intent with getStartIntent, which packs the main, fallback and preroll URLs and a start position
 * into extras. onCreate reads those extras back and setupVideo hands them to the
 * DetailVideoViewPlay view with autoplay on. The playback position is saved on pause, on focus
 * loss, and before the activity finishes when full screen is toggled off or the device turns to
 * portrait.
 */
package de.miletix.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayerActivity extends AppCompatActivity {
	private static final String TAG = VideoPlayerActivity.class.getSimpleName();

	/**
	 * Extra keys shared by getStartIntent and onCreate; both sides must use the same key or the
	 * value arrives as null or 0.
	 */
	public static final String VIDEO_URL_EXTRA = "videoUrl";
	public static final String VIDEO_FALLBACK_URL = "fallbackUrl";
	public static final String VIDEO_PREROLL_URL = "prerollUrl";
	public static final String VIDEO_PLAYBACK_POSITION = "playbackPosition";

	private String videoUrl;
	private String prerollUrl;
	private String fallbackUrl;
	private DetailVideoViewPlay videoViewPlay;
	private SystemBarsHelper systemBarsHelper = new SystemBarsHelper();
	private int position = 0;

	public static Intent getStartIntent(Context context, String uri) {
		// The shorter overloads pass null for the missing URLs and 0 as the start position.
		return getStartIntent(context, uri, null, null, 0);
	}

	public static Intent getStartIntent(Context context, String uri, String fallbackUri) {
		return getStartIntent(context, uri, fallbackUri, null, 0);
	}

	public static Intent getStartIntent(Context context, String uri, String fallbackUri, String prerollUri, int startPosition) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra(VIDEO_URL_EXTRA, uri);
		intent.putExtra(VIDEO_FALLBACK_URL, fallbackUri);
		intent.putExtra(VIDEO_PREROLL_URL, prerollUri);
		intent.putExtra(VIDEO_PLAYBACK_POSITION, startPosition);
		// setFlags replaces all flags on the intent rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		systemBarsHelper.setSystemBarsVisible(this, false);
		setContentView(R.layout.activity_video_play);
		videoViewPlay = findViewById(R.id.video_player);

		// Without extras, all URLs stay null and position stays 0; getInt also gives 0 when the
		// position key is absent.
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				videoUrl = extras.getString(VIDEO_URL_EXTRA);
				prerollUrl = extras.getString(VIDEO_PREROLL_URL);
				fallbackUrl = extras.getString(VIDEO_FALLBACK_URL);
				position = extras.getInt(VIDEO_PLAYBACK_POSITION);
			}
		}

		setupVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ChipVideoLog.d(TAG, "onWindowFocusChanged(), savePlaybackPosition: " + videoViewPlay.getPlaybackPosition());
		super.onWindowFocusChanged(hasFocus);
		// Saves only when focus is lost, not when it returns.
		if (!hasFocus) {
			videoViewPlay.savePlaybackPosition();
		}

	}

	@Override
	public void onPause() {
		ChipVideoLog.d(TAG, "onPause(), savePlaybackPosition: " + videoViewPlay.getPlaybackPosition());
		videoViewPlay.savePlaybackPosition();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupVideo() {
		ChipVideoLog.d(TAG, "setupVideo, videoUrl: " + videoUrl);
		systemBarsHelper.setSystemBarsVisible(this, false);
		videoViewPlay.setFullscreenListener(new DetailVideoViewPlay.FullScreenListener() {
			@Override
			public void onFullScreen(boolean isFullScreen) {
				// Leaving full screen closes this activity, so the position is saved first.
				videoViewPlay.savePlaybackPosition();
				finish();
			}
		});
		videoViewPlay.setFullScreen(true);
		videoViewPlay.setContent(videoUrl, prerollUrl);
		videoViewPlay.setFallbackUrl(fallbackUrl);
		videoViewPlay.setPlaybackPosition(position);
		videoViewPlay.setAutoPlay(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ChipVideoLog.d(TAG, "onConfigurationChanged, newConfig ..." );
		super.onConfigurationChanged(newConfig);
		// Only portrait closes the player; landscape or undefined orientation keeps it running.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ChipVideoLog.d(TAG, "onConfigurationChanged, newConfig: PORTRAIT" );
			videoViewPlay.savePlaybackPosition();
			finish();
		} else {
			ChipVideoLog.d(TAG, "onConfigurationChanged, newConfig: NOT PORTRAIT" );
		}
	}
}
