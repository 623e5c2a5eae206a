/*
 * Reports which system services are switched off; it starts with none, and writing disabled
 * changes the report.
 */
package bike.x.shared.mocks

import bike.x.shared.models.SystemService
import bike.x.shared.service.SystemServicesService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SystemServicesServiceMock : SystemServicesService {

    val disabled = MutableStateFlow<List<SystemService>>(emptyList())

    override val disabledServices: Flow<List<SystemService>> = disabled
}
