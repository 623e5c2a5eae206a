package bike.x.ui.common.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/** Shows the keyboard when the screen enters composition and hides it when the screen leaves. */
@Composable
fun EffectShowHideKeyboard(showKeyboard: () -> Unit, hideKeyboard: () -> Unit) {
    DisposableEffect(Unit) {
        showKeyboard()
        onDispose { hideKeyboard() }
    }
}

/** Handles the system back press while this is in composition. */
@Composable
fun BackHandler(onBack: () -> Unit) {
    androidx.activity.compose.BackHandler(onBack = onBack)
}
