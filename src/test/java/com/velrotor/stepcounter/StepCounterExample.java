// The start: plays the uni-app runtime around the plug-in under Robolectric and prints what the page
// gets. mvn -q test -Dtest=StepCounterExample -Dsteps=5000,5012,5012,5100
package com.velrotor.stepcounter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavel.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

@RunWith(RobolectricTestRunner.class)
public class StepCounterExample {
    @Test
    public void run() throws Exception {
        // This must run before the module is used, because it binds the service that the module
        // reads from.
        StepCounterTest.startApp();
        UniJSCallback page = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("answer " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("push " + data);
            }
        };
        StepCounterModule module = new StepCounterModule();
        // The page queries before the main looper has run, so it gets the not-yet-connected
        // answer, which the tests expect to be an empty object.
        module.queryStepCounter(page);
        // Running the main looper delivers any pending binding callbacks, including the service
        // connection.
        shadowOf(Looper.getMainLooper()).idle();
        module.setStepCallback(page);
        module.startStepCounter();
        float reading = 0;
        // Each value is a cumulative reading from a sensor that counts from boot. The service
        // subtracts its first reading, so the default readings give counts of 0, 12, 12 and 100.
        for (String steps : System.getProperty("steps", "5000,5012,5012,5100").split(",")) {
            reading = Float.parseFloat(steps);
            StepCounterTest.step(reading);
        }
        module.queryStepCounter(page);
        module.stopStepCounter();
        // The count has stopped polling by this point, so this reading should produce no push.
        StepCounterTest.step(reading + 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, StepCounterTest.WX_ENTRY).setup().get();
        System.out.println("opened " + activity.getComponentName().flattenToShortString());
    }
}
