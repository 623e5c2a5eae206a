// Stand-in for the gitlive Firebase SDK (dev.gitlive.firebase.firestore): written from this project's callers; not the SDK.
package dev.gitlive.firebase.firestore

/** A point on earth, in degrees. */
data class GeoPoint(val latitude: Double, val longitude: Double)
