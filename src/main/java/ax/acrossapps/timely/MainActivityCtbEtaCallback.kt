/*
 * Parses a bus arrival JSON reply into NWST and writes up to three arrivals for one row, given by
 * position, into MainActivity's parallel arrays, whose names end in a, b and c by slot. Each
 * entry's eta_seq chooses the slot. An entry is used when type is "0", or when it matches sv2 and,
 * for slots 1 and 2, seq. The counter s tracks which slots received an entry. After the loop, each
 * slot left unfilled has its four arrays blanked, so values from an earlier reply do not linger.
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

class MainActivityCtbEtaCallback(private val type: String, private val sv2: String, private val seq: String, private val activity: MainActivity,private val position: Int): Callback {
  override fun onFailure(call: Call, e: IOException) {
    Log.e("查詢失敗", "" + e)
  }

  /**
   * Only code 200 is parsed. Because isSuccessful covers 200 to 299, other 2xx codes such as 204
   * fall to the last branch, and codes outside that range go to the middle one.
   */
  override fun onResponse(call: Call, responses: Response) {
    when {
      responses.code == 200 -> {
        val body = responses.body?.string()
        if (body != null) {
          val gmb = Gson().fromJson(body, NWST::class.java)
          // Parses both eta and data_timestamp, which must end in a zone offset and carry no
          // fraction of a second.
          val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
          // Starts at 9 and is lowered by 1, 3 and 5 for each filled slot; leftover values mark slots to clear
          var s = 9
          // The clear checks run once after all entries, so with no entries every slot is cleared.
          for (c in gmb.data.indices) {
            if (gmb.data[c].eta.isNotEmpty()) {
              // With no zone set, h and y print the parsed instant in the device's default time
              // zone: h gives hours and minutes, and y gives only the seconds.
              val h = SimpleDateFormat("HH:mm")
              val y = SimpleDateFormat("ss")
              val eta = gmb.data[c].eta_seq
              when (eta) {
                1 -> {
                  if(type=="0"|| (type=="1" && gmb.data[c].dir == sv2 && gmb.data[c].seq==seq)) {
                    // The membership test stops a second entry with the same eta_seq from
                    // subtracting again, so s keeps matching exactly one set of filled slots.
                    if (s in listOf(1, 4, 6, 9)) s--
                    if (gmb.data[c].eta != "") {
                      activity.atimea[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.aseca[position] = y.format(f.parse(gmb.data[c].eta))
                      // The millisecond gap is divided as a Long, so it truncates toward zero
                      // before floor runs: 330000 ms gives "5.0", and -30000 ms gives "0.0".
                      activity.alefta[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    // Chinese device languages get dest_tc, and every other language gets dest_en.
                    if (Locale.getDefault().language == "zh") {
                      activity.armka[position] = gmb.data[c].dest_tc
                    } else {
                      activity.armka[position] = gmb.data[c].dest_en
                    }
                  }
                }
                2 -> {
                  if(type=="0" || (type=="1" && gmb.data[c].dir == sv2 && gmb.data[c].seq==seq)) {
                    if (s in listOf(3, 4, 8, 9)) s -= 3
                    if (gmb.data[c].eta != "") {
                      activity.atimeb[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.asecb[position] = y.format(f.parse(gmb.data[c].eta))
                      activity.aleftb[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    if (Locale.getDefault().language == "zh") {
                      activity.armkb[position] = gmb.data[c].dest_tc
                    } else {
                      activity.armkb[position] = gmb.data[c].dest_en
                    }
                  }
                }
                3 -> {
                  // Slot 3 matches on direction alone, with no seq comparison.
                  if(type=="0" || (type=="1" && gmb.data[c].dir == sv2)) {
                    if (s in listOf(5, 6, 8, 9)) s -= 5
                    if (gmb.data[c].eta != "") {
                      activity.atimec[position] = h.format(f.parse(gmb.data[c].eta))
                      activity.asecc[position] = y.format(f.parse(gmb.data[c].eta))
                      activity.aleftc[position] =
                        "" + floor(((f.parse(gmb.data[c].eta).time - f.parse(gmb.data[c].data_timestamp).time) / 60000).toDouble())
                    }
                    if (Locale.getDefault().language == "zh") {
                      activity.armkc[position] = gmb.data[c].dest_tc
                    } else {
                      activity.armkc[position] = gmb.data[c].dest_en
                    }
                  }
                }
              }
            }
          }
          // Suppose slots 1 and 3 are filled. Then s goes from 9 to 8 to 3, and 3 appears only in
          // the slot-2 test, so only slot 2 is blanked.
          if (s == 1 || s == 4 || s == 6 || s == 9) {
            activity.atimea[position] = ""
            activity.aseca[position] = ""
            activity.alefta[position] = ""
            activity.armka[position] = ""
          }
          if (s == 3 || s == 4 || s == 8 || s == 9) {
            activity.atimeb[position] = ""
            activity.asecb[position] = ""
            activity.aleftb[position] = ""
            activity.armkb[position] = ""
          }
          if (s == 5 || s == 6 || s == 8 || s == 9) {
            activity.atimec[position] = ""
            activity.asecc[position] = ""
            activity.aleftc[position] = ""
            activity.armkc[position] = ""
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
    // This runs after each of the three branches, so the response is closed whether or not it was
    // parsed.
    responses.close()
  }
}
