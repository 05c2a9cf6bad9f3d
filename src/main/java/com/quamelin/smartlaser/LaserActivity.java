/*
 * Runs a sound and stopwatch screen: touching the large headset button loops a raw audio clip at
 * full music volume while a headset is reported plugged, and releasing it stops playback. A Timer
 * ticking every 50 ms sends a running count to a main-thread Handler. The Handler turns the count
 * into mm:ss on the time button. At up to three times set in AlertActivity, it either stops the
 * sound and shows a reminder or vibrates. The media player, counter and several views are static,
 * so they outlive one instance, and onCreate must run before any listener or playSound uses them.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class LaserActivity extends Activity{

	/**
	 * Created by initializeMediaPlayer and replaced by a fresh player on each new press, so a
	 * reference kept elsewhere can point to a released player.
	 */
	static MediaPlayer mediaPlayer;
	static AudioManager audio;
	AlertDialog alertDialog;
	AlertDialog timeDialog;
	AlertDialog openDialog;
	private ImageButton buttonStart;
	/**
	 * Tick counter, 20 per second, written by the timer thread and cleared by reset; a pause keeps
	 * it, so a restart continues from it.
	 */
	private static int count = 0;
	/**
	 * True while a Timer is scheduled; the start button toggles it, and reset acts only while it
	 * is false.
	 */
	static boolean running = false;
	static Button buttonTime;
	static boolean playing = false;
	static Button buttonHeadset;
	static ImageButton buttonReset;
	static Timer timer;
	static ImageView imageView;
	private int vWidth;
	private int vHeight;
	public static LaserActivity self;
	private Vibrator vibrator;
	public void call() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.laser_activity);
		alertDialog = getAlertDialog();
		timeDialog = getOpenDialog();
		// Used when an alert time is reached and MicActivity has no recorder.
		vibrator=(Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);   

		
		// The player is static: one left by an earlier screen is released before the new one.
		releaseMediaPlayer();
		initializeMediaPlayer();

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		buttonTime = (Button) findViewById(R.id.buttonTime);
		buttonHeadset = (Button) findViewById(R.id.buttonHeadset);
		imageView = (ImageView) findViewById(R.id.imageView);
		buttonStart = (ImageButton) findViewById(R.id.imageButtonStart);
		buttonReset = (ImageButton) findViewById(R.id.imageButtonReset);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth = dm.widthPixels;
		vHeight = dm.heightPixels;
		Log.i("size", vWidth + "*" + vHeight);

		// scale the views to the screen size
		RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// With a 1080 px wide screen the indicator is 54 px square, the headset button 720 px, the
		// time button 540 by 270, and reset and start 216 by 129 (216 * 6 / 10 rounds down).
		imageViewParams.height = vWidth / 20;
		imageViewParams.width = vWidth / 20;
		imageViewParams.topMargin = vHeight / 7;
		imageView.setLayoutParams(imageViewParams);

		RelativeLayout.LayoutParams headsetParams = (RelativeLayout.LayoutParams) buttonHeadset
				.getLayoutParams();
		headsetParams.height = vWidth * 2 / 3;
		headsetParams.width = vWidth * 2 / 3;
		headsetParams.topMargin = 0;
		buttonHeadset.setLayoutParams(headsetParams);

		RelativeLayout.LayoutParams timeButtonParams = (RelativeLayout.LayoutParams) buttonTime
				.getLayoutParams();
		timeButtonParams.width = vWidth / 2;
		timeButtonParams.height = timeButtonParams.width / 2;
		timeButtonParams.topMargin = vHeight / 15;
		buttonTime.setLayoutParams(timeButtonParams);
		// The text is 2/5 of the button height in pixels, e.g. 108 px for a 270 px button.
		buttonTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeButtonParams.height * 2 / 5);

		RelativeLayout.LayoutParams resetButtonParams = (RelativeLayout.LayoutParams) buttonReset
				.getLayoutParams();
		resetButtonParams.width = timeButtonParams.width * 2 / 5;
		resetButtonParams.height = resetButtonParams.width * 6 / 10;
		buttonReset.setLayoutParams(resetButtonParams);

		RelativeLayout.LayoutParams startButtonParams = (RelativeLayout.LayoutParams) buttonStart
				.getLayoutParams();
		startButtonParams.width = resetButtonParams.width;
		startButtonParams.height = resetButtonParams.height;
		startButtonParams.topMargin = vHeight / 25;
		buttonStart.setLayoutParams(startButtonParams);

		// Created on the main thread, so messages sent from the timer thread are handled where
		// views may be changed. Each msg.what is a tick count at 20 per second, so 1250 gives 62
		// s, min 1 and sec 2.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int min = msg.what / 20 / 60;
				int sec = msg.what / 20 % 60;
				// An alert fires only on the exact tick equal to its seconds times 20, and only if
				// its check flag is set. The branches exclude each other, so when two times match,
				// the first wins. With a recorder present, sound stops and the reminder shows;
				// otherwise the phone vibrates for one second.
				if (msg.what == AlertActivity.time1 * 20 && AlertActivity.check1) {
					Log.i("checkpoint", "alert1");
					if(MicActivity.mediaRecorder!=null){
					baseActivity2.reminder.setVisibility(View.VISIBLE);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
					}else{
						Log.i("checkpoint", "vibrator1");
						vibrator.vibrate(1000);
					}
				} else if (msg.what == AlertActivity.time2 * 20
						&& AlertActivity.check2) {
					if(MicActivity.mediaRecorder!=null){
						Log.i("checkpoint", "alert2");
					baseActivity2.reminder.setVisibility(View.VISIBLE);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
					}else{
						vibrator.vibrate(1000);
					}
				} else if (msg.what == AlertActivity.time3 * 20 && AlertActivity.check3) {
					if(MicActivity.mediaRecorder!=null){
						Log.i("checkpoint", "alert1");
					baseActivity2.reminder.setVisibility(View.VISIBLE);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
					}else{
						vibrator.vibrate(1000);
					}
				}
				// Pads each part to two digits, e.g. min 1 and sec 2 become "01:02". Minutes have
				// no cap, so 100 minutes shows three digits.
				if (min < 10 && sec < 10) {
					buttonTime.setText("0" + min + ":0" + sec);
				} else if (min > 9 && sec < 10) {
					buttonTime.setText(min + ":0" + sec);
				} else if (min < 10 && sec > 9) {
					buttonTime.setText("0" + min + ":" + sec);
				} else {
					buttonTime.setText(min + ":" + sec);
				}

			}
		};
		buttonHeadset.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				try {
					// Without a plugged headset, any touch stops playback and shows the warning
					// instead of playing.
					if (!HeadsetCheck.plugged) {
						if (mediaPlayer != null)
							mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
						if (baseActivity2.warning != null)
							baseActivity2.warning.setVisibility(View.VISIBLE);
					} else {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							playSound();
							// Forces the music stream to its maximum on each press, after
							// playSound has already set it on a fresh start.
							audio.setStreamVolume(AudioManager.STREAM_MUSIC,
									audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
									AudioManager.FLAG_PLAY_SOUND);
							imageView.setImageResource(R.drawable.btn_use);
							break;
						case MotionEvent.ACTION_UP:
							stopSound();
							Log.i("touch", "up");
							imageView.setImageResource(R.drawable.btn_notuse);
							break;
						case MotionEvent.ACTION_CANCEL: 
							break;
						case MotionEvent.ACTION_MOVE:
							Log.i("position", event.getRawX() + "," + event.getRawY());
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}

		});

		buttonStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!running) {
					// A cancelled Timer cannot be scheduled again, so each start makes a new one;
					// it ticks every 50 ms on its own thread, starting at once.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							count = count + 1;
							Message message = new Message();
							message.what = count;
							handler.sendMessage(message);
						}
					}, 0, 50);
					// Reset is dimmed while running, because its clicks are ignored then.
					buttonReset.setAlpha(63);
					buttonStart.setImageResource(R.drawable.clock_pause);
					running = true;
				} else {
					// Pausing cancels the timer but keeps count, so the next start resumes the
					// time.
					timer.cancel();
					buttonReset.setAlpha(255);
					buttonStart.setImageResource(R.drawable.clock_start);
					running = false;
				}
			}
		});
		buttonReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing is allowed only while paused, so the timer thread is not adding to
				// count at the same moment.
				if (!running) {
					count = 0;
					buttonTime.setText("00:00");
				}
			}
		});

	}
	 
	private void initializeMediaPlayer() {
		mediaPlayer = MediaPlayer.create(this, R.raw.sample);
		// On completion the same player starts again, so the clip repeats.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.start();
				Log.i("test", "replay");

			}
		});
	}

	/**
	 * Builds, without showing, a dialog whose content is the waring layout.
	 */
	private AlertDialog getAlertDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.waring, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		return builder.create();
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void playSound() {

		// A stopped MediaPlayer cannot start again without preparing, so a new press builds a
		// fresh player instead. A press while the clip is already playing changes nothing.
		if (!mediaPlayer.isPlaying()) {
			releaseMediaPlayer();
			initializeMediaPlayer();
			Log.i("test", "play");
			audio.setStreamVolume(AudioManager.STREAM_MUSIC,
					audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_PLAY_SOUND);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}

	/**
	 * Dismisses both dialogs built in onCreate; timeDialog holds the information layout.
	 */
	public void close(View view) {
		Log.i("dialog", "click");
		alertDialog.dismiss();
		timeDialog.dismiss();
	}

	private void stopSound() {
		mediaPlayer.stop();
	}

	private AlertDialog getOpenDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.information, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		return builder.create();
	}

}
