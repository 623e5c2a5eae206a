/*
 * Renders the damage report flow inside a BoxScope. One ReportDamageViewModel drives it, and its
 * visibility flags decide which step is drawn. Locking instructions take the whole space.
 * Otherwise a centered card shows one step, taken from the first true flag in the order root, add
 * defect, finish. The view model passes its navigator to the child view models, and the finish
 * step's callback calls back into it to end the journey.
 */
package bike.x.ui.layout.damageReport

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.damageReport.AddDefectViewModel
import bike.x.shared.viewModels.damageReport.FinishDamageReportViewModel
import bike.x.shared.viewModels.damageReport.ReportDamageViewModel
import bike.x.ui.common.util.BackHandler
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.RoundedCard
import bike.x.ui.layout.home.bottomBanner.journey.LockingInstructionsLayout
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.keyboard.compose.ComposeFocusHandler
import com.splendo.kaluga.keyboard.compose.ComposeKeyboardManager

/**
 * Shows the damage report flow: the [LockingInstructionsLayout], or a card with the [ReportDamageLayout], [DefectLayout] or [FinishReportLayout]
 * @param[damageReport] The [HomeRoutingNavigator.RoutingState.DamageReport] to provide all the necessary information for the [ReportDamageViewModel]
 */
@Composable
fun BoxScope.DamageReportLayout(
    damageReport: HomeRoutingNavigator.RoutingState.DamageReport,
) {
    val damageReportRoutingNavigator = DamageReportRoutingNavigator()
    // storeAndRemember keeps this view model across recompositions, so journeyInfo and
    // parkingSpotId are read from damageReport only when it is first built. A later damageReport
    // with other values does not reach it.
    val damageReportViewModel = storeAndRemember {
        ReportDamageViewModel(
            damageReport.journeyInfo,
            damageReport.parkingSpotId,
            null,
            damageReportRoutingNavigator,
            AlertPresenter.Builder()
        )
    }
    // Inside this block the view model is the receiver, so onBackPressed, the visibility flows,
    // the state flows and navigator below are its members.
    ViewModelComposable(damageReportViewModel) {

        // Back presses go to the view model, which decides the step or route to return to.
        BackHandler(onBack = { onBackPressed() })
        // Each flag is collected on its own as Compose state, so a change in any of them
        // recomposes this block and may switch the step shown.
        val chooseDefectVisible = isRootVisible.stateFlow.collectAsState()
        val addDefectVisible = isAddDefectVisible.stateFlow.collectAsState()
        val finishReportVisible = isFinishReportVisible.stateFlow.collectAsState()
        val lockingInstructionsVisibleState = areLockingInstructionsVisible.stateFlow.collectAsState()
        // Locking instructions replace the card entirely and take priority over the three step
        // flags, whatever their values.
        if (lockingInstructionsVisibleState.value) {
            // The instructions state is collected only while this branch shows.
            val lockInstructions = lockInstructionsState.stateFlow.collectAsState()
            LockingInstructionsLayout(lockInstructions.value.journeyInfo, navigator)
        } else {
            RoundedCard(
                modifier = Modifier
                    .padding(horizontal = LayoutConstants.paddingMedium.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center)
            ) {
                NonElevatedRoundedCard(
                    modifier = Modifier.padding(LayoutConstants.paddingSmall.dp),
                    backgroundColor = LocalAppColors.current.surfaceColor.composeThemedColor()
                ) {
                    // Only the first true flag is used. If the root and add-defect flags are both
                    // true, only ReportDamageLayout appears. If none is true, the card stays
                    // empty.
                    when {
                        chooseDefectVisible.value -> {
                            // Passes the receiver view model, so the layout works on the same
                            // instance that owns the flags.
                            ReportDamageLayout(this)
                        }

                        addDefectVisible.value -> {
                            val state = addDefectState.stateFlow.collectAsState()
                            // Journey and parking spot come from the addDefectState current when
                            // the step is shown, not from damageReport. The view model is kept
                            // while the step shows, so recomposing keeps the typed defect.
                            val addDefectViewModel = storeAndRemember {
                                AddDefectViewModel(
                                    state.value.journeyInfo,
                                    state.value.parkingSpotId,
                                    null,
                                    navigator,
                                    ComposeFocusHandler(FocusRequester.Default),
                                    ComposeKeyboardManager.Builder()
                                )
                            }
                            DefectLayout(addDefectViewModel)
                        }

                        finishReportVisible.value -> {
                            val state = finishReportState.stateFlow.collectAsState()
                            // Unlike the add-defect view model, this one is built again on every
                            // recomposition of this branch from the latest finishReportState, so
                            // it keeps no state of its own between recompositions.
                            val finishReportViewModel = FinishDamageReportViewModel(
                                navigator,
                                state.value.journeyInfo,
                                state.value.parkingSpotId,
                                state.value.defect,
                                {
                                    // The parent view model's finishJourney is called with true
                                    // when this step completes.
                                    finishJourney(true)
                                }
                            )
                            FinishReportLayout(finishReportViewModel)
                        }
                    }
                }
            }
        }
    }
}
