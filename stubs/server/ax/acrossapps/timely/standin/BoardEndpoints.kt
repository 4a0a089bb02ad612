/*
 * Stand-in endpoints for the stop boards and the bus route screens (MainActivity, Suspended, Route, RouteDesc,
 * Adjacent, BBI, Timelist, Record), see StandIn.kt: the backend's routes at a stop and the railway rows near it
 * (jsonETA), the stop-wide batch list (jsonBatchBus1), the minibus tables (jsonBatchGMB, jsonGMB, json_getgmb), the
 * suspended services (jsonStopService), a route's stops (jsonETA_Route1), ETA capture (jsonMoments), interchange
 * offers (jsonBBI) and scheduled times by stop (json_RouteCar); the KMB stop-eta and route-eta feeds, the batch
 * stop-eta feed (Citybus and NLB), the MTR bus service's getBusStopsDetail and the green minibus feeds (route,
 * route-stop, stop, eta/stop, eta/route-stop). Every answer is computed from stops.json, routes.json,
 * board-service.json (suspensions, sectional fares, interchange offers), rail-lines.json and the request.
 * A scheduled trip (one that has not left its first stop yet) carries KMB's remark "原定班次".
 */
package ax.acrossapps.timely.standin

import com.google.gson.JsonObject
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

fun boardEndpoints(s: StandIn) {
    val core = "api.backend.example"
    fun service(): JsonObject = s.data.files["board-service"]!!.asJsonObject
    fun suspended(r: Route, sid: String) = service()["suspended"].asJsonArray.map { it.asJsonObject }
        .firstOrNull { it["route"].asString == r.route && it["co"].asString == r.co && it["sid"].asString == sid }
    fun fare(r: Route, at: Int) = service()["fares"].asJsonObject[r.route]?.asJsonArray?.get(at)?.asString ?: r.fare
    fun byRtgp(rtgp: String) = s.data.routes.firstOrNull { it.rtgp == rtgp }
    // "1" where the route's other direction calls at the same feed stop, so its ETAs must be told apart by dir.
    fun type(r: Route, rs: RouteStop) = if (s.data.routes.any { o ->
            o !== r && o.route == r.route && o.mode == r.mode && o.stops.any { it.stop1 == rs.stop1 && it.stop2 == rs.stop2 }
        }) "1" else "0"
    val hm = DateTimeFormatter.ofPattern("HH:mm")

    // The routes calling at stop sid, one row each (minibuses come from their own feed); a route suspended there is a
    // greyed row (blur "1"). With mode=5, sid is a railway station code: one row per line and direction through it.
    s.on(core, "/ab3/jsonETA.php") { req ->
        val sid = req.q("sid")
        if (req.q("mode") == "5") {
            val lines = s.data.files["rail-lines"]!!.asJsonArray.map { it.asJsonObject }
            val at = lines.flatMap { it["stations"].asJsonArray.map { st -> st.asString.split("|") } }.firstOrNull { it[0] == sid }
                ?: return@on mapOf("data" to emptyList<Any>())
            return@on mapOf("data" to lines.flatMap { l ->
                val st = l["stations"].asJsonArray.map { it.asString.split("|") }
                val i = st.indexOfFirst { it[0] == sid }
                listOfNotNull(st.last().takeIf { i >= 0 && i < st.size - 1 }?.let { "UP" to it },
                    st.first().takeIf { i > 0 }?.let { "DOWN" to it }).map { (dir, end) ->
                    mapOf("ac" to at[1], "ae" to at[2], "route" to l["line"].asString, "ptc" to end[1], "pte" to end[2],
                        "stop1" to sid, "bound1" to dir, "mode" to "5", "blur" to "0")
                }
            }.take(6))
        }
        mapOf("data" to s.data.routes.filter { it.mode != "9" }.flatMap { r ->
            r.stops.withIndex().filter { it.value.sid == sid }.map { (at, rs) ->
                val off = suspended(r, sid)
                mapOf(
                    "sid" to sid, "stopper" to "", "blur" to if (off != null) "1" else "0", "mode" to r.mode, "route" to r.route,
                    "ptc" to r.toc, "pte" to r.toe, "back" to r.back, "font" to r.font, "co" to r.co,
                    "bound1" to r.bound1, "bound2" to r.bound2, "svtype" to r.svtype, "sv2" to r.bound2,
                    "stop1" to rs.stop1, "stop2" to rs.stop2, "seq1" to seq1(r, at, rs), "seq2" to seq2(r, rs), "type" to type(r, rs),
                    "rmkc" to (off?.get("rmkc")?.asString ?: r.rmkc), "rmke" to (off?.get("rmke")?.asString ?: r.rmke),
                    "rtgp" to r.rtgp, "fare" to fare(r, at)
                )
            }
        })
    }

    // The suspended services at stop sid (an empty list when none).
    s.on(core, "/ab3/jsonStopService.php") { req ->
        mapOf("data" to s.data.routes.filter { r -> r.stops.any { it.sid == req.q("sid") } && suspended(r, req.q("sid")) != null }.map { r ->
            mapOf("route" to r.route, "back" to r.back, "font" to r.font, "ptc" to r.toc, "pte" to r.toe, "fare" to r.fare, "rtgp" to r.rtgp)
        })
    }

    // The stop-wide feeds to ask for stop `group` (mode, stop id in that feed, seq), and one label per route there:
    // route-back-font-fare-co-stopper-dir-bound2-service type.
    s.on(core, "/ab3/jsonBatchBus1.php") { req ->
        val here = s.data.routes.filter { it.mode != "9" }.mapNotNull { r -> r.stops.withIndex().firstOrNull { it.value.sid == req.q("group") }?.let { r to it } }
        mapOf("data" to here.flatMap { (r, it) ->
            val rs = it.value
            when (r.mode) {
                "3" -> listOf(mapOf("mode" to "3", "stop" to rs.stop1, "seq" to "${rs.seq}"), mapOf("mode" to "3", "stop" to rs.stop2, "seq" to "${rs.seq}"))
                "2" -> listOf(mapOf("mode" to "2", "stop" to rs.stop2, "seq" to "${rs.seq}"))
                else -> listOf(mapOf("mode" to r.mode, "stop" to rs.stop1, "seq" to seq1(r, it.index, rs)))
            }
        }.distinctBy { it["stop"] }, "gdes" to here.map { (r, it) ->
            "${r.route}-${r.back}-${r.font}-${fare(r, it.index)}-${r.co}--${r.bound1}-${r.bound2}-${r.svtype.toIntOrNull() ?: 1}"
        })
    }

    // A route's stops in order, with the ids each feed knows them by, the path to the next stop ("lng,lat" pairs),
    // the seconds from the first stop and the sectional fare.
    s.on(core, "/ab3/jsonETA_Route1.php") { req ->
        val r = byRtgp(req.q("rtgp")) ?: return@on mapOf("data" to emptyList<Any>())
        mapOf("data" to r.stops.withIndex().map { (at, rs) ->
            val st = s.data.stop(rs.sid)
            val next = r.stops.getOrNull(at + 1)?.let { s.data.stop(it.sid) }
            mapOf(
                "route" to r.route, "mode" to r.mode, "sc" to (st?.sc ?: ""), "se" to (st?.se ?: ""), "stopper" to "",
                "stop1" to rs.stop1, "stop2" to rs.stop2, "company" to r.co, "bound1" to r.bound1, "bound2" to r.bound2,
                "svtype" to r.svtype, "sv2" to r.bound2, "line" to "", "jid" to "${r.rtgp}-${rs.seq}",
                "jd" to listOfNotNull(st, next).joinToString(" ") { "${it.lng},${it.lat}" }, "seconds" to "${rs.min * 60}",
                "seq1" to seq1(r, at, rs), "seq2" to seq2(r, rs), "type" to rs.type.ifEmpty { type(r, rs) }, "sid" to rs.sid, "back" to r.back,
                "font" to r.font, "lat" to "${st?.lat ?: ""}", "lng" to "${st?.lng ?: ""}", "fare" to fare(r, at),
                "bearing" to (st?.bearing ?: "0"), "fz" to rs.fz
            )
        })
    }

    // ETA capture: the next arrival at each stop of the route, kept with the time it was taken.
    val moments = mutableListOf<Map<String, Any>>()
    s.on("eta-service.example", "/ab5/jsonMoments.php") { req ->
        val r = byRtgp(req.q("rtgp")) ?: return@on mapOf("data" to emptyList<Any>())
        val now = Data.now()
        val taken = r.stops.map { rs -> mapOf("seq" to rs.seq, "sid" to rs.sid, "eta" to (s.data.arrivals(r, rs, 1, now).firstOrNull()?.let { Data.iso(it) } ?: "")) }
        moments += mapOf("rtgp" to r.rtgp, "taken" to Data.iso(now), "data" to taken)
        mapOf("data" to taken, "count" to moments.count { it["rtgp"] == r.rtgp })
    }

    // Interchange offers from the route: the other route, its destination, the condition (dmode), amount and minutes.
    s.on(core, "/ab3/jsonBBI.php") { req ->
        mapOf("data" to service()["interchange"].asJsonArray.map { it.asJsonObject }.filter { it["from"].asString == req.q("route") }.mapNotNull { o ->
            val to = s.data.routes.firstOrNull { it.route == o["to"].asString && it.mode != "9" } ?: return@mapNotNull null
            mapOf("route_b" to to.route, "back" to to.back, "font" to to.font, "ptc" to to.toc, "pte" to to.toe,
                "dmode" to o["dmode"].asString, "amount" to o["amount"].asString, "min" to o["min"].asString)
        })
    }

    // Scheduled times by stop: the next six departures' passing times at each stop.
    s.on(core, "/ab3/json_RouteCar.php") { req ->
        val r = byRtgp(req.q("rtgp")) ?: return@on mapOf("data" to emptyList<Any>())
        val now = Data.now()
        mapOf("data" to r.stops.map { rs ->
            mapOf("stopname" to (s.data.stop(rs.sid)?.sc ?: ""), "eta" to s.data.arrivals(r, rs, 6, now).joinToString(",") { hm.format(it) })
        })
    }

    // Minibus tables of the backend: every minibus route by route_seq+route_id, and one route's names.
    fun gmb(r: Route) = mapOf(
        "gid" to r.bound1 + r.rtgp, "route" to r.route, "color" to "0", "c2b" to "0", "aptc" to r.toc, "apte" to r.toe,
        "bptc" to "", "bpte" to "", "rc" to r.rmkc, "re" to r.rmke, "terminus" to r.stops.last().stop1, "blur" to "0", "overnight" to "0"
    )
    s.on(core, "/ab3/jsonBatchGMB.php") { mapOf("data" to s.data.routes.filter { it.mode == "9" }.map { gmb(it) }) }
    s.on(core, "/ab3/jsonGMB.php") { req ->
        mapOf("data" to s.data.routes.filter { it.mode == "9" && it.rtgp == req.q("rid") && it.bound1 == req.q("rs") }.map { gmb(it) })
    }
    // The minibus routes at minibus stop `stop`, with their next six arrivals.
    val getgmb: (Req) -> Any = { req ->
        val now = Data.now()
        mapOf("data" to s.data.routes.filter { it.mode == "9" }.flatMap { r ->
            r.stops.filter { it.stop1 == req.q("stop") }.map { rs ->
                val t = s.data.arrivals(r, rs, 6, now)
                mutableMapOf<String, Any>("route" to r.route, "color" to "0", "ptc" to r.toc, "pte" to r.toe, "rid" to r.rtgp,
                    "rsq" to r.bound1, "terminus" to r.stops.last().stop1).apply {
                    (1..6).forEach { n ->
                        val at = t.getOrNull(n - 1)
                        put("time$n", at?.let { hm.format(it) } ?: ""); put("sec$n", at?.let { "%02d".format(it.second) } ?: "")
                        put("diff$n", at?.let { Duration.between(now, it).toMinutes() } ?: 0); put("rc$n", ""); put("re$n", "")
                    }
                }
            }
        })
    }
    s.on(core, "/ab3/json_getgmb.php", getgmb)
    s.on("gmb.example", "/ab3/json_getgmb.php", getgmb)

    // KMB: every route's next three buses at the stop; and every stop's next three buses of a route.
    fun kmbRoutes() = s.data.routes.filter { it.mode == "1" || it.mode == "3" }
    s.on("data.etabus.gov.hk", "/v1/transport/kmb/stop-eta/") { req ->
        val stop = req.path.removePrefix("/v1/transport/kmb/stop-eta/").trim('/')
        val now = Data.now()
        mapOf("type" to "StopETA", "version" to "1.0", "generated_timestamp" to Data.iso(now),
            "data" to kmbRoutes().flatMap { r -> r.stops.filter { it.stop1 == stop }.flatMap { kmb(s, r, it, now) } })
    }
    s.on("data.etabus.gov.hk", "/v1/transport/kmb/route-eta/") { req ->
        val p = req.path.removePrefix("/v1/transport/kmb/route-eta/").trim('/').split("/")
        val now = Data.now()
        mapOf("type" to "RouteETA", "version" to "1.0", "generated_timestamp" to Data.iso(now),
            "data" to kmbRoutes().filter { it.route == p[0] && it.svtype == p.getOrElse(1) { "1" } }.flatMap { r -> r.stops.flatMap { kmb(s, r, it, now) } })
    }

    // Citybus (6-digit stop) or NLB stop: every route's next three buses, destination in the language asked.
    s.on("rt.data.gov.hk", "/v1/transport/batch/stop-eta/") { req ->
        val p = req.path.removePrefix("/v1/transport/batch/stop-eta/").trim('/').split("/")
        if (p.size != 2) return@on null
        val (co, stop) = p
        val en = req.q("lang") == "en"
        val now = Data.now()
        mapOf("type" to "ETA", "version" to "1.0", "generated_timestamp" to Data.iso(now), "data" to s.data.routes.filter {
            if (co == "NLB") it.mode == "4" else (it.mode == "2" || it.mode == "3") && it.co == co
        }.flatMap { r ->
            r.stops.filter { if (co == "NLB") it.stop1 == stop else it.stop2 != "" && it.stop2.padStart(6, '0') == stop }.flatMap { rs ->
                s.data.arrivals(r, rs, 3, now).mapIndexed { i, t ->
                    mapOf("co" to co, "route" to r.route, "dir" to if (co == "NLB") r.bound1 else r.bound2, "stop" to stop, "eta_seq" to i + 1,
                        "dest" to if (en) r.toe else r.toc, "eta" to Data.iso(t), "rmk" to "", "data_timestamp" to Data.iso(now))
                }
            }
        })
    }

    // MTR bus service: POST {language, routeName, ver, key}; every stop of the route with its next three buses, in
    // seconds from routeStatusTime (the current minute) and as text.
    s.on("mavmwfs1004.azurewebsites.net", "/MTRBus/BusService.svc/getBusStopsDetail") { req ->
        val body = req.json()
        val name = body["routeName"].asString
        val en = body["language"]?.asString != "zh"
        mtrBusStops(s, name, en, if (en) "Departing" else "正在離開")
    }

    // Green minibus: route_id is the route's rtgp, route_seq its bound1, stop ids the route stops' stop1.
    val gmbHost = "data.etagmb.gov.hk"
    val ms = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    fun gmbRoutes() = s.data.routes.filter { it.mode == "9" }
    fun etas(r: Route, rs: RouteStop, now: ZonedDateTime) = s.data.arrivals(r, rs, 3, now).mapIndexed { i, t ->
        mapOf("eta_seq" to i + 1, "diff" to Duration.between(now, t).toMinutes(), "timestamp" to ms.format(t.withZoneSameInstant(Data.HK)),
            "remarks_tc" to if (scheduled(rs, t, now)) "預定班次" else "", "remarks_en" to if (scheduled(rs, t, now)) "Scheduled" else "")
    }
    fun parts(req: Req, prefix: String) = req.path.removePrefix(prefix).trim('/').split("/")
    s.on(gmbHost, "/route/") { req ->
        val region = parts(req, "/route/")[0]
        mapOf("type" to "RouteList", "version" to "1.0", "generated_timestamp" to Data.iso(Data.now()),
            "data" to mapOf("routes" to gmbRoutes().filter { it.region == region }.map { it.route }.distinct()))
    }
    s.on(gmbHost, "/route-stop/") { req ->
        val (id, seq) = parts(req, "/route-stop/").let { it[0] to it.getOrElse(1) { "" } }
        val r = gmbRoutes().firstOrNull { it.rtgp == id && it.bound1 == seq } ?: return@on null
        mapOf("data" to mapOf("route_stops" to r.stops.map { rs ->
            val st = s.data.stop(rs.sid)
            mapOf("stop_seq" to rs.seq, "stop_id" to (rs.stop1.toIntOrNull() ?: 0), "name_tc" to (st?.sc ?: ""), "name_en" to (st?.se ?: ""))
        }))
    }
    s.on(gmbHost, "/stop/") { req ->
        val id = parts(req, "/stop/")[0]
        val st = gmbRoutes().flatMap { it.stops }.firstOrNull { it.stop1 == id }?.let { s.data.stop(it.sid) } ?: return@on null
        mapOf("data" to mapOf("coordinates" to mapOf("wgs84" to mapOf("latitude" to st.lat, "longitude" to st.lng)), "enabled" to true))
    }
    s.on(gmbHost, "/eta/stop/") { req ->
        val id = parts(req, "/eta/stop/")[0]
        val now = Data.now()
        mapOf("type" to "ETAStop", "version" to "1.0", "generated_timestamp" to Data.iso(now), "data" to gmbRoutes().flatMap { r ->
            r.stops.filter { it.stop1 == id }.map { rs ->
                mapOf("route_id" to r.rtgp.toLong(), "route_seq" to (r.bound1.toIntOrNull() ?: 1), "stop_seq" to rs.seq, "enabled" to true,
                    "description_tc" to "", "description_en" to "", "eta" to etas(r, rs, now))
            }
        })
    }
    s.on(gmbHost, "/eta/route-stop/") { req ->
        val p = parts(req, "/eta/route-stop/")
        if (p.size != 3) return@on null
        val r = gmbRoutes().firstOrNull { it.rtgp == p[0] && it.bound1 == p[1] } ?: return@on null
        val rs = r.stops.firstOrNull { "${it.seq}" == p[2] } ?: return@on null
        val now = Data.now()
        mapOf("type" to "ETARouteStop", "version" to "1.0", "generated_timestamp" to Data.iso(now),
            "data" to mapOf("enabled" to true, "description_tc" to "", "description_en" to "", "eta" to etas(r, rs, now)))
    }
}

fun scheduled(rs: RouteStop, t: ZonedDateTime, now: ZonedDateTime) = t.minusMinutes(rs.min.toLong()).isAfter(now)

/** KMB's next three buses of route [r] at its stop [rs], as each KMB feed (stop, route, route at a stop) gives them. */
fun kmb(s: StandIn, r: Route, rs: RouteStop, now: ZonedDateTime) = s.data.arrivals(r, rs, 3, now).mapIndexed { i, t ->
    mapOf("co" to "KMB", "route" to r.route, "dir" to r.bound1, "service_type" to (r.svtype.toIntOrNull() ?: 1), "seq" to rs.seq,
        "dest_tc" to r.toc, "dest_sc" to r.toc, "dest_en" to r.toe, "eta_seq" to i + 1, "eta" to Data.iso(t),
        "rmk_tc" to if (scheduled(rs, t, now)) "原定班次" else "", "rmk_sc" to "", "rmk_en" to if (scheduled(rs, t, now)) "Scheduled Bus" else "",
        "data_timestamp" to Data.iso(now))
}

/** The route stop's number in the KMB, NLB or MTR bus feed ("0" at an MTR bus route's first stop: its departures). */
private fun seq1(r: Route, at: Int, rs: RouteStop) = when (r.mode) {
    "2" -> "0"
    "6" -> if (at == 0) "0" else "${rs.seq}"
    else -> "${rs.seq}"
}

/** The route stop's number in the Citybus feed ("0" for routes Citybus does not run). */
private fun seq2(r: Route, rs: RouteStop) = if (r.mode == "2" || r.mode == "3") "${rs.seq}" else "0"
