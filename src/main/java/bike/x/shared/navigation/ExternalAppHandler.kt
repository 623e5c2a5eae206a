package bike.x.shared.navigation

import bike.x.shared.models.Submerchant
import bike.x.shared.models.support.Support

import dev.gitlive.firebase.firestore.GeoPoint

interface ExternalAppHandler {

    companion object {
        /**
         * WhatsApp is launched by this package when installed; otherwise the wa.me link below is
         * opened.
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
