// Stand-in for the Kaluga helper library (com.splendo.kaluga.permissions.base): written from this project's callers; not the library.
package com.splendo.kaluga.permissions.base

/** A kind of permission the app can ask for. */
abstract class Permission
