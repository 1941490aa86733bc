/*
 * Hooks app startup so the step-counting manager starts and binds the background step service as
 * soon as the Application is created.
 */
package com.velrotor.stepcounter;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class StepCounterAppProxy implements UniAppHookProxy {

    /**
     * 应用启动，创建 application 时
     */
    @Override
    public void onCreate(Application application) {
        StepCounterManager.getInstance().init(application);
    }

    /**
     * 应用子进程创建
     */
    @Override
    public void onSubProcessCreate(Application application) {
    }

}
