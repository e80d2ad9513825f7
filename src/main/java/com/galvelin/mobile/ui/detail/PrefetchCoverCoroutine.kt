package com.galvelin.mobile.ui.detail

import catalog.RawObjectInfo
import locator.ServiceLocator

class PrefetchCoverCoroutine(
    private val obj: RawObjectInfo
) {
    /**
     * Downloads the cover for this object; the result is not stored here.
     */
    suspend fun run() {
        val imgMgr = ServiceLocator.imageCacheManager
        imgMgr.downloadDssImage(obj.uuid, obj.coverUrl, obj.thumbUrl, obj.decDegrees)
    }
}
