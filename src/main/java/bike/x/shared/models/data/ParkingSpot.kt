/*
 * A named parking spot at a map point, flagged public or not.
 */
package bike.x.shared.models.data

import dev.gitlive.firebase.firestore.GeoPoint

data class ParkingSpot(val uid: String, val name: String, val location: GeoPoint, val isPublic: Boolean)
