/*
 * View model for the defect-entry step of a damage report. It keeps the typed text in an
 * observable subject that starts from any defect passed in, and exposes defect types read from an
 * injected bikes service. On next, it sends the current text to the finish step. The keyboard is
 * shown and hidden through a manager created on the view model's coroutine scope, using the
 * supplied focus handler.
 */
package bike.x.shared.viewModels.damageReport

import bike.x.shared.models.Strings
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.service.BikesService
import com.splendo.kaluga.architecture.observable.SimpleInitializedSubject
import com.splendo.kaluga.architecture.observable.subjectOf
import com.splendo.kaluga.keyboard.BaseKeyboardManager
import com.splendo.kaluga.keyboard.FocusHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddDefectViewModel<FH : FocusHandler>(
    override val journeyInfo: JourneyInfo,
    override val parkingSpotId: String,
    override val defect: String? = null,
    override val navigator: DamageReportRoutingNavigator,
    private val focusHandler: FH,
    keyboardManagerBuilder: BaseKeyboardManager.Builder<FH>,
) : BaseDamageReportViewModel(journeyInfo, parkingSpotId, defect, navigator),
    KoinComponent {

    private val keyboardManager = keyboardManagerBuilder.create(coroutineScope)
    /**
     * A null defect starts the field empty, so the subject always holds a non-null string.
     */
    val defectSubject: SimpleInitializedSubject<String> = subjectOf(defect ?: "")

    private val bikesService: BikesService by inject()
    /**
     * Read once at construction; the first access resolves the lazily injected service from Koin,
     * so Koin must already be set up.
     */
    val unhandledDefectTypes: List<String> = bikesService.defectTypes

    override fun onNextPressed() {
        // The delegate reads the subject's value at the moment of the press, so the latest edit is
        // what gets sent.
        val defectValue by defectSubject
        navigator.navigate(
            DamageReportRoutingNavigator.RoutingState.FinishReport(
                journeyInfo,
                parkingSpotId,
                defectValue,
            ),
        )
    }

    fun showKeyboard() {
        keyboardManager.show(focusHandler)
    }

    fun hideKeyboard() {
        keyboardManager.hide()
    }

    val title = Strings.reportDamageStepTwoTitle
    val description = Strings.reportDamageStepOneDescription
    val button = Strings.reportDamageStepTwoButton
    val hint = Strings.reportDamageStepTwoHint
}
