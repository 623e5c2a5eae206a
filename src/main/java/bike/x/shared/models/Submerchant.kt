package bike.x.shared.models

/**
 * A partner whose own app is opened by its package id.
 */
data class Submerchant(val packageId: String)
