/*
 * Stores defect reports in one state flow and derives each bike's open defects from it every time
 * the list changes.
 */
package bike.x.shared.mocks

import bike.x.shared.service.BikesService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Keeps reported defects per bike; a defect the partner handles is not left to the customer.
 */
class BikesServiceMock : BikesService {

    data class Report(val bikeId: String, val description: String, val handledByPartner: Boolean)

    val reports = MutableStateFlow<List<Report>>(emptyList())

    override val defectTypes: List<String> = listOf("Flat tyre", "Brakes", "Chain", "Lights", "Lock", "Other")

    /**
     * Keeps only this bike's reports that the partner does not handle, in report order; for a bike
     * with one customer report and one partner report, the flow emits one description.
     */
    override fun unhandledDefects(bikeId: String): Flow<List<String>> =
        reports.map { reports -> reports.filter { it.bikeId == bikeId && !it.handledByPartner }.map { it.description } }

    override suspend fun reportDefect(bikeId: String, description: String, handledByPartner: Boolean) {
        // Appends, so duplicate reports are kept.
        reports.update { it + Report(bikeId, description, handledByPartner) }
    }
}
