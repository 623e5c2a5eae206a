/*
 * Fixed colours for the mocks: each colour role that the Colors interface declares gets one
 * ThemedColor built from two packed colour values.
 */
package bike.x.shared.mocks

import bike.x.shared.resources.Colors
import bike.x.shared.resources.ThemedColor

class ColorsMock : Colors {
    override val primary = ThemedColor(0xFF1B5E20, 0xFF81C784)
    override val onPrimary = ThemedColor(0xFFFFFFFF, 0xFF003300)
    override val backgroundColor = ThemedColor(0xFFFFFFFF, 0xFF121212)
    override val surfaceColor = ThemedColor(0xFFF1F4F1, 0xFF1E2320)
    override val onBackgroundColor = ThemedColor(0xFF1C1C1C, 0xFFECECEC)
    override val errorColor = ThemedColor(0xFFB00020, 0xFFCF6679)
}
