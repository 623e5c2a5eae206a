/*
 * Gives each app variant a starting map region, built from a latitude/longitude GeoPoint and a
 * second numeric MapRegion argument. A new MapRegion is built on every read of the property.
 */
package bike.x.shared.models

import bike.x.shared.models.map.MapRegion

import dev.gitlive.firebase.firestore.GeoPoint

/**
 * Variants not listed, including any added to the enum later, fall to the else branch and get the
 * default region without a compile error. CLICKRENT and CYCLERENT repeat the same literals, so
 * editing one leaves the other unchanged.
 */
val AppVariant.mapRegion: MapRegion
    get() = when (this) {
        AppVariant.ARRIVA_DEELFIETS -> MapRegion(GeoPoint(50.85023019637168, 5.698203602549834), 13.0)
        AppVariant.BIKEAWAY -> MapRegion(GeoPoint(51.33084, 3.29787), 13.4)
        AppVariant.CLICKRENT -> MapRegion(GeoPoint(52.66315421805332, 4.8250502517742095), 13.4)
        AppVariant.CYCLERENT -> MapRegion(GeoPoint(52.66315421805332, 4.8250502517742095), 13.4)
        AppVariant.DAGEN -> MapRegion(GeoPoint(50.85994351928722, 5.827737684809754), 10.0)
        AppVariant.BIKE_AND_CO -> MapRegion(GeoPoint(51.04050076180338, 3.734080964984161), 11.0)
        AppVariant.GOINGEASY_LOCK -> MapRegion(GeoPoint(52.08937039419527, 5.109973016560024), 13.0)
        // HATUA and KOLA have negative latitudes, which place them south of the equator.
        AppVariant.HATUA -> MapRegion(GeoPoint(-1.2911577623297386, 36.79060937188814), 13.0)
        AppVariant.KOLA -> MapRegion(GeoPoint(-37.82043141110625, 144.98273325637894), 13.0)
        AppVariant.MYHOTELBIKE -> MapRegion(GeoPoint(52.36928549440595, 4.8678256846583245), 10.0)
        AppVariant.NOORD -> MapRegion(GeoPoint(52.39976466074357, 4.841832047924255), 13.5)
        AppVariant.NORDSEERAD -> MapRegion(GeoPoint(53.540463, 8.167235), 10.0)
        AppVariant.SIGHTSEEINGBIKE -> MapRegion(GeoPoint(51.735127, 4.9611), 7.0)
        AppVariant.VANDAM -> MapRegion(GeoPoint(52.261835, 4.493498), 13.0)
        AppVariant.EBIKEPRO -> MapRegion(GeoPoint(48.858312, 2.337489), 12.0)
        AppVariant.ELOCKS_BY_ECOX -> MapRegion(GeoPoint(48.85818792992226, 2.294665861355156), 16.0)
        AppVariant.VELUWEDEELFIETS -> MapRegion(GeoPoint(52.085837236437825, 5.83696644273938), 13.0)
        AppVariant.WINDMILLBIKE -> MapRegion(GeoPoint(51.884362, 4.637244), 13.0)
        AppVariant.WATERTAXI -> MapRegion(GeoPoint(51.90316509910443, 4.483855953414056), 16.0)
        else -> MapRegion(GeoPoint(52.338, 4.873), 13.0)
}
