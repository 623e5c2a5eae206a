/*
 * Supplies the localized Bike and Co support email text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object BikeAndCoSupportEmailTextProvider : () -> String {
    override fun invoke(): String {
        return localized("bike_and_co_support_email_text")
    }
}
