package app.result

import androidx.activity.result.ActivityResultCallback
import contract.ResultContract

/** A launcher registered under a key: the callback waiting for its result, and the contract that parses it. */
class RegisteredLaunch(@JvmField val state: ActivityResultCallback<Boolean>?, @JvmField val contract: ResultContract)
