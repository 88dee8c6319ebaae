/*
 * A scheduled job that, when it runs, checks the session store and restarts the sync service only
 * for a logged-in user. The check's result is captured as a value, so a store that throws cannot
 * crash the job.
 */
package com.sybeto.app.service;

import kotlin.ResultKt;

import kotlin.Result.Failure;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import app.session.SessionStore;

import app.sync2.SyncLauncher;
import sync.SyncWatchdogCompanion;

/**
 * 看门狗任务：被系统唤醒时，若已登录则重新拉起同步服务。
 */
public final class SyncWatchdog extends JobService {
    public static final SyncWatchdogCompanion Companion = new SyncWatchdogCompanion();

    @Override
    public final boolean onStartJob(JobParameters params) {
        // Holds either the Boolean from isLoggedIn or a Result failure that wraps the thrown
        // error.
        Object loggedIn;
        try {
            loggedIn = SessionStore.Companion.getInstance(this).isLoggedIn();
        } catch (Throwable th) {
            loggedIn = ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        // 读取登录状态失败时按未登录处理
        if ((Boolean) (loggedIn instanceof Failure ? bool : loggedIn)) {
            Log.i("SyncWatchdog", "看门狗唤醒：重新拉起同步服务");
            SyncLauncher.Companion.start(this);
        }
        // false tells JobScheduler the work finished within this call, since starting the service
        // is all the job does.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // 返回 true 表示系统需要重新调度，避免任务被丢弃
        return true;
    }
}
