package bike.x.shared.navigation

/**
 * Settings screens of the phone that the app can open.
 */
sealed class SystemSettings {
    sealed class Services : SystemSettings() {
        object Bluetooth : Services()
        object Location : Services()
    }
}
