/*
 * Declares an empty subscription plans interface and a class implementing it.
 */
package bike.x.shared.service

interface SubscriptionPlansService

class SubscriptionPlansServiceImpl : SubscriptionPlansService
