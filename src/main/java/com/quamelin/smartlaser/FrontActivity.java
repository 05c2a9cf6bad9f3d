package com.quamelin.smartlaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * First screen: Pointer opens the main screen on the laser tab, Presenter on the connect tab.
 */
public class FrontActivity extends Activity {
	/** The PC's address that socketService connects to. */
	static String ipAddress;
	static int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_avtivity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenUtility.ratio = dm.widthPixels / 720f;
		findViewById(R.id.buttonPointer).setOnClickListener(new PageClickListener(0));
		findViewById(R.id.buttonPresenter).setOnClickListener(new PageClickListener(1));
	}

	/** Opens baseActivity2 on a page: 0 the laser tab with its information panel, 1 the connect tab. */
	private class PageClickListener implements View.OnClickListener {
		private final int page;

		PageClickListener(int page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FrontActivity.this, baseActivity2.class);
			intent.putExtra("Page_Number", page);
			startActivity(intent);
		}
	}
}
