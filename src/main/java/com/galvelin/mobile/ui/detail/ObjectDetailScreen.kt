package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

/**
 * 天体详情页：信息卡、图片、星图、观测建议、语音介绍与指向按钮。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ObjectDetailScreen(objectId: String, onNavigateBack: () -> Unit, viewModel: ObjectDetailViewModel) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(objectId) { LoadObject(viewModel, objectId) }
    LaunchedEffect(uiState.value.toastMessage) { ShowToastMessage(uiState, context, viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.value.objectInfo?.name ?: "天体详情") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { DetailComposables.backIcon.invoke(currentComposer, 0) }
                },
            )
        },
    ) { padding ->
        val info = uiState.value.objectInfo
        if (info == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // 加载中显示进度圈，加载失败显示错误文字
                uiState.value.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    ?: CircularProgressIndicator()
            }
            return@Scaffold
        }
        val cardModifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top) {
            Card(cardModifier) { ObjectInfoCardContent(info) }
            Card(cardModifier) { UuidContentBlock(info.uuid) }
            Card(cardModifier) { StarChartSection(info) }
            Card(cardModifier) {
                ObjectDetailAdviceCard(uiState).invoke(this)
                OutlinedButton(
                    onClick = ObjectDetailObserveToggle(viewModel),
                    enabled = uiState.value.aiTip != null,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) { ObjectDetailObserveIcon(uiState).invoke(this) }
            }
            Card(cardModifier) { IntroSection(info, viewModel, uiState) }
            Button(
                onClick = { GotoTargetAction(viewModel) },
                enabled = !uiState.value.isSlewing,
                modifier = cardModifier.height(56.dp),
            ) { ObjectDetailGotoLabel(info.altitude < 0, uiState).invoke(this) }
        }
    }
}

/** 导航壳的详情页入口：从返回栈读取 objectId，按返回栈条目建立视图模型 */
@Composable
fun DetailTabContent(navController: NavHostController) {
    val objectId = navController.currentBackStackEntry?.arguments?.getString("objectId") ?: ""
    val viewModel: ObjectDetailViewModel = viewModel()
    DetailScreenContent(objectId, { navController.navigateUp() }, viewModel).invoke()
}
