package bike.x.shared.mocks

import bike.x.shared.util.TargetStrings

import com.splendo.kaluga.resources.localized

/**
 * Reads the string resource named [key].
 */
class TargetStringsMock : TargetStrings {
    override fun targetString(key: String): String = localized(key)
}
