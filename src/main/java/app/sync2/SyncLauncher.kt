/*
 * Starts background sync for a logged-in session. It requests the foreground SyncService with a
 * start action, then schedules a persisted periodic watchdog job unless one is already pending.
 * The two steps are independent: a failure in either is logged and reaches neither the other step
 * nor the caller.
 */
package app.sync2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import app.session.SessionStore
import com.sybeto.app.service.SyncService
import com.sybeto.app.service.SyncWatchdog

/**
 * 服务/看门狗的启动入口：已登录时拉起 [SyncService]，并排期 [SyncWatchdog]。
 */
open class SyncLauncher {
    fun start(context: Context) {
        // Without a login, neither the service nor the watchdog is started.
        if (!SessionStore.instance(context).isLoggedIn) return
        // 先拉起服务本身（失败只记录日志）
        runCatching {
            context.startForegroundService(
                Intent(context, SyncService::class.java).setAction("com.sybeto.app.service.SYNC_START"),
            )
        }.onFailure { e ->
            Log.w("SyncService", "拉起同步服务失败（稍后回到前台再试）: ${e.javaClass.simpleName}")
            }

            // 排期看门狗：每 15 分钟一次，需要网络，重启后保留；已排期则跳过
            runCatching {
                val js = context.getSystemService(JobScheduler::class.java)
                // return@runCatching leaves only this block. The pending check and the builder
                // must use the same id, 7001, for the check to match.
                if (js == null || js.getPendingJob(7001) != null) return@runCatching
                val cn = ComponentName(context, SyncWatchdog::class.java)
                val job = JobInfo.Builder(7001, cn)
                    .setPersisted(true)
                    .setPeriodic(900000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build()
                val r = js.schedule(job)
                Log.i("SyncWatchdog", "看门狗已排期: $r")
            }.onFailure { e ->
                Log.w("SyncWatchdog", "看门狗排期失败: ${e.javaClass.simpleName}")
            }
    }

    /** `SyncLauncher.start(ctx)`; also the companion of [SyncService]. */
    companion object : SyncLauncher()
}
