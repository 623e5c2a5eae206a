/*
 * Lays out the first damage-report step from view-model texts and passes its two presses to
 * onNextPressed and onNoDefectPressed; where they lead is up to the view model. ActionButton is
 * the full-width filled button used for both. DropDownMenu keeps its open flag and last pick in
 * remembered state and reports each pick through onItemSelected.
 */
package bike.x.ui.layout.damageReport

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.damageReport.ReportDamageViewModel
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText
import bike.x.ui.common.view.XBTextButton

/**
 * First step of the damage report: report a defect or go on without one.
 */
@Composable
fun ReportDamageLayout(viewModel: ReportDamageViewModel) {
    Column(modifier = Modifier.padding(LayoutConstants.paddingMedium.dp)) {
        XBHeadingText(viewModel.title, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
        XBText(viewModel.description, Modifier.padding(bottom = LayoutConstants.paddingMedium.dp))
        // The report button calls onNextPressed and the no-defect button calls onNoDefectPressed;
        // the screen does no navigation itself.
        ActionButton(title = viewModel.reportButtonText) { viewModel.onNextPressed() }
        ActionButton(title = viewModel.noDefectButtonText) { viewModel.onNoDefectPressed() }
    }
}

@Composable
fun ActionButton(title: String, onClick: () -> Unit) {
    // Vertical padding around each button keeps the stacked buttons apart.
    XBTextButton(
        modifier = Modifier.fillMaxWidth().padding(vertical = LayoutConstants.paddingSmall.dp),
        text = title,
        onClick = onClick,
    )
}

/**
 * A button showing [itemName] (or the chosen item) that opens a menu of [items].
 */
@Composable
fun DropDownMenu(
    itemName: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    onItemSelected: (String) -> Unit,
) {
    // The button sets this to true; a dismiss or a pick sets it back to false.
    var expanded by remember { mutableStateOf(false) }
    // The value is null until the first pick, so the button shows itemName until then. With items
    // "A" and "B", picking "B" makes the button read "B" and calls onItemSelected with "B". The
    // pick survives recomposition but is not reset when items changes.
    var selected by remember { mutableStateOf<String?>(null) }
    Box(modifier = modifier) {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text(selected ?: itemName)
        }
        // A dismiss, such as a tap outside the menu, closes it without changing the selection.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    selected = item
                    expanded = false
                    onItemSelected(item)
                }) {
                    Text(item)
                }
            }
        }
    }
}
