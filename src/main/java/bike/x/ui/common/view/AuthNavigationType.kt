package bike.x.ui.common.view

/** The icon of a top bar's navigation button. */
enum class AuthNavigationType {
    Back,
    Close,
}
