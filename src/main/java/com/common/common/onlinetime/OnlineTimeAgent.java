/*
 * Tracks how long the app stays in the foreground, in seconds, and reports each elapsed slice.
 * init builds a single-thread scheduled executor and an ElapsedTimerTask seeded from the stored
 * total, then runs the task every 20 seconds, starting at once. Each tick after the first measures
 * the seconds since the last reset, adds them to the total, stores the total under
 * SP_KEY_LIVETIME, sends a duration event and a statistic event, and notifies every registered
 * TimeCallback. inBackground flushes and cancels the schedule, inReFront resets the start and
 * reschedules after 20 seconds, and inFinish flushes once; all three do nothing until init has
 * created the task.
 */
package com.common.common.onlinetime;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.BooleanParser;
import com.common.common.utils.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @des 计算在线时长,默认轮询周期 20秒
 */
@Keep
public class OnlineTimeAgent {

    private static final String TAG = "COM-OnlineTimeAgent";

    //轮询周期-秒
    private static final int DTIME = 20;

    //在线时长键值
    public static String SP_KEY_LIVETIME = "liveTime";

    /**
     * volatile makes the double-checked locking in instance() publish a fully built object to
     * other threads.
     */
    private static volatile OnlineTimeAgent instance;

    private ScheduledExecutorService timer;

    private ElapsedTimerTask task;

    private ScheduledFuture<?> future;

    private boolean isInBack = false;

    public static void init(Application context) {
        OnlineTimeAgent agent = OnlineTimeAgent.instance();
        agent.startTimer(context);
    }

    public static OnlineTimeAgent instance() {
        if (OnlineTimeAgent.instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (OnlineTimeAgent.instance == null) {
                    OnlineTimeAgent.instance = new OnlineTimeAgent();
                }
            }
        }
        return OnlineTimeAgent.instance;
    }

    private OnlineTimeAgent() {

    }

    private void log(String msg) {
        Log.i(TAG, msg);
    }

    private static void logD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 开始计时
     */
    private void startRuning(long firstRun) {
        // The period is 20 * 1000 = 20000 ms. Each call stores its own future, so stopRuning
        // cancels only the latest schedule.
        this.future = timer.scheduleAtFixedRate(task, firstRun, DTIME * 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动时长统计
     */
    private void startTimer(Context context) {
        // The stored total is read before the task is built; with nothing stored, "0" is returned.
        String currentLiveTime = getLiveTimeSp();
        timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineTimeAgentThreadPool"));
        task = new ElapsedTimerTask(currentLiveTime);

        startRuning(0);
    }

    private void stopRuning() {
        if (this.future != null) {
            // Passing false lets a tick that is already running finish instead of interrupting it.
            this.future.cancel(false);
        }
    }

    public void addTimeCallbck(TimeCallback timeCallback) {
        if (timeCallbcks == null) {
            timeCallbcks = new ArrayList<>();

        }
        timeCallbcks.add(timeCallback);
    }

    public List<TimeCallback> timeCallbcks;

    private class ElapsedTimerTask extends TimerTask {
        /**
         * 累计时间，单位：秒
         */
        private long totalSeconds;

        /**
         * 启动时间戳
         */
        private long startTime;

        /**
         * 首次调用
         */
        private boolean firstRun;

        private ElapsedTimerTask(String currentLiveTime) {
            // The stored string is parsed with 0L passed as the default value.
            this.totalSeconds = BooleanParser.parseLong(currentLiveTime, 0L);
            this.firstRun = true;
            this.startTime = SystemClock.elapsedRealtime();
        }

        private int getElapsedInt() {
            return (int) getElapsedSeconds();
        }

        private long getElapsedSeconds() {
            // Integer division truncates, so 20999 ms gives 20 s. Because the start is reset right
            // after, the leftover 999 ms is never counted.
            long duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
            log("获取时间区间getDu:" + duration);
            //重新赋值timing开始时间
            resetStartTime();
            return duration;
        }

        private synchronized void saveAndReport() {
            // The method is synchronized because it runs on the scheduler thread and also from the
            // lifecycle calls. Both can reset startTime.
            int duration = getElapsedInt();
            // For example, a background call less than a second after a tick yields 0: nothing is
            // stored or reported, but startTime was still reset.
            if (duration <= 0) {
                // 间隔小于等于0秒不上报
                return;
            }

            totalSeconds += duration;
            //sp存储
            Application curApp = UserAppHelper.curApp();
            SharedPreferencesUtil.getInstance().setString(curApp, SP_KEY_LIVETIME, "" + totalSeconds);
            //时长事件上报
            BaseActivityHelper.onEventDuration("user_time", "user_time", duration * 1000);
            //统计事件上报
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("_duration", duration);
            StatisticHelper.reportEventMap("app_run", hashMap);

            List<TimeCallback> timeCallbcks = OnlineTimeAgent.this.timeCallbcks;
            if (timeCallbcks != null && !timeCallbcks.isEmpty()) {
                for (TimeCallback callback : timeCallbcks) {
                    if (callback != null) {
                        // Each callback gets the new running total and the slice just added, such
                        // as (140, 20).
                        callback.onTimeUpdate(totalSeconds, duration);
                    }
                }
            }
        }

        /**
         * 重刷开始时间
         */
        public void resetStartTime() {
            startTime = SystemClock.elapsedRealtime();
        }


        public void onFinish() {
            saveAndReport();
        }

        public void onForeground() {
            resetStartTime();
            // 开始轮询
            startRuning(DTIME * 1000L);
        }

        public void onBackground() {
            // 记录本次时长上报
            saveAndReport();
            // 停止轮询
            stopRuning();
        }

        @Override
        public void run() {
            try {
                logD("定时器轮询开始");
                // A tick in the background skips measuring and leaves startTime untouched.
                if (UserAppHelper.isBackground()) {
                    logD("应用在后台结束此次轮询,isFirstOnce:" + firstRun);
                    return;
                }

                // The first tick runs with no delay and only logs, so it never reports a near-zero
                // slice.
                if (firstRun) {
                    firstRun = false;
                    log("第一次运行，获取上次在线时长（秒）：" + totalSeconds);
                } else {
                    saveAndReport();
                }
            } catch (Exception e) {
                log("定时器出现异常" + e.getMessage());
            }
        }
    }

    public String getLiveTimeSp() {
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "0");
    }

    /**
     * 前台进入后台时调用
     */
    public void inBackground() {
        if (task != null) {
            logD("触发后台");
            task.onBackground();
            isInBack = true;
        }
    }

    /**
     * 前台重新进入时使用
     */
    public void inReFront() {
        // The isInBack check stops a second schedule from being added when the app comes to the
        // front again without first going to the background.
        if (task != null && isInBack) {
            logD("触发前台");
            task.onForeground();
            isInBack = false;
        }
    }

    /**
     * 应用退出时使用
     */
    public void inFinish() {
        if (task != null) {
            logD("触发结束");
            task.onFinish();
        }
    }
}
