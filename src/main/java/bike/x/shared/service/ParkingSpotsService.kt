/*
 * Streams all parking spots from Firestore, emitting the whole list again on every snapshot, and
 * derives from that list whether any spot is public.
 */
package bike.x.shared.service

import bike.x.shared.models.data.ParkingSpot

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.GeoPoint
import dev.gitlive.firebase.firestore.firestore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface ParkingSpotsService {
    val hasPublicParkingSpots: Flow<Boolean>
    val parkingSpots: Flow<List<ParkingSpot>>
}

/**
 * Reads the "parkingSpots" collection (name, location, isPublic).
 */
class ParkingSpotsServiceImpl : ParkingSpotsService {

    override val parkingSpots: Flow<List<ParkingSpot>> = Firebase.firestore.collection("parkingSpots").snapshots
        .map { snapshot ->
            snapshot.documents.map {
                // A missing name becomes empty and a missing or null isPublic counts as false,
                // while location is read as a non-null GeoPoint.
                ParkingSpot(it.id, it.get<String?>("name").orEmpty(), it.get<GeoPoint>("location"), it.get<Boolean?>("isPublic") == true)
            }
        }

    override val hasPublicParkingSpots: Flow<Boolean> = parkingSpots.map { spots -> spots.any { it.isPublic } }
}
