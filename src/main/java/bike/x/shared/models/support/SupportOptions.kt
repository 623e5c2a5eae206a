/*
 * Holds the support prompt text and an optional list of support methods, which defaults to none.
 */
package bike.x.shared.models.support

import bike.x.shared.models.Strings

data class SupportOptions(
    val supportText: String = Strings.profileSupportNumberNeedHelpText,
    val supportMethods: List<Support>? = null
)
