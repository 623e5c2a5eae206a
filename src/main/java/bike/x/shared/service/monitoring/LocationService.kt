/*
 * Supplies the phone's location to the app by reading Android's cached last fixes instead of
 * asking for new ones.
 */
package bike.x.shared.service.monitoring

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.content.ContextCompat

import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.permissions.location.LocationPermission

import dev.gitlive.firebase.firestore.GeoPoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface LocationService {
    val location: Flow<GeoPoint?>
}

/**
 * The phone's most recent known location, read again each time an activity resumes; null without
 * the [locationPermission] or before any location is known.
 */
class LocationServiceImpl(private val locationPermission: LocationPermission) : LocationService {

    override val location: Flow<GeoPoint?> = activityResumes.map { lastKnownLocation() }

    private fun lastKnownLocation(): GeoPoint? {
        val context = ApplicationHolder.applicationContext
        // The precise flag of the kaluga permission decides which Android permission must be
        // granted: fine location when precise, coarse location otherwise.
        val androidPermission = if (locationPermission.precise) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_COARSE_LOCATION
        if (ContextCompat.checkSelfPermission(context, androidPermission) != PackageManager.PERMISSION_GRANTED) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Asks every enabled provider for its last fix and keeps the newest by timestamp, so fixes
        // taken at times 100 and 250 give the one from 250. If no provider is enabled or none has
        // a cached fix, the result is null.
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { GeoPoint(it.latitude, it.longitude) }
    }
}
