package bike.x.ui.common.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bike.x.shared.viewModels.journey.content.RoundedCorners

/** Clickable without the ripple indication. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** Consumes taps, so an overlay does not pass them on to what lies beneath it. */
fun Modifier.preventClickThrough(): Modifier = pointerInput(Unit) { detectTapGestures { } }

/** Rounds only the corners the view model asks for, each with [radius]. */
fun RoundedCorners.toComposeRoundedCornerShape(radius: Dp): Shape = RoundedCornerShape(
    topStart = if (topStart) radius else 0.dp,
    topEnd = if (topEnd) radius else 0.dp,
    bottomEnd = if (bottomEnd) radius else 0.dp,
    bottomStart = if (bottomStart) radius else 0.dp,
)

object Dimens {
    fun extraMedium(): Dp = 12.dp
}
