/*
 * Koin factory for the Firestore journey service, built from a coroutine scope that the caller
 * passes in when resolving.
 */
package bike.x.shared.di

import bike.x.shared.service.JourneyFirestoreService
import bike.x.shared.service.JourneyFirestoreServiceImpl

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution fails unless a CoroutineScope is passed as the first parameter; each call builds a
 * new JourneyFirestoreServiceImpl.
 */
val journeyFirestoreServiceFactory: (Scope, ParametersHolder) -> JourneyFirestoreService = { _, holder ->
    JourneyFirestoreServiceImpl(holder.elementAt(0, CoroutineScope::class))
}
