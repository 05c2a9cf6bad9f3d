/*
 * Connects as a TCP client to the address in FrontActivity.ipAddress on port 14000 and keeps the
 * socket in a static field that the static sendMessage writes to. onStart makes the blocking
 * connect itself, then posts the results to a Handler. On success, socketClient saves the address
 * into the recent list and NextPage shows a dialog and switches to tab 6. On failure,
 * connectionFailed shows an error dialog a second later. onDestroy closes the socket and switches
 * back to tab 3.
 */
package com.quamelin.smartlaser;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class socketService extends Service{
	/**
	 * Shared through static access; it stays null until onStart assigns it, and closeSocket sets
	 * it back to null.
	 */
	static Socket socket;
	private int port = 14000;
	private ServerSocket server;
	private InetSocketAddress isa;
    static String ip;
	Thread thread;
	private Handler handler;
	static boolean isConnected=false;
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("mesg", "BIND");
		return null;
	}
	
	@Override
    public void onStart (Intent intent, int startId) {
		// Created on the thread running onStart, so every posted runnable runs on that thread's
		// looper after onStart returns.
		handler = new Handler();
		ip = FrontActivity.ipAddress;
		super.onStart(intent, startId);
		// Lifts StrictMode for this thread so the blocking connect below is not flagged as network
		// use on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
        try {
            
                Log.i("isConnect", "Socket Server is Running: " + port);
                try {   
                	socket = new Socket();
                	isa=new InetSocketAddress(ip,port);
        			// Waits at most 2000 ms; a timeout or a refusal throws an IOException and
        			// takes the failure path.
        			socket.connect(isa, 2000);	
                	  
        			Log.i("client", socket.getSoTimeout() + "");

                	if(socket.isConnected()){
                		Log.i("client", "success:" + ip + ":" + port);
                		isConnected=true;
                		// Posted before NextPage, so the addresses are saved before the tab
                		// changes.
                		handler.post(socketClient);
                		
                		handler.post(NextPage);
                    }    
                    else{
                    	handler.postDelayed(connectionFailed, 1000);
                    }
                 } catch (java.net.UnknownHostException e) {
                	handler.postDelayed(connectionFailed, 1000);
                    e.printStackTrace();
                 } catch (IOException e) {
                	handler.postDelayed(connectionFailed, 1000);
                    e.printStackTrace();
                 }
                   
           
          } catch (Exception e) {
        	  handler.postDelayed(connectionFailed, 1000);
              e.printStackTrace();
          }
        Log.i("connection", "ok");
    }
        
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("socketService", "onDestroy");
		closeSocket();
	}
	
	private void closeSocket() {
		try {
			// Each socket is closed only if present and still open; the tab switch after the try
			// runs even when closing fails.
			if(socket != null && !socket.isClosed()){
					socket.close();
					socket = null;
			}
			if(server != null && !server.isClosed()){
					server.close();
					server = null;
			}
		} catch (Exception e) {
			Log.i("socket close", "failed");
			e.printStackTrace();
		}
		baseActivity2.tabhost.setCurrentTab(3);
	}
	
	public static void sendMessage(String sendmsg) {
		// With no connected socket the message is dropped and only logged.
		if (socket !=null && socket.isConnected() ) {
			try {	    					
				// The writer is flushed but never closed, since closing it would close the
				// socket's stream and the socket with it.
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				Log.i("sent", "sent:" + sendmsg);
				Log.i("TEST", sendmsg);
				out.write(sendmsg);
				out.flush();
				Log.i("client", socket.getSoTimeout() + "");

			} catch (Exception e) {
				Log.i("error", "msg send failed");
				e.printStackTrace();
			}
		}
		else {
			Log.i("error", "not connect");
		}
	}
	
	private Runnable NextPage = new Runnable(){
		public void run(){
			Log.i("checkpoint", "nextpage");
			showSuccess();
			Log.i("checkpoint", "nextpage2");
			// Runs after showSuccess returns; the dialog is shown without waiting for its button.
			baseActivity2.tabhost.setCurrentTab(6);
			
		}
	};
	
	private Runnable connectionFailed = new Runnable(){
		public void run(){
			showFail();
		}
	};

	// Saves the connected IP into the recent IP list
	public Runnable socketClient=new Runnable() {
    	public void run() {
    		Log.i("checkpoint", "socketClient");
			try{
					if(socket.isConnected()){
						// Example: with recent addresses A and B, connecting to C stores ip1=C and
						// ip2=A, while reconnecting to A leaves A and B as they were.
						if(ConnectActivity.ipSelection1.equals(socketService.ip)){
				        	ConnectActivity.settings.edit().putString("ip1",ConnectActivity.ipSelection1).commit();
					    	ConnectActivity.settings.edit().putString("ip2",ConnectActivity.ipSelection2).commit();
					    }
					    else{
					    	ConnectActivity.settings.edit().putString("ip2",ConnectActivity.ipSelection1).commit();
					    	ConnectActivity.settings.edit().putString("ip1", socketService.ip).commit();
					    }
					    ConnectActivity.settings.edit().putString("con","true").commit();
					}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("error", "clienterror");
			}
    	}
	};
	private void showSuccess() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		TextView title = new TextView(this);
		title.setText("\n"+getResources().getString(R.string.connectSuccessful)+"\n");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER); 
		
		dialog.setCustomTitle(title);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		});
		AlertDialog mDialog = dialog.create();
		// A Service has no activity window, so the dialog is given the system alert window type to
		// be shown from it.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT );
		mDialog.show();
		
	}
	
	private void showFail() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		TextView title = new TextView(this);
		title.setText("\n"+getResources().getString(R.string.connectionFailed)+"\n");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER); 
		
		dialog.setCustomTitle(title);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			
		});
		
		AlertDialog mDialog = dialog.create();
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT );
		mDialog.show();
		
	}

}
