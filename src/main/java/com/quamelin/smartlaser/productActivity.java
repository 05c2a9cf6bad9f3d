/*
 * Shows one of five information pages, chosen by the integer extra "index" of the starting intent,
 * under a title bar with a back button. onCreate first sizes the bar, the button and the text from
 * the screen's pixel size. The switch then sets the body and title strings, and for pages 1 and 3
 * it also sizes and reveals extra image and text views. The back button finishes the activity, and
 * onStart and onStop keep the screen awake only while the page is visible.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public	class productActivity extends Activity{
	
	private Button button;
	private TextView textView,textTitle,textcert,textNoti;
	private RelativeLayout bar;
	private ImageView imageView;
    
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.product_activity);
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // All sizes below are whole pixels from integer arithmetic, so each division truncates.
		 final int vWidth=dm.widthPixels,vHeight=dm.heightPixels;
		 
		 textView=(TextView)findViewById(R.id.textView1);
		 textTitle=(TextView)findViewById(R.id.textView2);
		 textNoti=(TextView)findViewById(R.id.textView3);
		 bar=(RelativeLayout)findViewById(R.id.bar);
		 button=(Button)findViewById(R.id.button1);
		 
		 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bar.getLayoutParams();
		 // The bar takes a twelfth of the screen height, for example 160 px on a 1920 px tall
		 // screen.
		 params.height = vHeight/12;
		 bar.setLayoutParams(params);
		 
		 params = (RelativeLayout.LayoutParams)button.getLayoutParams();
		 // Division runs left to right, so the button is 80% of the truncated bar height:
		 // 1920/12=160, then 160*8/10=128 px.
		 params.height = vHeight/12*8/10;
		 params.leftMargin = vWidth/40;
		 params.width=vWidth/6;
		 button.setLayoutParams(params);
		 // Button text is two fifths of the button height, 128*2/5=51 px in the same example.
		 button.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHeight/12*8/10*2/5);
		 
		 LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
		 textParams.topMargin = vWidth/20;
		 textParams.leftMargin = vWidth/20;
		 textParams.rightMargin = vWidth/20;
		 textView.setLayoutParams(textParams);
		 // The title uses two fifths of the full bar height, 64 px on a 1920 px screen.
		 textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHeight/12*2/5);
		 
		 LinearLayout.LayoutParams textnotiLayoutParams = (LinearLayout.LayoutParams) textNoti.getLayoutParams();
		 textnotiLayoutParams.topMargin = vWidth/20;
		 textnotiLayoutParams.leftMargin = vWidth/20;
		 textnotiLayoutParams.rightMargin = vWidth/20;
		 textNoti.setLayoutParams(textnotiLayoutParams);
		 
		 // The body text size and its margins all use a twentieth of the width, 54 px on a 1080 px
		 // wide screen.
		 textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, vWidth/20);
		 
		 //用意圖物件傳遞資料 
		 int index=this.getIntent().getExtras().getInt("index");
		 
		
		 // An index outside 0 to 4 matches no case and leaves the views as the layout defines
		 // them.
		 switch(index){
		 case 0:
			 textView.setText(R.string.productText);
			 textTitle.setText(R.string.settings0);
			 break;
		 case 1:
			 textView.setText(R.string.notificationText);
			 textTitle.setText(R.string.settings1);
			 textNoti.setVisibility(View.VISIBLE);
			 imageView  = (ImageView)findViewById(R.id.safelogo1);
			 LinearLayout.LayoutParams clogoParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			 clogoParams.leftMargin=vWidth/20;
			 clogoParams.rightMargin=vWidth/20;		
			 clogoParams.bottomMargin=vWidth/20;
			 clogoParams.width=vWidth*9/10;
			 // Height keeps a 600:280 aspect, so a 1080 px screen gives a 972 px wide image that
			 // is 972*280/600=453 px tall.
			 clogoParams.height=clogoParams.width*280/600;
			 imageView.setLayoutParams(clogoParams);
			 
			 textcert =(TextView)findViewById(R.id.textcert1);
			 LinearLayout.LayoutParams certParams = (LinearLayout.LayoutParams) textcert.getLayoutParams();
			 certParams.leftMargin=vWidth/20;
			 textcert.setLayoutParams(certParams);
			 textcert.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHeight/25);
			 
			 textcert.setVisibility(View.VISIBLE);
			 imageView.setVisibility(View.VISIBLE);
			 
			 
			 break;
		 case 2:
			 textView.setText(R.string.userText);
			 textTitle.setText(R.string.settings2);
			 break;
		 case 3:
			 textView.setText(R.string.companyText);
			 textTitle.setText(R.string.settings3);
			 imageView  = (ImageView)findViewById(R.id.logo);
			 RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			 logoParams.width=vWidth*5/10;
			 // Keeps a 300:117 aspect: half of 1080 is 540 px wide and 210 px tall, and the logo
			 // starts a third of the way down.
			 logoParams.height=logoParams.width*117/300;
			 logoParams.topMargin=vHeight*1/3;
			 // textParams is the object already set on textView, so this margin takes
			 // effect at the first layout pass without another setLayoutParams call.
			 textParams.topMargin=vHeight*2/5;
			 imageView.setLayoutParams(logoParams);
			 textView.setGravity(Gravity.CENTER);
			 imageView.setVisibility(View.VISIBLE);
			 
			 break;
		 case 4:
			 textView.setText(R.string.versionText);
			 textTitle.setText(R.string.settings4);
			 break;
		 }
		 //返回按鈕
		 button.setOnClickListener(new Button.OnClickListener(){
			 public void onClick(View v) {
			//轉頁
				 productActivity.this.finish();
			 }
		 });
	 }
	 
	 protected void onStart() {
	        
	        // The flag holds only between onStart and onStop, while the page is visible.
	        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        super.onStart();
	 }
	 protected void onStop() {
	 	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	        super.onStop();
	 }
}
