/*
 * Lists the subscription types, each with the string name used to match it and two flags: whether
 * broken bike reports apply, false by default, and whether a dynamic link is used, true by
 * default. The companion's invoke lets callers write SubscriptionType(name) to turn a stored name
 * into its entry, or null for an unknown name.
 */
package bike.x.shared.models

enum class SubscriptionType(
    val fullName: String,
    val brokenBikeReport: Boolean = false,
    val usesDynamicLink: Boolean = true
) {
    ARRIVA("arriva", usesDynamicLink = false),
    ARRIVA_CORPORATE("arriva_corporate", usesDynamicLink = false),
    AZWEIO("azweio", usesDynamicLink = false),
    BIKE_AND_CO_CORPORATE("bikeandco_corporate", usesDynamicLink = false),
    BIKEAWAY("bikeaway"),
    BIKEAWAY_CORPORATE("bikeaway_corporate"),
    CLICKRENT("clickrent", usesDynamicLink = false),
    CLICKRENT_CORPORATE("clickrent_corporate", usesDynamicLink = false),
    CYCLERENT("cyclerent"),
    CYCLERENT_CORPORATE("cyclerent_corporate"),
    DAGEN("dagen"),
    /**
     * This fullName does not follow the "<name>_corporate" pattern of the other entries, and
     * lookups must use this exact string.
     */
    DAGEN_CORPORATE("zuidlimburgbereikbaar_corporate"),
    EBIKEPRO("ebikepro"),
    EBIKEPRO_CORPORATE("ebikepro_corporate"),
    ELOCKS_BY_ECOX("ecox"),
    ELOCKS_BY_ECOX_CORPORATE("ecox_corporate"),
    HATUA("hatua", usesDynamicLink = false),
    GOINGEASY_LOCK("goingeasylock", usesDynamicLink = false),
    GOINGEASY_LOCK_CORPORATE("goingeasylock_corporate", usesDynamicLink = false),
    HELLOBIKE("hellobike"),
    /**
     * The flags can differ within a pair: here the corporate type has broken bike reports and
     * HELLOBIKE does not.
     */
    HELLOBIKE_CORPORATE("hellobike_corporate", brokenBikeReport = true),
    KOLA("kola", usesDynamicLink = false),
    MYHOTELBIKE("myhotelbike", usesDynamicLink = false, brokenBikeReport = true),
    MYHOTELBIKE_CORPORATE("myhotelbike_corporate", usesDynamicLink = false, brokenBikeReport = true),
    NORDSEERAD("nordseerad", usesDynamicLink = false),
    NORDSEERAD_CORPORATE("nordseerad_corporate", usesDynamicLink = false),
    NOORD("noord", usesDynamicLink = false),
    NOORD_CORPORATE("noord_corporate", usesDynamicLink = false),
    SIGHTSEEINGBIKE("sightseeingbike"),
    /**
     * The name contains spaces and parentheses, and matching is exact, so "STD" alone returns
     * null.
     */
    STANDARD("STD (Standard)"),
    TSH("tshbike", brokenBikeReport = true),
    VANDAM("vandam", usesDynamicLink = false),
    VANDAM_CORPORATE("vandam_corporate", usesDynamicLink = false),
    VELUWEDEELFIETS("veluwedeelfiets", usesDynamicLink = false),
    VELUWEDEELFIETS_CORPORATE("veluwedeelfiets_corporate", usesDynamicLink = false),
    WATERTAXI("watertaxi", usesDynamicLink = false),
    WATERTAXI_CORPORATE("watertaxi_corporate", usesDynamicLink = false),
    WINDMILLBIKE("windmillbike");

    companion object {
        /**
         * Scans a fresh copy of values() in declaration order and compares case-sensitively, so
         * "tshbike" gives TSH and "TSHBIKE" gives null. No two entries share a fullName, so at
         * most one can match.
         */
        operator fun invoke(fullName: String): SubscriptionType? = values().firstOrNull { it.fullName == fullName }
    }
}
