package bike.x.shared.viewModels.damageReport

import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.service.BikesService
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Last step of the damage report: the user chooses whether the defect is handled as a customer or
 * by the partner; the defect is then reported with that choice and onFinish runs.
 */
class FinishDamageReportViewModel(
    navigator: DamageReportRoutingNavigator,
    private val journeyInfo: JourneyInfo,
    parkingSpotId: String,
    private val defect: String,
    private val onFinish: () -> Unit,
) : BaseLifecycleViewModel(), KoinComponent {

    private val bikesService: BikesService by inject()

    /**
     * The defects in this report that nobody handles yet: the one described, if any.
     */
    val unHandledDefects: Int = if (defect.isBlank()) 0 else 1

    fun customerSwitchClicked() = report(handledByPartner = false)

    fun partnerSwitchClicked() = report(handledByPartner = true)

    private fun report(handledByPartner: Boolean) {
        coroutineScope.launch {
            if (defect.isNotBlank()) bikesService.reportDefect(journeyInfo.bikeId, defect, handledByPartner)
            onFinish()
        }
    }
}
