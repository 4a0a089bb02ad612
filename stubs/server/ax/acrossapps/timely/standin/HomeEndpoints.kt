/*
 * Stand-in endpoints for the home screen (Index), see StandIn.kt: the backend's nearby stops (jsonETA_stops), saved
 * route-stops (jsonStar), routes around a point (jsonStopsRoute) and route search (jsontimely_search2); the
 * Observatory's current weather (rhrread), warnings in force (warnsum) and weather icons; the place search (geodata
 * locationSearch) and the HK1980 grid to WGS84 transform (geodetic); and the four ETA feeds the star panel shares with
 * the other screens (KMB eta, Citybus eta, NLB estimatedArrivals, MTR bus getSchedule), for any route and stop in the
 * data. Every answer is computed from stops.json, routes.json, home-places.json, home-weather.json and the request.
 */
package ax.acrossapps.timely.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.StringReader
import java.nio.ByteBuffer
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun homeEndpoints(s: StandIn) {
    val core = "api.backend.example"

    // Stops within length x 100 m of lat/lng, nearest first; star "1" for the ids saved in `store`; grt = the labels
    // "route-back-font" of the routes calling there.
    s.on(core, "/ab3/jsonETA_stops.php") { req ->
        val radius = (req.q("length").toIntOrNull() ?: 1) * 100.0
        val store = req.q("store").split(",")
        val near = s.data.stops.map { it to metres(req.q("lat").toDouble(), req.q("lng").toDouble(), it.lat, it.lng) }
            .filter { it.second <= radius }.sortedBy { it.second }.map { it.first }
        mapOf("data" to near.map { st ->
            mapOf(
                "star" to if (st.sid in store) "1" else "0", "sid" to st.sid, "sc" to st.sc, "se" to st.se,
                "lat" to "${st.lat}", "lng" to "${st.lng}", "nearby" to st.nearby, "gmb" to st.gmb,
                "grt" to s.data.routes.filter { r -> r.stops.any { it.sid == st.sid } }
                    .map { "${it.route}-${it.back}-${it.font}" }.distinct().joinToString(","),
                "bearing" to st.bearing, "night" to st.night
            )
        })
    }

    // Routes whose number starts with `word`, one row per route and direction.
    s.on("timely-search.example", "/ab3/jsontimely_search2.php") { req ->
        val word = req.q("word")
        mapOf("data" to s.data.routes.filter { word != "" && it.route.startsWith(word, ignoreCase = true) }.map { r ->
            val first = s.data.stop(r.stops.firstOrNull()?.sid ?: "")
            val times = "${r.first}-${r.last},${r.headway} min"
            mapOf(
                "tdid" to r.rtgp, "route" to r.route, "rtgp" to r.rtgp, "bound1" to r.bound1, "bound2" to r.bound2,
                "circular" to "0", "rmkc" to r.rmkc, "rmke" to r.rmke, "svtype" to r.svtype, "toc" to r.toc, "toe" to r.toe,
                "color" to r.back, "font" to r.font, "oppo" to "", "normal" to "1", "timelist" to "$times|$times|$times",
                "valid" to "1", "bdestc" to r.fromc, "bdeste" to r.frome, "nearby" to (first?.nearby ?: ""),
                "lat" to "${first?.lat ?: ""}", "lng" to "${first?.lng ?: ""}"
            )
        })
    }

    // The saved route-stops, `save` = "sid|rtgp,sid|rtgp,", in that order, with the ids each ETA feed knows them by.
    s.on(core, "/ab3/jsonStar.php") { req ->
        mapOf("data" to req.q("save").split(",").filter { "|" in it }.mapNotNull { token ->
            val (sid, rtgp) = token.split("|")
            val r = s.data.routes.firstOrNull { it.rtgp == rtgp } ?: return@mapNotNull null
            val at = r.stops.indexOfFirst { it.sid == sid }
            if (at < 0) return@mapNotNull null
            val rs = r.stops[at]
            val st = s.data.stop(sid)
            mapOf(
                "sid" to sid, "ac" to (st?.sc ?: ""), "ae" to (st?.se ?: ""), "rmkc" to r.rmkc, "rmke" to r.rmke,
                "blur" to "0", "back" to r.back, "font" to r.font, "mode" to r.mode, "route" to r.route,
                "bound1" to r.bound1, "bound2" to r.bound2, "ptc" to r.toc, "pte" to r.toe, "co" to r.co, "rtgp" to r.rtgp,
                "fare" to r.fare, "stopper" to "", "svtype" to r.svtype, "sv2" to r.bound2, "stop1" to rs.stop1,
                "stop2" to rs.stop2, "seq1" to if (r.mode == "6" && at == 0) "0" else "${rs.seq}", "seq2" to "${rs.seq}",
                "type" to "1", "lat" to "${st?.lat ?: ""}", "lng" to "${st?.lng ?: ""}"
            )
        })
    }

    // Routes calling at the stops within 200 m (the largest radius the settings offer) of lat/lng: loc = the numbers
    // (nearest first) of those stops, glat/glng their coordinates, each followed by a comma.
    s.on(core, "/ab3/jsonStopsRoute.php") { req ->
        val near = s.data.stops.map { it to metres(req.q("lat").toDouble(), req.q("lng").toDouble(), it.lat, it.lng) }
            .filter { it.second <= 200.0 }.sortedBy { it.second }.map { it.first }
        mapOf("data" to s.data.routes.mapNotNull { r ->
            val at = near.withIndex().filter { (_, st) -> r.stops.any { it.sid == st.sid } }
            if (at.isEmpty()) null else mapOf(
                "loc" to at.take(4).joinToString(",") { "${it.index + 1}" }, "route" to r.route, "ptc" to r.toc,
                "pte" to r.toe, "back" to r.back, "font" to r.font,
                "glat" to at.joinToString("") { "${it.value.lat}," }, "glng" to at.joinToString("") { "${it.value.lng}," }
            )
        })
    }

    // Current weather: each place's reading follows a daily curve (mean + swing at 15:00, mean - swing at 03:00); the
    // icon is the day or night one. Warnings: those held in the data (tests and runs may change them).
    s.on("data.weather.gov.hk", "/weatherAPI/opendata/weather.php") { req ->
        val w = s.data.files["home-weather"]!!.asJsonObject
        val now = Data.now()
        val hour = now.hour + now.minute / 60.0
        val read = ZonedDateTime.of(now.toLocalDate(), now.toLocalTime().truncatedTo(ChronoUnit.HOURS), Data.HK)
        fun readings(key: String, unit: String) = mapOf("recordTime" to Data.iso(read), "data" to w[key].asJsonArray.map {
            val o = it.asJsonObject
            mapOf("place" to o["place"].asString, "unit" to unit,
                "value" to (o["mean"].asDouble + o["swing"].asDouble * cos((hour - 15) * PI / 12)).roundToInt())
        })
        when (req.q("dataType")) {
            "rhrread" -> mapOf(
                "icon" to listOf(w["icon"].asJsonObject[if (now.hour in 6..17) "day" else "night"].asInt),
                "iconUpdateTime" to Data.iso(read), "updateTime" to Data.iso(read),
                "temperature" to readings("temperature", "C"), "humidity" to readings("humidity", "percent")
            )
            "warnsum" -> JsonObject().apply {
                w["warnings"].asJsonArray.map { it.asJsonObject }.forEach {
                    add(it["key"].asString, JsonObject().apply {
                        addProperty("name", it["name"].asString); addProperty("code", it["code"].asString)
                        addProperty("actionCode", "ISSUE"); addProperty("issueTime", Data.iso(read))
                        addProperty("updateTime", Data.iso(read))
                    })
                }
            }
            else -> null
        }
    }

    // Weather icon n: a small solid PNG in the colour of its kind (sunny, cloudy or rain, night, other).
    s.on("www.hko.gov.hk", "/images/HKOWxIconOutline/pic") { req ->
        val n = req.path.substringAfterLast("/pic").removeSuffix(".png").toIntOrNull() ?: return@on null
        val rgb = when (n) { in 50..54 -> 0xFFC107; in 60..66 -> 0x90A4AE; in 70..77 -> 0x283593; else -> 0x9E9E9E }
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(24, rgb)))
    }

    // Places whose name or address holds q, with their HK1980 grid easting (x) and northing (y).
    s.on("geodata.gov.hk", "/gs/api/v1.0.0/locationSearch") { req ->
        val q = req.q("q").trim()
        JsonArray().apply {
            s.data.files["home-places"]!!.asJsonArray.filter { p ->
                q != "" && listOf("nameEN", "nameZH", "addressEN", "addressZH").any { p.asJsonObject[it].asString.contains(q, true) }
            }.forEach { add(it) }
        }
    }

    // HK1980 grid (n, e) to WGS84.
    s.on("www.geodetic.gov.hk", "/transform/v2/") { req ->
        if (req.q("inSys") != "hkgrid") return@on MockResponse().setResponseCode(400)
        val (lat, lng) = gridToWgs84(req.q("n").toDouble(), req.q("e").toDouble())
        mapOf("wgsLat" to lat, "wgsLong" to lng)
    }

    // KMB: the next three buses of route/service_type at the stop, dir = the route's bound1.
    s.on("data.etabus.gov.hk", "/v1/transport/kmb/eta/") { req ->
        val p = req.path.removePrefix("/v1/transport/kmb/eta/").trim('/').split("/")
        if (p.size != 3) return@on null
        val (stop, route, type) = p
        val now = Data.now()
        mapOf("type" to "ETA", "version" to "1.0", "generated_timestamp" to Data.iso(now), "data" to s.data.routes
            .filter { (it.mode == "1" || it.mode == "3") && it.route == route && it.svtype == type }.flatMap { r ->
                r.stops.filter { it.stop1 == stop }.flatMap { kmb(s, r, it, now) }
            })
    }

    // Citybus: the next three buses of the route at the 6-digit stop, dir = the route's bound2; in a joint route's partner
    // period, no bus but the partner's remark.
    s.on("rt.data.gov.hk", "/v2/transport/citybus/eta/") { req ->
        val p = req.path.removePrefix("/v2/transport/citybus/eta/").trim('/').split("/")
        if (p.size != 3) return@on null
        val (co, stop, route) = p
        val now = Data.now()
        mapOf("type" to "ETA", "version" to "2.0", "generated_timestamp" to Data.iso(now), "data" to s.data.routes
            .filter { (it.mode == "2" || it.mode == "3") && it.co == co && it.route == route }.flatMap { r ->
                r.stops.filter { it.stop2 != "" && it.stop2.padStart(6, '0') == stop }.flatMap { rs ->
                    (if (r.partner != "") listOf(null) else s.data.arrivals(r, rs, 3, now)).mapIndexed { i, t ->
                        mapOf("co" to co, "route" to r.route, "dir" to r.bound2, "seq" to rs.seq, "stop" to stop,
                            "dest_tc" to r.toc, "dest_sc" to r.toc, "dest_en" to r.toe, "eta_seq" to i + 1, "eta" to (t?.let(Data::iso) ?: ""),
                            "rmk_tc" to r.partner, "rmk_sc" to "", "rmk_en" to "", "data_timestamp" to Data.iso(now))
                    }
                }
            })
    }

    // NLB: POST {routeId, stopId, language}; routeId is the route's bound1, stopId the stop's stop1.
    s.on("rt.data.gov.hk", "/v1/transport/nlb/stop.php") { req ->
        if (req.q("action") != "estimatedArrivals") return@on null
        val body = strict(req.body)
        val en = body["language"]?.asString == "en"
        val f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = Data.now()
        mapOf("estimatedArrivals" to s.data.routes.filter { it.mode == "4" && it.bound1 == body["routeId"].asString }.flatMap { r ->
            r.stops.filter { it.stop1 == body["stopId"].asString }.flatMap { rs ->
                s.data.arrivals(r, rs, 3, now).map { t ->
                    mapOf("estimatedArrivalTime" to f.format(t), "routeVariantName" to if (en) "${r.frome} > ${r.toe}" else "${r.fromc} > ${r.toc}",
                        "departed" to 0, "noGPS" to 1, "wheelChair" to 1, "generateTime" to f.format(now))
                }
            }
        })
    }

    // MTR bus: POST {language, routeName}; every stop of the route with its next three buses, in seconds from
    // routeStatusTime (the current minute).
    s.on("rt.data.gov.hk", "/v1/transport/mtr/bus/getSchedule") { req ->
        val body = strict(req.body)
        val name = body["routeName"].asString
        val en = body["language"]?.asString == "en"
        mtrBusStops(s, name, en, if (en) "Departing" else "即將離開")
    }
}

/** A POSTed JSON body, read as a JSON API does: malformed JSON is an error (answered 500). */
private fun strict(body: String): JsonObject = StandIn.gson.getAdapter(JsonElement::class.java).read(JsonReader(StringReader(body))).asJsonObject

/** Great-circle distance in metres. */
private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371000.0 * asin(sqrt(h))
}

/**
 * HK1980 grid northing/easting to WGS84 latitude/longitude: the Transverse Mercator inverse on the International
 * (Hayford) ellipsoid with the Survey and Mapping Office's published constants gives HK80 latitude/longitude, then
 * the published offset (-5.5" latitude, +8.8" longitude) gives WGS84.
 */
private fun gridToWgs84(n: Double, e: Double): Pair<Double, Double> {
    val a = 6378388.0
    val f = 1 / 297.0
    val e2 = 2 * f - f * f
    val lat0 = Math.toRadians(22 + 18 / 60.0 + 43.68 / 3600)
    val lng0 = Math.toRadians(114 + 10 / 60.0 + 42.80 / 3600)
    val n0 = 819069.80
    val e0 = 836694.05
    val m0 = 1.0
    val a0 = 1 - e2 / 4 - 3 * e2 * e2 / 64
    val a2 = 3.0 / 8 * (e2 + e2 * e2 / 4)
    val a4 = 15.0 / 256 * e2 * e2
    fun meridian(p: Double) = a * (a0 * p - a2 * sin(2 * p) + a4 * sin(4 * p))
    fun rho(p: Double) = a * (1 - e2) / (1 - e2 * sin(p).pow(2)).pow(1.5)
    val target = (n - n0) / m0 + meridian(lat0)
    var p = lat0
    repeat(10) { p += (target - meridian(p)) / rho(p) }
    val nu = a / sqrt(1 - e2 * sin(p).pow(2))
    val t = tan(p)
    val psi = nu / rho(p)
    val de = e - e0
    val lat = p - t / (m0 * rho(p)) * (de * de / (2 * m0 * nu))
    val lng = lng0 + de / (m0 * nu * cos(p)) - de.pow(3) / (6 * m0.pow(3) * nu.pow(3) * cos(p)) * (psi + 2 * t * t)
    return Math.toDegrees(lat) - 5.5 / 3600 to Math.toDegrees(lng) + 8.8 / 3600
}

/** A size x size PNG of one RGB colour. */
private fun png(size: Int, rgb: Int): ByteArray {
    val out = ByteArrayOutputStream()
    fun chunk(type: String, data: ByteArray) = DataOutputStream(out).run {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        writeInt(data.size); write(type.toByteArray()); write(data); writeInt(crc.value.toInt())
    }
    val pixels = ByteArrayOutputStream()
    DeflaterOutputStream(pixels).use { z ->
        repeat(size) { z.write(0); repeat(size) { z.write(rgb shr 16 and 255); z.write(rgb shr 8 and 255); z.write(rgb and 255) } }
    }
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", pixels.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

/** The MTR bus stops of route [name], each with its next three buses in seconds from the current minute and as text
 *  ([leaving]: the text of a bus about to leave), as both MTR bus services answer. */
internal fun mtrBusStops(s: StandIn, name: String, en: Boolean, leaving: String): Map<String, Any> {
    val now = Data.now()
    val base = now.truncatedTo(ChronoUnit.MINUTES)
    fun text(sec: Long, dep: Boolean) = (sec / 60).let { m ->
        when {
            m < 1 -> if (dep) leaving else if (en) "Arriving" else "即將抵達"
            en -> if (m == 1L) "1 minute" else "$m minutes"
            else -> "$m 分鐘"
        }
    }
    return mapOf("routeName" to name, "routeStatus" to "0", "routeStatusTime" to DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").format(base),
        "busStop" to s.data.routes.filter { it.mode == "6" && it.route == name }.flatMap { r ->
            r.stops.map { rs ->
                mapOf("busStopId" to rs.stop1, "bus" to s.data.arrivals(r, rs, 3, now).map { t ->
                    val start = t.minusMinutes(rs.min.toLong())
                    val sec = Duration.between(base, t).seconds
                    mapOf("busId" to "${(start.hour * 60 + start.minute) / r.headway % 30 + 101}",
                        "isScheduled" to if (scheduled(rs, t, now)) "1" else "0", "lineRef" to "${r.route}_${r.bound1}",
                        "arrivalTimeInSecond" to "$sec", "arrivalTimeText" to text(sec, false),
                        "departureTimeInSecond" to "$sec", "departureTimeText" to text(sec, true))
                })
            }
        })
}
