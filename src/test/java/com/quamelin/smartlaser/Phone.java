package com.quamelin.smartlaser;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shadows that make Robolectric behave as the phone does here: Android's own TabHost in place of
 * Robolectric's, so that the main screen's tabs start their activities through its
 * LocalActivityManager, one music volume for the whole phone, and recordings that are files.
 */
public class Phone {

	@Implements(TabHost.class)
	public static class ShadowRealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	/** At SDK 35 a launched activity is asked about; no tab activity is an SDK sandbox one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Robolectric keeps a volume for each AudioManager; the phone has one for each stream. */
	@Implements(AudioManager.class)
	public static class ShadowPhoneVolume extends ShadowAudioManager {
		private static final Map<Integer, Integer> volumes = new HashMap<Integer, Integer>();

		@Implementation
		@Override
		protected void setStreamVolume(int streamType, int index, int flags) {
			volumes.put(streamType, index);
		}

		@Implementation
		@Override
		protected int getStreamVolume(int streamType) {
			return volumes.containsKey(streamType) ? volumes.get(streamType) : DEFAULT_VOLUME;
		}
	}

	/**
	 * Robolectric's recorder writes nothing; the phone's leaves the recorded file behind, and its
	 * stop() fails when no sound has come in yet, as right after start().
	 */
	@Implements(MediaRecorder.class)
	public static class ShadowPhoneRecorder extends ShadowMediaRecorder {
		private String path;
		private long started;

		@Implementation
		@Override
		protected void setOutputFile(String path) {
			this.path = path;
			super.setOutputFile(path);
		}

		@Implementation
		@Override
		protected void start() {
			try {
				new FileOutputStream(path).close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			started = System.nanoTime();
			super.start();
		}

		@Implementation
		@Override
		protected void stop() {
			if (System.nanoTime() - started < 200_000_000L) {
				throw new RuntimeException("stop failed: no sound recorded yet");
			}
			super.stop();
		}
	}
}
