package bike.x.shared.util

/**
 * Colours that differ per app variant.
 */
interface TargetColors
