/*
 * Drives sign-in through the UI: the e-mail field gating Next, the keyboard Done action, the chat
 * and sign-up links, the e-mail verification alert and the extra sign-in options composable. Each
 * test asserts the route name after acting, because routing is the visible result of every step.
 */
package bike.x

import android.view.inputmethod.EditorInfo
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.*
import bike.x.shared.di.initMocks
import bike.x.shared.mocks.*
import bike.x.shared.service.*
import bike.x.ui.layout.authentication.MoreSignInOptionLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SignInTest : AppTest() {
    /**
     * onNode fails unless exactly one node matches the text or the content description.
     */
    fun on(t: String) = rule.onNode(hasText(t) or hasContentDescription(t))
    fun tap(t: String) = on(t).performClick().also { settle() }
    fun at(r: String) = assertEquals(r, navigator.routingState.value.route)

    @Test
    fun nextSignsIn() {
        (koinGet<ParkingSpotsService>() as ParkingSpotsServiceMock).spots.value = listOf(); launch()
        // The heading and the prompt must appear next to each other in the collected screen text.
        assert("Welcome Enter your e-mail address to sign in." in screenText())
        // Reached at launch, the screen offers no Close; reached from Profile, it does.
        on("Close").assertDoesNotExist()
        on("Next").assertIsNotEnabled()
        on("E-mail address").performTextInput("a@x.bike")
        // Next becomes enabled only once the field holds text.
        on("Next").assertIsEnabled()
        tap("Next"); at("Root")
    }

    @Test
    fun keyboardAndLinks() {
        val scenario = launch()
        tap("Profile"); tap("E-mail address")
        // Sends IME Done to the focused field through its input connection; this alone moves
        // routing to SelectAccount.
        scenario.onActivity { it.window.decorView.findFocus().onCreateInputConnection(EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_DONE) }
        settle(); at("SelectAccount")
        tap("Chat"); assertEquals(1, (koinGet<ChatService>() as ChatServiceMock).openedTimes.value)
        // The link lies below the fold, so it must be scrolled into view before it can be clicked.
        on("No account yet? Sign up").performScrollTo().performClick()
        scenario.onActivity { assertEquals("https://x.bike/sign-up", shadowOf(it.application).nextStartedActivity.dataString) }
        on("Close").performScrollTo(); tap("Close"); at("Root")
    }

    @Test
    fun emailVerification() {
        initMocks(true); val verified = (koinGet<UserAuthService>() as UserAuthServiceMock).emailVerified
        // The flag is set before launch. With it false, Next stops at SelectAccount and shows the
        // "not verified" alert.
        verified.value = false; launch()
        on("E-mail address").performTextInput("rider@x.bike")
        tap("Next"); at("SelectAccount")
        assert("not verified" in shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Flipping the flag without relaunching lets the same Next reach Root.
        verified.value = true
        tap("Next"); at("Root")
    }

    @Test
    fun moreSignInOptions() {
        var googlePresses = 0
        // Replaces the activity's content with the bare composable. Its callback counts Google
        // presses.
        launch().onActivity { it.setContent { MoreSignInOptionLayout(Modifier, "Or") { googlePresses++ } } }
        on("Or").assertExists()
        tap("Google"); assert(googlePresses == 1)
    }
}
