/*
 * When the process starts, starts the push service and routes push intents to IntentReceiver.
 */
package com.quamelin.smartlaser;

import android.app.Application;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class App extends Application {
    @Override
    public void onCreate() {
        UAirship.takeOff(this);
        PushManager.shared().setIntentReceiver(IntentReceiver.class);
        PushManager.enablePush();
        super.onCreate();
    }
}
