package protocol

/**
 * SynScan App text replies: "Ok[,value…]" or "Error,…".
 */
object ResponseParser {

    /** (ok, status word, values after it) */
    fun parse(resp: String): Triple<Boolean, String, List<String>> {
        val parts = resp.trim().split(',').map { it.trim() }
        return Triple(parts[0].equals("Ok", ignoreCase = true), parts[0], parts.drop(1))
    }

    /** "Ok,True" → true; anything else → false. */
    fun parseBoolean(resp: String): Boolean {
        val (ok, _, values) = parse(resp)
        return ok && values.firstOrNull()?.let { it.equals("true", ignoreCase = true) || it == "1" } == true
    }
}
