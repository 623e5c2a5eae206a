/*
 * Walks the profile, account and payment screens with seeded mocks, checking routes, the URIs of
 * started activities, alert dialogs and mock counters. open() calls initMocks(true), then runs
 * setUp before launch() so overrides apply to the first composition, then taps Profile and an
 * optional sub-screen. Confirmations go through ok(), which checks the latest platform
 * AlertDialog's message and presses its positive button.
 */
package bike.x

import androidx.compose.ui.test.*
import androidx.test.espresso.Espresso.pressBack
import bike.x.shared.di.initMocks
import bike.x.shared.mocks.*
import bike.x.shared.models.data.*
import bike.x.shared.models.journey.*
import bike.x.shared.service.*
import dev.gitlive.firebase.firestore.*
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Fixes the screen-height qualifier for every test in this class.
 */
@Config(qualifiers = "h891dp")
class ProfileTest : AppTest() {
    /**
     * The cast fails unless Koin supplies the mock.
     */
    val auth get() = koinGet<UserAuthService>() as UserAuthServiceMock
    /**
     * Reads the counter when called, so it gives the number of chat opens so far.
     */
    val chats get() = (koinGet<ChatService>() as ChatServiceMock).openedTimes.value
    /**
     * Matches text or content description and allows any number of matches.
     */
    fun on(t: String) = rule.onAllNodes(hasText(t) or hasContentDescription(t))
    /**
     * Every string must match exactly n nodes; n = 0 asserts absence.
     */
    fun has(n: Int, vararg t: String) = t.forEach { on(it).assertCountEquals(n) }
    /**
     * i picks among repeated matches: the support link appears twice, index 0 opens the phone URI
     * and index 1 opens the chat URI.
     */
    fun tap(t: String, i: Int = 0) = on(t)[i].performClick().also { settle() }
    /**
     * Throws if no activity was started.
     */
    fun url() = shadowOf(app()).nextStartedActivity.dataString
    fun atMap() = assertEquals("Root", navigator.routingState.value.route)
    /**
     * -1 is DialogInterface.BUTTON_POSITIVE. m only has to be a substring of the message.
     */
    fun ok(m: String) = ShadowAlertDialog.getLatestAlertDialog().run { assert(m in shadowOf(this).message); getButton(-1).performClick(); settle() }
    fun open(to: String? = null, setUp: () -> Unit = {}) { initMocks(true); setUp(); launch(); tap("Profile"); to?.let(::tap) }

    @Test
    fun profile() {
        open()
        has(1, "Profile", "Manage your account, payments and notifications.", "Notifications", "Subscriptions", "Kola", "Version 4.3.11")
        val link = "Call or WhatsApp our support team"
        tap(link); assertEquals("tel:+61390000000", url())
        tap(link, 1); assertEquals("https://wa.me/61390000000", url())
        tap("Chat"); assertEquals(1, chats)
        tap("Back"); atMap()
        // The on-screen Back and the system back both return to Root.
        tap("Profile"); pressBack(); settle(); atMap()
        tap("Profile"); tap("Sign out"); ok("to sign out")
        // Only a confirmed sign-out moves the auth state out of LoggedIn.
        assert(auth.authState.value !is AuthUserState.LoggedIn); atMap()
    }

    @Test
    fun payAsYouGoRiding() {
        open {
            // Loaded inside setUp so the variant override and the active journey exist before
            // launch.
            loadKoinModules(module { single { bike.x.shared.models.AppVariant.BIKE_AND_CO } })
            (koinGet<JourneysService>() as JourneysServiceMock).active.value = listOf(JourneyInfo("j", "b", "B", GeoPoint(0.0, 0.0), "p", ""))
        }
        has(0, "Subscriptions")
        tap("E-mail Bike & Co support"); assertEquals("mailto:support@bikeandco.x.bike", url())
        // With this setup the sign-out alert contains "cannot"; ok() only dismisses it.
        tap("Sign out"); ok("cannot")
        tap("Account"); has(0, "Delete account")
        pressBack(); settle(); has(1, "Reset password")
    }

    @Test
    fun account() {
        open("Account")
        has(1, "Name: Sam Rider", "E-mail: rider@x.bike", "Phone: +61400000000", "Account created: 2024-01-15", "Most recent ride: 2024-05-02")
        tap("Reset password"); ok("reset")
        tap("Back"); tap("Account")
        // The user list must be non-empty before confirming and empty afterwards.
        tap("Delete account"); assert(auth.users.value.any()); ok("delete")
        assert(auth.users.value.isEmpty())
    }

    @Test
    fun payment() {
        // A copy of the first plan marked as validly paid is appended. The same plan id then
        // yields both a setup link and a change-method link, each carrying user "u".
        val plans = MockData.subscriptions.let { it + it[0].copy(isValidPayment = true) }
        open("Payment") { auth.authState.value = AuthUserState.LoggedIn(UserType.REGULAR, User("u", "", "", "", "", null, flowOf(), flowOf(plans))) }
        has(0, "Company bikes", "Monthly pass")
        tap("Set up payment"); assertEquals("https://pay.test.x.bike/setup?plan=plan-payg&user=u", url())
        tap("Change payment method"); assertEquals("https://pay.test.x.bike/reset?plan=plan-payg&user=u", url())
        tap("Chat"); tap("Back")
        // Chat, then Back, returns to the payment screen (Notifications shown once) with exactly
        // one chat opened.
        has(1, "Notifications"); assertEquals(1, chats)
    }
}
