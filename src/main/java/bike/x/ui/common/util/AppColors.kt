package bike.x.ui.common.util

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import bike.x.shared.resources.Colors
import bike.x.shared.resources.ThemedColor
import org.koin.core.context.GlobalContext

/**
 * The app's [Colors]; unless a screen provides others, the ones bound in Koin.
 */
val LocalAppColors: ProvidableCompositionLocal<Colors> = staticCompositionLocalOf { GlobalContext.get().get<Colors>() }

/** The light or dark variant of this colour, following the system theme. */
@Composable
fun ThemedColor.composeThemedColor(): Color = Color(if (isSystemInDarkTheme()) dark else light)
