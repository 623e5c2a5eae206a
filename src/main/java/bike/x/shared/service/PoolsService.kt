/*
 * Declares an empty pools service interface and a class implementing it.
 */
package bike.x.shared.service

interface PoolsService

class PoolsServiceImpl : PoolsService
