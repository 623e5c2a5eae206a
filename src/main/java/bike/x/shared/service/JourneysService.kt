/*
 * Streams active and pending journeys and finishes a journey given its id.
 */
package bike.x.shared.service

import bike.x.shared.models.journey.JourneyInfo

import kotlinx.coroutines.flow.Flow

interface JourneysService {
    val activeJourneys: Flow<List<JourneyInfo>>
    val pendingJourneys: Flow<List<JourneyInfo>>

    suspend fun finishJourney(journeyId: String)
}
