/*
 * Shows onboarding as a horizontal pager of four introduction pages, with a header, page indicator
 * dots and back/next buttons at the bottom. The current pager page drives the indicators, the
 * button labels and what the main button does. On the last page that button runs
 * dismissAndRemember, which records telemetry, persists the seen state through MarkSeenAndDismiss
 * and then calls onDismiss. Two flows from AppContainer are collected as Compose state:
 * onboardingCompleted decides whether the header offers a close button, and nightVisionMode is
 * handed to OnboardingPageContent, which draws each page.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.TripOrigin
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import container.AppContainer
import kotlinx.coroutines.launch

/**
 * The opt-in covers HorizontalPager and rememberPagerState, which come from the experimental
 * foundation pager API.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun OnboardingScreen(
    entryPoint: String? = "first_launch",
    onDismiss: () -> Unit
) {
    // Captured here so the finish handler below can record the dismissal in the settings
    // repository (MarkSeenAndDismiss writes onboarding_seen).
    val repository = AppContainer.settings

    // Until onboarding is marked completed, the header shows no close button, so the user leaves
    // this screen through the finish button on the last page.
    val onboardingCompleted by AppContainer.onboardingCompleted.collectAsState()
    // The pages' note blocks switch colours in night vision.
    val nightVision by AppContainer.nightVisionMode.collectAsState()

    val colorBg = if (onboardingCompleted) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.background
    // Animates the Surface colour toward colorBg whenever that target changes, instead of
    // switching at once.
    val animatedColor by animateColorAsState(targetValue = colorBg, label = "bg")

    // Four pages in display order: the second and third carry a note, and only the last carries
    // thankYouNote.
    val pages = listOf(
        OnboardingPage(
            icon = Icons.Default.Star,
            title = "今晚看什么",
            body = "夜望 Galvelin 综合时间、位置、天空亮度和目标难度，推荐今晚最适合目视观测的天体。先在「推荐」页挑一个目标，查看高度、方位、难度和详细介绍。"
        ),
        OnboardingPage(
            icon = Icons.Default.Mic,
            title = "听介绍，也能直接问",
            body = "在「语音」页按住麦克风说话，可以询问目标详情、播放语音介绍，或直接发出 Goto 指向命令。",
            note = "麦克风权限会在你第一次使用语音时请求。"
        ),
        OnboardingPage(
            icon = Icons.Default.TripOrigin,
            title = "连接望远镜",
            body = "如果要控制赤道仪，请先在「设置」选择协议并填写地址，连接成功后即可 Goto。首次联调建议先用低风险目标测试，并熟悉「停止」按钮。",
            note = "⚠️ Goto 前确认望远镜已完成校准，周围没有障碍物。"
        ),
        OnboardingPage(
            icon = Icons.Default.Settings,
            title = "观测前设置",
            body = "观测位置和天空亮度会影响推荐结果。到户外后可开启夜视模式，降低屏幕亮度对暗视力的影响。",
            thankYouNote = "感谢观看 🎉\n在设置界面，可随时查看新手教程重温这次引导旅程"
        )
    )

    // Fixed page count matching the four onboarding pages
    val pagerState = rememberPagerState(pageCount = { 4 })
    // Click handlers are not suspending, so page scrolls are launched as coroutines in this scope,
    // which is tied to the composition.
    val scope = rememberCoroutineScope()

    // The finish handler runs in a fixed order: telemetry, then the persisted seen state, then
    // onDismiss. runCatching swallows any exception from persisting after logging "persist", so
    // onDismiss still runs when the write fails.
    val dismissAndRemember: () -> Unit = {
        OnboardingTelemetry.record("dismiss")

        runCatching {
            // The callback passed here is empty, so the caller's onDismiss is triggered only once,
            // from the line after this block.
            MarkSeenAndDismiss(entryPoint, repository) {}.invoke()
        }.onFailure {
            OnboardingTelemetry.record("persist")
        }

        onDismiss()
    }

    Surface(modifier = Modifier.fillMaxSize(), color = animatedColor) {
        // systemBarsPadding keeps the header and the buttons clear of the status and navigation
        // bars.
        Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
            // 顶部操作栏
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Round badge tinted with the primary colour at 10% alpha behind the tutorial
                // icon.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), CircleShape)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.AutoFixHigh, "Tutorial", tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(32.dp))
                }

                // weight(1f) lets the title take all free width, which pushes the optional close
                // button to the end of the row.
                Text("新手教程", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))

                if (onboardingCompleted) {
                    // This button calls onDismiss directly, so it skips the telemetry and
                    // MarkSeenAndDismiss steps that dismissAndRemember runs.
                    IconButton(onClick = onDismiss) { Icon(Icons.Outlined.Close, "Close") }
                }
            }

            // 分页内容
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { idx ->
                with(OnboardingPageContent(pages, nightVision)) { invoke(idx) }
            }

            // 底部交互区
            Column(modifier = Modifier.padding(horizontal = 28.dp, vertical = 24.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // One indicator per page: the current page gets a 28dp-wide pill and the rest
                    // 10dp dots, and the 999dp corner radius rounds both into capsules.
                    repeat(pages.size) { iter ->
                        val active = pagerState.currentPage == iter
                        Box(
                            modifier = Modifier
                                .height(10.dp)
                                .width(if (active) 28.dp else 10.dp)
                                .background(
                                    if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                                    RoundedCornerShape(999.dp)
                                )
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // On page 0 there is no previous page, so the back button is replaced by an
                    // 80dp spacer that keeps the row's layout steady.
                    if (pagerState.currentPage > 0) {
                        TextButton(onClick = { scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                            Spacer(Modifier.width(4.dp))
                            Text("上一步")
                        }
                    } else {
                        Spacer(Modifier.width(80.dp))
                    }
                    Spacer(Modifier.weight(1f))

                    // With four pages, a tap on pages 0 to 2 scrolls forward one page, and a tap
                    // on page 3 (pages.size - 1) runs dismissAndRemember.
                    Button(
                        onClick = {
                            if (pagerState.currentPage < pages.size - 1) {
                                scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                            } else {
                                dismissAndRemember()
                            }
                        },
                        modifier = Modifier.height(56.dp).widthIn(min = 172.dp),
                        shape = RoundedCornerShape(22.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) {
                        // The label and icon switch to their finish form on the last page, using
                        // the same index test as onClick.
                        Text(
                            if (pagerState.currentPage == pages.size - 1) "完成引导" else "下一步",
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold
                        )
                        Icon(
                            if (pagerState.currentPage == pages.size - 1) Icons.Default.Check else Icons.AutoMirrored.Filled.ArrowForward,
                            null,
                            modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                }
            }
        }
    }
}
