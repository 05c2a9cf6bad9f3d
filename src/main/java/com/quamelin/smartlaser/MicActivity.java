/*
 * Records microphone audio into timestamped .amr files at the external storage root, lists them
 * newest first in a sliding drawer, and plays, seeks, e-mails or deletes a chosen one. One large
 * button does the main work: with recMode true it starts or stops a MediaRecorder, otherwise it
 * starts or pauses the MediaPlayer that getFile builds. While either one runs, a Timer thread
 * posts a message every 100 or 50 ms to a Handler made on the main thread, which redraws the mm:ss
 * clock and, while recording, the height of the level image. The listeners share recMode, playing,
 * count, timer and the two media objects, and the pair recMode and playing decides what the next
 * press does. The list shows fileArray in reverse, so row position p maps to fileArray.get(size -
 * 1 - p).
 */
package com.quamelin.smartlaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MicActivity extends Activity {
	
	/**
	 * Set to the running instance at the start of onCreate.
	 */
	public static MicActivity self=null;
	/**
	 * Set in onCreate from the external storage state; when false, recording is refused and
	 * getFileSet leaves the list empty.
	 */
	private static Boolean sdCardInsert = false;
	static Button buttonPlay;
	private Button buttonMode;
	static RelativeLayout dialogLayout;
	private SeekBar seekbar;
	static RelativeLayout waveLayout;
	/**
	 * True while a recording or a playback is running; together with recMode it picks the branch
	 * the play button takes.
	 */
	static Boolean playing = false;
	private ListView listFile;
	static TextView textStart;
	static TextView textEnd;
	/**
	 * Names of the .amr files in sdRoot, in ascending name order; the adapter and every position
	 * lookup read it back to front.
	 */
	private static ArrayList<String> fileArray;
	static MediaRecorder mediaRecorder;
	static MediaPlayer mediaPlayer;
	/**
	 * Starts true, becomes false once getFile loads a file, and buttonMode sets it back to true.
	 */
	private Boolean recMode = true;
	private File recFile;
	private File playFile;
	private static File sdRoot;
	private int timeLength = 0;
	private int height;
	/**
	 * While recording, counts 100 ms ticks, so 250 ticks give msg.what 25 and a clock of 00:25;
	 * the seek listener sets it to whole seconds instead.
	 */
	static int count = 0;
	static int flag = 0;
	static TextView textTime;
	static Timer timer;
	static ImageView imageSound;
	static AudioManager audio;
	private RelativeLayout.LayoutParams layoutParams;
	float r;
	static ImageButton handle;
	static FileAdapter fileAdapter;
	/**
	 * Display size in pixels, read once in onCreate; every view size and text size below is a
	 * fraction of it.
	 */
	private int vWidth,vHeight;
	static SlidingDrawer slidingDrawer;
	public void call(){
		
	}
	
	/**
	 * Sizes the views from the screen, builds the two clock Handlers, loads the file list when
	 * storage is mounted, and wires the play, mode and seek listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self=this;
		setContentView(R.layout.mic_activity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth = dm.widthPixels;
		vHeight=dm.heightPixels;
		r = ScreenUtility.ratio;
		handle=(ImageButton) findViewById(R.id.handle);
		buttonPlay = (Button) findViewById(R.id.buttonPlay);
		buttonMode = (Button) findViewById(R.id.buttonMode);
		listFile = (ListView) findViewById(R.id.listFile);
		textTime = (TextView) findViewById(R.id.textTime);
		textStart = (TextView) findViewById(R.id.textStart);
		textEnd = (TextView) findViewById(R.id.textEnd);
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		slidingDrawer=(SlidingDrawer) findViewById(R.id.slidingDrawer1);
		audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Text sizes are pixels, so they follow the screen width. A 720 px wide screen gives a 90
		// px clock.
		textTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, vWidth/8 );
		textStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, vWidth/16);
		textEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, vWidth/16);
		
		waveLayout=(RelativeLayout) findViewById(R.id.waveLayout);
		height = waveLayout.getLayoutParams().height;
		Log.i("SIZE", height + "");
		imageSound = (ImageView) findViewById(R.id.imageSound);
		
		// Makes the play button a square half the screen wide: 360 px on a 720 px screen.
		RelativeLayout.LayoutParams imageParams=(LayoutParams) buttonPlay.getLayoutParams();
		imageParams.height=vWidth/2;
		imageParams.width=vWidth/2;
		buttonPlay.setLayoutParams(imageParams);
		
		RelativeLayout.LayoutParams relativeParams=(LayoutParams) waveLayout.getLayoutParams();
		relativeParams.height=vHeight/2;
		waveLayout.setLayoutParams(relativeParams);
		
		RelativeLayout.LayoutParams slideParams=(LayoutParams) slidingDrawer.getLayoutParams();
		slideParams.height=vHeight/2;
		slidingDrawer.setLayoutParams(slideParams);
		
		// The mode button is a square one eighth of the width, 90 px at 720 px, inset one
		// twentieth of the width and one eighth of the height.
		RelativeLayout.LayoutParams modeParams=(LayoutParams) 	buttonMode.getLayoutParams();
		modeParams.leftMargin=vWidth/20;
		modeParams.topMargin=vHeight/8;
		modeParams.width=vWidth/8;
		modeParams.height=vWidth/8;
		buttonMode.setLayoutParams(modeParams);
		
	    ViewGroup.LayoutParams handleParams = handle.getLayoutParams();
	    // Multiplying before dividing keeps integer precision: 720 * 97 / 640 gives 109 px.
	    handleParams.height = vWidth * 97 /640 ; //設定高度
	    handle.setLayoutParams(handleParams);
	    
		// Decodes the wave drawable through an explicit stream so it can be closed afterwards; a
		// failed close is ignored.
		InputStream is = this.getResources().openRawResource(R.drawable.wave);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		imageSound.setImageBitmap(bitmap);

		// Runs on the main thread for each recording tick; msg.what is elapsed whole seconds, so
		// 65 splits into 1 and 5 and shows 01:05.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int min = msg.what / 60;
				int sec = msg.what % 60;
				if (min < 10 && sec < 10) {
					textTime.setText("0" + min + ":0" + sec);
				} else if (min > 9 && sec < 10) {
					textTime.setText(min + ":0" + sec);
				} else if (min < 10 && sec > 9) {
					textTime.setText("0" + min + ":" + sec);
				} else
					textTime.setText(min + ":" + sec);
				if (mediaRecorder != null) {
					layoutParams = (RelativeLayout.LayoutParams) imageSound
							.getLayoutParams();
					// Scales the level image between 30% and just under 100% of height: with
					// height 400 and amplitude 16384, 400*16384*7/32768/10 is 140, plus 120 gives
					// 260. The product height * amplitude * 7 stays within int only while height
					// is below about 9,300.
					layoutParams.height = height
							* mediaRecorder.getMaxAmplitude() * 7 / 32768 / 10
							+ height * 3 / 10;
					imageSound.setLayoutParams(layoutParams);

				} else {
					// A tick that arrives after the recorder was cleared resets the clock and
					// count and stops the timer.
					textTime.setText("00:00");
					count = 0;
					if(timer!=null)
					timer.cancel();
				}
			}
		};
		// Ignores msg.what and reads the player position in ms: 83,500 ms gives 01:23. The same ms
		// value drives the seek bar, whose max is the duration set in initializeMediaPlayer.
		Handler pHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
					int min = mediaPlayer.getCurrentPosition() / 1000 / 60;
					int sec = mediaPlayer.getCurrentPosition() / 1000 % 60;
					if (min < 10 && sec < 10) {
						textTime.setText("0" + min + ":0" + sec);
					} else if (min > 9 && sec < 10) {
						textTime.setText(min + ":0" + sec);
					} else if (min < 10 && sec > 9) {
						textTime.setText("0" + min + ":" + sec);
					} else
						textTime.setText(min + ":" + sec);
					seekbar.setProgress(mediaPlayer.getCurrentPosition());
				}
			}
		};
		sdCardInsert = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		Log.i("sdCard", sdCardInsert + "");
		// Builds the list and its adapter only when storage is mounted; otherwise only a toast is
		// shown.
		if (sdCardInsert) {
			sdRoot = Environment.getExternalStorageDirectory();
			getFileSet();
			fileAdapter = new FileAdapter();
			listFile.setAdapter(fileAdapter);
			fileAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(MicActivity.this, "Not Insert SD Card",
					Toast.LENGTH_LONG).show();
		}
		buttonPlay.setOnClickListener(new OnClickListener() {

			// Four cases: no storage shows a toast, record mode starts or stops recording
			// depending on playing, and play mode starts or pauses the player.
			public void onClick(View v) {
				if(!sdCardInsert){
					Toast.makeText(MicActivity.this, "Not Insert SD Card",
							Toast.LENGTH_LONG).show();
				}
				else if (recMode) {

					Date date = new Date();
					// A 14-digit timestamp name sorts in time order as plain text, which the sort
					// in getFileSet relies on.
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					Log.i("name", dateFormat.format(date));
					if (!playing) {
						try {
							// Cancels any earlier clock so two timers never tick count at once.
							if (timer != null)
								timer.cancel();
							if (mediaRecorder != null) {
								mediaRecorder = null;
							}
							mediaRecorder = new MediaRecorder(); // 創建mediaRecorder對象
							recFile = new File(sdRoot + "/" + 	 dateFormat.format(date)+".amr");
							// MediaRecorder needs this order: source, format, encoder, output
							// file, prepare, then start; a failure in any step lands in the catch,
							// so playing stays false.
							mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
							// 設置錄音的輸出格式
							mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
							// 設置音訊的編碼格式
							mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
							
							mediaRecorder.setOutputFile(recFile.getAbsolutePath());
							mediaRecorder.prepare();
							// 開始錄音
							mediaRecorder.start();
							flag = 1;
							timer = new Timer();
							// Fires at once and then every 100 ms, so count / 10 is whole seconds.
							timer.schedule(new TimerTask() {
								public void run() {
									count++;
									Message msg = new Message();
									msg.what = count / 10;
									handler.sendMessage(msg);

								}
							}, 0, 100);
							imageSound.setVisibility(View.VISIBLE);
							// Closes and locks the drawer so no file can be picked or deleted
							// during recording, and dims the handle to 63 of 255.
							slidingDrawer.close();
							slidingDrawer.lock();
							handle.setAlpha(63);
							buttonPlay.setBackgroundResource(R.drawable.record_btnstop);
							playing = true;
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MicActivity.this,"error,please reboot rec mode.", Toast.LENGTH_LONG).show();
						}
					}else {
						try {
							// recFile is null only if no recording ever started. stop() throws
							// when no sound has come in yet; the recorder is then released and its
							// clock stopped in the catch, and the UI below is reset in either case.
							if(recFile!=null){
							flag = 0;
							mediaRecorder.stop();
							mediaRecorder.release();
							mediaRecorder = null;
							count = 0;
							timer.cancel();

							Toast.makeText(MicActivity.this, "REC complete",Toast.LENGTH_LONG).show();
							count=0;
							// Rereads the folder so the new file appears at the top of the list.
							getFileSet();
							fileAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							mediaRecorder.release();
							mediaRecorder = null;
							count = 0;
							timer.cancel();
						}
						// Runs whether stop succeeded or threw, so the button, drawer and handle
						// always return to the idle look.
						imageSound.setVisibility(View.GONE);
						buttonPlay.setBackgroundResource(R.drawable.record_button);
						slidingDrawer.unlock();
						handle.setAlpha(255);
						playing = false;
					}
				} else {
					if (!playing) {
						// mediaPlayer is null when MediaPlayer.create failed, and then the press
						// does nothing.
						if (mediaPlayer != null) {
							mediaPlayer.start();
							timer = new Timer();
							// Every 50 ms a tick makes pHandler refresh the clock and seek bar
							// from the player position.
							timer.schedule(new TimerTask() {
								public void run() {
									Message msg = new Message();
									msg.what = count;
									pHandler.sendMessage(msg);

								}
							}, 0, 50);
							buttonPlay.setBackgroundResource(R.drawable.record_button_pause);
							playing = true;
						}
					} else {
						mediaPlayer.pause();
						timer.cancel();
						buttonPlay.setBackgroundResource(R.drawable.playbtn);
						playing = false;
					}
				}
			}
		});
		buttonMode.setOnClickListener(new OnClickListener() {

			// Leaves playback: releases the player, stops the clock, hides the seek controls and
			// shows the level area again. The button is visible only after getFile.
			public void onClick(View v) {

				recMode = true;
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				if (timer != null)
					timer.cancel();
				count = 0;
				textTime.setText("00:00");
				buttonMode.setVisibility(View.GONE);
				seekbar.setVisibility(View.GONE);
				textStart.setVisibility(View.GONE);
				textEnd.setVisibility(View.GONE);
				waveLayout.setVisibility(View.VISIBLE);
				playFile = null;
				playing = false;
				buttonPlay
						.setBackgroundResource(R.drawable.record_button);

			}
		});
		// Seeks only when the finger lifts; progress is in ms, so 125,000 gives count 125 and
		// shows 02:05.
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

				if (mediaPlayer != null)
					mediaPlayer.seekTo(seekbar.getProgress());
				Log.i("test", seekbar.getProgress() / 100 + "");
				count = seekbar.getProgress() / 1000;
				int min = count / 60;
				int sec = count % 60;
				if (min < 10 && sec < 10) {
					textTime.setText("0" + min + ":0" + sec);
				} else if (min > 9 && sec < 10) {
					textTime.setText(min + ":0" + sec);
				} else if (min < 10 && sec > 9) {
					textTime.setText("0" + min + ":" + sec);
				} else
					textTime.setText(min + ":" + sec);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

	}

	/**
	 * Rebuilds fileArray from scratch. The extension is taken from the first dot, so "a.b.amr"
	 * gives ".b.amr" and is skipped. Names starting with a dot are excluded, and the case of
	 * ".amr" is ignored. A null listing leaves the list empty.
	 */
	static void getFileSet() {
		fileArray = new ArrayList<String>();
		if (sdCardInsert) {
			File[] fileSet = sdRoot.listFiles();
			if(fileSet!=null){
			// Names are timestamps, so in name order the list shown reversed is newest first.
			Arrays.sort(fileSet);
			for (int i = 0; i < fileSet.length; i++) {
				if (fileSet[i].getName().indexOf(".") > 0) {
					String temp = fileSet[i].getName().substring(
							fileSet[i].getName().indexOf("."));
					if (temp.toLowerCase().equals(".amr")) {
						fileArray.add(fileSet[i].getName());
					}
				}
			}
			}
		}
	}

	/**
	 * index is a list row, mapped through the reversed order: with 5 files, row 0 is fileArray[4],
	 * the newest. The file loaded for playback is refused; any other is removed from disk and from
	 * fileArray at the same index, and the list is redrawn.
	 */
	private AlertDialog getDeleteDialog(final int index) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(R.string.filecheck);
		alertDialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						Log.i("delTarget", sdRoot
								+ fileArray.get(fileArray.size() - 1 - index));
						File delFile = new File(sdRoot
								+ "/"
								+ fileArray.get(fileArray.size() - 1 - index));

						if (delFile != null) {
							if (playFile != null
									&& delFile.getPath().equals(
											playFile.getPath())) {

								Toast.makeText(MicActivity.this, R.string.alert_cannotdelete,
										Toast.LENGTH_SHORT).show();
							} else {
								delFile.delete();
								fileArray.remove(fileArray.size() - 1 - index);
								fileAdapter.notifyDataSetChanged();
								Toast.makeText(MicActivity.this,
										R.string.fileremoved,
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return alertDialog.create();
	}

	/**
	 * Refused while recording. Otherwise it loads the chosen file, switches the screen to playback
	 * controls, builds the player and leaves record mode.
	 */
	private void getFile(int position) {

		if (recMode && playing) {
			Toast.makeText(this, "請先停止錄音再動作", Toast.LENGTH_LONG).show();
		} else {
			Log.i("test", position + "");
			Log.i("pos-",	(fileArray.size() - 1 - position) + "");
			playFile = new File(sdRoot + "/"+ fileArray.get(fileArray.size() - 1 - position));
			if (playFile != null) {
				Log.i("test", "ok");
				
				buttonMode.setVisibility(View.VISIBLE);
				seekbar.setVisibility(View.VISIBLE);
				textStart.setVisibility(View.VISIBLE);
				textEnd.setVisibility(View.VISIBLE);
				slidingDrawer.close();
				waveLayout.setVisibility(View.GONE);
				initializeMediaPlayer();
				Toast.makeText(this, fileArray.get(fileArray.size() - 1 - position), Toast.LENGTH_LONG).show();

				buttonPlay.setBackgroundResource(R.drawable.playbtn);
				recMode = false;
			}
		}
	}

	/**
	 * MediaPlayer.create returns null on failure, and then no listener, seek bar or end label is
	 * set. On success the duration in ms becomes the seek bar max, so 185,000 ms shows an end
	 * label of 03:05.
	 */
	private void initializeMediaPlayer() {
		Uri uri = Uri.fromFile(playFile);
		mediaPlayer = MediaPlayer.create(MicActivity.this, uri);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				// At the end of a track, resets the button, seek bar and clock and stops the tick
				// timer so the next press starts from the beginning.
				public void onCompletion(MediaPlayer mp) {
					playing = false;
					buttonPlay
							.setBackgroundResource(R.drawable.playbtn);
					seekbar.setProgress(0);
					textTime.setText("00:00");
					count = 0;
					if (timer != null)
						timer.cancel();

				}
			});
			timeLength = mediaPlayer.getDuration();
			seekbar.setMax(timeLength);
			seekbar.setProgress(0);
			int timeSec = ((timeLength / 1000) % 60);
			int timeMin = ((timeLength / 1000) / 60);
			if (timeMin < 10 && timeSec < 10) {
				textEnd.setText("0" + timeMin + ":0" + timeSec);
			} else if (timeMin > 9 && timeSec < 10) {
				textEnd.setText(timeMin + ":0" + timeSec);
			} else if (timeMin < 10 && timeSec > 9) {
				textEnd.setText("0" + timeMin + ":" + timeSec);
			} else
				textEnd.setText(timeMin + ":" + timeSec);
			count = 0;
			textTime.setText("00:00");
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Shows a dialog of 450 * r by 600 * r with e-mail and delete actions for one row. The casts
	 * need both buttons to sit in a RelativeLayout inside the export layout.
	 */
	private void caseDialog(final int position) {
		// 讓setting等於Inflater的來源
		LayoutInflater inflater = getLayoutInflater();

		// 將setting與export.xml產生關聯
		View setting = inflater.inflate(R.layout.export, null);
		Dialog dialog = new Dialog(this);
		
		dialog.setContentView(setting, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout((int) (450 * r), (int) (600 * r));// 主畫面size

		dialog.show();
		Button btnEmail = (Button) setting
				.findViewById(R.id.btn_Email);
		LayoutParams btnEmailParams = (LayoutParams) btnEmail
				.getLayoutParams();
		btnEmailParams.width = (int) (200 * r);
		btnEmailParams.height = (int) (100 * r);
		btnEmail.setLayoutParams(btnEmailParams);

		btnEmail.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Attaches the row's file and opens a chooser. The second setType replaces the
				// first, so the intent goes out as message/rfc822.
				Intent it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_TEXT, getResources().getString(	R.string.email_subject));
				it.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recorded_file_share));
				it.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(sdRoot + "/"+ fileArray.get(fileArray.size() - 1 - position))));
				it.setType("audio/*");
				it.setType("message/rfc822");
				startActivity(Intent.createChooser(it, "選擇電子郵件客戶端"));
			}
		});
		Button btnDelete = (Button) setting
				.findViewById(R.id.btn_Delete);
		LayoutParams btnDeleteParams = (LayoutParams) btnDelete.getLayoutParams();
		btnDeleteParams.width = (int) (200 * r);
		btnDeleteParams.height = (int) (100 * r);
		btnDelete.setLayoutParams(btnDeleteParams);
		btnDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				AlertDialog alertDialog = getDeleteDialog(position);
				alertDialog.show();

			}
		});
	}

	 /**
	  * Shows fileArray back to front, newest first; getItem returns the position itself, not the
	  * name.
	  */
	 public class FileAdapter extends BaseAdapter {

		  private LayoutInflater inflater = LayoutInflater.from(MicActivity.this);
		  
		  public int getCount() {
			return fileArray.size();
		  }

		  public Object getItem(int arg) {
			return arg;
		  }

		  public long getItemId(int position) {
			return position;
		  }

		  public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Inflates a row only when none is recycled. Sizes and listeners are set on every
			// bind, so a reused row always acts on its current position.
			if (convertView == null) {
			   convertView = inflater.inflate(R.layout.listwav,null);
			 }  
			 TextView textFile = (TextView) convertView.findViewById(R.id.textFlie);
			 Button buttonExport = (Button) convertView.findViewById(R.id.buttonExport);
			 ImageView sound = (ImageView) convertView.findViewById(R.id.sound);
			 LinearLayout.LayoutParams fileLayoutParams=(LinearLayout.LayoutParams) textFile.getLayoutParams();
			 fileLayoutParams.height=vHeight/20;
			 textFile.setLayoutParams(fileLayoutParams);
			 // Text is three fifths of the row height: a 1280 px tall screen gives 64 px rows and
			 // 38 px text.
			 textFile.setTextSize(TypedValue.COMPLEX_UNIT_PX,fileLayoutParams.height*3/5);
			 LinearLayout.LayoutParams soundParams=(LinearLayout.LayoutParams) sound.getLayoutParams();
			 soundParams.height=vWidth/10;
			 soundParams.width=vWidth/10;
			 sound.setLayoutParams(soundParams);
			 LinearLayout.LayoutParams delParams=(LinearLayout.LayoutParams) buttonExport.getLayoutParams();
			 delParams.height=vWidth/10;
			 delParams.width=vWidth/10;
			 buttonExport.setLayoutParams(delParams);
			 textFile.setText(fileArray.get(fileArray.size() - 1 - position));
			 buttonExport.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					caseDialog(position);
				}
			});
			 textFile.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Releases the current player and stops its clock before getFile builds a new
					// one for the chosen file.
					if(mediaPlayer!=null)
						mediaPlayer.release();
					if(timer!=null)
						timer.cancel();
					playing=false;
					getFile(position);
				}
			});
			return convertView;
		  }
		 }
		 
}
