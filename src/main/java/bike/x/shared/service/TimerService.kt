/*
 * Declares an empty timer interface and a class implementing it.
 */
package bike.x.shared.service

interface TimerServiceManaged

class TimerServiceImpl : TimerServiceManaged
