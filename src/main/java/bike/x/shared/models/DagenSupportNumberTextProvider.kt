/*
 * Supplies the localized Dagen support number text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object DagenSupportNumberTextProvider : () -> String {
    override fun invoke(): String {
        return localized("dagenSupportNumberText")
    }
}
