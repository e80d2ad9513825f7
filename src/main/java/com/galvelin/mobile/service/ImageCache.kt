package com.galvelin.mobile.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 天体图片本地缓存（DSS 下载任务）
 */
class ImageCache(val context: Context) {
    /** 下载（或读取缓存的）DSS 图片，返回封面位图；失败返回 null */
    suspend fun downloadDssImage(uuid: String, raRaw: String, decRaw: String, sizeArcMax: Double?): Bitmap? =
        DssDownloadTask(this, uuid, raRaw, decRaw, sizeArcMax).download()?.let { BitmapFactory.decodeFile(it.path) }
}
