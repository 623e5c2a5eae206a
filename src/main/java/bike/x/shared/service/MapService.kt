/*
 * Declares an empty map service interface and its implementing class.
 */
package bike.x.shared.service

interface MapService

class MapServiceImpl : MapService
