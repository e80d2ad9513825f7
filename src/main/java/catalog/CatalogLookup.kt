package catalog

import com.galvelin.mobile.core.observing.VisualTag

/**
 * 按目录名查找目视标签：依次试名称、目录编号和别名，原样、大写、去空格大写各一次。
 */
object CatalogLookup {
    fun lookupTag(tags: Map<String, VisualTag>, name: String, catalogName: String?, aliases: List<String>): VisualTag? {
        for (key in listOfNotNull(name, catalogName) + aliases) {
            if (key.isBlank()) continue
            val k = key.trim()
            tags[k]?.let { return it }
            tags[k.uppercase()]?.let { return it }
            tags[k.uppercase().replace(" ", "")]?.let { return it }
        }
        return null
    }

    fun lookupContextualTag(tags: Map<String, VisualTag>, name: String, catalogName: String?, aliases: List<String>): VisualTag? =
        lookupTag(tags, name, catalogName, aliases)
}
