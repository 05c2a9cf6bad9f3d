/*
 * Shows a list of six settings strings under a title bar, and sizes the bar, the back button and
 * each row from the screen's pixel size, which onCreate reads once. Tapping a row opens a product
 * screen with the row index, one of three web screens, or an email chooser. The back button
 * finishes the activity. The screen stays on only between onStart and onStop.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OptionActivity extends Activity {
	private RelativeLayout bar;
	private Button button;
	private ListView listView;
	private TextView textView;
	/**
	 * Row order fixes what each tap opens: positions 0 to 2 open the web screens, 3 and 4 the
	 * product screen, and 5 the email chooser.
	 */
	private int optionList[] = {R.string.settings0, R.string.settings1, R.string.settings2, R.string.settings3, R.string.settings4, R.string.settings5};
	/**
	 * Screen size in pixels, read once in onCreate and reused by the adapter for every row.
	 */
	private int vWidth, vHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		button = (Button)findViewById(R.id.button1);
		listView = (ListView)findViewById(R.id.listView1);
		bar = (RelativeLayout)findViewById(R.id.bar);
		textView = (TextView)findViewById(R.id.textView1);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth = dm.widthPixels;
		vHeight = dm.heightPixels;
		
		LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
		// The bar is a twelfth of the screen height, and its title text two fifths of that; a 1920
		// px tall screen gives a 160 px bar and 64 px text.
		barParams.height = vHeight/12;
		bar.setLayoutParams(barParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, barParams.height*2/5);
		
		RelativeLayout.LayoutParams buttonParams =(RelativeLayout.LayoutParams) button.getLayoutParams();
		// The button is 80% of the bar's height, a sixth of the screen width, with a left margin
		// of a fortieth; a 160 px bar on a 1080 px wide screen gives 128 px tall, 180 px wide, a
		// 27 px margin and 51 px text.
		buttonParams.height = barParams.height*8/10;
		buttonParams.leftMargin = vWidth/40; buttonParams.width = vWidth/6;
		button.setLayoutParams(buttonParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonParams.height*2/5);
		
		listView.setAdapter(new BaseAdapter() {
			private LayoutInflater inflater = LayoutInflater.from(OptionActivity.this);
			@Override
			public int getCount() {return optionList.length;}
			@Override
			public long getItemId(int position) {return position;}
			@Override
			public Object getItem(int position) {return position;}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a new row is inflated; a recycled row is reused, but sizes and label are
				// set again on both, so a reused row never keeps an old label.
				if (convertView == null) convertView = inflater.inflate(R.layout.optioncell, null);
				ImageView arrow = (ImageView)convertView.findViewById(R.id.arrow); TextView text = (TextView)convertView.findViewById(R.id.textView1);
				LinearLayout.LayoutParams textParams =(LinearLayout.LayoutParams) text.getLayoutParams();
				// Row text height is a twentieth of the screen height with text three fifths of
				// that (1920 px gives 96 px and 57 px); the arrow is a square a twentieth of the
				// screen width.
				textParams.height = vHeight/20; text.setLayoutParams(textParams);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.height*3/5);
				LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
				arrowParams.height = vWidth/20; arrowParams.width = vWidth/20; arrow.setLayoutParams(arrowParams);
				text.setText(optionList[position]);
				return convertView;
			} 
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 3 || position == 4) {
					Intent intent = new Intent();
					intent.setClass(OptionActivity.this, productActivity.class);
					// The product screen gets the row index under "index", which is how it tells
					// position 3 from 4.
					Bundle bundle = new Bundle(); bundle.putInt("index", position);
					intent.putExtras(bundle); startActivity(intent);
				} else if (position == 0) startActivity(new Intent(OptionActivity.this, Web1.class));
				else if (position == 1) startActivity(new Intent(OptionActivity.this, Web2.class));
				else if (position == 2) startActivity(new Intent(OptionActivity.this, Web3.class));
				else {
					// Only position 5 reaches here; it builds a mail intent with a fixed
					// recipient, subject and body and lets the user pick a mail app through a
					// chooser.
					Intent intent = new Intent(Intent.ACTION_SEND);  
		            String aEmailList[] = { "sales@company.example" };
		            intent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
		            intent.putExtra(Intent.EXTRA_SUBJECT,"SmartLaser Android"); 
		            intent.putExtra(Intent.EXTRA_TEXT, "About SmartLaser Android ver");  
		            intent.setType("message/rfc822") ;  
		            startActivity(Intent.createChooser(intent, "選擇電子郵件客戶端"));
				}
			}
		});
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
	}
	@Override
	protected void onStart() {
		// Keeps the display awake while this screen is visible; onStop clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStart();
	}
	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}
}
