/*
 * Fetches traffic settings and traffic tips and publishes them into RemoteConfig's in-memory
 * flows, returning false on a failed or non-ok call.
 */
package app.session

import app.network.ApiClient

import com.sybeto.app.data.api.ApiCall

import kotlinx.coroutines.CoroutineScope

/** 拉取流量配置与流量提示，写入 [RemoteConfig]。 */
class SyncTraffic {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val res = runCatching {
            ApiCall.executeRequest { ApiClient.service().traffic(emptyMap()) }
        }.getOrNull()
                ?: return false
        if (!res.ok) return false
        // These values are not persisted; on failure the previous values stay in place.
        RemoteConfig.traffic.value = res.traffic
        RemoteConfig.trafficTips.value = res.tips
        return true
    }
}
