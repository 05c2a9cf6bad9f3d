/*
 * Runs a presenter remote: tab buttons, arrow buttons and horizontal swipes on the main frame send
 * text commands through socketService, and a disconnect button stops or restarts that service. A
 * Timer ticks every 50 ms on a background thread, raising a static tick count and posting it to a
 * Handler. The Handler shows minutes and seconds on the clock button and, at the AlertActivity
 * alert times, shows a reminder or vibrates. Holding the headset button plays a looping sound at
 * full volume, but only when HeadsetCheck reports a headset. Views, clock state and the player sit
 * in static fields shared with later instances.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class PresenterActivity extends Activity {

	/**
	 * These static view references are replaced on each onCreate, so the handler and the listeners
	 * work on the views of the newest screen.
	 */
	static LinearLayout.LayoutParams btnTabParams;
	static Timer timer;
	static Button buttonTime;
	static ImageButton buttonReset;
	static Button buttonUnConnect;
	static ImageView imageView;
	static Button buttonSmallHeadset;
	/**
	 * count, running and the player are static, so clock and sound state outlive a single activity
	 * instance.
	 */
	static private int count = 0;
	static boolean running = false;
	static MediaPlayer mediaPlayer ;
	static boolean playing = false;
	private ImageButton buttonStart;

	private Button Tab1, Tab2, Tab3, Tab4;
	private Button butRight = null;
	private Button butLeft;

	private Vibrator vibrator;
	private Toast toast;

	private DisplayMetrics dm;
	private int vWidth;
	private RelativeLayout frame;
	public static PresenterActivity self;

	static AudioManager audio;

	/**
	 * Start (x_01, y_01) and end (x_02, y_02) of a touch, shared by the frame's touch listener and
	 * onTouchEvent; all start at 0.
	 */
	float x_01;
	float x_02;
	float y_01;
	float y_02;
	/**
	 * Scale factor from ScreenUtility; each fixed size set in onCreate is a base size multiplied
	 * by it.
	 */
	private float r;
	AlertDialog alertDialog;
	AlertDialog openDialog;
	AlertDialog timeDialog;



	// ******* updates the clock display; at AlertActivity.time1/time2/time3 shows the reminder (when recording) or vibrates
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// msg.what is the tick count, at 20 ticks a second; 1250 ticks are 62 s, so min is 1
			// and sec is 2.
			int min = ((msg.what / 20) /60);
			int sec = ((msg.what / 20) %60);
			
			// Alert times are in seconds, so time1*20 is a tick count and matches on a single
			// tick, and only if that alert is enabled. While recording, the reminder shows and any
			// playing sound stops; otherwise the phone vibrates for one second. With else-if,
			// equal times fire only the first enabled branch.
			if (msg.what == AlertActivity.time1*20 && AlertActivity.check1 == true) {

				Log.i("checkpoint", "alert1");
				if (MicActivity.mediaRecorder != null) {
					baseActivity2.reminder.setVisibility(View.VISIBLE); 
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
				} 

				else {
					Log.i("checkpoint", "vibrator1");
					vibrator.vibrate(1000);
				}
			} 

			else if (msg.what == AlertActivity.time2*20 && AlertActivity.check2== true) {
				if (MicActivity.mediaRecorder != null) {
					Log.i("checkpoint", "alert2");
					baseActivity2.reminder.setVisibility(View.VISIBLE); 
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
				}

				else {
					vibrator.vibrate(1000);
				}
			}

			else if (msg.what == AlertActivity.time3*20 && AlertActivity.check3== true) {
				if (MicActivity.mediaRecorder != null) {
					Log.i("checkpoint", "alert1");
					baseActivity2.reminder.setVisibility(View.VISIBLE); 
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
					}
				}

				else {
					vibrator.vibrate(1000);
				}
			
			}

			// Pads each part to two digits: 1 min 2 s shows as 01:02, and minutes past 99 show in
			// full.
			if (min < 10 && sec < 10) buttonTime.setText("0" + min + ":" + "0"+ sec);
			else if ( min > 9 && sec < 10) buttonTime.setText( min + ":" + "0"+ sec);
			else if (min < 10 && sec > 9) buttonTime.setText("0" + min + ":"+ sec);
			else buttonTime.setText(min +":" + sec);
		}
	};

	/**
	 * The callbacks are empty; binding with BIND_AUTO_CREATE in onCreate starts the service if
	 * needed and keeps it alive while this screen is bound, until onDestroy unbinds it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {}

		@Override				
		public void onServiceDisconnected(ComponentName name) {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;

		setContentView(R.layout.presenter_activity);
		alertDialog = null;
		timeDialog = null;

		vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		buttonTime = (Button)findViewById(R.id.buttonTime);
		buttonUnConnect = (Button)findViewById(R.id.buttonUnConnect);	
		buttonSmallHeadset = (Button)findViewById(R.id.buttonSmallHeadset);
		imageView = (ImageView)findViewById(R.id.imageNouse);

		buttonStart = (ImageButton)findViewById(R.id.imageButtonStart);
		buttonReset = (ImageButton)findViewById(R.id.imageButtonReset);
		Tab1 = (Button)findViewById(R.id.buttonTab1);
		Tab2 = (Button)findViewById(R.id.buttonTab2);
		Tab3 = (Button)findViewById(R.id.buttonTab3);
		Tab4 = (Button)findViewById(R.id.buttonTab4);
		butLeft = (Button)findViewById(R.id.buttonLeft);
		butRight = (Button)findViewById(R.id.buttonRight);

		
		//Tab function
		Tab1.setOnClickListener(new Tab1ClickListener());
		Tab2.setOnClickListener(new Tab2ClickListener());
		Tab3.setOnClickListener(new Tab3ClickListener());
		Tab4.setOnClickListener(new Tab4ClickListener());	
		bindService(new Intent(this, socketService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		butLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// The arrow buttons send the same "Left" and "Right" commands as swipes on the
				// main frame.
				socketService.sendMessage("Left");

			}
		});
		
		butRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	
				socketService.sendMessage("Right");

			}
		});

		buttonSmallHeadset.setOnTouchListener(new SmallHeadsetTouchListener());
		buttonUnConnect.setOnClickListener(new UnConnectClickListener());	

		//*************************************** Get screen size *****************************************************
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth = dm.widthPixels;

		LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) Tab1.getLayoutParams();
		// One params object is shared by all four tabs; the weight is a quarter of the screen
		// width, and the height is 1.212 times that quarter after integer division, so a 1080 px
		// width gives weight 270 and height 327.
		tabParams.weight = vWidth/4; tabParams.height = (int)(vWidth/4*1.212);
		Tab1.setLayoutParams(tabParams); Tab2.setLayoutParams(tabParams); 
		Tab3.setLayoutParams(tabParams); Tab4.setLayoutParams(tabParams);

		
		r = ScreenUtility.ratio;

		RelativeLayout.LayoutParams ConParams = (RelativeLayout.LayoutParams)buttonUnConnect.getLayoutParams(); 
		// With r at 1 the disconnect button is 110 by 110 px, the arrows 150 by 200 px, start and
		// reset 160 by 90 px and the headset button 420 by 252 px.
		ConParams.width = (int)(110 * r) ; ConParams.height = (int)(110 * r);
		buttonUnConnect.setLayoutParams(ConParams);	

		RelativeLayout.LayoutParams RightParams = (RelativeLayout.LayoutParams)butRight.getLayoutParams();
		RightParams.width =(int)(150*r) ; RightParams.height = (int)(200*r);
		butRight.setLayoutParams(RightParams);

		RelativeLayout.LayoutParams LeftParams = (RelativeLayout.LayoutParams)butLeft.getLayoutParams();
		LeftParams.width =(int)(150*r) ; LeftParams.height = (int)(200*r);
		butLeft.setLayoutParams(LeftParams);

		LinearLayout.LayoutParams StartParams = (LinearLayout.LayoutParams)buttonStart.getLayoutParams();
		StartParams.width =(int)(160*r); StartParams.height = (int)(90*r);
		buttonStart.setLayoutParams(StartParams);

		LinearLayout.LayoutParams ResetParams = (LinearLayout.LayoutParams)buttonReset.getLayoutParams();
		ResetParams.width =(int)(160*r); ResetParams.height =(int)(90*r);
		buttonReset.setLayoutParams(ResetParams);

		RelativeLayout.LayoutParams HeadsetParams = (RelativeLayout.LayoutParams)buttonSmallHeadset.getLayoutParams();
		HeadsetParams.width = (int)(420*r); HeadsetParams.height = (int)(252*r);
		buttonSmallHeadset.setLayoutParams(HeadsetParams);

		RelativeLayout.LayoutParams ImgParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		ImgParams.width = (int)(45*r); ImgParams.height = (int)(45*r);
		imageView.setLayoutParams(ImgParams);
		
		//***********buttonTime Screen DPI*******************
		buttonTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,50*r);
		//******************************
		// The player is static: one left by an earlier screen is released before the new one.
		releaseMediaPlayer() ;
		initializeMediaPlayer() ;


		//**************** set headset listener***********************
		buttonSmallHeadset.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				try {
					// Without a headset (HeadsetCheck.plugged false), any playback stops and the
					// warning shows instead of sound.
					if (HeadsetCheck.plugged == false) {
						if (mediaPlayer != null) mediaPlayer.stop();
						imageView.setImageResource(R.drawable.btn_notuse);
						if (baseActivity2.warning != null) baseActivity2.warning.setVisibility(View.VISIBLE);
					} 

					else {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Down starts the looping sound and raises music volume to its
							// maximum, and up stops it, so sound plays only while the button is
							// held.
							playSound();
							audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
									AudioManager.FLAG_PLAY_SOUND);
							imageView.setImageResource(R.drawable.btn_use);
							break;
						case MotionEvent.ACTION_UP:
							stopSound();
							Log.i("touch", "up");
							imageView.setImageResource(R.drawable.btn_notuse);
							break;
						case MotionEvent.ACTION_MOVE:
							Log.i("position", event.getRawX() + "," + event.getRawY());
							break;
						
			
						}
					}
				} 
				
				catch (Exception e) {e.printStackTrace();}
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}
		});


		//******* start clock from zero ************
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first press schedules ticks every 50 ms from now; count is not cleared here,
				// so starting after a pause continues from the shown time.
				if (running == false) {

					timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							count++;
							Message msg = new Message();
							msg.what = count;
							handler.sendMessage(msg);

						}

					}, 0, 50);

					// Reset is dimmed to 63 of 255 opacity while the clock runs, since it only
					// acts when the clock is stopped.
					buttonReset.setAlpha(63);
					buttonStart.setImageResource(R.drawable.clock_pause);  // pause icon
					running = true;

				} 

				else  {
					// A cancelled Timer cannot be scheduled again, which is why each start creates
					// a new one.
					timer.cancel();
					buttonReset.setAlpha(255);
					buttonStart.setImageResource(R.drawable.clock_start); //start icon
					running = false;
				}
			}
		});

		// ********** reset the clock **********
		buttonReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(running == false ) {
					// Ignored while running; when stopped it zeroes the tick count, so the next
					// start counts from 00:00.
					count = 0;
					buttonTime.setText("00:00");
				}
			}
		});


		frame = (RelativeLayout)findViewById(R.id.linearLayout1);
		frame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.i("test", "touch" + event.getX() + "," + event.getY() );
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Log.i("test", "down" + event.getX() + "," + event.getY() );
					x_01 = x;
					y_01 = y;

					break;

				case MotionEvent.ACTION_UP:
					Log.i("test", "up" + event.getX() + "," + event.getY() );
					x_02 = x;
					y_02 = y;
					
					
					// A start x of 0, its initial value, skips the check. A move left of more than
					// 8 px, or no move at all, sends "Left"; a move right of more than 8 px sends
					// "Right"; moves of 1 to 8 px send nothing. Down at 300 and up at 250 gives
					// 50, so "Left".
					if (x_01 != 0) {
					 if (x_01 - x_02 > 8 || x_01 - x_02 == 0.0f) {
							Log.i("test","left");
							socketService.sendMessage("Left");
					 }	

					 if(x_01 - x_02 < -8){
							Log.i("test", "right");
							socketService.sendMessage("Right");
					 }
					}
					// After any lift both arrows return to their normal images, undoing the
					// highlight set while dragging.
					butLeft.setBackgroundResource(R.drawable.btn_left);
					butRight.setBackgroundResource(R.drawable.btn_right);

					break;

				case MotionEvent.ACTION_MOVE:
					Log.i("test", "move" + event.getX() + "," + event.getY() );
					x_02 = x;
					y_02 = y;
					
		        // While dragging, the arrow on the side of the drag is highlighted.
		        if (x_01 != 0 && y_01 != 0){
					if (x_01 -x_02 >0){
						butLeft.setBackgroundResource(R.drawable.left_btn_t);
					}
					if (x_01 -x_02 <0){
						butRight.setBackgroundResource(R.drawable.right_btn_t);
					}
		        }

					break;

				}
				// Returning true claims the gesture, so the frame keeps getting move and up
				// events.
				return true;

			}
		});


		System.gc();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		// The clock outlives a screen that is made again, as on rotation, but stops with one that
		// is closed.
		if (isFinishing() && timer != null) {
			timer.cancel();
			running = false;
		}
	}

		//********  method to play music*************************
		private void playSound(){

			// Starts only when idle. The player is rebuilt each time because a stopped MediaPlayer
			// must be prepared again before start, and create returns a prepared one.
			if(mediaPlayer.isPlaying() == false){ 
			releaseMediaPlayer() ;
			initializeMediaPlayer() ;
			Log.i("test", "play");
			audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_PLAY_SOUND);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			}
		}

		//********  method to stop music*******************************
		private void stopSound(){
			mediaPlayer.stop() ;
		}
		//****************************************************************************

		//********* method to release mediaplayer ***********************************
		private void releaseMediaPlayer() {
			// Nulls the static field after release, so a second call does nothing.
			if(mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		//********** method to initialize the mediaplayer  *****************************
		private void initializeMediaPlayer() {
			// create loads and prepares the sample sound; on completion the listener starts it
			// again from the beginning.
			mediaPlayer = MediaPlayer.create(this, R.raw.sample);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {

					mediaPlayer.start() ;
					Log.i("test", "replay");
				}
			});
		}

		
		// ********** 監聽手指觸碰事件
		@Override 
		public boolean onTouchEvent(MotionEvent event) { 
			// Gets touches that no child view consumed; it records the same start and end points
			// as the frame and logs a swipe of more than 8 px, but sends no command.
			float x = event.getX(); 
			float y = event.getY(); 
			switch(event.getAction()) { 
			case MotionEvent.ACTION_DOWN: 
				x_01 = x; y_01 = y;
				break; 
			case MotionEvent.ACTION_MOVE: 
				break; 
			case MotionEvent.ACTION_UP: 
				x_02 = x; 
				y_02 = y; 
				if(x_01!= 0 && y_01 != 0){

					// *******左滑
					if (x_01 - x_02 > 8){

						Log.i("test", "left");
					}

					//*********右滑
					if(x_01 - x_02 < -8){

						Log.i("test", "right");
					}
				}
				break; 
			case MotionEvent.ACTION_OUTSIDE: 
				break; 
			} 
			return super.onTouchEvent(event); }

		public void call() {

		}
		/**
		 * Each tab button sends its own fixed command name through socketService.
		 */
		private class Tab1ClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				socketService.sendMessage("Tab1");
			}
		}

		private class Tab2ClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				socketService.sendMessage("Tab2");
			}
		}

		private class Tab3ClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				socketService.sendMessage("Tab3");
			}
		}

		private class Tab4ClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				socketService.sendMessage("Tab4");
			}
		}


		//********* when press unConnect Button , Setting unconnect status 
		private class UnConnectClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				// When connected, the button shows its pressed image for 2 s until
				// change_unconnect restores it, the flag is cleared before the service stops, and
				// a toast reports the disconnect; otherwise the service is started again and a
				// toast reports the reconnect.
				if (socketService.isConnected) {
					try {
						buttonUnConnect.setBackgroundResource(R.drawable.unconnect_h);
						handler.postDelayed(change_unconnect,2000);
						Intent intent = new Intent(PresenterActivity.this, socketService.class);
						socketService.isConnected = false;
						stopService(intent);

						toast = Toast.makeText(PresenterActivity.this,R.string.Disconnected,Toast.LENGTH_LONG);
						toast.setGravity(Gravity.BOTTOM, 0, 0);

						toast.show();
					}
					catch (Exception e) {}
				} 

				else {
					try {
						buttonUnConnect.setBackgroundResource(R.drawable.unconnect_n);
						Intent intent = new Intent(PresenterActivity.this,socketService.class);
						startService(intent);
						toast = Toast.makeText(PresenterActivity.this,R.string.Reconnected,Toast.LENGTH_LONG);
						toast.setGravity(Gravity.BOTTOM, 0, 0);
						toast.show();
					}
					catch (Exception e) {}
				}
			}
		}


		//***** when small headset touch, change imageView of UseMic
		private class SmallHeadsetTouchListener implements View.OnTouchListener {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Without a headset the in-use indicator stays off; with one it is on only while
				// the button is held.
				if (HeadsetCheck.plugged == false) {
					imageView.setImageResource(R.drawable.btn_notuse);
				}

				else {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						imageView.setImageResource(R.drawable.btn_use);
						break;
					case MotionEvent.ACTION_UP:
						imageView.setImageResource(R.drawable.btn_notuse);
						break;
					

					}
				}
				return false;
			}
		}
		
		/**
		 * Posted with a 2 s delay after a disconnect to bring back the normal disconnect image.
		 */
		private Runnable change_unconnect = new Runnable() {
			@Override
			public void run() {buttonUnConnect.setBackgroundResource(R.drawable.unconnect_n);}
		};
}
