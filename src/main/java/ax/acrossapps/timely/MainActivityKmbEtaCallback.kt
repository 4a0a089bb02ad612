/*
 * Parses a bus arrival JSON reply into ETABus and fills slots 1 to 3 of MainActivity's parallel
 * arrays at index position, choosing each entry's slot by its eta_seq. When type is "1", only
 * entries whose dir equals bound are used, while type "0" takes every entry. Slots that get no
 * entry are blanked after the loop, using the counter s. Each filled slot also receives one text
 * for its rmk array: either a scheduled-trip marker or the destination.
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

class MainActivityKmbEtaCallback(private val type: String, private val bound: String, private val activity: MainActivity,private val position: Int): Callback {
  override fun onFailure(call: Call, e: IOException) {
    Log.e("查詢失敗", "" + e)
  }

  override fun onResponse(call: Call, responses: Response) {
    when {
      responses.code == 200 -> {
        val body = responses.body?.string()
        if (body != null) {
          val gmb = Gson().fromJson(body, ETABus::class.java)
          val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
          // Starts at 9 and is lowered by 1, 3 and 5 for each filled slot; leftover values mark slots to clear
          var s = 9
          // The clear checks run once after all entries, so with no entries every slot is cleared.
          for (c in gmb.data.indices) {
            // An entry with a null or empty eta is skipped entirely, so it neither fills a slot
            // nor stops that slot from being blanked.
            if (gmb.data[c].eta!=null&&gmb.data[c].eta!="" && gmb.data[c].eta.isNotEmpty()) {
              val h = SimpleDateFormat("HH:mm")
              val y = SimpleDateFormat("ss")
              val eta = gmb.data[c].eta_seq
              // When rmk_tc equals "原定班次", the destination is replaced by a starred marker in the
              // device language. Otherwise dest_tc or dest_en is used, depending on the language.
              val destTemp = if (gmb.data[c].rmk_tc=="原定班次") {
                if (Locale.getDefault().language == "zh") {
                  "*原定班次"
                } else {
                  "*Scheduled"
                }
              } else if (Locale.getDefault().language == "zh") {
                gmb.data[c].dest_tc
              } else {
                gmb.data[c].dest_en
              }
              when (eta) {
                1 -> {
                  // This logs type once for each slot-1 entry that reaches this branch, whether or
                  // not that entry passes the filter.
                  Log.e("type",type)
                  // The same direction filter applies to all three slots, and no stop sequence is
                  // compared.
                  if(type=="0"||(type=="1"&&gmb.data[c].dir==bound)) {
                    if (s in listOf(1, 4, 6, 9)) s--
                    if (gmb.data[c].eta != "") {
                      activity.atime1[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.asec1[position] = y.format(f.parse(gmb.data[c].eta))
                      // Minutes left come from whole-minute Long division of the gap: 10:05:30
                      // against 10:00:00 gives "5.0".
                      activity.aleft1[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    activity.armk1[position] = destTemp
                  }
                }
                2 -> {
                  if(type=="0"||(type=="1"&&gmb.data[c].dir==bound)) {
                    if (s in listOf(3, 4, 8, 9)) s -= 3
                    if (gmb.data[c].eta != "") {
                      activity.atime2[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.asec2[position] = y.format(f.parse(gmb.data[c].eta))
                      activity.aleft2[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    activity.armk2[position] = destTemp
                  }
                }
                3 -> {
                  if(type=="0"||(type=="1"&&gmb.data[c].dir==bound)) {
                    if (s in listOf(5, 6, 8, 9)) s -= 5
                    if (gmb.data[c].eta != "") {
                      activity.atime3[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.asec3[position] = y.format(f.parse(gmb.data[c].eta))
                      activity.aleft3[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    activity.armk3[position] = destTemp
                  }
                }
              }
            }
          }
          // The values here are exactly the ones s keeps when slot 1 was never filled, and the
          // same holds for the two tests below for slots 2 and 3.
          if (s == 1 || s == 4 || s == 6 || s == 9) {
            activity. atime1[position] = ""
            activity. asec1[position] = ""
            activity. aleft1[position] = ""
            activity. armk1[position] = ""
          }
          if (s == 3 || s == 4 || s == 8 || s == 9) {
            activity. atime2[position] = ""
            activity. asec2[position] = ""
            activity. aleft2[position] = ""
            activity. armk2[position] = ""
          }
          if (s == 5 || s == 6 || s == 8 || s == 9) {
            activity. atime3[position] = ""
            activity. asec3[position] = ""
            activity. aleft3[position] = ""
            activity. armk3[position] = ""
          }
        }
      }
      !responses.isSuccessful -> {
        Log.e("伺服器錯誤", "" + responses.code + " " + responses.message)
      }
      else -> {
        Log.e("其他錯誤", "" + responses.code + " " + responses.message)
      }
    }
    // The response is closed after any of the three branches.
    responses.close()
  }
}
