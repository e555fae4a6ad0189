/*
 * Keeps one shared anti-addiction state: the context and provider from setup, an optional
 * listener, one daemon Timer and a pause flag. startTimer replaces any running timer with a new
 * one that runs a guest or normal PlayTimeTask every 5 seconds. The task's limit events go to
 * TimeLimitCallback, which may post a dialog through postDialogTask and then stops the timer.
 * setup should run before startTimer, because the stored context is passed to the task and to the
 * dialogs.
 */
package com.lanvelor.common.realname.core.chenmi;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.playtime.GuestPlayTask;
import com.lanvelor.common.realname.playtime.NormalPlayTask;
import com.lanvelor.common.realname.playtime.PlayTimeTask;
import com.lanvelor.common.realname.util.RealNameLog;
import com.lanvelor.common.realname.util.TaskRunner;

import java.util.Timer;

/**
 * 防沉迷的管理类，提供计时的开始、暂停、恢复和停止。
 */
public class ChenMiManager {

    ChenMiManager() {
    }

    public static ChenMiManager getInstance() {
        return Singleton.INSTANCE.getManager();
    }

    private Timer timer;

    Context context;

    IPlayChenMiListener listener;

    private IRealNameDataProvider dataProvider;

    /**
     * Exposed through isPaused; stopTimer also clears it, so a newly started timer never begins
     * paused.
     */
    private boolean paused = false;

    /**
     * The enum constant builds the manager once when the enum class initialises, which the JVM
     * does thread-safely.
     */
    public enum Singleton {
        INSTANCE;
        private ChenMiManager manager;

        Singleton() {
            this.manager = new ChenMiManager();
        }

        public ChenMiManager getManager() {
            return this.manager;
        }
    }

    /**
     * 根据游戏用户的类型创建游戏时间的计时任务
     *
     * @param type 游戏用户的类型，guest、normal
     * @return 计时任务
     */
    private PlayTimeTask createPlayTimer(Context context, RealNameConfig.PlayTimeInfo timeInfo, String type, String uid, long startTime) {
        PlayTimeTask playTask = null;
        // Any type other than "guest", including "normal" and unknown strings, gets a
        // NormalPlayTask; a null type would throw in the switch.
        switch (type) {
            case "guest":
                playTask = new GuestPlayTask(context, timeInfo, uid, startTime);
                break;
            case "normal":
                playTask = new NormalPlayTask(context, timeInfo, uid, startTime);
                break;
            default:
                playTask = new NormalPlayTask(context, timeInfo, uid, startTime);
                break;

        }
        return playTask;
    }

    /**
     * 创建弹窗的任务
     *
     * @param type    游戏用户的类型，guest、normal
     * @param message 要显示的消息
     */
    void postDialogTask(Context context, String type, String uid, String message) {

        // Android views must be built on the UI thread, so the task is handed to TaskRunner rather
        // than run on the timer thread.
        TaskRunner.runOnMainThread(context, new ShowDialogTask(this, context, uid, type, message));
    }

    /**
     * 设置基本参数
     *
     * @param context      上下文
     * @param dataProvider IRealNameDataProvider类型的数据接口提供者
     */
    public void setup(Context context, IRealNameDataProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    /**
     * 设置防沉迷的监听器
     */
    public void setListener(IPlayChenMiListener listener) {
        this.listener = listener;
    }

    /**
     * 启动计时
     *
     * @param type       游戏用户的类型，guest、normal
     * @param uid        游戏用户的id
     * @param timeInfo   时间相关的配置
     * @param recordTime 上次上传的时间
     */
    public void startTimer(String type, String uid, RealNameConfig.PlayTimeInfo timeInfo, long recordTime) {
        PlayTimeTask playTask;
        if (timeInfo == null) {
            RealNameLog.warn("chenMi", "");
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            RealNameLog.warn("chenMi", "");
            return;
        }
        // A missing record time (0 or negative) means counting from now, in seconds since the
        // epoch.
        if (recordTime <= 0) {
            recordTime = System.currentTimeMillis() / 1000;
        }
        // Only one timer runs at a time; the old one is cancelled before the new one is made.
        if (timer != null) {
            stopTimer();
        }
        // true makes it a daemon thread, so it does not keep the process alive.
        timer = new Timer(true);
        playTask = createPlayTimer(context, timeInfo, type, uid, recordTime);
        playTask.setListener(new TimeLimitCallback(this, uid, type, timeInfo));

        playTask.setStep(5);// 计时间隔
        // The report interval comes from the shared config, so a config must be loaded before
        // starting.
        playTask.setReportInterval(RealNameConfigManager.getInstance().getConfig().recordGapTime);
        RealNameLog.log("chenMi", "开启计时器，上报的时间间隔为：" + RealNameConfigManager.getInstance().getConfig().recordGapTime + "" + type +
                ",uid:" + uid);
        // The 5000 ms period matches the step of 5 set above, both describing the same 5-second
        // tick.
        timer.schedule(playTask, 0, 5000);
    }

    public IRealNameDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        RealNameLog.warn("chenMi", "");
        if (timer != null) {
            // A cancelled Timer cannot be reused, which is why startTimer always creates a new
            // one.
            timer.cancel();
        }
        paused = false;
        timer = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
