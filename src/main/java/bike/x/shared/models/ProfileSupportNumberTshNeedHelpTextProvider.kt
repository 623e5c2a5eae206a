/*
 * Supplies the localized TSH "need help" support number text on each call.
 */
package bike.x.shared.models

import com.splendo.kaluga.resources.localized

internal object ProfileSupportNumberTshNeedHelpTextProvider : () -> String {
    override fun invoke(): String {
        return localized("profile_support_number_tsh_need_help_text")
    }
}
