package contract

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * How a registered launch turns an activity's result into the Boolean it waits for; the parsing is the
 * library contract's (e.g. ActivityResultContracts.RequestPermission).
 */
class ResultContract(private val contract: ActivityResultContract<*, Boolean>) {
    fun parseResult(data: Intent?, resultCode: Int): Boolean = contract.parseResult(resultCode, data)
}
