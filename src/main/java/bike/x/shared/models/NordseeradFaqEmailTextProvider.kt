/*
 * Supplies the localized Nordseerad FAQ email text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object NordseeradFaqEmailTextProvider : () -> String {
    override fun invoke(): String {
        return localized("nordseerad_faq_email_text")
    }
}
