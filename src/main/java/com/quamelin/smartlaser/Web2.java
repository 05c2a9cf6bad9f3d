/*
 * Shows a bundled notification and certification HTML page in a WebView, choosing the Chinese
 * asset for a "zh" default locale and the English asset for any other language. onCreate inflates
 * R.layout.web2 and scales its top bar, title text and back button from the screen's pixel
 * dimensions. It then wires the button to finish the activity, loads the page and applies zoom
 * settings by display density. The screen is kept awake from onStart until onStop.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.Locale;

/**
 *notification certification webview activity  */
public class Web2 extends Activity {
	/**
	 * Both URLs point into the app's assets folder, so the two HTML files have to be packaged
	 * there.
	 */
	private String urlch = "file:///android_asset/NotificationCertification_cht.html";
	private String urlen = "file:///android_asset/NotificationCertification_Eng.html";
	private WebView web;
	private int vWidth;
	private int vHeight;
	private RelativeLayout bar;
	private Button button;
	private TextView textView;
	private String locale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web2);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;  
		vWidth = dm.widthPixels;
        vHeight = dm.heightPixels;
        bar = (RelativeLayout) findViewById(R.id.bar1);
        button = (Button) findViewById(R.id.button1);
        textView = (TextView) findViewById(R.id.textView2);
        // The cast requires the bar's parent in R.layout.web2 to be a RelativeLayout; any other
        // parent type throws ClassCastException.
        LayoutParams barpar = (LayoutParams) bar.getLayoutParams();
        // The bar takes a twelfth of the screen height: an 800 px tall screen gives 66 px, with 26
        // px title text after integer division.
        barpar.height = vHeight / 12;
        bar.setLayoutParams(barpar);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, barpar.height * 2 / 5);
        LayoutParams btnpar = (LayoutParams) button.getLayoutParams();
        // From a 66 px bar the button is 52 px tall with 20 px text. On a 480 px wide screen it
        // gets a 12 px margin and is 80 px wide.
        btnpar.height = barpar.height * 8 / 10;
        btnpar.leftMargin = vWidth / 40;
        btnpar.width = vWidth / 6;
        button.setLayoutParams(btnpar);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnpar.height * 2/ 5);
        button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Locale l = Locale.getDefault();
		locale = l.getLanguage();
		Log.i("locale", locale+"");
		web = (WebView) findViewById(R.id.webView1);
		// The match is exact, so only the code "zh" loads the Chinese page.
		if (locale.equals("zh")) web.loadUrl(urlch);
		else
			web.loadUrl(urlen);
		WebSettings webSettings = web.getSettings();
        webSettings.setSupportZoom(true);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and first shown zoomed out to fit.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		// Densities other than these five set no zoom and keep the WebView default.
		if (density==DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		else if (density==DisplayMetrics.DENSITY_MEDIUM) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		else if (density==DisplayMetrics.DENSITY_LOW) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		else if (density==DisplayMetrics.DENSITY_XHIGH ) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if(density==DisplayMetrics.DENSITY_TV){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
	}
	@Override protected void onStart() {
		// The flag is added before super.onStart and removed in onStop, limiting the wake lock to
		// the visible period.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStart();
	}
	@Override protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

}
