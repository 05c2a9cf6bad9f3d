package com.quamelin.smartlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void headsetCheckFollowsThePlug() throws Exception {
		ActivityController<baseActivity2> main = MainScreen.open(R.id.buttonPointer);
		main.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(HeadsetCheck.check);
		main.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(HeadsetCheck.check);
	}

	@Test
	public void pointerOpensTheLaserTabWithTheInformationPanel() throws Exception {
		baseActivity2 main = MainScreen.open(R.id.buttonPointer).get();
		assertEquals("laser", baseActivity2.tabhost.getCurrentTabTag());
		assertEquals(View.VISIBLE, main.findViewById(R.id.information_layout).getVisibility());
		main.findViewById(R.id.buttonInfo).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.information_layout).getVisibility());
		assertTrue(LaserActivity.self.findViewById(R.id.buttonHeadset).isShown());
	}
}
