/*
 * Stand-in endpoints for the rail, ferry, minibus-fare and fare screens (MTRIndex, Line, MTRChangeBus, ETArush, MTRide,
 * Compare, Settings' fare list, Piers, TimeTable, GMBRoute's fares and GMB_PETA's predicted times), see StandIn.kt:
 * MTR getSchedule and light rail getSchedule; the backend's jsonETA_Line, jsonLRT, jsonMTRStation, jsonPlatforms,
 * jsonETARush_exit, jsonMTRETA, jsonDoorList, jsonFindBus, jsonMTRides, jsonRides, readcsv (fares), jsonFerry,
 * jsonFerryTime, jsonGMBFare and jsonPETA.
 * Data: rail-lines.json (each line's stations in order, as MyDBHelper seeds them, "UP" runs toward the last one; first
 * and last trains, headway, cars), rail-stations.json (exits with their car-door from the platform for UP trains,
 * platforms with door side), rail-lrt.json, rail-ferry.json, rail-gmb.json, plus stops.json/routes.json.
 * Every answer is computed from that data, the clock and the request.
 */
package ax.acrossapps.timely.standin

import com.google.gson.Gson
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos

class RailLine(
    val line: String = "", val letter: String = "", val color: String = "", val first: String = "", val last: String = "",
    val headway: Int = 5, val cars: Int = 8, val stations: List<String> = listOf()
) {
    val codes get() = stations.map { it.substringBefore('|') }
}

/** esc/stair/lift/walk: car and door nearest the way to this exit for UP trains ("0" none; a third "9" marks it red). */
class RailExit(val exit: String = "", val lat: Double = 0.0, val lng: Double = 0.0,
               val esc: String = "0", val stair: String = "0", val lift: String = "0", val walk: String = "0")
class RailPlat(val platform: String = "", val line: String = "", val bound: String = "", val sides: String = "")
class RailStation(val code: String = "", val xfer: String = "", val exits: List<RailExit> = listOf(), val platforms: List<RailPlat> = listOf())
class LrtStop(val id: Int = 0, val ac: String = "", val ae: String = "")
class LrtRoute(val route: String = "", val bound: String = "", val cars: Int = 1, val first: String = "", val last: String = "",
               val headway: Int = 5, val stops: List<List<Int>> = listOf())
class LrtData(val stops: List<LrtStop> = listOf(), val routes: List<LrtRoute> = listOf())
class FerryRoute(val fid: String = "", val bound: String = "", val piers: List<List<String>> = listOf(), val types: String = "O",
                 val first: String = "", val last: String = "", val headway: Int = 10, val days: Map<String, Int> = mapOf())

fun railEndpoints(s: StandIn) {
    val core = "api.backend.example"
    val gson = Gson()
    val lines = gson.fromJson(s.data.files["rail-lines"], Array<RailLine>::class.java).toList()
    val details = gson.fromJson(s.data.files["rail-stations"], Array<RailStation>::class.java).associateBy { it.code }
    val lrt = gson.fromJson(s.data.files["rail-lrt"], LrtData::class.java)
    val ferries = gson.fromJson(s.data.files["rail-ferry"], Array<FerryRoute>::class.java).toList()
    val gmb = s.data.files["rail-gmb"]!!.asJsonObject
    val clock = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun names(code: String) = lines.flatMap { it.stations }.first { it.startsWith("$code|") }.split("|")
    fun terminus(l: RailLine, bound: String) = if (bound == "UP") l.codes.last() else l.codes.first()
    /** The station's platforms: as rail-stations.json gives them, or else two a line, UP then DOWN, numbered in line order. */
    fun platforms(code: String): List<RailPlat> = details[code]?.platforms ?: lines.filter { code in it.codes }
        .flatMapIndexed { k, l -> listOf(RailPlat("${2 * k + 1}", l.line, "UP", "L"), RailPlat("${2 * k + 2}", l.line, "DOWN", "R")) }
        .filter { p -> lines.first { it.line == p.line }.let { terminus(it, p.bound) != code } }
    /** A car-door pair given for UP trains, as seen from a train running [bound]: the train is turned end for end. */
    fun door(value: String, bound: String, cars: Int): String {
        if (value.startsWith("0") || bound == "UP" || value.length < 2) return value
        return "${cars + 1 - value[0].digitToInt()}${5 - value[1].digitToInt()}${value.drop(2)}"
    }
    /** The first way to an exit: its icon number (1 escalator, 2 stairs, 3 lift, 4 walk) and car-door. */
    fun way(e: RailExit) = listOf(e.esc, e.stair, e.lift, e.walk).withIndex().firstOrNull { it.value != "0" }
        ?.let { it.index + 1 to it.value.take(2) } ?: (0 to "00")
    /** Trains of line [l] reaching its station [i] running [bound]: two minutes a station from the terminus they left. */
    fun trains(l: RailLine, i: Int, bound: String, n: Int): List<ZonedDateTime> {
        val run = Route(first = l.first, last = l.last, headway = l.headway)
        val min = if (bound == "UP") 2 * i else 2 * (l.codes.size - 1 - i)
        return s.data.arrivals(run, RouteStop(min = min), n)
    }
    fun nearest(code: String, lat: Double, lng: Double) = details[code]?.exits
        ?.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lng - lng) * (it.lng - lng) * cos(Math.toRadians(lat)).let { c -> c * c } }

    // MTR next trains: up to 4 a direction at `sta` on `line`, with the platform each leaves from.
    s.on("rt.data.gov.hk", "/v1/transport/mtr/getSchedule.php") { req ->
        val now = Data.now()
        val l = lines.firstOrNull { it.line == req.q("line") }
        val i = l?.codes?.indexOf(req.q("sta")) ?: -1
        if (l == null || i < 0) return@on mapOf("status" to 0, "message" to "The line or station is not recognised", "data" to mapOf<String, Any>())
        val dirs = mutableMapOf<String, Any>("curr_time" to clock.format(now), "sys_time" to clock.format(now))
        for (bound in listOf("UP", "DOWN")) {
            val dest = terminus(l, bound)
            if (dest == req.q("sta")) continue
            val plat = platforms(req.q("sta")).firstOrNull { it.line == l.line && it.bound == bound }?.platform ?: ""
            dirs[bound] = trains(l, i, bound, 4).mapIndexed { k, t ->
                mapOf("seq" to "${k + 1}", "dest" to dest, "plat" to plat, "time" to clock.format(t), "ttnt" to "${java.time.Duration.between(now, t).toMinutes()}",
                    "valid" to "Y", "source" to "-", "route" to "")
            }
        }
        mapOf("status" to 1, "message" to "successful", "sys_time" to clock.format(now), "curr_time" to clock.format(now),
            "isdelay" to "N", "data" to mapOf("${l.line}-${req.q("sta")}" to dirs))
    }

    // Light rail next trains at a stop, by platform (1 for bound 1, 2 for bound 2), up to 5 a platform, soonest first.
    s.on("rt.data.gov.hk", "/v1/transport/mtr/lrt/getSchedule") { req ->
        val now = Data.now()
        val id = req.q("station_id").toIntOrNull()
        if (lrt.stops.none { it.id == id }) return@on mapOf("status" to 0, "message" to "station_id is not valid")
        val calls = lrt.routes.flatMap { r ->
            val at = r.stops.indexOfFirst { it[0] == id }
            if (at < 0 || at == r.stops.size - 1) listOf() else {
                val run = Route(first = r.first, last = r.last, headway = r.headway)
                val dest = lrt.stops.first { it.id == r.stops.last()[0] }
                s.data.arrivals(run, RouteStop(min = r.stops[at][1]), 3).map { t -> Triple(r, t, dest to (at == 0)) }
            }
        }
        mapOf("status" to 1, "system_time" to clock.format(now), "platform_list" to calls.groupBy { it.first.bound.toInt() }.toSortedMap().map { (p, list) ->
            mapOf("platform_id" to p, "route_list" to list.sortedBy { it.second }.take(5).map { (r, t, d) ->
                val m = (java.time.Duration.between(now, t).seconds + 59) / 60
                mapOf("route_no" to r.route, "dest_ch" to d.first.ac, "dest_en" to d.first.ae, "stop" to 0, "train_length" to r.cars,
                    "time_en" to when { m > 1 -> "$m mins"; m == 1L -> "1 min"; d.second -> "Departing"; else -> "Arriving" },
                    "time_ch" to when { m >= 1 -> "$m 分鐘"; d.second -> "正在離開"; else -> "即將抵達" })
            })
        })
    }

    // A line's stations, from the one its UP trains run to: the app's rows show UP trains on every row but the first.
    s.on(core, "/ab3/jsonETA_Line.php") { req ->
        val l = lines.firstOrNull { it.line == req.q("line") }
        mapOf("data" to (l?.stations ?: listOf()).reversed().map { st -> st.split("|").let { mapOf("line" to l!!.line, "station" to it[0], "sc" to it[1], "se" to it[2]) } })
    }

    // A light rail route's stops in order, with the platform (sv2) its trains use there.
    s.on(core, "/ab3/jsonLRT.php") { req ->
        val r = lrt.routes.firstOrNull { it.route == req.q("route") && it.bound == req.q("bound") }
        mapOf("data" to (r?.stops ?: listOf()).map { st -> lrt.stops.first { it.id == st[0] }.let { mapOf("stop1" to it.id, "ac" to it.ac, "ae" to it.ae, "sv2" to r!!.bound) } })
    }

    // A station's exits (asked by code or by English name, as MTRChangeBus asks).
    s.on(core, "/ab3/jsonMTRStation.php") { req ->
        val code = lines.flatMap { it.stations }.map { it.split("|") }.firstOrNull { req.q("station") == it[0] || req.q("station") == it[2] }?.get(0)
        mapOf("data" to (details[code]?.exits ?: listOf()).map { mapOf("exit" to it.exit, "lat" to "${it.lat}", "lng" to "${it.lng}") })
    }

    // A station's platforms: line, direction, the side the doors open and where the trains run to.
    s.on(core, "/ab3/jsonPlatforms.php") { req ->
        mapOf("data" to platforms(req.q("station")).map { p ->
            val l = lines.first { it.line == p.line }
            mapOf("platform" to p.platform, "sides" to p.sides, "line" to p.line, "color" to l.color, "bound" to p.bound,
                "station" to req.q("station"), "destination" to names(terminus(l, p.bound))[1])
        })
    }

    // From a platform, the car-door nearest each way out, for each exit.
    s.on(core, "/ab3/jsonETARush_exit.php") { req ->
        val p = platforms(req.q("station")).firstOrNull { it.platform == req.q("platform") }
        val cars = lines.firstOrNull { it.line == p?.line }?.cars ?: 8
        mapOf("data" to (if (p == null) listOf() else details[req.q("station")]?.exits ?: listOf()).map { e ->
            mapOf("platform" to p!!.platform, "exits" to e.exit, "esclator" to door(e.esc, p.bound, cars), "stair" to door(e.stair, p.bound, cars),
                "lift" to door(e.lift, p.bound, cars), "walk" to door(e.walk, p.bound, cars))
        })
    }

    // Rush-hour door guide of a line: for each station with exit data, each exit, the car-door to stand at on each of the
    // line's platforms there: "platform-side-way-cardoor-destination".
    s.on("transit.example", "/ab5/jsonDoorList.php") { req ->
        val l = lines.firstOrNull { it.line == req.q("line") }
        mapOf("data" to (l?.codes ?: listOf()).mapNotNull { details[it] }.flatMap { st ->
            val n = names(st.code)
            st.exits.map { e ->
                val w = way(e)
                mapOf("line" to l!!.letter, "station" to st.code, "sc" to n[1] + "站", "se" to n[2], "exit" to e.exit,
                    "doors" to st.platforms.filter { it.line == l.line }.take(4)
                        .joinToString("|") { "${it.platform}-${it.sides}-${w.first}-${door(w.second, it.bound, l.cars)}-${terminus(l, it.bound)}" })
            }
        })
    }

    // Buses at a station: every bus route calling at a stop near it, by the nearest exit; greyed (blur) at a route's last
    // stop, where it only sets down.
    s.on(core, "/ab3/jsonMTRETA.php") { req ->
        val code = req.q("station")
        val rows = s.data.stops.filter { it.nearby == code }.flatMap { st ->
            s.data.routes.filter { it.mode in listOf("1", "2", "3", "4", "6") }.mapNotNull { r ->
                val rs = r.stops.firstOrNull { it.sid == st.sid }
                if (rs == null) null else Triple(st, r, rs)
            }
        }.sortedWith(compareBy({ nearest(code, it.first.lat, it.first.lng)?.exit ?: "" }, { it.second.route }))
        mapOf("data" to rows.mapIndexed { k, (st, r, rs) ->
            mapOf("sid" to st.sid, "ac" to st.sc, "ae" to st.se, "fare" to r.fare, "rmkc" to r.rmkc, "rmke" to r.rmke,
                "blur" to if (rs == r.stops.last()) "1" else "0",
                "back" to r.back, "font" to r.font, "mode" to r.mode, "route" to r.route, "ptc" to r.toc, "pte" to r.toe, "co" to r.co,
                "bound1" to r.bound1, "bound2" to r.bound2, "rtgp" to r.rtgp, "svtype" to r.svtype, "sv2" to r.bound2,
                "stop1" to rs.stop1, "stop2" to rs.stop2, "seq1" to if (r.mode == "6" && rs == r.stops.first()) "0" else "${rs.seq}",
                "seq2" to "${rs.seq}", "type" to "1", "alt" to "", "exit" to (nearest(code, st.lat, st.lng)?.exit ?: ""),
                "lat" to "${st.lat}", "lng" to "${st.lng}", "y" to "${k + 1}", "hidden" to "0", "group" to "", "stopper" to "")
        })
    }

    /** Fewest stations from [a] to [b] over the whole network (changing lines costs nothing). */
    fun hops(a: String, b: String): Int {
        val dist = mutableMapOf(a to 0)
        val queue = ArrayDeque(listOf(a))
        while (queue.isNotEmpty()) {
            val c = queue.removeFirst()
            for (l in lines) l.codes.indexOf(c).takeIf { it >= 0 }?.let { i ->
                listOfNotNull(l.codes.getOrNull(i - 1), l.codes.getOrNull(i + 1)).filter { it !in dist }.forEach { dist[it] = dist[c]!! + 1; queue.add(it) }
            }
        }
        return dist[b] ?: -1
    }
    fun fare(n: Int, child: Boolean) = if (n == 0) "0.00" else "%.2f".format(Locale.ROOT, (45 + 7 * n) / (if (child) 20.0 else 10.0))

    // The fare list: from each station with exit data to every station not on the Airport Express alone (the app adds
    // those fares itself), adult and child Octopus fares growing with the stations travelled.
    val fares = { _: Req ->
        val all = lines.flatMap { it.stations }.distinctBy { it.substringBefore('|') }.map { it.split("|") }
            .filter { st -> lines.any { it.line != "AEL" && st[0] in it.codes } }
        mapOf("data" to details.keys.flatMap { from ->
            all.map { to -> hops(from, to[0]).let { n -> mapOf("fromcode" to from, "tocode" to to[0], "destination" to to[2],
                "octopus_adult" to fare(n, false), "octopus_child" to fare(n, true)) } }
        })
    }
    s.on("transit.example", "/readcsv.php", fares)
    s.on("fares.example", "/readcsv.php", fares)

    // Bus routes from a station: each route calling near it, with the stations it goes on to (alt), cheapest first.
    s.on("transit.example", "/ab5/jsonFindBus.php") { req ->
        mapOf("data" to s.data.routes.filter { it.mode in listOf("1", "2", "3", "4", "6") }.mapNotNull { r ->
            val at = r.stops.indexOfFirst { s.data.stop(it.sid)?.nearby == req.q("from") }
            val alt = r.stops.drop(at + 1).mapNotNull { s.data.stop(it.sid)?.nearby?.takeIf { n -> n != "" && n != req.q("from") } }.distinct()
            if (at < 0 || alt.isEmpty()) null else mapOf("route" to r.route, "back" to r.back, "font" to r.font, "alt" to alt.joinToString(","), "fare" to r.fare)
        }.sortedBy { (it["fare"] as String).toDouble() })
    }

    /** A journey over [seq] (lines in order): the stations where each leg ends and its direction, fewest stations. */
    fun plan(ori: String, dest: String, seq: List<RailLine>): Pair<Int, List<Pair<String, String>>>? {
        fun go(at: String, k: Int): Pair<Int, List<Pair<String, String>>>? {
            val l = seq[k]
            val ends = if (k == seq.size - 1) listOf(dest) else l.codes.filter { it in seq[k + 1].codes && it != at }
            return ends.filter { it in l.codes }.mapNotNull { e ->
                val leg = l.codes.indexOf(e) - l.codes.indexOf(at)
                val rest = if (k == seq.size - 1) 0 to listOf() else go(e, k + 1) ?: return@mapNotNull null
                abs(leg) + rest.first to listOf(e to l.letter + if (leg > 0) "U" else "D") + rest.second
            }.minByOrNull { it.first }
        }
        return if (ori in seq[0].codes) go(ori, 0) else null
    }
    /** Ways from [ori] to [dest]: the line orders with fewest changes, and one more change when that saves stations. */
    fun options(ori: String, dest: String): List<Pair<List<RailLine>, Int>> {
        var seqs = lines.filter { ori in it.codes }.map { listOf(it) }
        val found = mutableListOf<Pair<List<RailLine>, Int>>()
        repeat(3) {
            found += seqs.filter { q -> dest in q.last().codes && q.dropLast(1).none { dest in it.codes } && q.drop(1).none { ori in it.codes } }
                .mapNotNull { q -> plan(ori, dest, q)?.let { q to it.first } }
            seqs = seqs.flatMap { q -> lines.filter { n -> n !in q && n.codes.any { it in q.last().codes } && dest !in q.last().codes }.map { q + it } }
        }
        val fewest = found.minOfOrNull { it.first.size } ?: return listOf()
        val best = found.filter { it.first.size == fewest }.minOf { it.second }
        return found.filter { it.first.size == fewest || (it.first.size == fewest + 1 && it.second < best) }.sortedBy { it.second }
    }

    // Each station reachable from `ori`, with its ways there as "LINES-STATIONS-MINUTES".
    s.on("transit.example", "/ab5/jsonMTRides.php") { req ->
        val ori = req.q("ori")
        mapOf("data" to lines.flatMap { it.codes }.distinct().filter { it != ori }.mapNotNull { d ->
            options(ori, d).takeIf { it.isNotEmpty() }?.let { o ->
                mapOf("dest" to d, "modes" to o.joinToString(",") { (q, n) -> "${q.joinToString("") { it.letter }}-$n-${2 * n + 4 * (q.size - 1)}" })
            }
        })
    }

    // One way (`line` = its lines' letters) from `ori` to `dest`: where each leg ends, its direction, the car-door to ride in
    // and the way out (1 escalator, 2 stairs, 3 lift, 4 walk; 0 none known) - one result for each exit at `dest`.
    s.on("timely.example", "/ab5/jsonRides.php") { req ->
        val seq = req.q("line").map { c -> lines.firstOrNull { it.letter == "$c" } }
        val legs = if (seq.isEmpty() || null in seq) null else plan(req.q("ori"), req.q("dest"), seq.filterNotNull())
        val exits = details[req.q("dest")]?.exits ?: listOf(RailExit())
        mapOf("data" to if (legs == null) listOf() else exits.map { e ->
            val ways = legs.second.mapIndexed { k, (at, dir) ->
                val l = seq[k]!!
                val bound = if (dir.endsWith("U")) "UP" else "DOWN"
                if (k == legs.second.size - 1) way(e).let { it.first to door(it.second, bound, l.cars) }
                else details[at]?.xfer?.takeIf { it != "" }?.let { 4 to door(it, bound, l.cars) } ?: (0 to "00")
            }
            mapOf("line" to req.q("line"), "transfer" to legs.second.joinToString("|") { it.first }, "travels" to legs.second.joinToString("|") { it.second },
                "doors" to ways.joinToString("|") { it.second }, "ways" to ways.joinToString("|") { "${it.first}" }, "exit" to e.exit, "total" to legs.first)
        })
    }

    fun ferryTimes(f: FerryRoute, pier: Int, headway: Int, n: Int, from: ZonedDateTime = Data.now()) =
        s.data.arrivals(Route(first = f.first, last = f.last, headway = headway), RouteStop(min = f.piers[pier][1].toInt()), n, from)
    /** A sailing's kind: the route's kinds taken in turn from its first sailing of the day (O ordinary, S speed boat). */
    fun kind(f: FerryRoute, pier: Int, t: ZonedDateTime, headway: Int): String {
        val start = t.toLocalTime().toSecondOfDay() / 60 - f.piers[pier][1].toInt() - java.time.LocalTime.parse(f.first).toSecondOfDay() / 60
        val k = f.types.split(",")
        return k[Math.floorMod(start / headway, k.size)]
    }
    fun pierName(sid: String, en: Boolean) = s.data.stop(sid)?.let { if (en) it.se else it.sc } ?: ""

    // Sailings from a pier: each ferry route calling there, the piers from here on and its next four sailings.
    s.on(core, "/ab3/jsonFerry.php") { req ->
        val pier = s.data.stop(req.q("sid")) ?: return@on null
        mapOf("stop_c" to pier.sc, "stop_e" to pier.se, "lat" to "${pier.lat}", "lng" to "${pier.lng}", "data" to ferries.mapNotNull { f ->
            val at = f.piers.indexOfFirst { it[0] == pier.sid }
            if (at < 0 || at == f.piers.size - 1) null else {
                val times = ferryTimes(f, at, f.headway, 4)
                val via = f.piers.subList(at, f.piers.size - 1).map { it[0] }
                mapOf("fid" to f.fid, "bound" to f.bound, "gptc" to via.joinToString(",") { pierName(it, false) }, "gpte" to via.joinToString(",") { pierName(it, true) },
                    "ptc" to pierName(f.piers.last()[0], false), "pte" to pierName(f.piers.last()[0], true),
                    "gtype" to times.joinToString(",") { kind(f, at, it, f.headway) }, "gtime" to times.joinToString(",") { Data.iso(it) })
            }
        })
    }

    // A ferry route's timetable for a kind of day: one row an hour, with that hour's sailings from its first pier.
    s.on(core, "/ab3/jsonFerryTime.php") { req ->
        val f = ferries.firstOrNull { it.fid == req.q("fid") && it.bound == req.q("bound") } ?: return@on mapOf("data" to listOf<Any>())
        val headway = f.days[req.q("days")] ?: f.headway
        val day = Data.now().toLocalDate().atStartOfDay(Data.HK)
        val all = ferryTimes(f, 0, headway, 200, day).filter { it.toLocalDate() == day.toLocalDate() }
        val via = f.piers.dropLast(1).map { it[0] }
        val first = s.data.stop(f.piers[0][0])!!
        mapOf("stop_c" to first.sc, "stop_e" to first.se, "lat" to "${first.lat}", "lng" to "${first.lng}", "data" to all.groupBy { it.hour }.map { (_, times) ->
            mapOf("fid" to f.fid, "bound" to f.bound, "gptc" to via.joinToString(",") { pierName(it, false) }, "gpte" to via.joinToString(",") { pierName(it, true) },
                "ptc" to pierName(f.piers.last()[0], false), "pte" to pierName(f.piers.last()[0], true),
                "gtype" to times.joinToString(",") { kind(f, 0, it, headway) }, "gtime" to times.joinToString(",") { Data.iso(it) })
        })
    }

    // A minibus route's fares: the whole journey, then from each stop on to the end, in proportion to the time left.
    s.on("fares.example", "/tt/jsonGMBFare.php") { req ->
        val r = s.data.routes.firstOrNull { it.mode == "9" && it.rtgp == req.q("code") && it.route == req.q("route") } ?: return@on mapOf("data" to listOf<Any>())
        val valid = gmb["validfrom"].asJsonObject[r.rtgp]?.asString ?: ""
        val total = r.stops.last().min.toDouble()
        val full = r.fare.toDouble()
        mapOf("data" to listOf(mapOf("row" to "1", "direction" to "全程車費", "fare" to "$%.1f".format(Locale.ROOT, full), "validfrom" to valid)) +
            r.stops.drop(1).dropLast(1).mapIndexed { k, st ->
                val part = Math.round(full * (total - st.min) / total * 10).coerceAtLeast(Math.round(full * 5)) / 10.0
                mapOf("row" to "${k + 2}", "direction" to "${s.data.stop(st.sid)?.sc}至${r.toc}", "fare" to "$%.1f".format(Locale.ROOT, part), "validfrom" to valid)
            })
    }

    // A minibus route with predicted times: its first stop has the feed's own arrivals (mode 81); every later stop is
    // predicted from those (mode 80), c = seconds to take off them, negative as the bus gets there later.
    s.on("api.example", "/ab3/jsonPETA.php") { req ->
        val r = s.data.routes.firstOrNull { it.mode == "9" && it.rtgp == req.q("rtgp") && it.bound1 == req.q("bound") }
        if (r == null || gmb["predicted"].asJsonArray.none { it.asString == r.rtgp }) return@on mapOf("data" to listOf<Any>())
        val at = r.stops.map { s.data.stop(it.sid)!! }
        mapOf("data" to r.stops.mapIndexed { k, st ->
            val path = at.subList(k, minOf(k + 2, at.size)).joinToString(" ") { "${it.lng},${it.lat}" }
            mapOf("route" to r.route, "rtgp" to r.rtgp, "bound" to r.bound1, "seq1" to "${r.stops[0].seq}", "mode" to if (k == 0) "81" else "80",
                "lat" to "${at[k].lat}", "lng" to "${at[k].lng}", "stop1" to st.stop1, "sc" to at[k].sc, "se" to at[k].se, "jd" to path,
                "c" to "${-60 * st.min}")
        })
    }
}
