/*
 * Robolectric tests that run the plug-in inside a simulated app and check what a page receives.
 * startApp clears the manager's static instance through reflection, adds a step-counter sensor and
 * binds the stub TodayStepService, then calls StepCounterAppProxy.onCreate as the runtime would at
 * app start. step feeds one cumulative sensor reading and then runs the main looper for 500 ms, so
 * scheduled polling has time to run. The page callback stores invoke results in answers and
 * invokeAndKeepAlive results in pushes, and assertSteps checks a result's count, distance and
 * calorie values.
 */
package com.velrotor.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elsavel.app.wxapi.WXEntryActivity;
import com.today.step.lib.TodayStepService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    /**
     * The component is set explicitly, so the same intent both checks that the manifest resolves
     * it and starts the activity.
     */
    static final Intent WX_ENTRY = new Intent().setClassName("com.elsavel.app", "com.elsavel.app.wxapi.WXEntryActivity");

    private final List<Object> answers = new ArrayList<>();
    private final List<Object> pushes = new ArrayList<>();
    private final UniJSCallback page = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            pushes.add(data);
        }
    };
    private final StepCounterModule module = new StepCounterModule();
    private Application app;

    /** Plays the step sensor and Android's binding, then starts the plug-in as the runtime does. */
    static Application startApp() throws Exception {
        // The private static field is set to null so that a manager left over from an earlier test
        // is not reused.
        Field instance = StepCounterManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The sensor must be added before setupService. The service's onCreate looks up the
        // default step counter and registers for it, so adding the sensor later would leave the
        // service with nothing to listen to.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        TodayStepService service = Robolectric.setupService(TodayStepService.class);
        // Any bindService call for TodayStepService receives this binder. It is an in-process
        // Stub, so asInterface finds the local object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class), service.onBind(null));
        new StepCounterAppProxy().onCreate(app);
        return app;
    }

    /** One reading of the step sensor, then 500 ms of the main looper. */
    static void step(float reading) {
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {reading}).build());
        // The 500 ms lets looper-scheduled work, such as the module's polling, run after each
        // reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    @Before
    public void setUp() throws Exception {
        app = startApp();
    }

    private static void assertSteps(int steps, Object data) {
        JSONObject obj = (JSONObject) data;
        assertEquals(steps, obj.getIntValue("numberOfSteps"));
        // For example, 30 steps should give a distance of 18.0 and a calorie value of about 1.119,
        // each within 0.01.
        assertEquals(steps * 0.6, obj.getFloatValue("distance"), 0.01);
        assertEquals(steps * 0.037296, obj.getFloatValue("calorie"), 0.01);
    }

    @Test
    public void startsTheStepServiceAndCountsFromItsFirstReading() {
        // Starting the app through the proxy must have started TodayStepService.
        assertEquals(TodayStepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The first reading, 5000, becomes the baseline, so the reading of 5030 leads to a count
        // of 30.
        step(5000);
        step(5030);
        module.queryStepCounter(page);
        assertSteps(30, answers.get(0));
    }

    @Test
    public void pushesOnlyChangedCountsUntilStopped() {
        module.setStepCallback(page);
        module.startStepCounter(); // polls before the service connects, and goes on polling
        // Reading 100 sets the baseline and gives a count of 0, which is not pushed. Reading 112
        // gives 12, the repeated 112 pushes nothing, and 200 gives 100, for two pushes in all.
        step(100);
        step(112);
        step(112);
        step(200);
        assertEquals(2, pushes.size());
        assertSteps(12, pushes.get(0));
        assertSteps(100, pushes.get(1));
        module.stopStepCounter();
        // This reading would give a count of 150, but polling has stopped, so no third push
        // arrives.
        step(250);
        assertEquals(2, pushes.size());
    }

    @Test
    public void queryAnswersAndPushesOnceConnected() {
        module.setStepCallback(page);
        module.queryStepCounter(page);
        // Before the looper runs, the service is not connected yet, so the query answers an empty
        // object and pushes nothing.
        assertEquals(new JSONObject(), answers.get(0));
        assertTrue(pushes.isEmpty());
        step(40);
        step(47);
        // A null callback must not throw. Once the service is connected, each query also pushes to
        // the saved step callback, which is why this call produces pushes[0].
        module.queryStepCounter(null);
        module.queryStepCounter(page);
        assertSteps(7, answers.get(1));
        // The answer and this query's push carry equal data.
        assertEquals(answers.get(1), pushes.get(1));
    }

    @Test
    public void weChatOpensTheExportedEntry() {
        // WeChat opens the entry activity from outside the app, so the manifest must export it.
        assertTrue(app.getPackageManager().resolveActivity(WX_ENTRY, 0).activityInfo.exported);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, WX_ENTRY).setup().get();
        assertEquals(WX_ENTRY.getComponent(), activity.getComponentName());
    }
}
