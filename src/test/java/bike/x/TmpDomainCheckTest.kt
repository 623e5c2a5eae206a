package bike.x

import bike.x.shared.models.AppPermission
import bike.x.shared.models.states.BookingStateRepo
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.service.*
import bike.x.shared.service.monitoring.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

class TmpDomainCheckTest : AppTest() {
    @Test fun check() {
        launch()
        println("STATE1 " + navigator.routingState.value)
        println(screenText())
        launch("https://x.bike/?token=booking-token&bookingId=b1"); settle(100)
        println("STATE2 " + navigator.routingState.value + " " + koinGet<BookingStateRepo>().stateFlow.value)
        launch("https://x.bike/?token=tomp-token&reservationId=r1"); settle(2000)
        println("STATE3 " + navigator.routingState.value)
        launch("https://x.bike/?token=nope&reservationId=r1"); settle(2000)
        println("STATE4 " + navigator.routingState.value)
        runBlocking {
            val p = PermissionsServiceImpl()
            println("PERM " + p.isGranted(AppPermission.LOCATION).first() + " " + p.permissionsGranted.first() + " " + p.requestPermission(AppPermission.BLUETOOTH))
            println("SYS " + SystemServicesServiceImpl().disabledServices.first())
            println("LOC " + LocationServiceImpl(com.splendo.kaluga.permissions.location.LocationPermission(false, true)).location.first())
            println("PARK " + ParkingSpotsServiceImpl().hasPublicParkingSpots.first())
            println("SUBS " + SubscriptionsServiceImpl().getUserSubscriptions().first())
            println("PAY " + PaymentServiceImpl().setupURL("p1").first())
        }
    }
}
