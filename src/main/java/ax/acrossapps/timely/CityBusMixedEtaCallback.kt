/*
 * Reads an NWST eta reply for one row of route and writes up to three arrivals into that row's a,
 * b and c slots. Each slot gets a clock time, seconds, whole minutes left, total seconds left and
 * a destination. Entries with an ETA pick their slot by eta_seq once they pass the type and
 * direction filter, and skip records which slots they have filled. Entries without an ETA then
 * blank, or label by remark, each slot still open at that point.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * position is the row written in every route array. type "0" takes entries of any direction, and
 * "1" takes only those whose dir equals direction. With any other type no entry passes, so a 200
 * reply leaves every slot blank after the reset.
 */
class CityBusMixedEtaCallback(private val type: String, private val direction: String, private val route: Route, private val position: Int) : Callback
{
    // A network failure only logs; nothing is reset, so the slots keep the values of the last
    // parsed reply.
    override fun onFailure(call: Call, e: IOException)
    {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response)
    {
        // Only a 200 is parsed; every other code falls to the logging branches below and changes
        // no slot.
        if (response.code == 200)
        {
            val responseBody = response.body?.string()
            if (responseBody != null)
            {
                val nwst = Gson().fromJson(responseBody, NWST::class.java)
                // Tracks which of the three slots (a = 1, b = 3, c = 5) are still unfilled
                var skip = 9
                // Every slot starts blank, so one that no entry fills keeps nothing from an
                // earlier response.
                for (a in arrayOf(route.atimea, route.aseca, route.alefta, route.armka, route.atimeb, route.asecb,
                        route.aleftb, route.armkb, route.atimec, route.asecc, route.aleftc, route.armkc)) a[position] = ""
                for (j in nwst.data.indices)
                {
                    if (nwst.data[j].eta.isNotEmpty())
                    {
                        // These are built anew for each entry with an ETA. The parser reads the
                        // zone offset from the text, while the two output formats use the device's
                        // default zone and locale, so HH:mm is local clock time.
                        val firstParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val timeFormat = SimpleDateFormat("HH:mm")
                        val secTimeFormat = SimpleDateFormat("ss")
                        when (nwst.data[j].eta_seq)
                        {
                            1 ->
                            {
                                // && binds tighter than ||, so this is type "0", or type "1" with
                                // a matching dir. It is the same test the other callbacks write
                                // with brackets.
                                if (type == "0" || type == "1" && nwst.data[j].dir == direction)
                                {
                                    // With matching seq 1 and seq 3 entries, skip goes 9, then 8,
                                    // then 3. A repeated seq 1 entry finds 3 outside this list and
                                    // subtracts nothing.
                                    if (skip in listOf(1, 4, 6, 9)) skip -= 1
                                    if (nwst.data[j].eta != "")
                                    {
                                        route.atimea[position] = timeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        route.aseca[position] = secTimeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        // Minutes are counted from the reply's data_timestamp, not
                                        // from the device clock, and the Long division already
                                        // truncates. For example, an eta of 10:15:30 against a
                                        // data_timestamp of 10:10:00 is 330000 ms, or 5 minutes,
                                        // stored as "5.0". A gap between zero and minus one minute
                                        // truncates toward zero and gives "0.0".
                                        route.alefta[position] = floor(((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 60000).toDouble()).toString()
                                        // This is the same gap in whole seconds, "330" in that
                                        // example. The reset loop leaves the als arrays alone;
                                        // only the empty-ETA branch below blanks them.
                                        route.alsa[position] = ((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 1000).toString()
                                    }
                                    // The destination is Chinese text only when the default
                                    // locale's language is "zh", and English for any other
                                    // language.
                                    if (Locale.getDefault().language == "zh")
                                    {
                                        route.armka[position] = nwst.data[j].dest_tc
                                    }
                                    else
                                    {
                                        route.armka[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                            2 ->
                            {
                                if (type == "0" || type == "1" && nwst.data[j].dir == direction)
                                {
                                    // Slot b's weight is 3; these four values are the skip states
                                    // in which b is still open.
                                    if (skip in listOf(3, 4, 8, 9)) skip -= 3
                                    if (nwst.data[j].eta != "")
                                    {
                                        route.atimeb[position] = timeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        route.asecb[position] = secTimeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        route.aleftb[position] = floor(((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 60000).toDouble()).toString()
                                        route.alsb[position] = ((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh")
                                    {
                                        route.armkb[position] = nwst.data[j].dest_tc
                                    }
                                    else
                                    {
                                        route.armkb[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                            3 ->
                            {
                                if (type == "0" || type == "1" && nwst.data[j].dir == direction)
                                {
                                    if (skip in listOf(5, 6, 8, 9)) skip -= 5
                                    if (nwst.data[j].eta != "")
                                    {
                                        route.atimec[position] = timeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        route.asecc[position] = secTimeFormat.format(firstParser.parse(nwst.data[j].eta))
                                        route.aleftc[position] = floor(((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 60000).toDouble()).toString()
                                        route.alsc[position] = ((firstParser.parse(nwst.data[j].eta).time - firstParser.parse(nwst.data[j].data_timestamp).time) / 1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh")
                                    {
                                        route.armkc[position] = nwst.data[j].dest_tc
                                    }
                                    else
                                    {
                                        route.armkc[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                        }
                    }
                    else if (type == "0" || type == "1" && nwst.data[j].dir == direction)
                    {
                        // Reached for an entry with no ETA, taken like the filled ones; one of
                        // another direction labels no slot. skip is 9 minus the weights of the
                        // slots filled so far. Every subset sum of 1, 3 and 5 is distinct, so 1,
                        // 4, 6 and 9 are exactly the values where slot a is still open; for
                        // example, 4 = 9 - 5 means only c is filled. A repeated eta_seq subtracts
                        // nothing more, so this still holds. A later entry can still fill a slot
                        // cleared here.
                        if (skip == 1 || skip == 4 || skip == 6 || skip == 9)
                        {
                            // Only the time field gets a label, read through route from a string
                            // resource, and only for these two exact remarks. Any other remark
                            // leaves the time blank.
                            if (nwst.data[j].rmk_tc == "九巴時段")
                            {
                                route.atimea[position] = route.getString(R.string.kmbdep)
                            }
                            else if (nwst.data[j].rmk_tc == "龍運時段")
                            {
                                route.atimea[position] = route.getString(R.string.lwbdep)
                            }
                            else
                            {
                                route.atimea[position] = ""
                            }
                            // The other four fields of slot a are blanked whatever the remark
                            // says.
                            route.aseca[position] = ""
                            route.alefta[position] = ""
                            route.armka[position] = ""
                            route.alsa[position] = ""
                        }
                        // This is tested apart from slot a, so one empty entry can clear several
                        // slots. At 9, before any ETA has been seen, it clears all three.
                        if (skip == 3 || skip == 4 || skip == 8 || skip == 9)
                        {
                            if (nwst.data[j].rmk_tc == "九巴時段")
                            {
                                route.atimeb[position] = route.getString(R.string.kmbdep)
                            }
                            else if (nwst.data[j].rmk_tc == "龍運時段")
                            {
                                route.atimeb[position] = route.getString(R.string.lwbdep)
                            }
                            else
                            {
                                route.atimeb[position] = ""
                            }
                            route.aleftb[position] = ""
                            route.asecb[position] = ""
                            route.armkb[position] = ""
                            route.alsb[position] = ""
                        }
                        if (skip == 5 || skip == 6 || skip == 8 || skip == 9)
                        {
                            if (nwst.data[j].rmk_tc == "九巴時段")
                            {
                                route.atimec[position] = route.getString(R.string.kmbdep)
                            }
                            else if (nwst.data[j].rmk_tc == "龍運時段")
                            {
                                route.atimec[position] = route.getString(R.string.lwbdep)
                            }
                            else
                            {
                                route.atimec[position] = ""
                            }
                            route.aleftc[position] = ""
                            route.asecc[position] = ""
                            route.armkc[position] = ""
                            route.alsc[position] = ""
                        }
                    }
                }
            }
        }
        else if (!response.isSuccessful)
        {
            // Any code outside 200 to 299 is logged here with its message, and no slot changes.
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        }
        else
        {
            // Reached by a 2xx code other than 200, such as 204, which is logged and not parsed.
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // The response is closed on every path so the connection is released. On the 200 path,
        // string() has already read the body.
        response.close()
    }
}
