/*
 * Keeps one process-wide step-counting state: init starts and binds the step service, whose binder
 * arrives later in mSportStepInterface. startStepCounter drives a self-rescheduling Handler loop
 * that polls every 500 ms and sends steps, distance and calorie to the stored JS callback only
 * when the count changed; queryStepCounter reads and sends the same shape on demand.
 */
package com.velrotor.stepcounter;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class StepCounterManager {
    private static StepCounterManager instance = null;
    private StepCounterManager()
    {}

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each constructing one.
     */
    public static StepCounterManager getInstance()
    {
        if (instance == null)
        {
            synchronized (StepCounterManager.class)
            {
                if (instance == null)
                {
                    instance = new StepCounterManager();
                }
            }
        }
        return instance;
    }

    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 500;

    /**
     * Binding is asynchronous: mSportStepInterface stays null until onServiceConnected runs, so a
     * poll or query made right after init sees no service.
     */
    public void init(Application application)
    {
        TodayStepManager.startTodayStepService(application);
        Intent intent = new Intent(application, TodayStepService.class);
        application.startService(intent);
        application.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference makes later polls skip reading and queries return an
                // empty object until a reconnection.
                mSportStepInterface = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }
    private final static int REFRESH_STEP_WHAT = 0;
    private ISportStepInterface mSportStepInterface = null;

    public void startStepCounter()
    {
        mDelayHandler.sendEmptyMessage(REFRESH_STEP_WHAT);
    }

    public void stopStepCounter()
    {
        // Removes every queued refresh message; because the loop only reschedules from inside
        // handleMessage, this ends polling.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
    }

    private UniJSCallback mStepCounterCallback = null;
    public void setStepCounterCallback(UniJSCallback callback)
    {
        mStepCounterCallback = callback;
    }
    private int mNumberOfSteps = 0;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that first
     * calls getInstance.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔500毫秒获取一次计步数据刷新UI
                    if (null != mSportStepInterface) {
                        // Defaulting to the last count means a RemoteException leaves step
                        // unchanged and no callback fires on that tick.
                        int step = mNumberOfSteps;
                        try {
                            step = mSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mNumberOfSteps != step) {
                            if (mStepCounterCallback != null)
                            {
                                JSONObject obj = new JSONObject();
                                obj.put("numberOfSteps", step);
                                obj.put("distance", getDistanceByStep(step));
                                obj.put("calorie", getCalorieByStep(step));
                                mStepCounterCallback.invokeAndKeepAlive(obj);
                            }
                            mNumberOfSteps = step;
                        }
                    }
                    // Rescheduled even when the service is unbound, so polling keeps waiting for
                    // the binding until stopStepCounter.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                }
            }
        }
    };
    public JSONObject queryStepCounter()
    {
        JSONObject obj = new JSONObject();
        ISportStepInterface sportStepInterface = mSportStepInterface;
        if (null != sportStepInterface) {
            try {
                // Updating the shared count here means the next poll reports only a later change,
                // not this value again.
                mNumberOfSteps = sportStepInterface.getCurrentTimeSportStep();
                obj.put("numberOfSteps", mNumberOfSteps);
                obj.put("distance", getDistanceByStep(mNumberOfSteps));
                obj.put("calorie", getCalorieByStep(mNumberOfSteps));
                if (mStepCounterCallback != null) {
                    mStepCounterCallback.invokeAndKeepAlive(obj);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Empty object when no service is bound or the remote call fails.
        return obj;
    }

    private float getCalorieByStep(long step) {
        // 0.0006 km × 60 × 1.036 = 0.037296 per step; 1000 steps gives 37.296.
        return step * 0.6F / 1000.0F * 60.0F * 1.036F;
    }

    /**
     * 0.6 per step: 1000 steps gives 600.0.
     */
    private float getDistanceByStep(long step) {
        return step * 0.6F;
    }
}
