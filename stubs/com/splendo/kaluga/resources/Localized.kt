// Stand-in for the Kaluga helper library (com.splendo.kaluga.resources): written from this project's callers; not the library.
package com.splendo.kaluga.resources

import com.splendo.kaluga.base.ApplicationHolder

/**
 * Returns the app's Android string resource named [key] (R.string.<key>), in the current locale.
 * When there is no such resource, the key itself is returned.
 */
fun localized(key: String): String {
    val context = ApplicationHolder.applicationContext
    val id = context.resources.getIdentifier(key, "string", context.packageName)
    return if (id != 0) context.getString(id) else key
}
