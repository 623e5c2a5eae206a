/*
 * Reports a fixed starting location; writing current moves it, and null reports no location.
 */
package bike.x.shared.mocks

import bike.x.shared.service.monitoring.LocationService

import dev.gitlive.firebase.firestore.GeoPoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LocationServiceMock : LocationService {

    val current = MutableStateFlow<GeoPoint?>(GeoPoint(-37.8210, 144.9830))

    override val location: Flow<GeoPoint?> = current
}
