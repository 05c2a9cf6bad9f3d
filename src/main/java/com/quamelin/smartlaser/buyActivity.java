/*
 * Shows one store banner sized from the screen width, and a tap opens a shop page in a browser.
 * When the default locale's language is "zh" the banner image and link are both switched to a
 * Chinese store. Other locales keep the layout's image and get a different link.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class buyActivity extends Activity{
	static String language=null;
	int vWidth,vHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vHeight=dm.heightPixels;
		vWidth=dm.widthPixels;
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.buy_layout);
		language=Locale.getDefault().getLanguage();		
		ImageView image=(ImageView)findViewById(R.id.imageView1);
		RelativeLayout.LayoutParams imageParams=(RelativeLayout.LayoutParams) image.getLayoutParams();
		// The banner keeps a 366:168 shape on an 800-px-wide design, so on a 720 px wide screen it
		// is 720*366/800 = 329 by 720*168/800 = 151 px.
		imageParams.width=vWidth*366/800;
		imageParams.height=vWidth*168/800;
		if(language.equals("zh")){
			image.setImageResource(R.drawable.shop_gohappy);	
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url="http://m.gohappy.com.tw/smartphone/Browse.do?op=vp&sid=1&cid=11242&pid=3187788";
					// An ACTION_VIEW intent with an http URI leaves the choice of browser to the
					// system.
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}else{			
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url="http://m.ebay.com/itm?itemId=271254069640";
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}
	}
	
}
