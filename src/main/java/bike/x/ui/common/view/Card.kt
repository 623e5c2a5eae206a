/*
 * Supplies rounded Material cards for Compose screens. Both card composables wrap Material Card
 * and attach a ripple-free click handler to the caller's modifier. They differ in default
 * background colour, corner radius and elevation. Default colours are read from LocalAppColors in
 * the current composition.
 */
package bike.x.ui.common.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.clickableNoRipple
import bike.x.ui.common.util.composeThemedColor

fun roundedCornerShape(radius: Dp): Shape = RoundedCornerShape(radius)

@Composable
fun RoundedCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalAppColors.current.backgroundColor.composeThemedColor(),
    shape: Shape = roundedCornerShape(LayoutConstants.cornerRadiusLarge.dp),
    elevation: Dp = 1.dp,
    onBackgroundPressed: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // The lambda is remembered under the onBackgroundPressed key, so the same instance is kept
    // across recompositions until a different callback is passed.
    Card(
        modifier = modifier.clickableNoRipple(remember(onBackgroundPressed) { { onBackgroundPressed() } }),
        shape = shape,
        backgroundColor = backgroundColor,
        elevation = elevation,
        content = content
    )
}

@Composable
fun NonElevatedRoundedCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalAppColors.current.surfaceColor.composeThemedColor(),
    shape: Shape = roundedCornerShape(LayoutConstants.cornerRadiusMedium.dp),
    onBackgroundPressed: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Elevation is fixed at 0.dp and has no parameter, unlike RoundedCard, whose elevation
    // defaults to 1.dp.
    Card(
        modifier = modifier.clickableNoRipple(remember(onBackgroundPressed) { { onBackgroundPressed() } }),
        shape = shape,
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        content = content
    )
}

/**
 * Passing empty content shows only the default shape, background colour and elevation.
 */
@Preview
@Composable
fun AuthenticationRoundedCardPreview() {
    RoundedCard(content = {})
}
