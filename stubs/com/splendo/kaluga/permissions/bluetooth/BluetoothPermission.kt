// Stand-in for the Kaluga helper library (com.splendo.kaluga.permissions.bluetooth): written from this project's callers; not the library.
package com.splendo.kaluga.permissions.bluetooth

import com.splendo.kaluga.permissions.base.Permission

/** Bluetooth access. */
object BluetoothPermission : Permission() {
    override fun toString(): String = "BluetoothPermission"
}
