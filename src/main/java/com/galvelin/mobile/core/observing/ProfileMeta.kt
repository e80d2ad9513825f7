/*
 * Pairs a display label and subtitle with an integer autoBortle value.
 */
package com.galvelin.mobile.core.observing

data class ProfileMeta(val label: String, val subtitle: String, val autoBortle: Int)
