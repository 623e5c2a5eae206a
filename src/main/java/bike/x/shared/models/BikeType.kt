/*
 * The three kinds of bike the shared models distinguish.
 */
package bike.x.shared.models

enum class BikeType { CARGO, E_BIKE, STANDARD }
