/*
 * Keeps home-screen state in one StateFlow that background coroutines update: refresh fills the
 * scored recommendation list and search fills the browse list. Refresh runs on creation, on each
 * emission of the container's recommendation version, and every three minutes. Each load sets its
 * own loading flag first and clears it on success or failure, so the two lists load independently.
 */
package com.galvelin.mobile.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.service.buildVeiRecommendations
import com.galvelin.mobile.core.service.searchObjects
import container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    /**
     * Begins with isLoading true because init starts a refresh immediately.
     */
    internal val _state = MutableStateFlow(
        HomeUiState(
            objects = emptyList(),
            isLoading = true,
            errorMessage = null,
            selectedTab = 0,
            searchQuery = "",
            browseItems = emptyList(),
            isBrowseLoading = false,
        )
    )
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    internal var searchJob: Job? = null

    init {
        refresh()

        // React to events emitted by the app container
        viewModelScope.launch {
            // collect does not return while the flow is active, so this coroutine lives until
            // viewModelScope is cancelled.
            AppContainer.recommendationVersion.collect {
                refresh()
            }
        }

        // Periodic auto-refresh every 3 minutes
        viewModelScope.launch {
            // The loop stops only when viewModelScope is cancelled; browse results are re-fetched
            // only if some are already loaded, using the stored query with blank meaning null.
            while (true) {
                delay(3 * 60 * 1000L)
                refresh()
                if (_state.value.browseItems.isNotEmpty()) {
                    search(_state.value.searchQuery.ifBlank { null })
                }
            }
        }
    }

    fun search(query: String?) {
        // Each call starts its own coroutine and earlier ones keep running, so when calls overlap
        // the state holds whichever result arrives last.
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isBrowseLoading = true) }
            try {
                val results = searchObjects(AppContainer.astroObjectService, query)
                _state.update { it.copy(browseItems = results, isBrowseLoading = false) }
            } catch (e: Exception) {
                // On failure the previous browse list stays and no error message is set.
                _state.update { it.copy(isBrowseLoading = false) }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val vei = buildVeiRecommendations(AppContainer.astroObjectService)

                // Mount pointing is read once per refresh; if it is null, every angularDistance is
                // null. RA is in hours, so multiplying by 15 gives degrees: 6 h becomes 90°.
                val mountEq = AppContainer.mountController.state.value.currentRaDec
                val scored: List<AstroObjectUi> = vei.map { obj ->
                    val angDist = if (mountEq != null) {
                        angularDistanceDeg(obj.raHours * 15.0, obj.decDegrees, mountEq.ra * 15.0, mountEq.dec)
                    } else null
                    AstroObjectUi(
                        uuid = obj.id,
                        name = obj.name,
                        objectType = obj.objectType,
                        magnitudeDisplay = obj.magnitude?.let { "%.1f".format(it) } ?: "—",
                        veiScore = obj.visibilityStars,
                        altitude = obj.altitude,
                        azimuth = obj.azimuth,
                        constellation = obj.constellation,
                        angularDistance = angDist,
                        raDeg = obj.raHours * 15.0,
                        decDeg = obj.decDegrees,
                        isPlanet = obj.available,
                    )
                }

                _state.update { it.copy(objects = scored, isLoading = false) }
            } catch (e: Exception) {
                // The previous objects list is kept; only the error text and loading flag change.
                _state.update { it.copy(errorMessage = "加载目标失败: ${e.message}", isLoading = false) }
            }
        }
    }

    fun setFilterMode(mode: Int) {
        _state.update { it.copy(selectedTab = mode) }
        // Mode 1 fetches the unfiltered list on first selection only; later selections reuse the
        // cached results.
        if (mode == 1 && _state.value.browseItems.isEmpty()) {
            search(null)
        }
    }

    // Great-circle distance in degrees (haversine formula)
    private fun angularDistanceDeg(ra1: Double, dec1: Double, ra2: Double, dec2: Double): Double {
        val dRa = Math.toRadians(ra2 - ra1)
        val dDec = Math.toRadians(dec2 - dec1)
        val sinHalfDec = Math.sin(dDec / 2)
        val cosProduct = Math.cos(Math.toRadians(dec2)) * Math.cos(Math.toRadians(dec1))
        val sinHalfRa = Math.sin(dRa / 2)
        // Example: equal RA with decs 10° and 30° zeroes the RA term, giving 2·asin(sin 10°) =
        // 20°.
        return Math.toDegrees(Math.asin(Math.sqrt(sinHalfRa * sinHalfRa * cosProduct + sinHalfDec * sinHalfDec)) * 2)
    }
}
