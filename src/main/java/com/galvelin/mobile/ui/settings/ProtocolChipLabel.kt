package com.galvelin.mobile.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Protocol chip label: the mount type's display name. */
@Composable
fun ProtocolChipLabel(type: MountType) {
    Text(type.displayName)
}
