/*
 * Shows a product specification image under the same title bar as the information pages. onCreate
 * sizes the bar, back button and title from the screen pixels, then picks the Chinese or the
 * English image from the device language. The back button finishes the activity.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class productImage extends Activity {
	private Button button;
	private TextView textTitle;
	private RelativeLayout bar;
	private ImageView imageView;
	private String locale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productimage);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int vWidth=dm.widthPixels,vHeight=dm.heightPixels;
		 
		textTitle=(TextView)findViewById(R.id.textView2);
		bar=(RelativeLayout)findViewById(R.id.bar);
		button=(Button)findViewById(R.id.button1);
		 
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bar.getLayoutParams();
		params.height = vHeight/12;
		bar.setLayoutParams(params);
		 
		params = (RelativeLayout.LayoutParams)button.getLayoutParams();
		// Same sizing as the information pages, 80% of the truncated twelfth of the height:
		// 1280/12=106, then 106*8/10=84 px.
		params.height = vHeight/12*8/10;
		params.leftMargin = vWidth/40;
		params.width=vWidth/6;
		
		button.setLayoutParams(params);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHeight/12*8/10*2/5);
		// Title text is two fifths of the bar height.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, vHeight/12*2/5);
		 
		 //返回按鈕
		button.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				productImage.this.finish();
			}
		});

		Locale currentLocale = Locale.getDefault();
        locale = currentLocale.getLanguage();
        Log.i("locale",locale + "");
		imageView  = (ImageView)findViewById(R.id.imageView1);
        // getLanguage gives a bare language code, so any Chinese region matches "zh"; every other
        // language gets the English image.
        if (locale.equals("zh")) {
            imageView.setImageResource(R.drawable.productspecificationtextch);
        }  else {
        	imageView.setImageResource(R.drawable.productspecificationtexten);
        } 
	}
}
