// Stand-in for the Kaluga helper library (com.splendo.kaluga.base.text): written from this project's callers; not the library.
package com.splendo.kaluga.base.text

import java.util.Locale

/** Formats this string as a java.lang.String format pattern, using the default locale. */
fun String.format(vararg args: Any?): String = java.lang.String.format(Locale.getDefault(), this, *args)
