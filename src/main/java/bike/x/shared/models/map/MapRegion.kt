/*
 * A map view given by a centre point and a zoom level.
 */
package bike.x.shared.models.map

import dev.gitlive.firebase.firestore.GeoPoint

data class MapRegion(val center: GeoPoint, val zoom: Double)
