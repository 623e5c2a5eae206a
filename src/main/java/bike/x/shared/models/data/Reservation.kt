/*
 * A reservation by uid, whose parking-spot document reference may be null.
 */
package bike.x.shared.models.data

import dev.gitlive.firebase.firestore.DocumentReference

data class Reservation(val uid: String, val parkingSpotReference: DocumentReference?)
