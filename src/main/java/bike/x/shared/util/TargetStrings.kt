package bike.x.shared.util

/**
 * Texts that differ per app variant, such as its name.
 */
interface TargetStrings {
    fun targetString(key: String): String
}
