/*
 * Serves two seeded parking spots from one state flow and derives from it whether any spot is
 * public.
 */
package bike.x.shared.mocks

import bike.x.shared.models.data.ParkingSpot
import bike.x.shared.service.ParkingSpotsService

import dev.gitlive.firebase.firestore.GeoPoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class ParkingSpotsServiceMock : ParkingSpotsService {

    val spots = MutableStateFlow(
        listOf(
            ParkingSpot(MockData.PARKING_SPOT_ID, "Station Square", GeoPoint(-37.8196, 144.9810), true),
            ParkingSpot("parking-spot-2", "Park Gate", GeoPoint(-37.8215, 144.9850), true),
        )
    )

    override val parkingSpots: Flow<List<ParkingSpot>> = spots
    /**
     * Both seeded spots are public, so this starts true; an empty list gives false.
     */
    override val hasPublicParkingSpots: Flow<Boolean> = spots.map { spots -> spots.any { it.isPublic } }
}
