/*
 * Renders the content for a uuid through ImageGalleryRow alone.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.runtime.Composable

/**
 * 显示从 UUID 获取的天体内容数据。
 */
@Composable
fun UuidContentBlock(uuid: String) {
    ImageGalleryRow(uuid)
}
