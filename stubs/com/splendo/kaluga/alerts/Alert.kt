// Stand-in for the Kaluga helper library (com.splendo.kaluga.alerts): written from this project's callers; not the library.
package com.splendo.kaluga.alerts

/** What an alert dialog shows: a title, a message and the buttons (actions) to pick from. */
class Alert(
    val title: String?,
    val message: String?,
    val actions: List<Action>,
) {

    /** One button of an alert; [handler] runs when the user picks it. */
    class Action(
        val title: String,
        val style: Style = Style.DEFAULT,
        val handler: () -> Unit = {},
    ) {
        enum class Style { DEFAULT, POSITIVE, NEGATIVE, DESTRUCTIVE, CANCEL }

        override fun toString(): String = "Alert.Action(title=$title, style=$style)"
    }

    class Builder {
        private var title: String? = null
        private var message: String? = null
        private val actions = mutableListOf<Action>()

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setMessage(message: String?) {
            this.message = message
        }

        fun addActions(vararg actions: Action) {
            this.actions.addAll(actions)
        }

        fun setPositiveButton(title: String, handler: () -> Unit = {}) {
            actions.add(Action(title, Action.Style.POSITIVE, handler))
        }

        fun setNegativeButton(title: String, handler: () -> Unit = {}) {
            actions.add(Action(title, Action.Style.NEGATIVE, handler))
        }

        fun build(): Alert = Alert(title, message, actions.toList())
    }
}
