/*
 * Defines three text styles that differ in size and weight: body at 16 sp, heading at 20 sp
 * semi-bold and title at 26 sp bold. All three default to the theme's onBackgroundColor.
 */
package bike.x.ui.common.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors

/**
 * Only the body style lets the caller override the colour. Its default is read from LocalAppColors
 * during composition.
 */
@Composable
fun XBText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalAppColors.current.onBackgroundColor.composeThemedColor(),
) {
    Text(text = text, modifier = modifier, color = color, fontSize = 16.sp)
}

/**
 * The title colour is fixed and cannot be overridden.
 */
@Composable
fun XBTitleText(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = LocalAppColors.current.onBackgroundColor.composeThemedColor(),
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The heading is sized between body text and a title.
 */
@Composable
fun XBHeadingText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = LocalAppColors.current.onBackgroundColor.composeThemedColor(),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
