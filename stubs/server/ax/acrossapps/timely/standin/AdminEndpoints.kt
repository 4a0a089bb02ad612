/*
 * Stand-in endpoints (see StandIn.kt) for the route lists, the admin screens and the data tools: the maker backend's
 * route lists (jsonRouteList, jsonGMBList), the admin reads and writes (jsonRouteDetail, jsonUpdateRouteStatus,
 * jsonUpdateJID, jsonFindest/jsonDEST, jsonAddDest, jsonUpdateDest, jsonFindGDES, jsonListFare, jsonAddFZ,
 * jsonEditRemark, jsonEditColor, jsonReplaceStop, jsonReplaceStopAdd, jsonManualUpdateStop, jsonStopInfo,
 * jsonUpdateStopInfo, jsonSearchStop, jsonSearchSameStop), vehicle sightings (jsonTimelyChoose, jsonAddYours1) and the
 * data tools' feeds (freq.php, jsonRSV, jsonBravo, jsonJoints). A direction's stops (jsonETA_Route1), KMB route-eta
 * and the minibus route list are BoardEndpoints.kt's.
 * Answers are computed from the StandIn's data (routes.json, stops.json, the sectional fares in board-service.json)
 * and this group's files admin-*.json (destinations, fleet, stop details); the admin calls change that data in
 * memory, so the next read (here or in jsonETA_Route1) shows the change.
 */
package ax.acrossapps.timely.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

private class Dest(var via: String, var sc: String, var se: String, var gc: String)
private class StopDetail(var group: String, var dc: String = "", var de: String = "", var tc: String = "", var te: String = "")
/** The way from one stop to the next: its id names both stops, its line ("lng,lat lng,lat") runs between them. */
private class Joint(val jid: String, val sid: String, val line: String)

fun adminEndpoints(s: StandIn) {
    val d = s.data
    fun list(name: String) = d.files[name]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    fun JsonObject.str(k: String) = get(k)?.asString ?: ""

    val dests = list("admin-dests").map { Dest(it.str("via"), it.str("sc"), it.str("se"), it.str("gc")) }.toMutableList()
    val fleet = list("admin-fleet")
    val details = list("admin-stopinfo").associate { it.str("sid") to StopDetail(it.str("group"), it.str("dc"), it.str("de"), it.str("tc"), it.str("te")) }.toMutableMap()
    val holidays = mutableMapOf<String, String>()
    val hidden = mutableMapOf<String, String>()
    val sightings = mutableListOf<List<String>>()

    fun data(rows: List<Any>) = mapOf("data" to rows)
    fun detail(sid: String) = details.getOrPut(sid) { StopDetail(sid) }
    fun bound(r: Route) = if (r.mode == "2") r.bound2 else r.bound1
    fun gdes(r: Route) = "${r.rtgp}-${bound(r)}"
    fun hide(r: Route) = hidden[r.rtgp] ?: "0"
    fun route(rtgp: String, bound: String) = d.routes.firstOrNull { it.rtgp == rtgp && (bound == it.bound1 || bound == it.bound2) }
    fun stopRow(sid: String) = d.stop(sid)?.let { st ->
        val dt = detail(sid)
        mapOf("sid" to st.sid, "group" to dt.group, "sc" to st.sc, "se" to st.se, "dc" to dt.dc, "de" to dt.de, "tc" to dt.tc,
            "te" to dt.te, "lat" to st.lat.toString(), "lng" to st.lng.toString(), "bearing" to st.bearing, "gmb" to st.gmb)
    }
    /** The fare from each stop of the route, one a stop in order: the sectional fares jsonETA_Route1 sends, kept in
     *  board-service.json; a route without them gets its flat fare at every stop when a section is first set. */
    fun fares(r: Route): JsonArray? {
        val all = d.files["board-service"]?.asJsonObject?.getAsJsonObject("fares") ?: return null
        return all.getAsJsonArray(r.route) ?: JsonArray().also { a -> r.stops.forEach { _ -> a.add(r.fare) }; all.add(r.route, a) }
    }
    fun journey(r: Route) = r.stops.indices.filter { it < r.stops.size - 1 }.map { i ->
        val (a, b) = d.stop(r.stops[i].sid) to d.stop(r.stops[i + 1].sid)
        Joint("${r.stops[i].sid}-${r.stops[i + 1].sid}", r.stops[i].sid, listOfNotNull(a, b).joinToString(" ") { "${it.lng},${it.lat}" })
    }
    // The joints as each direction's journey was last updated (jsonUpdateJID); stops changed since keep the old ones.
    val journeys = d.routes.associate { it.rtgp to journey(it) }.toMutableMap()

    /** Registers one backend call on each host the app sends it to; the backend's data changes one call at a time. */
    fun on(name: String, vararg hosts: String, handle: (Req) -> Any?) =
        hosts.forEach { h -> s.on(h, name) { req -> synchronized(d) { handle(req) } } }
    val core = "api.backend.example"

    // RouteList: bus routes by operator, minibus routes by area; hidden routes (status 2) are left out.
    on("/ab3/jsonRouteList.php", core) { req ->
        val co = req.q("co")
        data(d.routes.filter { r ->
            r.mode != "9" && hide(r) != "2" && when (co) {
                "" -> true
                "K" -> r.mode == "1" || r.mode == "3"
                "C" -> r.co == "CTB"
                "N" -> r.co == "NWFB"
                "L" -> r.co == "LWB"
                "T" -> r.co == "MTRB"
                "W" -> r.co == "NLB"
                else -> false
            }
        }.map { r ->
            val times = "${r.first}-${r.last},每 ${r.headway} 分鐘"
            mapOf("route" to r.route, "gdes" to "${gdes(r)}|${r.rtgp}|${r.bound1}|${r.bound2}|${r.svtype}", "dc" to r.toc,
                "de" to r.toe, "color" to r.back, "font" to r.font, "hide" to hide(r), "timelist" to "$times|$times|$times")
        })
    }
    on("/ab3/jsonGMBList.php", core) { req ->
        val region = mapOf("H" to "HKI", "K" to "KLN", "N" to "NT")[req.q("area")]
        data(d.routes.filter { it.mode == "9" && hide(it) != "2" && (req.q("area") == "" || it.region == region) }.map { r ->
            mapOf("route" to r.route, "rid" to r.rtgp, "rsq" to r.bound1, "dc" to r.toc, "de" to r.toe, "color" to r.back, "font" to r.font)
        })
    }

    // EditRouteList: routes by group (the first letters of the route number), and their shown / suspended / hidden status.
    on("/ab3/jsonRouteDetail.php", core) { req ->
        data(d.routes.filter { it.route.startsWith(req.q("special")) }.map { r ->
            mapOf("route" to r.route, "gdes" to gdes(r), "dc" to r.toc, "de" to r.toe, "color" to r.back, "font" to r.font, "hide" to hide(r))
        })
    }
    on("/ab3/jsonUpdateRouteStatus.php", core) { req ->
        val status = req.q("status")
        // A route takes 0 shown, 1 suspended, 2 hidden; a group's codes 3 and 4 suspend or hide while keeping the stops shown.
        val routes = if (req.q("gdes") != "") d.routes.filter { gdes(it) == req.q("gdes") }
            else d.routes.filter { req.q("code") != "" && it.route.startsWith(req.q("code")) }
        val hide = mapOf("0" to "0", "1" to "1", "2" to "2", "3" to "1", "4" to "2")[status]
        if (routes.isEmpty() || hide == null || (req.q("gdes") != "" && status.toInt() > 2)) return@on null
        routes.forEach { hidden[it.rtgp] = hide }
        data(routes.map { mapOf("gdes" to gdes(it)) })
    }

    // EditRoute: the journey (joints), the destination, the fare sections, the remark and the colour of a direction.
    on("/ab3/jsonUpdateJID.php", "transit-data.example") { req ->
        val r = route(req.q("rtgp"), req.q("bound")) ?: return@on null
        journeys[r.rtgp] = journey(r)
        data(r.stops.mapNotNull { stopRow(it.sid) })
    }
    fun findDest(req: Req) = req.q("word").let { w ->
        data(dests.filter { w == "" || listOf(it.via, it.sc, it.se).any { f -> f.contains(w, ignoreCase = true) } }
            .map { mapOf("via" to it.via, "sc" to it.sc, "se" to it.se, "gc" to it.gc) })
    }
    on("/ab3/jsonFindest.php", core) { findDest(it) }
    on("/ab3/jsonDEST.php", core) { findDest(it) }
    on("/ab3/jsonAddDest.php", core) { req ->
        if (req.q("dest") == "") return@on null
        val dest = dests.firstOrNull { it.via == req.q("dest") } ?: Dest(req.q("dest"), "", "", "").also { dests += it }
        dest.sc = req.q("sc"); dest.se = req.q("se"); dest.gc = req.q("district")
        data(listOf(mapOf("via" to dest.via, "sc" to dest.sc, "se" to dest.se, "gc" to dest.gc)))
    }
    on("/ab3/jsonUpdateDest.php", "api.example") { req ->
        val r = route(req.q("rtgp"), req.q("bound")) ?: return@on null
        r.toc = req.q("sc"); r.toe = req.q("se")
        data(listOf(mapOf("gdes" to gdes(r))))
    }
    on("/ab3/jsonFindGDES.php", core) { req ->
        data(listOfNotNull(route(req.q("rtgp"), req.q("bound"))).map { mapOf("gdes" to gdes(it)) })
    }
    // A section is a run of stops (left to right, by stop number) whose fare differs from the route's flat fare.
    on("/ab3/jsonListFare.php", core) { req ->
        val r = route(req.q("rtgp"), req.q("bound")) ?: return@on data(listOf())
        val f = fares(r)?.map { it.asString } ?: r.stops.map { r.fare }
        val runs = mutableListOf<Triple<Int, Int, String>>()
        f.forEachIndexed { i, v -> if (runs.lastOrNull()?.let { it.second == i && it.third == v } == true) runs[runs.size - 1] = runs.last().copy(second = i + 1) else runs += Triple(i + 1, i + 1, v) }
        data(runs.filter { it.third != r.fare }.map { (left, right, fare) ->
            mapOf("left" to "$left", "right" to "$right", "fare" to fare, "holiday" to (holidays["${gdes(r)}|$left|$right"] ?: ""))
        })
    }
    on("/ab3/jsonAddFZ.php", core) { req ->
        val r = d.routes.firstOrNull { gdes(it) == req.q("gdes") } ?: return@on null
        val left = req.q("lefts").toIntOrNull() ?: return@on null
        val right = req.q("rights").toIntOrNull() ?: return@on null
        val f = fares(r)
        if (left < 1 || right < left || right > r.stops.size || f == null || req.q("fare").toDoubleOrNull() == null) return@on null
        for (i in left - 1 until right) f.set(i, JsonPrimitive(req.q("fare")))
        holidays["${gdes(r)}|$left|$right"] = req.q("holday")
        data(listOf(mapOf("gdes" to gdes(r))))
    }
    on("/ab3/jsonEditRemark.php", core) { req ->
        val r = route(req.q("rtgp"), req.q("bound")) ?: return@on null
        r.rmkc = req.q("rc"); r.rmke = req.q("re")
        data(listOf(mapOf("gdes" to gdes(r))))
    }
    on("/ab3/jsonEditColor.php", core) { req ->
        val r = route(req.q("rtgp"), req.q("bound")) ?: return@on null
        if (!Regex("[0-9A-Fa-f]{6}").matches(req.q("color"))) return@on null
        r.back = req.q("color")
        data(listOf(mapOf("gdes" to gdes(r))))
    }

    // Stops of a direction: replace, insert before (0) / after (1), delete (9), and the manual fix of one stop's ids.
    fun at(req: Req): Pair<Route, Int>? {
        val r = route(req.q("rtgp"), req.q("bound")) ?: return null
        val i = r.stops.indexOfFirst { it.seq.toString() == req.q("seq") }
        return if (i < 0) null else r to i
    }
    on("/ab3/jsonReplaceStop.php", core) { req ->
        val (r, i) = at(req) ?: return@on null
        if (d.stop(req.q("nsid")) == null) return@on null
        r.stops[i].apply { sid = req.q("nsid"); stop1 = req.q("stop1"); stop2 = req.q("stop2") }
        if (req.q("ngp") != "") detail(req.q("nsid")).group = req.q("ngp")
        data(listOfNotNull(stopRow(req.q("nsid"))))
    }
    on("/ab3/jsonReplaceStopAdd.php", core, "transit-data.example") { req ->
        val (r, i) = at(req) ?: return@on null
        val f = d.files["board-service"]?.asJsonObject?.getAsJsonObject("fares")?.getAsJsonArray(r.route)
        when (req.q("position")) {
            "9" -> { r.stops.removeAt(i); if (i < (f?.size() ?: 0)) f!!.remove(i) }
            "0", "1" -> {
                if (d.stop(req.q("nsid")) == null) return@on null
                val j = if (req.q("position") == "0") i else i + 1
                // Its minutes along the route lie between its neighbours'; its fare is that of the stop it joins.
                val min = listOfNotNull(r.stops.getOrNull(j - 1)?.min, r.stops.getOrNull(j)?.min).average().toInt()
                r.stops.add(j, RouteStop(req.q("nsid"), 0, req.q("stop1"), req.q("stop2"), min))
                f?.takeIf { i < it.size() }?.let { a -> val all = a.toMutableList().apply { add(j, a[i]) }; while (a.size() > 0) a.remove(0); all.forEach { a.add(it) } }
                if (req.q("ngp") != "") detail(req.q("nsid")).group = req.q("ngp")
            }
            else -> return@on null
        }
        r.stops.forEachIndexed { k, rs -> rs.seq = k + 1 }
        data(r.stops.mapNotNull { stopRow(it.sid) })
    }
    on("/ab3/jsonManualUpdateStop.php", "transit-data.example") { req ->
        val (r, i) = at(req) ?: return@on null
        r.stops[i].apply { stop1 = req.q("stop1"); stop2 = req.q("stop2"); fz = req.q("fz"); type = req.q("type") }
        data(listOfNotNull(stopRow(r.stops[i].sid)))
    }

    // Stops: details, their edit, search by name, and the same stop's ids in each feed with the routes using them.
    on("/ab3/jsonStopInfo.php", core) { req -> stopRow(req.q("sid"))?.let { data(listOf(it)) } }
    on("/ab3/jsonUpdateStopInfo.php", core) { req ->
        val st = d.stop(req.q("sid")) ?: return@on null
        val lat = req.q("lat").toDoubleOrNull() ?: return@on null
        val lng = req.q("lng").toDoubleOrNull() ?: return@on null
        st.sc = req.q("sc"); st.se = req.q("se"); st.lat = lat; st.lng = lng
        if (req.q("bearing").toDoubleOrNull() != null) st.bearing = req.q("bearing")
        detail(st.sid).apply { group = req.q("group"); dc = req.q("dc"); de = req.q("de"); tc = req.q("tc"); te = req.q("te") }
        data(listOfNotNull(stopRow(st.sid)))
    }
    on("/ab3/jsonSearchStop.php", core) { req ->
        val w = req.q("word")
        data(d.stops.filter { w != "" && (it.sid == w || it.sc.contains(w, true) || it.se.contains(w, true)) }.mapNotNull { stopRow(it.sid) })
    }
    on("/ab3/jsonSearchSameStop.php", core) { req ->
        val sid = req.q("sid")
        if (d.stop(sid) == null) return@on data(listOf())
        val uses = d.routes.flatMap { r -> r.stops.filter { it.sid == sid }.map { (it.stop1 to it.stop2) to r.route } }
        val ids = uses.map { it.first }.distinct().ifEmpty { listOf("" to "") }
        data(ids.map { id ->
            mapOf("sid" to sid, "group" to detail(sid).group, "stop1" to id.first, "stop2" to id.second,
                "grt" to uses.filter { it.first == id }.map { it.second }.distinct().joinToString(","))
        })
    }

    // Vehicle sightings: the buses of the route's operators whose fleet or registration number holds the word; entry is
    // how many sightings of the bus have been recorded.
    on("/ab3/jsonTimelyChoose.php", "api.example") { req ->
        val w = req.q("word")
        val r = d.routes.firstOrNull { it.route == req.q("rt") && it.back.equals(req.q("color"), true) }
            ?: d.routes.firstOrNull { it.route == req.q("rt") } ?: return@on data(listOf())
        val cos = if (r.mode == "3") listOf("KMB", "CTB") else listOf(r.co)
        data(fleet.filter { b -> w != "" && b.str("co") in cos && (b.str("fleet").contains(w, true) || b.str("regno").contains(w, true)) }.map { b ->
            mapOf("aid" to b.str("aid"), "id" to b.str("id"), "fleet" to b.str("fleet"), "regno" to b.str("regno"), "color" to "#" + b.str("color"),
                "depot" to b.str("depot"), "sch" to "${r.first}-${r.last}", "information" to b.str("information"), "rt" to r.route,
                "rtgp" to r.rtgp, "entry" to sightings.count { it[0] == b.str("id") }.toString())
        })
    }
    on("/ab5/jsonAddYours1.php", "api.example") { req ->
        // content is "id@route@yyyyMMddHHmmss@description@entry@rtgp"
        val c = req.q("content").split("@")
        if (c.size != 6 || fleet.none { it.str("id") == c[0] } || req.q("lat").toDoubleOrNull() == null) return@on null
        sightings += c + listOf(req.q("lat"), req.q("lng"), req.q("uuid"))
        data(listOf(mapOf("id" to c[0], "rt" to c[1], "entry" to sightings.count { it[0] == c[0] }.toString())))
    }

    // GetFreq's frequency table: each route runs every headway minutes from its first to its last departure, daily;
    // zid is the timetable id Index's route search gives a route (its rtgp).
    on("/freq.php", "freq-server.example") { _ ->
        data(d.routes.map { r -> mapOf("zid" to r.rtgp, "days" to "D", "seq" to "1", "start" to r.first, "end" to r.last, "freq" to r.headway) })
    }

    // DBTrial's feeds: KMB routes and service types; the stops of the batch stop-eta feed (Citybus's 6-digit ids, NLB's),
    // 500 from x; every joint with its line.
    on("/ab3/jsonRSV.php", "timetable-feed.example") { _ ->
        data(d.routes.filter { it.mode == "1" || it.mode == "3" }.map { it.route to it.svtype }.distinct()
            .map { mapOf("route" to it.first, "sv" to it.second) })
    }
    on("/ab3/jsonBravo.php", "timetable-feed.example") { req ->
        val x = req.q("x").toIntOrNull() ?: 0
        val stops = d.routes.flatMap { r ->
            when {
                r.mode == "4" -> r.stops.map { "NLB" to it.stop1 }
                r.co == "CTB" -> r.stops.filter { it.stop2 != "" }.map { "CTB" to it.stop2.padStart(6, '0') }
                else -> listOf()
            }
        }.distinct()
        data(stops.drop(x).take(500).map { mapOf("co" to it.first, "stop" to it.second) })
    }
    on("/ab3/jsonJoints.php", "timetable-feed.example") { _ ->
        data(d.routes.flatMap { journeys.getOrPut(it.rtgp) { journey(it) } }.distinctBy { it.jid }.map { j ->
            mapOf("jid" to j.jid, "stop_c" to (d.stop(j.sid)?.sc ?: ""), "line" to j.line)
        })
    }
}
