package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Target

/**
 * 天体图片：有原始坐标的天体显示 DSS 巡天图（经图片缓存下载），目录给了图片路径的（如行星）显示该图；
 * 点击任一图片全屏查看。
 */
@Composable
fun ImageGalleryRow(uuid: String) {
    val context = LocalContext.current
    val target = remember(uuid) { mutableStateOf<Target?>(null) }
    val dssBitmap = remember(uuid) { mutableStateOf<Bitmap?>(null) }
    val conBitmap = remember(uuid) { mutableStateOf<Bitmap?>(null) }
    val fullScreenBitmap = remember { mutableStateOf<Bitmap?>(null) }

    LaunchedEffect(uuid) {
        withContext(Dispatchers.IO) {
            val obj = AppContainer.astroObjectService.getObjectDetail(uuid) ?: return@withContext
            target.value = obj
            // 图片路径形如 "assets/images/solar_system.gif"，读 APK 内的 assets
            conBitmap.value = obj.imagePath?.let { path ->
                runCatching { context.assets.open(path.removePrefix("assets/")).use(BitmapFactory::decodeStream) }.getOrNull()
            }
            dssBitmap.value = PrefetchCoverCoroutine(obj).run()
        }
    }

    Column {
        // Without raw coordinates there is no survey image to wait for, so no placeholder shows.
        if (target.value?.rightAscensionRaw != null && target.value?.declinationRaw != null) {
            DssImageItem(dssBitmap.value, fullScreenBitmap)
        }
        conBitmap.value?.let { ConstellationImageItem(it, fullScreenBitmap) }
    }

    // 全屏查看：返回键或点按（未缩放时）关闭
    if (fullScreenBitmap.value != null) {
        Dialog(
            onDismissRequest = ClearFullScreenAction(fullScreenBitmap)::invoke,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            FullScreenImageViewer(fullScreenBitmap)
        }
    }
}
