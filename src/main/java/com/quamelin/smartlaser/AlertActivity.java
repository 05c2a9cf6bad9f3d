/*
 * Lets the user set up to three alert times, each picked as minutes (0 to 59) on one cyclic wheel
 * and seconds in 5-second steps on another, and tick a checkbox for each alert. Tapping a row's
 * text selects that alert: switchAlert records the row, the row turns white and the wheels jump to
 * its stored time. When either wheel stops scrolling, timeSet writes both wheels' values into that
 * row's static minute, second and total-seconds fields and redraws its mm:ss label. These fields,
 * the checks and wheelParams are static, so they outlive the screen and are read back in onCreate.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AlertActivity extends Activity{
	/**
	 * Minute wheel labels, "00" to "59"; the index equals the minutes.
	 */
	private String []min = new String[60];
	/**
	 * Seconds wheel labels; index i stands for i*5 seconds, so 12 entries cover 0 to 55.
	 */
	private String []sec = new String[12];
	private WheelView wheelMin, wheelSec;
	private LinearLayout rowText1, rowText2, rowText3;
	private LinearLayout wheelLayout;
	private TableLayout tableLayout;
	private TextView textView1, textView2, textView3;
	private ImageButton imageButton1, imageButton2, imageButton3;
	/**
	 * Checkbox state for each alert row, flipped by the image buttons and kept across screen
	 * instances.
	 */
	static Boolean check1 = false, check2 = false, check3 = false;
	static Boolean image = true;
	private int vWidth, vHeight;
	public static AlertActivity self = null;
	/**
	 * Row (1, 2 or 3) the wheels currently edit; timeSet treats any value other than 1 or 2 as row
	 * 3.
	 */
	static int switchAlert = 1;
	static int min1 = 0, min2 = 0, min3 = 0;
	static int sec1 = 0, sec2 = 0, sec3 = 0;
	/**
	 * Total seconds per alert (minutes*60+seconds); these initializers run once at class load and
	 * give 0, and timeSet recomputes them afterwards.
	 */
	static int time1 = min1*60+sec1, time2 = min2*60+sec2, time3 = min3*60+sec3;
	float r;
	/**
	 * Static so secAdapter can size wheel items from it; it is assigned below before the adapters
	 * are attached.
	 */
	static RelativeLayout.LayoutParams wheelParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout :
		setContentView(R.layout.alert_activity);
		r = ScreenUtility.ratio;
		// Publishes this instance through the static field; each later onCreate replaces it.
		self = this;
		Log.i("onCreate", "onCreate");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels drives every size set below.
		vWidth = dm.widthPixels;  
		vHeight = dm.heightPixels;
		//init
		tableLayout = (TableLayout)findViewById(R.id.tableLayout1);
		textView1 = (TextView)findViewById(R.id.textRow1);
		textView2 = (TextView)findViewById(R.id.textRow2);
		textView3 = (TextView)findViewById(R.id.textRow3);
		imageButton1 = (ImageButton)findViewById(R.id.imageButton1);
		imageButton2 = (ImageButton)findViewById(R.id.imageButton2);
		imageButton3 = (ImageButton)findViewById(R.id.imageButton3);
		rowText1 = (LinearLayout)findViewById(R.id.rowText1);
		rowText2 = (LinearLayout)findViewById(R.id.rowText2);
		rowText3 = (LinearLayout)findViewById(R.id.rowText3);
		wheelLayout = (LinearLayout)findViewById(R.id.wheelLayout);
		wheelMin=(WheelView)findViewById(R.id.wheelMin);
		wheelSec=(WheelView)findViewById(R.id.wheelSec);
		//Set layout params
		RelativeLayout.LayoutParams tableParams = (RelativeLayout.LayoutParams) tableLayout.getLayoutParams();
		    // The table starts a sixth of the way down the screen and spans 70% of its width.
		    tableParams.topMargin = vHeight/6;
		    tableParams.width = vWidth*7/10;
		    tableLayout.setLayoutParams(tableParams);
		    
		    TableRow.LayoutParams textParams = (TableRow.LayoutParams) rowText1.getLayoutParams();
		    // Example: on a 1080-pixel-wide screen each row is 540 wide and 216 high, so text is
		    // 216*4/10 = 86 px and checkboxes are 180 px high.
		    textParams.width = vWidth*5/10;
		    textParams.height = vWidth/5;
		    rowText1.setLayoutParams(textParams);
		    rowText2.setLayoutParams(textParams);
		    rowText3.setLayoutParams(textParams);
		    
		    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.height*4/10);
		    textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.height*4/10);
		    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.height*4/10);
		    
		    // One params object is shared by all three buttons.
		    TableRow.LayoutParams checkParams = (TableRow.LayoutParams) imageButton1.getLayoutParams();
		    checkParams.height = vWidth/6;
		    checkParams.weight = vWidth/6;
		    imageButton1.setLayoutParams(checkParams);
		    imageButton2.setLayoutParams(checkParams);
		    imageButton3.setLayoutParams(checkParams);
		    
		    wheelParams = (RelativeLayout.LayoutParams) wheelLayout.getLayoutParams();
		    // A third of the screen height; this height also sets item text size and padding in
		    // secAdapter.
		    wheelParams.height = vHeight/3;
		    wheelParams.width = vWidth*7/10;
		    wheelLayout.setLayoutParams(wheelParams);

		    // Two-digit labels make the wheel match the mm:ss text.
		    for(int i=0; i<60; i++){
		    	if(i<10){
		    		min[i] = "0"+(i);
		    	}else{
		    		min[i] = (i)+"";
		    	}
		    }
		    
		    // seconds wheel in steps of 5
		    for(int i=0; i<12; i++){
		    	// Indices 0 and 1 give 0 and 5 seconds, the only single-digit values, so they get
		    	// a leading zero ("00", "05"); indices 2 to 11 give "10" to "55".
		    	if(i==0||i==1){
		    		sec[i] = "0"+(i)*5;
		    	}else{
		    		sec[i] = (i*5)+"";
		    	}
		    }
		    // Both wheels use the same adapter class, which only styles the items.
		    wheelMin.setViewAdapter(new secAdapter(this, min));
		    wheelSec.setViewAdapter(new secAdapter(this, sec));
		    // Cyclic, so scrolling past the last label wraps round to "00".
		    wheelMin.setCyclic(true);
		    wheelSec.setCyclic(true);
		    wheelMin.addScrollingListener(new OnWheelScrollListener() {
		        public void onScrollingStarted(WheelView wheel) {}
		        
		        public void onScrollingFinished(WheelView wheel) {
		            // Seconds are the wheel index times 5 (index 7 gives 35); both listeners save
		            // the pair together, so stopping one wheel keeps the other's value.
		            timeSet(switchAlert, wheelMin.getCurrentItem(), wheelSec.getCurrentItem()*5);
		        }
		    });
		    
		    wheelSec.addScrollingListener(new OnWheelScrollListener() {
		        public void onScrollingStarted(WheelView wheel) {}
		        
		        public void onScrollingFinished(WheelView wheel) {
		            timeSet(switchAlert, wheelMin.getCurrentItem(), wheelSec.getCurrentItem()*5);

		        }
		    });
		    
		    textView1.setTextColor(Color.WHITE);
		    // Reset to row 1 because the static value may still name another row from an earlier
		    // screen, while row 1 is the one highlighted and loaded onto the wheels.
		    switchAlert = 1;
		    textView1.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		textView1.setTextColor(Color.WHITE);
		    		// Rows not selected are shown grey.
		    		textView2.setTextColor(0xFF808080);
		    		textView3.setTextColor(0xFF808080);
		    		switchAlert = 1;
		    		wheelMin.setCurrentItem(min1);
		    		// Dividing by 5 turns stored seconds back into a wheel index, e.g. 35 gives 7.
		    		wheelSec.setCurrentItem(sec1/5);
		    	}
		    }); 
		    textView2.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		textView1.setTextColor(0xFF808080);
		    		textView2.setTextColor(Color.WHITE);
		    		textView3.setTextColor(0xFF808080);
		    		switchAlert = 2;
		    		wheelMin.setCurrentItem(min2);
		    		wheelSec.setCurrentItem(sec2/5);
		    	}
		    }); 
		    textView3.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		textView1.setTextColor(0xFF808080);
		    		textView2.setTextColor(0xFF808080);
		    		textView3.setTextColor(Color.WHITE);
		    		switchAlert = 3;
		    		wheelMin.setCurrentItem(min3);
		    		wheelSec.setCurrentItem(sec3/5);
		    	}
		    }); 
		    imageButton1.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		// Each button flips only its own static flag and swaps the drawable to match.
		    		if(!check1){
		    			check1 = true;
		    			imageButton1.setImageResource(R.drawable.checkbox_checked);
		    		}else{
		    			check1 = false;
		    			imageButton1.setImageResource(R.drawable.checkbox_unchecked);
		    		}
		    	}
		    }); 
		    imageButton2.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		if(!check2){
		    			check2 = true;
		    			imageButton2.setImageResource(R.drawable.checkbox_checked);
		    		}else{
		    			check2 = false;
		    			imageButton2.setImageResource(R.drawable.checkbox_unchecked);
		    		}
		    	}
		    }); 
		    imageButton3.setOnClickListener(new OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		if(!check3){
		    			check3 = true;
		    			imageButton3.setImageResource(R.drawable.checkbox_checked);
		    		}else{
		    			check3 = false;
		    			imageButton3.setImageResource(R.drawable.checkbox_unchecked);
		    		}
		    	}
		    }); 
		    // The checks and times are static, so a new screen shows those already chosen, with row
		    // 1's time on the wheels.
		    imageButton1.setImageResource(check1 ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
		    imageButton2.setImageResource(check2 ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
		    imageButton3.setImageResource(check3 ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
		    // Refills all three labels from the static values; the row is passed explicitly, so
		    // switchAlert is not consulted here.
		    timeSet(1, min1, sec1);
		    timeSet(2, min2, sec2);
		    timeSet(3, min3, sec3);
		    wheelMin.setCurrentItem(min1);
		    wheelSec.setCurrentItem(sec1/5);
		  
	}
	    // Stores the chosen time for the selected alert row and shows it as mm:ss
	    private void timeSet(int switchAlert, int min, int sec) {
	    	// The four branches pad minutes and seconds below 10 with a leading zero: min 5, sec
	    	// 35 gives "05:35" and a total of 335. Seconds arrive as multiples of 5, so only 0 and
	    	// 5 get padded.
	    	if(switchAlert == 1){
	    		min1 = min;
	    		sec1 = sec;	    		
	    		time1 = min1*60+sec1;
	    		Log.i("time1", time1+"");
	    		if(min1<10&&sec1<10){
	    			textView1.setText( "0"+min1 +":" + "0" + sec1 );
	    		}else if(min1>9&&sec1<10){
	    			textView1.setText( min1 +":" + "0" + sec1 );
	    		}else if(min1<10&&sec1>9){
	    			textView1.setText( "0"+min1 +":" +  sec1 );
	    		}else{
		    		textView1.setText( min1 +":" + sec1 );
	    		}
	    	}else if(switchAlert == 2){
	    		min2 = min;
	    		sec2 = sec;	    		
	    		time2 = min2*60+sec2;
	    		if(min2<10&&sec2<10){
	    			textView2.setText( "0"+min2 +":" + "0" + sec2 );
	    		}else if(min2>9&&sec2<10){
	    			textView2.setText( min2 +":" + "0" + sec2 );
	    		}else if(min2<10&&sec2>9){
	    			textView2.setText( "0"+min2 +":" +  sec2 );
	    		}else{
		    		textView2.setText( min2 +":" + sec2 );
	    		}
	    	}else{
	    		// Reached for any row number other than 1 or 2.
	    		min3 = min;
	    		sec3 = sec;	    		
	    		time3 = min3*60+sec;
	    		if(min3<10&&sec3<10){
	    			textView3.setText( "0"+min3 +":" + "0" + sec3 );
	    		}else if(min3>9&&sec3<10){
	    			textView3.setText( min3 +":" + "0" + sec3 );
	    		}else if(min3<10&&sec3>9){
	    			textView3.setText( "0"+min3 +":" +  sec3 );
	    		}else{
		    		textView3.setText( min3 +":" + sec3 );
	    		}
	    	}
	    	Log.i("time", switchAlert +":" + min*60 + sec );
		}
		public void call(){
			
		}
	 /**
	  * Styles each wheel item as white sans-serif text on a transparent background, sized from the
	  * static wheelParams: with a 640-pixel-tall wheel box, text is 80 px with 64 px of padding
	  * above and below.
	  */
	 public class secAdapter extends ArrayWheelAdapter<String>{
		 String[] currentValue;
		 int currentItem;
		    public secAdapter (Context context, String[] items) {
		        super(context, items); 
		        // Keeps the label array passed in.
		        currentValue = items;
		    }

		    
		    @Override
		    protected void configureTextView(TextView view) {
		        super.configureTextView(view);
		        view.setTypeface(Typeface.SANS_SERIF);
		        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, wheelParams.height/8);
		        view.setTextColor(Color.WHITE);
		        view.setBackgroundColor(Color.TRANSPARENT);
		        view.setPadding(0, wheelParams.height/10, 0, wheelParams.height/10);
		    }
		    public View getItem(int index, View cachedView, ViewGroup parent) {
		    	// Records the index of the last item view requested, then lets the base adapter
		    	// build the view.
		    	currentItem = index;
		    	return super.getItem(index, cachedView, parent);
		    }
		}
}
