/*
 * Finds devices on the local network that accept TCP connections on port 14000 and lists them so
 * the user can pick one. ScanTask probes host numbers 1 to 255 in parallel with SocketCheck
 * threads. Each thread posts a found address to the main thread, which adds it to ipList and
 * refreshes IPListAdapter. When all probes end, the progress dialog closes, and a failure dialog
 * appears if nothing was found. Picking a row stores the address in FrontActivity, starts
 * socketService, closes the screen and saves the address as the newer of two remembered choices.
 * Refresh clears the list and rescans when Wi-Fi is connected.
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ListActivity extends Activity {
  private Button btnBack;
  private Button btnRefresh;
  private RelativeLayout back;
  private ArrayList<String> ipList;
  static ListView listView;
  IPListAdapter ipListAdapter;
  ProgressDialog loadingProgress;
  float ratio;
  ProgressDialog load;
  
  /**
   * Created with the activity on the main thread, so runnables posted by probe threads run there.
   */
  Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_activity);
    
    // Logs disk and network access on the main thread, and ends the process if a SQLite object
    // leaks.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
    .detectDiskReads()
    .detectDiskWrites()
    .detectNetwork()
    .penaltyLog()
    .build());
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
    .detectLeakedSqlLiteObjects()
    .penaltyLog()
    .penaltyDeath()
    .build());
    
    ratio = ScreenUtility.ratio;
    FrontActivity.pageNum = 2;
    btnBack = (Button) super.findViewById(R.id.btn_back);
    btnRefresh = (Button) super.findViewById(R.id.btn_refresh);
    // set Listener
    btnBack.setOnClickListener(new BackClickListener());
	  btnRefresh.setOnClickListener(new RefreshClickListener());
    
    // resizing
    RelativeLayout.LayoutParams layoutParams_btnBack = (RelativeLayout.LayoutParams) btnBack
        .getLayoutParams();
    // Both buttons are 100 times ratio pixels square, e.g. 150 px when ratio is 1.5.
    layoutParams_btnBack.width = (int) (ratio * 100);
    layoutParams_btnBack.height = (int) (ratio * 100);

    btnBack.setLayoutParams(layoutParams_btnBack);
    RelativeLayout.LayoutParams layoutParams_btnRefresh = (RelativeLayout.LayoutParams) btnRefresh
        .getLayoutParams();
    layoutParams_btnRefresh.width = (int) (ratio * 100);
    layoutParams_btnRefresh.height = (int) (ratio * 100);

    btnRefresh.setLayoutParams(layoutParams_btnRefresh);

    listView = (ListView) findViewById(R.id.listView);
    ipListAdapter = new IPListAdapter();
    listView.setAdapter(ipListAdapter);
    // A spinner that cannot be cancelled, shown until the scan's onPostExecute dismisses it.
    load = ProgressDialog.show(this, "",
        getString(R.string.connecting), true, false);
    // Created before the scan starts, since its threads add to it.
    ipList = new ArrayList<String>();
    new ScanTask().execute("");

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Row 0 is the heading, so each row maps to ipList one place down: row 3 is ipList.get(2).
        if (position > 0) {
          FrontActivity.ipAddress = ipList.get(position - 1);
          SharedPreferences settings = ListActivity.this.getSharedPreferences(
              "SETTING_Infos", MODE_PRIVATE);

          Intent serv = new Intent(ListActivity.this, socketService.class);
          ListActivity.this.startService(serv);
          
          ListActivity.this.finish();
          // An address matching neither saved selection becomes ip1, and the old ipSelection1
          // moves to ip2; a known address leaves the settings as they are.
          if (!FrontActivity.ipAddress.equals(ConnectActivity.ipSelection1)
              && !FrontActivity.ipAddress
                  .equals(ConnectActivity.ipSelection2)) {
            settings.edit().putString("ip2",ConnectActivity.ipSelection1).commit();
            settings.edit().putString("ip1",FrontActivity.ipAddress).commit();
          }
        }
      }
    });
  }
  
  @Override
  public void onDestroy(){
    super.onDestroy();
    // Cancels the latest progress dialog, since refresh puts a new one in load.
    load.cancel();
  }
  private class ScanTask extends AsyncTask<String, Void, Object> {

    @Override
    protected Object doInBackground(String... args) {
      Log.i("MyApp", "Background thread starting");
      // Starts one thread per host number 1 to 255 appended to the device's address prefix, then
      // waits for them all, so that onPostExecute sees every host that answered.
      ArrayList<SocketCheck> checks = new ArrayList<SocketCheck>();
      for (int i = 1; i < 256; i++) {
        SocketCheck sc = new SocketCheck(Utils.getIPAddress(true) + "." + i);
        sc.start();
        checks.add(sc);
      }
      // An interrupted wait is ignored, and the next thread is joined.
      for (SocketCheck sc : checks) {
        try {
          sc.join();
        } catch (InterruptedException e) {
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Object result) {
      // A count of 1 means only the heading row is listed, so no host answered.
      load.dismiss();
      if(listView.getCount()==1)
    	  showFail();
    }
  }


public class IPListAdapter extends BaseAdapter {
    LayoutInflater inflater;

    public IPListAdapter() {
      this.inflater = LayoutInflater.from(ListActivity.this);
    }

    @Override
    public int getCount() {
      // One extra row for the heading, so an empty or missing list still shows it.
      return ipList == null ? 1 : ipList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused safely, because the text, arrow and background are all set again
      // below.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.list_cell, null);
      }

      TextView textIP = (TextView) convertView.findViewById(R.id.textIP);
      back = (RelativeLayout) convertView.findViewById(R.id.frame);
      RelativeLayout.LayoutParams layoutParams_back = (RelativeLayout.LayoutParams) back
          .getLayoutParams();
      // Row height and text size scale with ratio, e.g. 180 px and 90 px when ratio is 1.5.
      layoutParams_back.height = (int) (120 * ratio);
      back.setLayoutParams(layoutParams_back);
      textIP.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * ratio);
      ImageView imageArrow = (ImageView) convertView
          .findViewById(R.id.imageArrow);

      if (position == 0) {
        textIP.setText(R.string.addressList);
        imageArrow.setVisibility(View.INVISIBLE);
        back.setBackgroundResource(R.drawable.line_top);
      } else {
        textIP.setText(ipList.get(position - 1));
        imageArrow.setVisibility(View.VISIBLE);
        back.setBackgroundResource(R.drawable.line);
      }

      return convertView;
    }
  }

/**
 * Probes one address; ScanTask starts it and joins it before the scan ends.
 */
public class SocketCheck extends Thread {
  String checkIP;

  public SocketCheck(String ip) {
    checkIP = ip;
  }

  public void run() {
    try {
      
      // StrictMode policy applies per thread, so this lets the probe's network calls run here
      // without being logged.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      
      // A connection completed within a second counts as a found host; any failure drops the
      // address silently.
      Socket localSocket = new Socket();
      localSocket.connect(new InetSocketAddress(checkIP, 14000), 1000);
      localSocket.setSoTimeout(1000);
      localSocket.close();
      Log.i("check", "ok-" + checkIP);
      // Many scan threads find hosts; each is added on the main thread, where the list view reads
      // the adapter, and the list refreshed there.
      handler.post(new Runnable() {
        public void run() {
          ipList.add(checkIP);
          ipListAdapter.notifyDataSetChanged();
        }
      });
    } catch (UnknownHostException e) {
    } catch (IOException e) {
    }
  }
}

private class BackClickListener implements View.OnClickListener {

@Override
public void onClick(View arg0) {
	ListActivity.this.finish();
}
}

private class RefreshClickListener implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
		ConnectivityManager connManager =  (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Clears old results and tells the list view before rescanning; without Wi-Fi only a toast
		// is shown and the list stays empty.
		ipList.removeAll(ipList);
		ipListAdapter.notifyDataSetChanged();
		// Only Wi-Fi is checked; each rescan shows a new progress dialog and keeps it in load.
		if(mWifi.isConnected()){
			load = ProgressDialog.show(ListActivity.this, "",
			        getString(R.string.connecting), true, false);
			    new ScanTask().execute("");
		} else {
			Toast.makeText(ListActivity.this, R.string.internetConnectError, Toast.LENGTH_LONG).show();
		}
	
	}
}

/**
 * Tells the user no device was found; the OK button only closes the dialog.
 */
private void showFail() {
  AlertDialog.Builder dialog = new AlertDialog.Builder(this);
  TextView title = new TextView(this);
  title.setText("\n" + getResources().getString(R.string.connectionFailed)
      + "\n");
  title.setTextSize(18);
  title.setGravity(Gravity.CENTER);
  dialog.setCustomTitle(title);
  dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
    }
  });
  AlertDialog mDialog = dialog.create();
  // Sets the dialog's window type to a system alert instead of the default dialog window type.
  mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
  mDialog.show();
}
}
