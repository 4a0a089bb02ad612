/*
 * The stand-in server's data set (the JSON files in stubs/server/data): stops, and routes of each kind the app knows with their
 * stops in order, each stop's minutes along the route, and the route's first and last departures and headway.
 * Held in memory: the backend's admin calls change it, so the next read shows the change.
 */
package ax.acrossapps.timely.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class Stop(
    var sid: String = "", var sc: String = "", var se: String = "", var lat: Double = 0.0, var lng: Double = 0.0,
    var bearing: String = "0", var night: String = "0", var gmb: String = "0", var nearby: String = ""
)

/** A route's stop: [stop1] is the stop's id in the KMB / NLB / MTR bus / minibus feed, [stop2] in Citybus's
 *  (4 digits; the app puts "00" before it); [min] is the minutes from the first stop; [fz] and [type] as an admin last set them. */
class RouteStop(var sid: String = "", var seq: Int = 0, var stop1: String = "", var stop2: String = "", var min: Int = 0, var fz: String = "",
                var type: String = "")

/** mode: 1 KMB, 2 Citybus, 3 joint KMB+Citybus, 4 NLB, 6 MTR bus, 9 green minibus (as the app's ETA rows use it).
 *  [partner]: set on a joint route while its partner runs it ("九巴時段" or "龍運時段"): Citybus's feed then has no bus, only that remark. */
class Route(
    var rtgp: String = "", var route: String = "", var co: String = "", var mode: String = "",
    var bound1: String = "", var bound2: String = "", var svtype: String = "1", var region: String = "",
    var fromc: String = "", var frome: String = "", var toc: String = "", var toe: String = "",
    var back: String = "", var font: String = "", var fare: String = "", var rmkc: String = "", var rmke: String = "",
    var first: String = "06:00", var last: String = "23:30", var headway: Int = 10, var stops: MutableList<RouteStop> = mutableListOf(),
    var partner: String = ""
)

class Data(val stops: MutableList<Stop>, val routes: MutableList<Route>, val files: Map<String, JsonElement>) {
    companion object {
        val HK: ZoneId = ZoneId.of("Asia/Hong_Kong")
        private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
        private val FEED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

        fun load(dir: File): Data {
            val gson = Gson()
            val files = dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
                .associate { it.name.removeSuffix(".json") to JsonParser.parseString(it.readText()) }
            val stops = files["stops"]?.asJsonArray?.map { gson.fromJson(it, Stop::class.java) }.orEmpty()
            val routes = files["routes"]?.asJsonArray?.map { gson.fromJson(it, Route::class.java) }.orEmpty()
            return Data(stops.toMutableList(), routes.toMutableList(), files)
        }

        fun now(): ZonedDateTime = ZonedDateTime.now(HK)

        /** ISO time with the offset as +0800, which the app's `yyyy-MM-dd'T'HH:mm:ssZ` parsers read; as +08:00, the feeds'
         *  own form that Adjacent's first load reads, while the system property standin.offset is "+08:00". */
        fun iso(t: ZonedDateTime): String =
            t.withZoneSameInstant(HK).format(if (System.getProperty("standin.offset") == "+08:00") FEED else ISO)
    }

    fun stop(sid: String): Stop? = stops.firstOrNull { it.sid == sid }

    /** The next [n] arrivals at [stop] of [route], from its departures every headway between first and last
     *  (past midnight when last is before first), plus the stop's minutes along the route. */
    fun arrivals(route: Route, stop: RouteStop, n: Int = 3, now: ZonedDateTime = now()): List<ZonedDateTime> {
        val first = LocalTime.parse(route.first)
        val last = LocalTime.parse(route.last)
        val span = ((last.toSecondOfDay() - first.toSecondOfDay()) / 60).let { if (it < 0) it + 24 * 60 else it }
        val out = mutableListOf<ZonedDateTime>()
        for (day in -1L..1L) {
            val start = now.toLocalDate().plusDays(day).atTime(first).atZone(HK)
            var m = 0
            while (m <= span) {
                val at = start.plusMinutes((m + stop.min).toLong())
                if (!at.isBefore(now)) out += at
                m += route.headway
            }
        }
        return out.sorted().take(n)
    }
}
