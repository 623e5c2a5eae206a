/*
 * Holds three flags: permission explanation, permissions granted and the prompt to enable
 * services.
 */
package bike.x.shared.viewModels.home.variants

data class ServicesAndPermissionsState(
    val displayPermissionsRequestExplanation: Boolean,
    val permissionsGranted: Boolean,
    val shouldAskToEnableServices: Boolean
)
