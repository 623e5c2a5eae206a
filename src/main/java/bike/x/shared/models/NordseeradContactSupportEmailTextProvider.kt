/*
 * Supplies the localized Nordseerad contact support email text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object NordseeradContactSupportEmailTextProvider: () -> String {
    override fun invoke(): String {
        return localized("nordseerad_contact_support_email_text")
    }
}
