/*
 * Declares an empty reservations service interface and its implementing class.
 */
package bike.x.shared.service

interface ReservationsService

class ReservationsServiceImpl : ReservationsService
