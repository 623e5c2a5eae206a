package bike.x

import androidx.compose.ui.test.onNodeWithText
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    /** The start (also the README's start command): the first screen that the seeded mocks route to, printed. */
    @Test
    fun startShowsFirstScreen() {
        launch().onActivity { assertTrue(it.application is BikeApplication) }
        assertEquals(RoutingState.Root, navigator.routingState.value)
        rule.onNodeWithText("Station Square").assertExists()
        println("First screen (${navigator.routingState.value.route}):\n" + screenText())
    }
}
