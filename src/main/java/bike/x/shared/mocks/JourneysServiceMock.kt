/*
 * Keeps active and pending journeys in writable flows that the interface exposes read-only, and
 * records every finished journey id.
 */
package bike.x.shared.mocks

import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.service.JourneysService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class JourneysServiceMock : JourneysService {

    val active = MutableStateFlow<List<JourneyInfo>>(emptyList())
    val pending = MutableStateFlow<List<JourneyInfo>>(emptyList())
    val finishedJourneyIds = MutableStateFlow<List<String>>(emptyList())

    override val activeJourneys: Flow<List<JourneyInfo>> = active
    override val pendingJourneys: Flow<List<JourneyInfo>> = pending

    /**
     * Removes the id from both lists and records it even when neither list holds it; finishing the
     * same id twice records it twice.
     */
    override suspend fun finishJourney(journeyId: String) {
        active.update { journeys -> journeys.filterNot { it.journeyId == journeyId } }
        pending.update { journeys -> journeys.filterNot { it.journeyId == journeyId } }
        finishedJourneyIds.update { it + journeyId }
    }
}
