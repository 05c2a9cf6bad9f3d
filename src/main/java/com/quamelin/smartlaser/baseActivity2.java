/*
 * Hosts the main screen: a TabHost whose seven tabs each run their own activity through a
 * LocalActivityManager, beneath a left sliding menu that switches between them. onCreate sizes the
 * information, warning and reminder overlay panels and their buttons from the screen size and
 * ScreenUtility.ratio, builds the tabs and wires the listeners, and the lifecycle callbacks pass
 * on to the tab activities. The TabHost and the panels are static, and the listeners and onStop
 * work on static fields of LaserActivity, MicActivity and the other tab activities. onStart saves
 * the music volume and registers a headset receiver, and onStop stops playback and recording,
 * restores that volume and stops the socket service.
 */
package com.quamelin.smartlaser;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.urbanairship.push.PushManager;

public class baseActivity2 extends SlidingActivity {
	/**
	 * Static fields that each onCreate reassigns; the static alert method hides reminder through
	 * them, so it acts on whichever instance last ran onCreate.
	 */
	static RelativeLayout information,warning,reminder;
	private Button buttonCau,toggle,buttonInfo;
	static Boolean check = false;
	AlertDialog alertDialog;
	int vWidth,vHeight;
	private  SlidingMenu slidingMenu;
	private View menu;
	private HeadsetCheck headsetCheck;
	private AudioManager audio;
	/**
	 * Music stream volume read in onStart and written back in onStop, which undoes any volume
	 * change made while the screen was visible.
	 */
	int volume;
	static TabHost tabhost;
	private LocalActivityManager localActivityManager;
	private ListView listMenu;
	/**
	 * Scale factor copied from ScreenUtility.ratio; fixed design sizes are multiplied by it, so
	 * the 200-unit caution image is 300 px when r is 1.5.
	 */
	private float r;
	private TextView textRemi;
	private Button buttonRemi;
	/**
	 * Labels for the six menu rows. Its length must match menuAdapter.getCount, and each row
	 * position is used as a tab index in the item click listener.
	 */
	private int[] menuList={R.string.menu0,R.string.menu1,R.string.menu2,R.string.menu3,R.string.menu4,R.string.menu5};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r=ScreenUtility.ratio;
		Bundle bundle=this.getIntent().getExtras();
		// The launching intent must carry extras, because getExtras gives null when there are
		// none. A missing Page_Number reads as 0, which takes the laser-tab branch below.
		int pageNumber=bundle.getInt("Page_Number");	
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vHeight=dm.heightPixels;
		vWidth=dm.widthPixels;
		LayoutInflater inflater=getLayoutInflater();
		menu=inflater.inflate(R.layout.menulayout, null);
		setContentView(R.layout.baseactivity2);
		// The same layout serves as the behind view and, through the separately inflated copy, as
		// the secondary menu; setMode(LEFT) below opens the menu only from the left.
		setBehindContentView(R.layout.menulayout);
		getSlidingMenu().setSecondaryMenu(menu);
		warning=(RelativeLayout)findViewById(R.id.warning);
		RelativeLayout.LayoutParams warParams=(RelativeLayout.LayoutParams)warning.getLayoutParams();
		// The warning panel fills 9/10 of the width with a 1/20-width margin on each side. On a
		// 720x1280 screen that is 648 px wide with 36 px side margins, an 18 px top margin, and
		// 1280*925/1000 = 1184 px tall; the information panel gets the same numbers.
		warParams.topMargin=vWidth/40;
		warParams.bottomMargin=vWidth/20;
		warParams.leftMargin=vWidth/20;
		warParams.rightMargin=vWidth/20;
		warParams.width=vWidth*9/10;
		warParams.height=vHeight*925/1000;
		warning.setLayoutParams(warParams);
		ImageView imagecauson=(ImageView) super.findViewById(R.id.imagecauson);
		RelativeLayout.LayoutParams imagecausonParams=(RelativeLayout.LayoutParams) imagecauson.getLayoutParams();
		imagecausonParams.width=(int)(200*r);
		imagecausonParams.height=(int)(200*r);
		imagecauson.setLayoutParams(imagecausonParams);
		ImageView imageLaser=(ImageView) super.findViewById(R.id.imageLaser);
		RelativeLayout.LayoutParams imageLaserParams=(RelativeLayout.LayoutParams) imageLaser.getLayoutParams();
		imageLaserParams.width=(int)(60*r);
		imageLaserParams.height=(int)(210*r);
		imageLaser.setLayoutParams(imageLaserParams);
		information=(RelativeLayout)findViewById(R.id.information_layout);
		RelativeLayout.LayoutParams infoParams=(RelativeLayout.LayoutParams)information.getLayoutParams();
		infoParams.topMargin=vWidth/40;
		infoParams.bottomMargin=vWidth/20;
		infoParams.leftMargin=vWidth/20;
		infoParams.rightMargin=vWidth/20;
		infoParams.width=vWidth*9/10;
		infoParams.height=vHeight*925/1000;
		information.setLayoutParams(infoParams);
		ImageView imageNoHeadset=(ImageView) super.findViewById(R.id.imageNoHeadset);
		RelativeLayout.LayoutParams imageNoHeadsetParams=(RelativeLayout.LayoutParams) imageNoHeadset.getLayoutParams();
		imageNoHeadsetParams.width=(int)(260*r);
		imageNoHeadsetParams.height=(int)(260*r);
		imageNoHeadsetParams.setMargins(0, (int)(120*r), 0, 0);
		imageNoHeadset.setLayoutParams(imageNoHeadsetParams);
		buttonCau=(Button)findViewById(R.id.buttonWar);
		RelativeLayout.LayoutParams cautParams=(RelativeLayout.LayoutParams)buttonCau.getLayoutParams();
		// The button size comes from the panel: 648/3 = 216 px wide, 216*7/13 = 116 px high, 116/3
		// = 38 px text, and a 1184/8 = 148 px bottom margin on that screen.
		cautParams.bottomMargin=warParams.height/8;
		cautParams.width=warParams.width/3;
		cautParams.height=cautParams.width*7/13;
		buttonCau.setLayoutParams(cautParams);
		buttonCau.setTextSize(TypedValue.COMPLEX_UNIT_PX,cautParams.height/3);
		buttonInfo=(Button)findViewById(R.id.buttonInfo);
		RelativeLayout.LayoutParams btnInfoParams=(RelativeLayout.LayoutParams)buttonInfo.getLayoutParams();
		btnInfoParams.bottomMargin=infoParams.height/8;
		btnInfoParams.width=infoParams.width/3;
		btnInfoParams.height=btnInfoParams.width*7/13;
		buttonInfo.setLayoutParams(btnInfoParams);
		buttonInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnInfoParams.height/3);
		reminder=(RelativeLayout)findViewById(R.id.reminder);
		buttonRemi=(Button)findViewById(R.id.buttonRemi);	
		textRemi=(TextView)findViewById(R.id.textRemi);
		RelativeLayout.LayoutParams btnremiParams=(RelativeLayout.LayoutParams)buttonRemi.getLayoutParams();
		// The reminder button and text are both placed 2/5 of the height from an edge (512 px on a
		// 1280 px screen). The button is 720/4 = 180 px wide and 180*7/13 = 96 px high.
		btnremiParams.bottomMargin=vHeight*2/5;
		btnremiParams.width=vWidth/4;
		btnremiParams.height=btnremiParams.width*7/13;
		buttonRemi.setLayoutParams(btnremiParams);
		buttonRemi.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnremiParams.height/3);
		RelativeLayout.LayoutParams txtremiParams=(RelativeLayout.LayoutParams)textRemi.getLayoutParams();
		txtremiParams.topMargin=vHeight*2/5;	
		textRemi.setLayoutParams(txtremiParams);
		// setTextSize with no unit takes scaled pixels (sp), unlike the px sizes above, so this
		// 1280/50 = 25 also grows with the user's font scale.
		textRemi.setTextSize(vHeight/50);
		toggle=(Button) super.findViewById(R.id.but);
		toggle.setOnClickListener(new onClickListenerImpl());
		RelativeLayout.LayoutParams toggleParams=(RelativeLayout.LayoutParams)toggle.getLayoutParams();
		toggleParams.width=(int)(100*r);
		toggleParams.height=(int)(100*r);
		toggle.setLayoutParams(toggleParams);
		slidingMenu=getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowWidth(10);
		// Keeps the 240-of-720 proportion for the content left showing when the menu is open: 240
		// px on a 720 px wide screen, 360 px on a 1080 px one. Touch mode NONE on the content
		// means swiping cannot open the menu; only the toggle button can.
		slidingMenu.setBehindOffset(240*vWidth/720);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		// false lets the manager keep every tab activity alive at once instead of only the most
		// recently started one.
		localActivityManager = new LocalActivityManager(this,false );
		// dispatchCreate must run before tabhost.setup, because setup needs the manager to start
		// the tab activities from their intents. onResume, onPause, onStop and onDestroy pass the
		// rest of the lifecycle on to them.
		localActivityManager.dispatchCreate(savedInstanceState);
		tabhost = (TabHost) findViewById( R.id.tabhost );
		tabhost.setup(localActivityManager);
		// Tab indexes 0 to 6 follow the addTab order below, and every setCurrentTab call relies on
		// it: 0 is laser, 3 is connect, 6 is presenter. onTabChanged compares the tab ids, not the
		// indicator labels.
		Intent intent1 = new Intent().setClass(this, LaserActivity.class);
		TabSpec spec1 = tabhost.newTabSpec( "laser" ).setIndicator("laser").setContent(intent1);
		Intent intent2 = new Intent().setClass(this, MicActivity.class);
		TabSpec spec2 = tabhost.newTabSpec( "rec" ).setIndicator("res").setContent(intent2);
		Intent intent3 = new Intent().setClass(this, AlertActivity.class);
		TabSpec spec3 = tabhost.newTabSpec( "alert" ).setIndicator("alert").setContent(intent3);
		Intent intent4= new Intent().setClass(this, ConnectActivity.class);
		TabSpec spec4 = tabhost.newTabSpec( "connect" ).setIndicator("connect").setContent(intent4);
		Intent intent5= new Intent().setClass(this, OptionActivity.class);
		TabSpec spec5 = tabhost.newTabSpec( "option" ).setIndicator("option").setContent(intent5);
		Intent intent6= new Intent().setClass(this, buyActivity.class);
		TabSpec spec6 = tabhost.newTabSpec( "company" ).setIndicator("company").setContent(intent6);
		Intent intent7= new Intent().setClass(this, PresenterActivity.class);
		TabSpec spec7 = tabhost.newTabSpec( "presenter" ).setIndicator("presenter").setContent(intent7);
		tabhost.addTab( spec1 );
		tabhost.addTab( spec2 );
		tabhost.addTab( spec3 );
		tabhost.addTab( spec4 );
		tabhost.addTab( spec5 );
		tabhost.addTab( spec6 );
		tabhost.addTab( spec7 );
		// Page_Number 1 opens on the connect tab with no overlay; any other value opens the laser
		// tab with the information panel showing.
		if(pageNumber==1){
			tabhost.setCurrentTab(3);
		}else{
			tabhost.setCurrentTab(0);
			information.setVisibility(View.VISIBLE);
		}
		// Refreshes the newly shown tab through the static self field of its activity; the option
		// and company tabs get no call.
		tabhost.setOnTabChangedListener( new OnTabChangeListener(){
			public void onTabChanged( String tabId ){
				Log.i("tabSwich", tabId);
				if(tabId.equals("laser")){
					LaserActivity.self.call();
				}else if(tabId.equals("rec")){
					MicActivity.self.call();
				}else if(tabId.equals("alert")){
					AlertActivity.self.call();
				}else if(tabId.equals("connect")){
					ConnectActivity.self.call();
				}else if(tabId.equals("presenter")){
					PresenterActivity.self.call();
				}
			}
		});
		// While either overlay panel is visible, any touch returns to the laser tab. Otherwise
		// every event except a move stops laser playback and resets its image. The touch is
		// consumed (true) only while LaserActivity or MicActivity is still playing. Any exception,
		// such as from a null LaserActivity.mediaPlayer, is printed, and the touch is then not
		// consumed.
		tabhost.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				try {
					if (information.getVisibility() == View.VISIBLE) {
						tabhost.setCurrentTab(0);
					} else if (warning.getVisibility() == View.VISIBLE) {
						tabhost.setCurrentTab(0);
					} else{	
						if (event.getAction() != MotionEvent.ACTION_MOVE) {
							if (LaserActivity.mediaPlayer.isPlaying()) {
								LaserActivity.mediaPlayer.stop();
								LaserActivity.imageView
										.setImageResource(R.drawable.btn_notuse);
							}
						}
						if (LaserActivity.mediaPlayer.isPlaying()) {
							flag = true;
						} else if (MicActivity.mediaPlayer != null) {
							if (MicActivity.mediaPlayer.isPlaying()) {
								flag = true;
							} 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}
		});
		buttonInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				information.setVisibility(View.GONE);
			}
		});
		buttonCau.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				warning.setVisibility(View.GONE);
			}
		});
		listMenu=(ListView)findViewById(R.id.listMenu);
		listMenu.setAdapter(new menuAdapter());
		// Rows map straight to tab indexes, except row 3, which opens the presenter tab (index 6)
		// when socketService has a connected socket and the connect tab otherwise. Each choice
		// then closes the menu.
		listMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==3){
					if(socketService.socket!=null&&socketService.socket.isConnected()){
						tabhost.setCurrentTab(6);
					}else{
						tabhost.setCurrentTab(position);
					}
				}else{
					tabhost.setCurrentTab(position);
				}
				slidingMenu.toggle();
				System.gc();
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start. The PushManager receiver class is set before push is enabled, and
		// the volume saved here is what onStop restores.
		PushManager.shared().setIntentReceiver(IntentReceiver.class);
		PushManager.enablePush();
		receiverHeadsetCheck();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	@Override
	protected void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the tab activities whether this pause ends in their destruction.
		localActivityManager.dispatchPause(isFinishing());
	}
	@Override
	public void onStop() {
		// Cleans up tab state through static fields: stops laser playback and its timer, ends any
		// recording in progress and resets the record controls, and pauses recording playback. It
		// also hides both overlay panels, restores the volume and stops socketService.
		super.onStop();
		localActivityManager.dispatchStop();
		information.setVisibility(View.GONE);
		warning.setVisibility(View.GONE);
		unregisterReceiver(headsetCheck);
		if (LaserActivity.mediaPlayer != null) {
			if (LaserActivity.mediaPlayer.isPlaying()) {
				LaserActivity.mediaPlayer.stop();
			}
		}
		if (LaserActivity.timer != null) {
			LaserActivity.timer.cancel();
			LaserActivity.buttonTime.setBackgroundResource(R.drawable.clock_glass);
			LaserActivity.buttonReset.setAlpha(255);
			LaserActivity.running = false;
		}
		// When a recording is running, the recorder is released and set to null, and count, flag
		// and the record controls go back to their idle values. getFileSet runs before the file
		// adapter is notified.
		if (MicActivity.mediaRecorder != null) {
			if (MicActivity.playing) {
				// stop() throws when no sound has come in yet; the recorder is released either way.
				try {
					MicActivity.mediaRecorder.stop();
				} catch (Exception e) {
				}
				MicActivity.mediaRecorder.release();
				MicActivity.timer.cancel();				
				MicActivity.mediaRecorder = null;
				MicActivity.playing = false;
				MicActivity.count = 0;
				MicActivity.buttonPlay.setBackgroundResource(R.drawable.record_button);
				MicActivity.textTime.setText("00:00");
				MicActivity.getFileSet();
				MicActivity.fileAdapter.notifyDataSetChanged();
				Toast.makeText(this, "REC stopped", Toast.LENGTH_LONG).show();
				MicActivity.slidingDrawer.unlock();
				MicActivity.handle.setAlpha(255);
				MicActivity.imageSound.setVisibility(View.GONE);
				MicActivity.flag = 0;
			}
		}
		// Paused rather than stopped, so the player keeps its position.
		if(MicActivity.mediaPlayer!=null){
			if(MicActivity.timer!=null){
				MicActivity.timer.cancel();
			}
			MicActivity.mediaPlayer.pause();
			MicActivity.buttonPlay.setBackgroundResource(R.drawable.playbtn);
		}
		LaserActivity.imageView.setImageResource(R.drawable.btn_notuse);
		// Restores the level saved in onStart; FLAG_PLAY_SOUND plays the volume-change tone.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
				AudioManager.FLAG_PLAY_SOUND);
		try {
			unregisterReceiver(headsetCheck);
		} catch (Exception e) {
		}
		try {
			Intent intent = new Intent(this, socketService.class);
			stopService(intent);
		} catch (Exception e) {
		}
		Log.i("onstop","onstop");
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(isFinishing());
	}
	/**
	 * Opens or closes the menu, and if an overlay panel is still showing, switches to the laser
	 * tab as the touch listener does.
	 */
	private class onClickListenerImpl implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			slidingMenu.toggle();
			if (information.getVisibility() == View.VISIBLE
					|| warning.getVisibility() == View.VISIBLE) {
				tabhost.setCurrentTab(0);
			}
		}
	}
	public static void alert(View view) {
		reminder.setVisibility(View.GONE);
	}
	/**
	 * Creates a new HeadsetCheck on each call. onStart calls it on every start and onStop
	 * unregisters it.
	 */
	private void receiverHeadsetCheck(){
		headsetCheck=new HeadsetCheck();
		IntentFilter intentFilter=new IntentFilter();
		// A sticky broadcast, so registering delivers the current headset state at once.
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetCheck, intentFilter);
	}
	/**
	 * Builds the six menu rows from menuList. getView inflates a new optioncell on every call and
	 * ignores the recycled view. getItem returns null, so the click listener works only from
	 * positions.
	 */
	public class menuAdapter extends BaseAdapter{
		LayoutInflater inflater;
		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			inflater=LayoutInflater.from(baseActivity2.this);
			View v=inflater.inflate(R.layout.optioncell, null);
			TextView text=(TextView)v.findViewById(R.id.textView1);
			text.setText(menuList[position]);
			return v;
		}
		
	}

}
