/*
 * Drives the end-of-ride flow through the UI. Each test signs in through initMocks, puts one
 * active journey on the journeys mock and launches the app, then taps texts and checks what
 * appears. The journey's subscription type picks the path: with none, ending the ride finishes the
 * journey at once; with TSH, ending leads through the defect-report or locking steps. The helpers
 * settle the looper after every tap and back press, so each check sees the finished screen.
 */
package bike.x

import androidx.compose.ui.test.*
import androidx.test.espresso.Espresso.pressBack
import bike.x.shared.di.initMocks
import bike.x.shared.mocks.*
import bike.x.shared.models.SubscriptionType
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.service.*
import dev.gitlive.firebase.firestore.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

class DamageReportTest : AppTest() {
    private fun ride(type: SubscriptionType?, id: String = "j1") = JourneyInfo(id, "b1", "Bike 7", GeoPoint(52.1, 4.3), "p1", "10:00", type)
    private fun start(type: SubscriptionType?): JourneysServiceMock {
        initMocks(true)
        // The active journey is set before launch, so the first screen already shows the ride
        // banner.
        return (koinGet<JourneysService>() as JourneysServiceMock).also { it.active.value = listOf(ride(type)); launch() }
    }
    private fun tap(vararg t: String) = t.forEach { rule.onNodeWithText(it).performClick(); settle() }
    private fun sees(vararg t: String) = t.forEach { rule.onNodeWithText(it).assertExists() }
    private fun back(then: String) { pressBack(); settle(); sees(then) }

    @Test // a journey without broken-bike report just ends
    fun bannerOpensMapsAndEndsJourney() {
        val journeys = start(null)
        sees("Bike: Bike 7", "Started: 10:00")
        tap("Navigate to bike")
        // The navigation intent is a geo URI whose query holds the bike's coordinates and its
        // name.
        assertEquals("geo:0,0?q=52.1,4.3(Bike 7)", shadowOf(getApplication()).nextStartedActivity.dataString)
        journeys.pending.value = listOf(ride(null, "j2"))
        tap("End ride")
        assertEquals(listOf("j1"), journeys.finishedJourneyIds.value)
        sees("No bike selected")
    }

    @Test
    fun reportDefectThenFinishEndsJourney() {
        val journeys = start(SubscriptionType.TSH)
        tap("End ride", "Report a defect", "defect")
        sees(*koinGet<BikesService>().defectTypes.toTypedArray())
        tap("Brakes")
        rule.onNodeWithText("Description").performTextInput("Squeaks")
        // Navigating to DamageReport again with a changed startedAt gives the step a new state to
        // recompose with. The text typed earlier must survive that, because the report checked
        // below has to contain it.
        navigator.navigate(RoutingState.DamageReport(ride(SubscriptionType.TSH).copy(startedAt = "10:01"), "p1")) // recomposes the step
        tap("Next")
        sees("You submitted a report with 1 damage(s)")
        tap("Change process (as Customer)")
        assertEquals(listOf(BikesServiceMock.Report("b1", "Squeaks", false)), (koinGet<BikesService>() as BikesServiceMock).reports.value)
        assertEquals(listOf("j1"), journeys.finishedJourneyIds.value)
        assertEquals(RoutingState.Root, navigator.routingState.value)
    }

    /**
     * Each back press leaves one step, in reverse order, until the flow is left and ActiveJourney
     * is current again.
     */
    @Test // locking instructions, back per step and out of the flow
    fun backStepsAndLockingInstructions() {
        start(SubscriptionType.TSH)
        tap("End ride", "No defects")
        sees("Park Bike 7 at the parking spot and close the lock.")
        back("Report damage")
        tap("No defects", "Done")
        sees("You submitted a report with 0 damage(s)")
        back("Next")
        back("Report damage")
        back("End ride")
        assertEquals(RoutingState.ActiveJourney, navigator.routingState.value)
    }
}
