/*
 * Lists defect types, streams a bike's unhandled defects and reports new ones.
 */
package bike.x.shared.service

import kotlinx.coroutines.flow.Flow

interface BikesService {
    val defectTypes: List<String>

    fun unhandledDefects(bikeId: String): Flow<List<String>>
    suspend fun reportDefect(bikeId: String, description: String, handledByPartner: Boolean)
}
