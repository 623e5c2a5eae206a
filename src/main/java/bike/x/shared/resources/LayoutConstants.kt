package bike.x.shared.resources

/**
 * Spacing, corner radii and icon sizes in dp, as Floats so they fit both `.dp` and `Dp(...)`.
 */
object LayoutConstants {
    const val paddingSmall = 4f
    const val paddingSmallMedium = 8f
    const val paddingMedium = 16f
    const val paddingLarge = 24f
    const val paddingHuge = 40f

    const val cornerRadiusMedium = 12f
    const val cornerRadiusLarge = 20f

    val iconButtonSizeMedium = Size(48f, 48f)
    val iconSizeLarge = Size(32f, 32f)

    data class Size(val width: Float, val height: Float)
}
