package com.quamelin.smartlaser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Remote-control screen: connects over TCP to the IP and port the user types, then sends fixed
 * command strings.
 */
public class socketActivity extends Activity{
	
	// size
	private int vWidth;
	
	/**
	 * Static so the static sendMessage can reach it. It holds at most one connection, which
	 * onDestroy closes.
	 */
	static Socket socket; 
	
	// view
	EditText editIp,editPort;
	Button buttonConnect,buttonUnconnect,buttonLeft,buttonRight,buttonF5,buttonEsc; 

	 // socket
	String ip;
	int port;
	
	
	ProgressDialog loadingProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This replaces the default main-thread policy. Network use on the UI thread is then only
		// logged, which the socket writes in the click handlers rely on.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

		// The process is killed if a SQLite object is leaked.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_layout);
		
		// 取得視窗大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth=dm.widthPixels;
		
		// view
		editIp = (EditText) findViewById(R.id.editIP);
		editPort = (EditText) findViewById(R.id.editPort);
		buttonConnect= (Button) findViewById(R.id.buttonConnect);
		buttonUnconnect= (Button) findViewById(R.id.buttonUnconnect);
		buttonLeft = (Button) findViewById(R.id.buttonLeft);
		buttonF5 = (Button) findViewById(R.id.buttonF5);
		buttonEsc = (Button) findViewById(R.id.buttonEsc);
		buttonRight = (Button) findViewById(R.id.buttonRight);
		
		// Until a socket is open, only Connect is usable.
		buttonConnect.setEnabled(true);
		buttonUnconnect.setEnabled(false);
		buttonLeft.setEnabled(false);
		buttonRight.setEnabled(false);
		buttonEsc.setEnabled(false);
		buttonF5.setEnabled(false);
		
		// 設定位置
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)editIp.getLayoutParams();
		// Sizes are scaled from an 800 px reference width, e.g. 1080 wide gives a 270 margin and
		// 270×202 buttons. The params objects are the views' own, so no setLayoutParams call is
		// needed before the first layout.
		params.topMargin = (vWidth*200/800);
		
		params = (RelativeLayout.LayoutParams)editPort.getLayoutParams();
		params.leftMargin = 0;
		
		params = (RelativeLayout.LayoutParams)buttonConnect.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
	
		params = (RelativeLayout.LayoutParams)buttonUnconnect.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
		
		params = (RelativeLayout.LayoutParams)buttonLeft.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
		
		params = (RelativeLayout.LayoutParams)buttonRight.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
		
		params = (RelativeLayout.LayoutParams)buttonF5.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
		
		params = (RelativeLayout.LayoutParams)buttonEsc.getLayoutParams();
		params.width = (vWidth*200/800);
		params.height = (vWidth*150/800);
		
		buttonConnect.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				//socket連線
				loadingProgress.show();		
				ip = editIp.getText().toString();
				// An empty or non-numeric port, or one past 65535, is refused like a wrong IP.
				try {
					port = Integer.valueOf(editPort.getText().toString());
				} catch (NumberFormatException e) {
					port = -1;
				}
				
				if (port < 0 || port > 65535){
					loadingProgress.cancel();
					Toast.makeText(socketActivity.this, "PORT ERROR", Toast.LENGTH_SHORT).show();
				}
				else if (ipcheck(ip)){
					// The checks and the connection block, so they run off the UI thread.
					new Thread() {
						public void run() {
							pingHost(ip,socketActivity.this);
						}
					}.start();
				}
				else{
					loadingProgress.cancel();
					Toast.makeText(socketActivity.this, "IP ERROR", Toast.LENGTH_SHORT).show();
				}	
			}
		});  
		
		buttonUnconnect.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				
				// The peer is sent "close\n" before the socket is closed. If that send fails, the
				// socket is still closed.
				sendMessage("close\n",socketActivity.this);
		        try {
					socket.close();
					socket = null;
					buttonConnect.setEnabled(true);
					
					buttonUnconnect.setEnabled(false);
					buttonLeft.setEnabled(false);
					buttonRight.setEnabled(false);
					buttonEsc.setEnabled(false);
					buttonF5.setEnabled(false);		
				} catch (IOException e) {
					e.printStackTrace();
				}
			}					
		});
		
		buttonLeft.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				sendMessage("Left",socketActivity.this);
			}	
		});
		
		buttonRight.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				sendMessage("Right",socketActivity.this);
			}
		});
		
		buttonF5.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				sendMessage("Tab1",socketActivity.this);
			}	
		});
		
		buttonEsc.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v1) {
				sendMessage("Tab4",socketActivity.this);
			}	
		});	
		
		loadingProgress = new ProgressDialog(this);
		loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingProgress.setMessage("Please wait...");
		loadingProgress.setIndeterminate(false);
		loadingProgress.setCancelable(true);
	} // end onCreate
	
	
	
	private boolean ipcheck(String text) {
	          // Create a Pattern object
	          Pattern pattern = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
	          // Now create a matcher with the input
	          Matcher m = pattern.matcher(text);
	          // If found, return true
	          return m.matches();
	}
	
	/**
	 * Runs on a worker thread. It can block up to 20 s for reachability, then opens a probe
	 * connection, and only then the real one; failures are shown on the UI thread.
	 */
	public void pingHost(String host, final Context context) {
        try {
                // Get InetAddress object from DNS test (beware, it could throw Exceptions)
                // False if the host does not answer within 20000 ms.
                boolean result = InetAddress.getByName(host).isReachable(20*1000);
                Log.i("ping1", result + " " + host);
                if(result == true){
                	result = portTest(host,port);
                }
                Log.i("ping2", result + " " + host);
                if(result == true){
                	System.out.println("Response OK");
                	Log.i("ping", "ok");
                	
                	openServer(); 
                }
                else{
                	System.out.println("Response fail");
                	Log.i("ping", "fail");
                	showFail(context);
                }
        } catch (UnknownHostException e) {

                System.out.println(e.getMessage());
                showFail(context);

        } catch (IOException e) {

                System.out.println(e.getMessage());
                showFail(context);

        }



}
	
	private void showFail(final Context context) {
		runOnUiThread(new Runnable() {
			public void run() {
				loadingProgress.cancel();
				Toast.makeText(context, "Connection Failed", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * True only if a TCP connection could be opened; it is closed at once. The peer therefore sees
	 * a short extra connection before openServer's.
	 */
	public boolean portTest(String ip, int inport){
		try {
            // Creo un soket INET (quindi TCP/IP) e provo a connettermi all'host (IP e porta)
            Socket sock = new Socket(ip, inport);
            // Chiudo subito il socket
            sock.close();
            return true;
    } catch(UnknownHostException e) {
            e.printStackTrace();
    } catch(IOException e) {
            e.printStackTrace();
    }return false;
  }
	
	public void openServer() 
	{
        try 
        {
            socket = new Socket(ip,port);
            
            // A Socket built from host and port is already connected when the constructor returns,
            // so this holds whenever no exception was thrown. The buttons change on the UI thread.
            if(socket.isConnected()){
            	runOnUiThread(new Runnable() {
            		public void run() {
            			buttonConnect.setEnabled(false);

            			buttonUnconnect.setEnabled(true);
            			buttonLeft.setEnabled(true);
            			buttonRight.setEnabled(true);
            			buttonEsc.setEnabled(true);
            			buttonF5.setEnabled(true);
            			loadingProgress.cancel();
            		}
            	});
    		}						
        }
        catch (java.net.UnknownHostException e) {
        	loadingProgress.cancel();
			e.printStackTrace();
		}
        catch (IOException e) { 
        	loadingProgress.cancel();
			e.printStackTrace();
		}     
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the text as is, with no terminator added, in the platform default charset. The writer
	 * is not closed, because closing it would close the socket's output stream.
	 */
	public static void sendMessage(String sendmsg, Context context) {
    	if (socket !=null && socket.isConnected() ) {
    		try {	    					
    			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
    			Log.i("sent", "sent:" + sendmsg);
    			Log.i("TEST", sendmsg);
				out.write(sendmsg);
				out.flush();
				// SO_TIMEOUT affects only later reads, not this write.
				socket.setSoTimeout(10000);

			} catch (Exception e) {
				Log.i("error", "msg send failed");
	            Toast.makeText(context, "MSG SEND FAILED", Toast.LENGTH_SHORT).show();   
				e.printStackTrace();
			}
    	}
    	else {
    		Log.i("error", "not connect");
    			Toast.makeText(context, "NOT CONNECT", Toast.LENGTH_SHORT).show();
    	}
    } 
}
