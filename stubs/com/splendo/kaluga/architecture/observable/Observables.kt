// Stand-in for the Kaluga helper library (com.splendo.kaluga.architecture.observable): written from this project's callers; not the library.
package com.splendo.kaluga.architecture.observable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlin.reflect.KProperty

/** A value that always has a current state, observable as a [StateFlow]. */
interface InitializedObservable<T> {
    val stateFlow: StateFlow<T>

    val current: T
        get() = stateFlow.value

    /** Lets `val x by observable` read the value current at the time of reading. */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = current
}

/** An [InitializedObservable] backed by a [StateFlow]. */
class FlowInitializedObservable<T>(override val stateFlow: StateFlow<T>) : InitializedObservable<T>

/**
 * Collects this flow eagerly in [coroutineScope] into a [StateFlow] that starts at [initialValue].
 */
fun <T> Flow<T>.toInitializedObservable(
    initialValue: T,
    coroutineScope: CoroutineScope,
): FlowInitializedObservable<T> =
    FlowInitializedObservable(stateIn(coroutineScope, SharingStarted.Eagerly, initialValue))

/** A two-way observable: its value can be changed as well as observed. */
interface InitializedSubject<T> : InitializedObservable<T> {
    override val stateFlow: MutableStateFlow<T>
}

/** An [InitializedSubject] holding its own state, starting at [initialValue]. */
class SimpleInitializedSubject<T>(initialValue: T) : InitializedSubject<T> {
    override val stateFlow: MutableStateFlow<T> = MutableStateFlow(initialValue)
}

fun <T> subjectOf(initialValue: T): SimpleInitializedSubject<T> = SimpleInitializedSubject(initialValue)

/** An [InitializedSubject] that reads and writes this very flow. */
fun <T> MutableStateFlow<T>.toInitializedSubject(): InitializedSubject<T> = StateFlowSubject(this)

private class StateFlowSubject<T>(override val stateFlow: MutableStateFlow<T>) : InitializedSubject<T>
