/*
 * Declares an empty service interface and a class implementing it.
 */
package bike.x.shared.service

interface KeysService

class KeysServiceImpl : KeysService
