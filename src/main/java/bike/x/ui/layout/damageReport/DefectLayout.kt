/*
 * Draws the defect step of a damage report, with every part read from the given view model. The
 * description is kept in the view model's state flow rather than in local Compose state, and the
 * field only mirrors and writes it. The button passes control back to the view model.
 */
package bike.x.ui.layout.damageReport

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.viewModels.damageReport.AddDefectViewModel
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.keyboard.compose.ComposeFocusHandler
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.painterResource

@Composable
fun DefectLayout(addDefectViewModel: AddDefectViewModel<ComposeFocusHandler>) {
	// All content here reads from the view model passed in as it. The Column stacks the parts,
	// which the report's card alone would draw over each other.
	ViewModelComposable(addDefectViewModel) { Column {
		DropDownMenu(
			itemName = "defect",
			items = it.unhandledDefectTypes,
			modifier = Modifier.padding(horizontal = 32.dp),
			onItemSelected = { }
		)
		Image(
			painterResource(Res.drawable.damaged_image),
			contentDescription = "",
			modifier = Modifier
				.sizeIn(maxWidth = 200.dp)
				.heightIn(max = 200.dp),
		)
		// The field shows the flow's collected value, starting from an empty string until the
		// first value is collected.
		val text by it.defectSubject.stateFlow.collectAsState("")
		// Each keystroke is written into the flow, and that new value recomposes the field through
		// collectAsState.
		TextField(
			value = text,
			singleLine = false,
			label = { Text("Description") },
			placeholder = { Text("Description") },
			onValueChange = { newText ->
				it.defectSubject.stateFlow.update { newText }
			},
			modifier = Modifier
				.padding(horizontal = 32.dp)
				.sizeIn(maxWidth = 128.dp)
		)
		// The title comes from the view model, and pressing the button calls onNextPressed.
		ActionButton(title = it.button) { it.onNextPressed() }
	} }
}
