package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.galvelin.mobile.core.service.BrowseItem

/** 首页标签：建立 HomeViewModel，点按天体打开 detail/{uuid}。 */
@Composable
fun HomeTabContent(navController: NavHostController) {
    val viewModel: HomeViewModel = viewModel()
    HomeScreen(viewModel = viewModel, onObjectClick = { uuid -> navController.navigate("detail/$uuid") })
}

/** 首页：今晚推荐（全天星图 + 推荐卡片）与浏览/搜索（按星座分组）两个标签。 */
@Composable
fun HomeScreen(viewModel: HomeViewModel, onObjectClick: (String) -> Unit) {
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TabRow(selectedTabIndex = state.selectedTab, modifier = Modifier.weight(1f)) {
                TabRowContent(uiState, viewModel)()
            }
            IconButton(onClick = RefreshAction(viewModel)) { HomeComposables.refreshIcon(currentComposer, 0) }
        }
        if (state.selectedTab == 0) {
            // 加载失败时保留旧列表，只在上方显示错误与重试
            state.errorMessage?.let { message ->
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(message, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                    Button(onClick = RefreshAction(viewModel)) { HomeComposables.retryLabel(this, currentComposer, 0) }
                }
            }
            if (state.isLoading && state.objects.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                LazyColumn(Modifier.fillMaxSize()) { ObjectListBuilder(uiState, onObjectClick)(this) }
            }
        } else {
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = SearchQueryChangeHandler(viewModel),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                placeholder = { Text("搜索天体名称") },
                leadingIcon = { HomeComposables.searchIcon(currentComposer, 0) },
                singleLine = true,
            )
            when {
                state.isBrowseLoading && state.browseItems.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.browseItems.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("没有找到匹配的天体") }
                else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    GroupedListBuilder(state.browseItems.groupBy { it.constellation }, onObjectClick)(this)
                }
            }
        }
    }
}

/** 推荐卡片：名称、推荐星级、类型/星座/星等、高度与方位、与当前指向的角距，以及高度条。 */
@Composable
fun objectCard(item: AstroObjectUi, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text("★".repeat(item.veiScore), color = MaterialTheme.colorScheme.primary)
            }
            Text(
                "${item.objectType} · ${item.constellation ?: "—"} · 星等${item.magnitudeDisplay}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text("高度 %.1f° · 方位 %.1f°".format(item.altitude, item.azimuth), style = MaterialTheme.typography.bodySmall)
            item.angularDistance?.let { Text("距望远镜指向 %.1f°".format(it), style = MaterialTheme.typography.bodySmall) }
            LinearProgressIndicator(progress = ProgressFractionLambda(item), modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
        }
    }
}

/** 浏览卡片：BrowseCardContent 作为卡片内容。 */
@Composable
fun browseCard(item: BrowseItem, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        BrowseCardContent(item)(this)
    }
}
