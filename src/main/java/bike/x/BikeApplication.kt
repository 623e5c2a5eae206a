package bike.x

import android.app.Application
import bike.x.shared.di.initKoin
import bike.x.shared.di.initMocks
import com.splendo.kaluga.base.ApplicationHolder

/**
 * Starts the app on its in-memory mocks: Koin with the platform module first, then the mocks module on top.
 */
class BikeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApplicationHolder.application = this
        initKoin()
        initMocks(isLoggedIn = false)
    }
}
