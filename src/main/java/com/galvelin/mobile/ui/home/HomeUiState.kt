package com.galvelin.mobile.ui.home

import com.galvelin.mobile.core.service.BrowseItem

/** 首页状态：推荐列表（标签 0）与浏览/搜索列表（标签 1）。 */
data class HomeUiState(
    val objects: List<AstroObjectUi>,
    val isLoading: Boolean,
    val errorMessage: String?,
    val selectedTab: Int,
    val searchQuery: String,
    val browseItems: List<BrowseItem>,
    val isBrowseLoading: Boolean,
)
