/*
 * Each variant fixes its payment model and whether chat is on, derives its client id from its
 * name, and builds its support options on demand. The companion resolves a client id back to its
 * variant and holds the contact values that only supportOptions reads.
 */
package bike.x.shared.models

import bike.x.shared.models.support.Support
import bike.x.shared.models.support.SupportOptions

enum class AppVariantType { PAY_AS_YOU_GO, SUBSCRIPTION }

/**
 * One entry per white-label app; [client] is the application id the variant is built under.
 */
enum class AppVariant(val type: AppVariantType, val isChatEnabled: Boolean = true) {
    /**
     * Five variants use subscriptions and the other fifteen pay as you go; chat is on unless a
     * variant turns it off.
     */
    ARRIVA_DEELFIETS(AppVariantType.SUBSCRIPTION),
    BIKEAWAY(AppVariantType.PAY_AS_YOU_GO),
    CLICKRENT(AppVariantType.PAY_AS_YOU_GO),
    CYCLERENT(AppVariantType.PAY_AS_YOU_GO),
    DAGEN(AppVariantType.SUBSCRIPTION),
    BIKE_AND_CO(AppVariantType.PAY_AS_YOU_GO),
    GOINGEASY_LOCK(AppVariantType.PAY_AS_YOU_GO),
    /**
     * HATUA and TSH are the only variants with chat turned off.
     */
    HATUA(AppVariantType.PAY_AS_YOU_GO, isChatEnabled = false),
    KOLA(AppVariantType.SUBSCRIPTION),
    MYHOTELBIKE(AppVariantType.PAY_AS_YOU_GO),
    NOORD(AppVariantType.SUBSCRIPTION),
    NORDSEERAD(AppVariantType.PAY_AS_YOU_GO),
    SIGHTSEEINGBIKE(AppVariantType.PAY_AS_YOU_GO),
    VANDAM(AppVariantType.PAY_AS_YOU_GO),
    EBIKEPRO(AppVariantType.PAY_AS_YOU_GO),
    ELOCKS_BY_ECOX(AppVariantType.PAY_AS_YOU_GO),
    VELUWEDEELFIETS(AppVariantType.SUBSCRIPTION),
    WINDMILLBIKE(AppVariantType.PAY_AS_YOU_GO),
    WATERTAXI(AppVariantType.PAY_AS_YOU_GO),
    TSH(AppVariantType.PAY_AS_YOU_GO, isChatEnabled = false);

    /**
     * Lower-cases the name and drops underscores, so BIKE_AND_CO gives bike.x.ridebikeandco.
     */
    val client: String get() = "bike.x.ride" + name.lowercase().replace("_", "")

    /**
     * A getter, so the texts are looked up when read and not while the enum is loaded.
     */
    val supportOptions: SupportOptions?
        get() = when (this) {
            DAGEN -> SupportOptions(supportMethods = listOf(Support.Call(DAGEN_PHONE, DagenSupportNumberTextProvider())))
            BIKE_AND_CO -> SupportOptions(supportMethods = listOf(Support.Email(BIKE_AND_CO_EMAIL, BikeAndCoSupportEmailTextProvider())))
            NORDSEERAD -> SupportOptions(
                supportMethods = listOf(
                    Support.Email(NORDSEERAD_CONTACT_EMAIL, NordseeradContactSupportEmailTextProvider()),
                    Support.Email(NORDSEERAD_FAQ_EMAIL, NordseeradFaqEmailTextProvider()),
                )
            )
            // One text provider serves both the call entry and the WhatsApp entry.
            KOLA -> ProfileSupportCallWhatsappProvider().let {
                SupportOptions(supportMethods = listOf(Support.Call(KOLA_PHONE, it), Support.WhatsApp(KOLA_WHATSAPP, it)))
            }
            // TSH alone passes a text provider before the list, and it passes its number in the
            // place where other calls pass a text provider.
            TSH -> SupportOptions(ProfileSupportNumberTshNeedHelpTextProvider(), listOf(Support.Call(TSH_PHONE, TSH_PHONE)))
            else -> null
        }

    companion object {
        private const val DAGEN_PHONE = "+31430000000"
        private const val BIKE_AND_CO_EMAIL = "support@bikeandco.x.bike"
        private const val NORDSEERAD_CONTACT_EMAIL = "kontakt@nordseerad.x.bike"
        private const val NORDSEERAD_FAQ_EMAIL = "faq@nordseerad.x.bike"
        private const val KOLA_PHONE = "+61390000000"
        // wa.me takes the international number without the plus sign.
        private const val KOLA_WHATSAPP = "61390000000"
        private const val TSH_PHONE = "+255220000000"

        /**
         * Checks each variant's client in declaration order; the names stay distinct after
         * underscores are dropped, so at most one matches. An unknown id throws
         * IllegalArgumentException.
         */
        operator fun get(client: String): AppVariant =
            entries.firstOrNull { it.client == client } ?: throw IllegalArgumentException("Unknown client $client")
    }
}
