package com.galvelin.mobile.ui.home

/** Click action that reloads the objects of [viewModel]. */
internal class RefreshAction(private val viewModel: HomeViewModel) : () -> Unit {
    /**
     * Each click starts a fresh load; no guard here stops repeated loads.
     */
    override fun invoke() { viewModel.refresh() }
}
