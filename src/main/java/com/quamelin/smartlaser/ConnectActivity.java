package com.quamelin.smartlaser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The connect tab: the PC's address typed or taken from the two latest, then socketService
 * connects to it; Search opens the list of PCs found on the LAN.
 */
public class ConnectActivity extends Activity {
	public static ConnectActivity self;
	/** "SETTING_Infos": ip1 and ip2 are the two latest addresses, newest first. */
	static SharedPreferences settings;
	static String ipSelection1 = "", ipSelection2 = "";
	private Button buttonLastest1, buttonLastest2;
	private EditText editAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.connect_activity);
		settings = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
		buttonLastest1 = (Button) findViewById(R.id.buttonLastest1);
		buttonLastest2 = (Button) findViewById(R.id.buttonLastest2);
		editAddress = (EditText) findViewById(R.id.editAddress);
		View.OnClickListener latestListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAddress.setText(((Button) v).getText());
			}
		};
		buttonLastest1.setOnClickListener(latestListener);
		buttonLastest2.setOnClickListener(latestListener);
		findViewById(R.id.buttonCon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrontActivity.ipAddress = editAddress.getText().toString();
				startService(new Intent(ConnectActivity.this, socketService.class));
			}
		});
		findViewById(R.id.buttonSear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ConnectActivity.this, ListActivity.class));
			}
		});
		call();
	}

	/**
	 * Reads the latest addresses again each time the tab shows: ListActivity and socketService
	 * rewrite them.
	 */
	public void call() {
		ipSelection1 = settings.getString("ip1", "");
		ipSelection2 = settings.getString("ip2", "");
		buttonLastest1.setText(ipSelection1);
		buttonLastest2.setText(ipSelection2);
	}
}
