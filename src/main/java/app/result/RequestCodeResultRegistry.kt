package app.result

import contract.ResultContract

/** The ResultRegistry the app uses: each request code is registered under the key "request_<code>" with its contract. */
class RequestCodeResultRegistry : ResultRegistry() {
    override fun register(requestCode: Int, contract: ResultContract) {
        val key = "request_$requestCode"
        requestKeys[requestCode] = key
        keyToCode[key] = requestCode
        contracts[key] = contract
    }
}
