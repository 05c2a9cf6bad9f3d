/*
 * Shows a bundled HTML user manual in a WebView, with a top bar whose button closes the screen.
 * onCreate sizes the bar and button from the screen's pixel dimensions, loads the Chinese page
 * when the default locale's language is "zh" and the English page otherwise, then turns on zoom
 * and wide-viewport fitting with a default zoom level picked by screen density. The screen is kept
 * on between onStart and onStop.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class Web3 extends Activity{
	private int vWidth,vHeight;
	private WebView web;
	private RelativeLayout bar;
	private TextView textView;
	private Button button;
	private String locale;
	/**
	 * Asset URLs for the two manual pages; the language check in onCreate is the only place that
	 * chooses between them.
	 */
	private String urlch="file:///android_asset/UserManual_cht.html";
	private String urlen="file:///android_asset/UserManual_Eng.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web3);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		vWidth=dm.widthPixels;
		vHeight=dm.heightPixels;
		bar=(RelativeLayout)findViewById(R.id.bar1);
		button=(Button)findViewById(R.id.button1);
		textView=(TextView)findViewById(R.id.textView2);		
		RelativeLayout.LayoutParams barParams=(RelativeLayout.LayoutParams)bar.getLayoutParams();
		// Sizes follow the screen. On a 720x1280 portrait screen the bar is 1280/12 = 106 px high
		// with 106*2/5 = 42 px title text, and the button is 106*8/10 = 84 px high, 720/6 = 120 px
		// wide, with a 720/40 = 18 px left margin and 84*2/5 = 33 px text.
		barParams.height=vHeight/12;
		bar.setLayoutParams(barParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,barParams.height*2/5);
		RelativeLayout.LayoutParams buttonParams=(RelativeLayout.LayoutParams)button.getLayoutParams();
		buttonParams.height=barParams.height*8/10;
		buttonParams.leftMargin=vWidth/40;
		buttonParams.width=vWidth/6;
		button.setLayoutParams(buttonParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonParams.height*2/5);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Locale l=Locale.getDefault();
		// getLanguage holds only the language code, so any Chinese region, such as zh-TW or zh-CN,
		// selects the Chinese manual.
		locale=l.getLanguage();
		Log.i("locale", locale+"");
		web=(WebView)findViewById(R.id.webView1);
		if(locale.equals("zh")){
			web.loadUrl(urlch);	
		}else{
			web.loadUrl(urlen);
		}
		WebSettings webSettings=web.getSettings();
		webSettings.setSupportZoom(true);
		// A wide viewport with overview mode lays the page out at its own width and starts it
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Any other density keeps the default zoom.
		if (density == DisplayMetrics.DENSITY_HIGH) {

			webSettings.setDefaultZoom(ZoomDensity.FAR);

		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {

			webSettings.setDefaultZoom(ZoomDensity.MEDIUM);

		} else if (density == DisplayMetrics.DENSITY_LOW) {

			webSettings.setDefaultZoom(ZoomDensity.CLOSE);

		} else if (density == DisplayMetrics.DENSITY_XHIGH) {

			webSettings.setDefaultZoom(ZoomDensity.FAR);

		} else if (density == DisplayMetrics.DENSITY_TV) {

			webSettings.setDefaultZoom(ZoomDensity.FAR);

		}
	}
	@Override
	protected void onStart() {
		// Added in onStart and cleared in onStop, so the screen stays on only while this activity
		// is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStart();
	}
	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}
}
