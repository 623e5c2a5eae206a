/*
 * Declares an empty service interface and a class implementing it.
 */
package bike.x.shared.service

interface LocksService

class LocksServiceImpl : LocksService
