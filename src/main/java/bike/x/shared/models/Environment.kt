package bike.x.shared.models

enum class Environment {
    PRODUCTION,
    STAGING;

    companion object {
        /**
         * Matches the name ignoring case; an unknown name gives null.
         */
        operator fun invoke(name: String): Environment? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}

val Environment.paymentURL: String
    get() = when (this) {
        Environment.PRODUCTION -> "https://pay.x.bike"
        Environment.STAGING -> "https://pay.staging.x.bike"
    }
