// Stand-in for the Kaluga helper library (com.splendo.kaluga.permissions.location): written from this project's callers; not the library.
package com.splendo.kaluga.permissions.location

import com.splendo.kaluga.permissions.base.Permission

/** Location access; [background] for access while the app is not shown, [precise] for fine location. */
data class LocationPermission(
    val background: Boolean = false,
    val precise: Boolean = false,
) : Permission()
