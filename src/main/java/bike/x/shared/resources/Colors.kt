package bike.x.shared.resources

/**
 * An ARGB colour for the light theme and one for the dark theme.
 */
data class ThemedColor(val light: Long, val dark: Long = light)

interface Colors {
    val primary: ThemedColor
    val onPrimary: ThemedColor
    val backgroundColor: ThemedColor
    val surfaceColor: ThemedColor
    val onBackgroundColor: ThemedColor
    val errorColor: ThemedColor
}
