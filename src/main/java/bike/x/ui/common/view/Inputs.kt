/*
 * Provides a single-line text field whose text lives in a Kaluga InitializedSubject rather than in
 * Compose state, and a square picture built from stacked drawables. The field reads the subject's
 * state flow and writes each edit back to that same flow.
 */
package bike.x.ui.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.splendo.kaluga.architecture.observable.InitializedSubject

/** A text field bound both ways to [observable]: it shows its value and writes every edit back. */
@Composable
fun XBTextField(
    modifier: Modifier = Modifier,
    observable: InitializedSubject<String>,
    hint: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The field recomposes with the new text on any write to the flow, whether it comes from this
    // field or from the view model.
    val value by observable.stateFlow.collectAsState()
    // The field keeps no local copy, so typed text appears only after it has gone into stateFlow
    // and come back as value.
    TextField(
        value = value,
        onValueChange = { observable.stateFlow.value = it },
        modifier = modifier,
        placeholder = { Text(hint) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        keyboardActions = keyboardActions,
    )
}

/** The onboarding picture: its drawable layers drawn on top of each other. */
@Composable
fun OnboardingImage(imageLayersResource: List<Int>, modifier: Modifier = Modifier) {
    Box(modifier = modifier.size(160.dp)) {
        // Layers are drawn in list order, so later entries cover earlier ones; an empty list
        // leaves an empty 160 dp box.
        imageLayersResource.forEach {
            // Each layer fills the whole box, so all layers line up.
            Image(painterResource(it), contentDescription = null, modifier = Modifier.fillMaxSize())
        }
    }
}
