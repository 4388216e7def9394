/*
 * Plays a bundled video resource on a SurfaceView. initContent registers the activity with
 * MyApplication, initializes it and subscribes to surface callbacks. Playback starts in
 * surfaceCreated and stops in surfaceDestroyed or onDestroy. The playing flag keeps the second of
 * those stops from touching a player already released.
 */
package com.jalrodex.zuche.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;

@SuppressWarnings("deprecation")
public class UISurfaceLoading extends BaseActivity implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer player;
	private boolean playing = false;

	/**
	 * Runs only once the surface exists, because setDisplay needs the holder's surface. prepare()
	 * blocks until the media is ready, and playing becomes true only after start succeeds.
	 */
	private void startPlayback() {
		if (!playing) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(surfaceHolder);
			try {
				// raw video resource referenced by its resource id
				Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131034113");
				player.setDataSource(this, uri);
				player.prepare();
				player.start();
				playing = true;
			} catch (Exception e) {
				e.printStackTrace();
				player.release();
			}
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
	}

	/**
	 * Both surfaceDestroyed and onDestroy call this, and clearing the flag first makes the later
	 * call do nothing. stop runs only while the player is still playing, and release runs in
	 * either case.
	 */
	final void stopPlayback() {
		if (playing) {
			playing = false;
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	@Override
	protected void initContent() {
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().init();
		setContentView(R.layout.activity_video_loading);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Fixes the surface buffer at 320 by 220 pixels; the view scales that buffer to its own
		// size.
		surfaceHolder.setFixedSize(320, 220);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPlayback();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPlayback();

	}

}
