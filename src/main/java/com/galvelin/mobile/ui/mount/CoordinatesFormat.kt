package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import com.galvelin.mobile.core.driver.util.AstroMath
import java.util.Locale

/** 赤经显示，如 05h35m17s（ra 单位为时） */
fun EquatorialCoordinates.raString(): String = AstroMath.raToHms(ra).let {
    String.format(Locale.US, "%02dh%02dm%02ds", it.hours, it.minutes, it.seconds)
}

/** 赤纬显示，如 -05°23'24" */
fun EquatorialCoordinates.decString(): String = AstroMath.decToDms(dec).let {
    String.format(Locale.US, "%c%02d°%02d'%02d\"", it.sign, it.degrees, it.minutes, it.seconds)
}
