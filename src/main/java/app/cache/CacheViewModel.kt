package app.cache

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaCache
import kotlinx.coroutines.launch

/** Holds the media cache's clear action ([app.preview.ApiProviders] id 2). */
class CacheViewModel(app: Application) : AndroidViewModel(app) {
    fun clearCache() {
        viewModelScope.launch { MediaCache.reset(getApplication()) }
    }
}
