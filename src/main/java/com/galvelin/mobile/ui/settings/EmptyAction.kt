package com.galvelin.mobile.ui.settings

/** Empty action. */
fun EmptyAction(): () -> Unit = {}
