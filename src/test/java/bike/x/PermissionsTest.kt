/*
 * Drives the permission prompts, the disabled-services screen, the external-app intents and the
 * real permission and system-service readers under Robolectric. Each UI test seeds the mocks with
 * initMocks before launch(), so the first screen reflects the withheld permission. It then taps
 * through and checks either the route or the activity that was started. started() takes the next
 * started activity from the shadow application, requires its flags to equal FLAG_ACTIVITY_NEW_TASK
 * exactly, and reduces the intent to one string.
 */
package bike.x

import android.Manifest.permission.*
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent.*
import android.content.IntentFilter
import androidx.compose.ui.test.*
import bike.x.shared.di.initMocks
import bike.x.shared.mocks.*
import bike.x.shared.models.*
import bike.x.shared.models.support.Support.*
import bike.x.shared.navigation.*
import bike.x.shared.service.*
import bike.x.shared.service.monitoring.*
import dev.gitlive.firebase.firestore.GeoPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

class PermissionsTest : AppTest() {
    /**
     * A getter, so each use reads the shadow of the application that is current at that moment.
     */
    private val app get() = shadowOf(getApplication())
    /**
     * onNodeWithText fails on zero or several matches, so the text must appear exactly once.
     */
    private fun tap(t: String) { rule.onNodeWithText(t).performClick(); settle() }
    /**
     * Returns null when nothing was started. listOfNotNull drops missing parts, so a bare settings
     * action reduces to its suffix alone, for example "BLUETOOTH_SETTINGS". The action!! throws on
     * an intent without an action.
     */
    private fun started() = app.nextStartedActivity?.run { assertEquals(FLAG_ACTIVITY_NEW_TASK, flags); listOfNotNull(action!!.substringAfterLast('.'), data, `package`).joinToString(" ") }

    @Test
    fun explainThenGrant() {
        // Only location is withheld, so the explanation lists Location and no Bluetooth row.
        initMocks(false, isLocationGranted = false)
        launch()
        rule.onNodeWithText("Location").assertExists()
        rule.onNodeWithText("Bluetooth").assertDoesNotExist()
        tap("Continue")
        // Routing reaches Root only after both Continue and Allow.
        tap("Allow")
        assertEquals("Root", navigator.routingState.value.route)
    }

    @Test
    fun closeThenServiceOff() {
        initMocks(false, isBluetoothGranted = false)
        launch()
        tap("Continue")
        // Closing the prompt instead of granting still lands on Root.
        rule.onNodeWithContentDescription("Close").performClick()
        settle()
        assertEquals("Root", navigator.routingState.value.route)
        (koinGet<SystemServicesService>() as SystemServicesServiceMock).disabled.value = listOf(SystemService.LOCATION)
        settle()
        rule.onNodeWithText("Services disabled").assertExists()
        tap("Open settings")
        assertEquals("LOCATION_SOURCE_SETTINGS", started())
    }

    @Test
    fun externalAppIntents() {
        val handler = koinGet<ExternalAppHandler>()
        val mail = { handler.handleSupport(Email("a@x", "")) }
        val chat = { handler.handleSupport(WhatsApp("31", "")) }
        fun install(c: ComponentName, filter: IntentFilter) = shadowOf(getApplication().packageManager).run { addActivityIfNotPresent(c); addIntentFilterForActivity(c, filter) }
        // Each entry makes one handler call and then takes what it started, so results pair
        // one-to-one with the expected list. Order matters because installed components and
        // checkActivities(true) persist into later entries. The chat intent gains the app package
        // only after a launcher component for it exists. Once the shadow checks activities, the
        // mail and call intents leave nothing recorded, which gives that entry's null. For maps,
        // GeoPoint(1.0, 2.0) with label "D" becomes geo:0,0?q=1.0,2.0(D).
        val intents = listOf(
            { handler.openSubmerchantApp(Submerchant("p")) }, handler::openAppPermissionSettings,
            { handler.openServiceSettings(SystemSettings.Services.Bluetooth) }, chat, mail,
            { handler.openSubmerchantApp(Submerchant("bike.x")) },
            { install(ComponentName("com.whatsapp", "M"), IntentFilter(ACTION_MAIN).apply { addCategory(CATEGORY_LAUNCHER) }); chat() },
            { app.checkActivities(true); mail(); handler.handleSupport(Call("31", "")) },
            { install(ComponentName("other.maps", "M"), IntentFilter(ACTION_VIEW).apply { addDataScheme("geo"); addCategory(CATEGORY_DEFAULT) }); handler.openMaps(GeoPoint(1.0, 2.0), "D") },
        ).map { it(); started() }
        assertEquals(listOf("VIEW market://details?id=p", "APPLICATION_DETAILS_SETTINGS package:bike.x.ridekola", "BLUETOOTH_SETTINGS",
            "VIEW https://wa.me/31", "SENDTO mailto:a@x", "MAIN bike.x", "VIEW https://wa.me/31 com.whatsapp", null, "VIEW geo:0,0?q=1.0,2.0(D)"), intents)
    }

    @Test
    fun implsReadAndroid() {
        // Builds fresh implementations on each call and reads each flow's first value, so the
        // result follows the shadow's current grants.
        fun state() = runBlocking { "${PermissionsServiceImpl().permissionsGranted.first()} ${SystemServicesServiceImpl().disabledServices.first()}" }
        app.grantPermissions(ACCESS_FINE_LOCATION)
        // Fine location alone is not enough: permissions read false and Bluetooth stays disabled.
        assertEquals("false [BLUETOOTH]", state())
        app.grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN)
        // Both Bluetooth permissions and an enabled default adapter are needed for "true []".
        BluetoothAdapter.getDefaultAdapter().enable()
        assertEquals("true []", state())
    }
}
