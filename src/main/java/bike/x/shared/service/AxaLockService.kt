/*
 * Declares a service interface that has no members of its own.
 */
package bike.x.shared.service

interface AxaLockService
