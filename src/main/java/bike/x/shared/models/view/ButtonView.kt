/*
 * Describes a button: its text, themed colours and the action it triggers.
 */
package bike.x.shared.models.view

import bike.x.shared.resources.ThemedColor

data class ButtonView(val text: String, val color: ThemedColor, val textColor: ThemedColor, val action: () -> Unit)
