package bike.x.shared.resources

/**
 * Text colours for emphasised texts, e.g. the red of a destructive link.
 */
object TextStyles {
    val textErrorLarge = ThemedColor(0xFFC62828, 0xFFEF9A9A)
}
