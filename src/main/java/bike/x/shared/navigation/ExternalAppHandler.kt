package bike.x.shared.navigation

import bike.x.shared.models.Submerchant
import bike.x.shared.models.support.Support

import dev.gitlive.firebase.firestore.GeoPoint

interface ExternalAppHandler {

    companion object {
        /**
         * The wa.me link below opens the support chat, in WhatsApp (this package) when it is
         * installed.
         */
        val whatsappPackage: String = "com.whatsapp"
        val whatsappUrl: String = "https://wa.me"
    }

    fun openBrowser(withURL: String)
    fun openMaps(location: GeoPoint, name: String)
    fun openSubmerchantApp(submerchant: Submerchant)
    fun openAppPermissionSettings()
    fun openServiceSettings(settings: SystemSettings.Services)
    fun handleSupport(with: Support)
}
