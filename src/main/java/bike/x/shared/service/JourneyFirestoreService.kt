/*
 * Declares an empty service interface and an implementation that takes a coroutine scope.
 */
package bike.x.shared.service

import kotlinx.coroutines.CoroutineScope

interface JourneyFirestoreService

class JourneyFirestoreServiceImpl(private val coroutineScope: CoroutineScope) : JourneyFirestoreService
