/*
 * Exposes the step counter to uni-app JavaScript, forwarding each call to the shared
 * StepCounterManager instance.
 */
package com.velrotor.stepcounter;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class StepCounterModule extends UniModule {

    @UniJSMethod
    public void setStepCallback(UniJSCallback callback) {
        StepCounterManager.getInstance().setStepCounterCallback(callback);
    }

    @UniJSMethod
    public void startStepCounter() {
        StepCounterManager.getInstance().startStepCounter();
    }

    @UniJSMethod
    public void stopStepCounter() {
        StepCounterManager.getInstance().stopStepCounter();
    }

    /**
     * The result goes to this one-shot callback and, inside the manager, also to any stored step
     * callback; it is empty when the service is not yet bound.
     */
    @UniJSMethod
    public void queryStepCounter(UniJSCallback callback) {
        JSONObject obj = StepCounterManager.getInstance().queryStepCounter();
        if(callback != null) {
            callback.invoke(obj);
        }
    }
}
