package bike.x.shared.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import bike.x.shared.models.AppConfig
import bike.x.shared.models.Submerchant
import bike.x.shared.models.support.Support

import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.logging.debug

import dev.gitlive.firebase.firestore.GeoPoint

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Launches other apps and system screens from the application context. There is no activity to
 * start from, so every intent needs FLAG_ACTIVITY_NEW_TASK.
 */
class ExternalAppService: ExternalAppHandler, KoinComponent {

    private val appConfig: AppConfig by inject()
    private val context = ApplicationHolder.applicationContext

    override fun openBrowser(withURL: String) {
        val url = Uri.parse(withURL)
        ApplicationHolder.applicationContext.startActivity(makeIntent(Intent.ACTION_VIEW, url))
    }

    override fun openAppPermissionSettings() {
        // The details screen is picked by package name, here appConfig.client.
        val url = Uri.fromParts("package", appConfig.client, null)
        ApplicationHolder.applicationContext.startActivity(makeIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, url))
    }

    override fun openServiceSettings(settings: SystemSettings.Services) {
        val action = when(settings) {
            is SystemSettings.Services.Bluetooth -> Settings.ACTION_BLUETOOTH_SETTINGS
            is SystemSettings.Services.Location -> Settings.ACTION_LOCATION_SOURCE_SETTINGS
        }
        // Built without makeIntent because these settings actions take no URI, but the new-task
        // flag is still required.
        val intent = Intent(action).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ApplicationHolder.applicationContext.startActivity(intent)
    }

    override fun openMaps(location: GeoPoint, name: String) {
        val mapsPackage = "com.google.android.apps.maps"
        // With geo:0,0 and a q query, a labelled pin is dropped at the point, e.g.
        // geo:0,0?q=52.1,4.3(Dock).
        val url = Uri.parse("geo:0,0?q=${location.latitude},${location.longitude}(${name})")

        val intent = makeIntent(Intent.ACTION_VIEW, url).apply {
            // Bound to the Maps package, so no chooser is shown and only that app can handle it.
            setPackage(mapsPackage)
        }
        try {
            ApplicationHolder.applicationContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Without the Maps app, any other app that handles geo: links shows the point.
            startOrLog(intent.setPackage(null), "show a location")
        }
    }

    override fun openSubmerchantApp(submerchant: Submerchant) {
        var intent = context.packageManager.getLaunchIntentForPackage(submerchant.packageId)
        // No launch intent means the app is not installed, so its store listing opens instead.
        if (intent == null) {
            intent = makeIntent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${submerchant.packageId}"))
        }
        startOrLog(intent, "open ${submerchant.packageId}")
    }

    override fun handleSupport(with: Support) {
        when(with) {
           is Support.Call -> callSupportNumber(with.contact)
           is Support.WhatsApp  -> openWhatsAppSupportChat(with.contact)
           is Support.Email -> openMailApp(with.contact)
        }
    }

    private fun openWhatsAppSupportChat(phoneNumber: String) {
        val chatUrl = Uri.parse("${ExternalAppHandler.whatsappUrl}/$phoneNumber")
        // The wa.me link opens the chat for this number: in WhatsApp when it is installed, else in
        // whatever handles the URL.
        val intent = makeIntent(Intent.ACTION_VIEW, chatUrl)
        if (context.packageManager.getLaunchIntentForPackage(ExternalAppHandler.whatsappPackage) != null) {
            intent.setPackage(ExternalAppHandler.whatsappPackage)
        }
        context.startActivity(intent)
    }

    private fun callSupportNumber(phoneNumber: String) {
        // ACTION_DIAL only fills the dialer; the user still places the call, so no call permission
        // is needed. A device without a dialer, such as a tablet, only logs it.
        val intent = makeIntent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}"))
        startOrLog(intent, "call support")
    }

    private fun openMailApp(withEmail: String) {
        val intent = makeIntent(Intent.ACTION_SENDTO, Uri.parse("mailto:${withEmail}"))
        startOrLog(intent, "send an email")
    }

    // A missing handler is only logged, and the user sees nothing.
    private fun startOrLog(intent: Intent, action: String) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            debug("ExternalAppService") { "No app available to $action" }
        }
    }
}

// Intents are started from the application context, so they need their own task.
internal fun makeIntent(action: String, uri: Uri): Intent =
    Intent(action, uri).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
