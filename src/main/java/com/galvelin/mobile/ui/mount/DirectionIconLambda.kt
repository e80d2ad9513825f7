/*
 * Maps a CardinalDirection to a Material arrow icon and draws it at 32 dp, labelled with the
 * constant's name for accessibility.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.core.driver.CardinalDirection

// Arrow icon of the direction button in MountControlScreen.kt.
internal class DirectionIconLambda(
    private val direction: CardinalDirection
) {
    @Composable
    operator fun invoke() {
        // The when has no else branch and covers all four constants, so adding a CardinalDirection
        // constant stops this compiling until it is mapped.
        val vector: ImageVector = when (direction) {
            CardinalDirection.NORTH -> Icons.Default.KeyboardArrowUp
            CardinalDirection.SOUTH -> Icons.Default.KeyboardArrowDown
            CardinalDirection.EAST -> Icons.Default.KeyboardArrowRight
            CardinalDirection.WEST -> Icons.Default.KeyboardArrowLeft
        }
        // contentDescription is the raw constant name, for example "NORTH" for the up arrow, not a
        // localized string.
        Icon(
            imageVector = vector,
            contentDescription = direction.name,
            modifier = Modifier.size(32.dp)
        )
    }
}
