package com.galvelin.mobile.service

import android.content.Context

/**
 * 天体图片本地缓存（DSS 下载任务）
 */
class ImageCache(val context: Context)
