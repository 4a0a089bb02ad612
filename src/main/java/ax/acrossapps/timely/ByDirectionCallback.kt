/*
 * Parses an ETA JSON reply into ETABus and copies up to three upcoming arrivals, keyed by eta_seq
 * 1 to 3, into the owner Route's fields at index position: clock time, seconds digit, whole
 * minutes left, seconds left and a destination label. For type "1", only entries whose dir equals
 * bound are used. anoex records which slots received an entry, and after the loop each slot that
 * did not is blanked. Replies other than 200 and network failures are only logged.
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

class ByDirectionCallback(private val type: String, private val bound: String, private val owner: Route, private val position: Int) : Callback {

  override fun onResponse(call: Call, response: Response) {
    if (response.code == 200) {
      val responseData = response.body?.string()
      if (responseData != null) {
        val gson = Gson()
        val bus = gson.fromJson<ETABus>(responseData, ETABus::class.java)
        // eta and data_timestamp are parsed as instants using their zone offset; hourFormat and
        // secondFormat then print them in the device's default time zone.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
        // Starts at 9 and loses 1, 3 or 5 per filled slot; the remainder tells which slots stay empty
        var anoex = 9
        // The clearing checks run once after all entries, so an empty data list clears every slot.
        for (count in bus.data.indices) {
          // Entries with a null or empty eta are skipped entirely, so their slot counts as
          // unfilled.
          if (bus.data[count].eta != null && bus.data[count].eta.length > 0) {
            val hourFormat = SimpleDateFormat("HH:mm")
            val secondFormat = SimpleDateFormat("ss")
            var destname: String?
            val eta_seq = bus.data[count].eta_seq
            // A scheduled-trip remark in rmk_tc replaces the destination with a starred label:
            // Chinese when the device language is zh, English otherwise.
            if (bus.data[count].rmk_tc == "原定班次") {
              destname = if (Locale.getDefault().language == "zh") "*原定班次" else "*Scheduled"
            } else destname = if (Locale.getDefault().language == "zh") bus.data[count].dest_tc else bus.data[count].dest_en
            when (eta_seq) {
              1 -> {
                Log.e("type", type)
                // && binds tighter than ||, so type "0" accepts an entry in either direction while
                // type "1" needs dir to equal bound; other types fill nothing.
                if (type == "0" || type == "1" && bus.data[count].dir == bound) {
                  if (anoex in listOf(1, 4, 6, 9)) anoex--
                  if (bus.data[count].eta != "") {
                    owner.atime1[position] = hourFormat.format(df.parse(bus.data[count].eta))
                    owner.asec1[position] = secondFormat.format(df.parse(bus.data[count].eta))
                    // Minutes are the millisecond gap cut by integer division before floor: eta
                    // 10:05:30 against timestamp 10:01:00 gives 270000 ms, then 4, stored as
                    // "4.0"; a gap of -30000 ms gives "0.0".
                    owner.aleft1[position] = Math.floor(((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 60000).toDouble()).toString()
                    // Seconds left for the same pair is 270000 / 1000, stored as "270".
                    owner.als1[position] = ((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 1000).toString()
                  }
                  owner.armk1[position] = destname
                }
              }
              // Slots 2 and 3 follow slot 1's steps, lowering anoex by 3 and 5.
              2 -> if (type == "0" || type == "1" && bus.data[count].dir == bound) {
                if (anoex in listOf(3, 4, 8, 9)) anoex -= 3
                if (bus.data[count].eta != "") {
                  owner.atime2[position] = hourFormat.format(df.parse(bus.data[count].eta))
                  owner.asec2[position] = secondFormat.format(df.parse(bus.data[count].eta))
                  owner.aleft2[position] = Math.floor(((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 60000).toDouble()).toString()
                  owner.als2[position] = ((df.parse(bus.data[count].eta).time - df.parse(bus.data[count].data_timestamp).time) / 1000).toString()
                }
                owner.armk2[position] = destname
              }
              3 -> if (type == "0" || type == "1" && bus.data[count].dir == bound) {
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
        }
          // Totals after filled slots: none 9, 1 only 8, 2 only 6, 3 only 4, 1+2 5, 1+3 3, 2+3 1,
          // all 0. Each list holds the totals where its slot stayed empty; a repeated slot, such
          // as two seq 1 entries, is subtracted once and still gives 8.
          if (anoex == 1 || anoex == 4 || anoex == 6 || anoex == 9) {
            owner.atime1[position] = ""
            owner.asec1[position] = ""
            owner.aleft1[position] = ""
            owner.armk1[position] = ""
          }
          if (anoex == 3 || anoex == 4 || anoex == 8 || anoex == 9) {
            owner.atime2[position] = ""
            owner.asec2[position] = ""
            owner.aleft2[position] = ""
            owner.armk2[position] = ""
          }
          if (anoex == 5 || anoex == 6 || anoex == 8 || anoex == 9) {
            owner.atime3[position] = ""
            owner.asec3[position] = ""
            owner.aleft3[position] = ""
            owner.armk3[position] = ""
          }
      }
    } else {
      // Only codes 201 to 299 reach the second tag, since any other non-200 code is unsuccessful.
      if (!response.isSuccessful) {
        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
      } else {
        Log.e("其他錯誤", response.code.toString() + " " + response.message)
      }
      response.close()
    }
  }

  /**
   * Only logs; the owner's fields keep whatever the previous reply wrote.
   */
  override fun onFailure(call: Call, e: IOException) {
    Log.e("查詢失敗", e.toString())
  }
}
