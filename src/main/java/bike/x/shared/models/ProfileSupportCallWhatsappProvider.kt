/*
 * Supplies the localized WhatsApp support call text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object ProfileSupportCallWhatsappProvider : () -> String {
    override fun invoke(): String {
        return localized("profile_support_call_whatsapp")
    }
}
