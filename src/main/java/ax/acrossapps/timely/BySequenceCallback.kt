/*
 * Parses an ETA JSON reply into ETABus and copies up to three arrivals, keyed by eta_seq 1 to 3,
 * into the owner Route's time, seconds, minutes-left, seconds-left and label fields at index
 * position. Only entries whose route and dir equal routeno and bound are considered, and for type
 * "1" the entry's seq must also equal sequence. anoex records which slots were filled, and
 * unfilled slots are blanked. Non-200 replies are closed and logged, and failures are only logged.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * sequence must hold a decimal integer whenever type is "1" and an entry matches. Otherwise
 * Integer.parseInt throws NumberFormatException out of onResponse.
 */
class BySequenceCallback(private val routeno: String, private val bound: String, private val type: String, private val sequence: String, private val owner: Route, private val position: Int) : Callback {

  override fun onResponse(call: Call, response: Response) {
    if (response.code == 200) {
      val responseData = response.body?.string()
      if (responseData != null) {
        val gson = Gson()
        val bus = gson.fromJson<ETABus>(responseData, ETABus::class.java)
        // Timestamps carry a zone offset; hourFormat and secondFormat print the parsed instants in
        // the device's default time zone.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
        // Starts at 9 and loses 1, 3 or 5 per filled slot; the remainder tells which slots stay empty
        var anoex = 9
        var count = 0
        val size = bus.data.size
        while (count < size) {
          val results = bus.data[count]
          // Entries for other routes or directions skip the clearing checks too; if none match,
          // the slots are cleared after the loop.
          if (routeno == results.route && bound == results.dir) {
            if (results.eta != null && results.eta.length > 0) {
              val hourFormat = SimpleDateFormat("HH:mm")
              val secondFormat = SimpleDateFormat("ss")
              var destname: String?
              val eta_seq = results.eta_seq
              // Reads rmk_tc through bus.data[count], the same entry as results; the
              // scheduled-trip remark gives a starred label in Chinese or English, by device
              // language.
              if (bus.data[count].rmk_tc == "原定班次") {
                destname = if (Locale.getDefault().language == "zh") "*原定班次" else "*Scheduled"
              } else destname = if (Locale.getDefault().language == "zh") results.dest_tc else results.dest_en
              if (eta_seq == 1) {
                // && binds tighter than ||, so type "0" takes any matching entry whatever its seq,
                // while type "1" also needs seq equal to sequence. parseInt runs only on that
                // second path.
                if (type == "0" || type == "1" && results.dir == bound && Integer.parseInt(sequence) == results.seq) {
                  if (anoex in listOf(1, 4, 6, 9)) anoex--
                  if (bus.data[count].eta != "") {
                    owner.atime1[position] = hourFormat.format(df.parse(bus.data[count].eta))
                    owner.asec1[position] = secondFormat.format(df.parse(bus.data[count].eta))
                    // Example: eta 10:05:30 and timestamp 10:01:00 differ by 270000 ms; integer
                    // division gives 4, stored as "4.0", and the next line stores "270" seconds.
                    owner.aleft1[position] = Math.floor(((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 60000).toDouble()).toString()
                    owner.als1[position] = ((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 1000).toString()
                  }
                  owner.armk1[position] = destname
                }
              } else if (eta_seq == 2) {
                // Slots 2 and 3 repeat slot 1's steps, with anoex lowered by 3 and 5.
                if (type == "0" || type == "1" && bus.data[count].dir == bound && Integer.parseInt(sequence) == results.seq) {
                  if (anoex in listOf(3, 4, 8, 9)) anoex -= 3
                  if (bus.data[count].eta != "") {
                    owner.atime2[position] = hourFormat.format(df.parse(bus.data[count].eta))
                    owner.asec2[position] = secondFormat.format(df.parse(bus.data[count].eta))
                    owner.aleft2[position] = Math.floor(((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 60000).toDouble()).toString()
                    owner.als2[position] = ((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 1000).toString()
                  }
                  owner.armk2[position] = destname
                }
              } else if (eta_seq == 3) {
                if (type == "0" || type == "1" && bus.data[count].dir == bound && Integer.parseInt(sequence) == results.seq) {
                  if (anoex in listOf(5, 6, 8, 9)) anoex -= 5
                  if (bus.data[count].eta != "") {
                    owner.atime3[position] = hourFormat.format(df.parse(bus.data[count].eta))
                    owner.asec3[position] = secondFormat.format(df.parse(bus.data[count].eta))
                    owner.aleft3[position] = Math.floor(((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 60000).toDouble()).toString()
                    owner.als3[position] = ((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 1000).toString()
                  }
                  owner.armk3[position] = destname
                }
              }
            }
            // These checks run after every matching entry. A slot still unfilled is blanked now
            // and refilled if a later entry brings it, and since anoex only falls, a filled slot
            // is never blanked again. Example: seq 2 first gives 6, blanking slots 1 and 3; a
            // later seq 1 gives 5, leaving only slot 3 blank.
            if (anoex == 1 || anoex == 4 || anoex == 6 || anoex == 9) {
              owner.atime1[position] = ""
              owner.asec1[position] = ""
              owner.aleft1[position] = ""
              owner.als1[position] = ""
              owner.armk1[position] = ""
            }
            if (anoex == 3 || anoex == 4 || anoex == 8 || anoex == 9) {
              owner.atime2[position] = ""
              owner.asec2[position] = ""
              owner.aleft2[position] = ""
              owner.als2[position] = ""
              owner.armk2[position] = ""
            }
            if (anoex == 5 || anoex == 6 || anoex == 8 || anoex == 9) {
              owner.atime3[position] = ""
              owner.asec3[position] = ""
              owner.aleft3[position] = ""
              owner.als3[position] = ""
              owner.armk3[position] = ""
            }
          }
          count++
        }
        // At 9, the in-loop checks have already blanked all fields whenever some entry matched
        // route and dir.
        if (anoex == 9) {
          owner.atime1[position] = ""
          owner.asec1[position] = ""
          owner.aleft1[position] = ""
          owner.als1[position] = ""
          owner.armk1[position] = ""
          owner.atime2[position] = ""
          owner.asec2[position] = ""
          owner.aleft2[position] = ""
          owner.als2[position] = ""
          owner.armk2[position] = ""
          owner.atime3[position] = ""
          owner.asec3[position] = ""
          owner.aleft3[position] = ""
          owner.als3[position] = ""
          owner.armk3[position] = ""
        }
      }
    } else {
      // close releases the body; code and message remain readable afterwards.
      response.close()
      if (!response.isSuccessful) {
        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
      } else {
        Log.e("其他錯誤", response.code.toString() + " " + response.message)
      }
    }
  }

  /**
   * Only logs; the owner's fields keep the values of the last reply.
   */
  override fun onFailure(call: Call, e: IOException) {
    Log.e("查詢失敗", e.toString())
  }
}
