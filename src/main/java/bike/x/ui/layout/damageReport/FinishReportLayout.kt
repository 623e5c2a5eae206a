package bike.x.ui.layout.damageReport

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import bike.x.shared.viewModels.damageReport.FinishDamageReportViewModel
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable

@Composable
fun FinishReportLayout(finishDamageReportViewModel: FinishDamageReportViewModel) {
	// The Column stacks the parts, which the report's card alone would draw over each other.
	ViewModelComposable(finishDamageReportViewModel) { Column {
		// unHandledDefects is placed into the sentence as it is.
		Text("You submitted a report with ${it.unHandledDefects} damage(s)")

		// Both buttons only notify the view model; whatever follows a switch happens there.
		ActionButton(title = "Change process (as Customer)") {
			it.customerSwitchClicked()
		}
		ActionButton(title = "Change process (as Partner)") {
			it.partnerSwitchClicked()
		}
	} }
}
