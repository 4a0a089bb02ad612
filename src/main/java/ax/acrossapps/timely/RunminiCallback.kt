/*
 * Builds one minibus row for activity.contacts from a GMB route reply together with MINI.Results.
 * Route, boarding text and destination come from the first data entry. The stop sequence ss
 * decides which boarding text is used and whether the row is skipped at the terminus. When
 * datas.enabled is false, the row carries no timing. Otherwise, up to three arrivals from
 * datas.eta fill the row's time, seconds and diff fields. No row is added for a non-200 reply, a
 * null body, or a skipped stop.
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

class RunminiCallback(private val ss: String, private val x: String?, private val datas: MINI.Results, private val activity: MainActivity,private val index: Int): Callback {
  override fun onFailure(call: Call, e: IOException) {
    Log.e("查詢失敗", "" + e)
  }

  override fun onResponse(call: Call, responsex: Response) {
    when {
      responsex.code == 200 -> {
        val body = responsex.body?.string()
        if (body != null) {
          val gmb = Gson().fromJson(body, GMB::class.java)
          // Only data[0] is read. An empty data list throws, and a null route throws through the
          // !! operator.
          val routeTemp = gmb.data[0].route!!
          val btermTemp: String
          val btermTempDet: String
          // Both ss and c2b must parse as integers. When c2b is positive and at most ss, the b
          // fields are used: c2b "5" with ss "7" picks bptc and bpte, while c2b "0" always falls
          // to the a fields.
          if (gmb.data[0].c2b.toInt() <= ss.toInt()&&gmb.data[0].c2b.toInt()>0) {
            btermTemp = gmb.data[0].bptc
            btermTempDet = gmb.data[0].bpte
          } else {
            btermTemp = gmb.data[0].aptc
            btermTempDet = gmb.data[0].apte
          }
          val ttermTemp = gmb.data[0].terminus
          // The destination text follows the device language: rc for Chinese, re for any other
          // language.
          val termDest = if (Locale.getDefault().language == "zh") {
            gmb.data[0].rc
          } else {
            gmb.data[0].re
          }
          // Skip the entry when the stop is the terminus, unless it is the first stop
          if (ss.toInt() <= 1 || x != ttermTemp) {
            // A null enabled fails the == false test and takes the else branch, which then
            // requires datas.eta to be non-null.
            if (datas.enabled == false) {
              // Overnight "1" changes only the two hex strings that follow blur. Every other
              // argument matches the daytime row below.
              if (gmb.data[0].overnight == "1") {
                activity.contacts.add(
                  Threes(
                    index,
                    gmb.data[0].blur,
                    "000000",
                    "06B723",
                    "9",
                    routeTemp,
                    btermTemp,
                    btermTempDet,
                    "GMB",
                    termDest,
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "",
                    1, "", "", "", ""
                  )
                )
              } else {
                activity.contacts.add(
                  Threes(
                    index,
                    gmb.data[0].blur,
                    "06B723",
                    "FFFFFF",
                    "9",
                    routeTemp,
                    btermTemp,
                    btermTempDet,
                    "GMB",
                    termDest,
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "",
                    1, "", "", "", ""
                  )
                )
              }
            } else {
              // The three arrays feed the first three time, seconds and diff arguments of Threes,
              // so datas.eta must hold at most three entries.
              val etaTemp = Array<String?>(3) { null }
              val timeTemp = Array<String?>(3) { null }
              val timethTemp = Array<String?>(3) { null }
              // These timestamps carry milliseconds, so the pattern includes .SSS before the zone
              // offset.
              val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
              // With no zone set, h and y format in the device's default time zone.
              val h = SimpleDateFormat("HH:mm")
              val y = SimpleDateFormat("ss")
              for (c in datas.eta!!.indices) {
                // Arrivals are copied in list order, so datas.eta[0] becomes the first slot shown.
                etaTemp[c] = datas.eta!![c].diff
                timeTemp[c] = h.format(f.parse(datas.eta!![c].timestamp))
                timethTemp[c] = y.format(f.parse(datas.eta!![c].timestamp))
              }
              // Pads any slots past the last arrival with empty strings. With two arrivals only
              // index 2 is padded, and with three this loop does nothing.
              for (c in datas.eta!!.size until 3) {
                etaTemp[c] = ""
                timeTemp[c] = ""
                timethTemp[c] = ""
              }
              // The same hex-string choice is made as in the no-timing branch, this time with the
              // filled timing fields.
              if (gmb.data[0].overnight == "1") {
                activity.contacts.add(
                  Threes(
                    index,
                    gmb.data[0].blur,
                    "000000",
                    "06B723",
                    "9",
                    routeTemp,
                    btermTemp,
                    btermTempDet,
                    "GMB",
                    termDest,
                    timeTemp[0] + "",
                    timeTemp[1] + "",
                    timeTemp[2] + "",
                    "",
                    "",
                    "",
                    timethTemp[0] + "",
                    timethTemp[1] + "",
                    timethTemp[2] + "",
                    "",
                    "",
                    "",
                    etaTemp[0] + "",
                    etaTemp[1] + "",
                    etaTemp[2] + "",
                    "",
                    "",
                    "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    1, "", "", "",""
                  )
                )
              } else {
                activity.contacts.add(
                  Threes(
                    index,
                    gmb.data[0].blur,
                    "06B723",
                    "FFFFFF",
                    "9",
                    routeTemp,
                    btermTemp,
                    btermTempDet,
                    "GMB",
                    termDest,
                    timeTemp[0] + "",
                    timeTemp[1] + "",
                    timeTemp[2] + "",
                    "",
                    "",
                    "",
                    timethTemp[0] + "",
                    timethTemp[1] + "",
                    timethTemp[2] + "",
                    "",
                    "",
                    "",
                    etaTemp[0] + "",
                    etaTemp[1] + "",
                    etaTemp[2] + "",
                    "",
                    "",
                    "",
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    1, "", "", "", ""
                  )
                )
              }
            }
          }
        }
      }
      !responsex.isSuccessful -> {
        Log.e("伺服器錯誤", "" + responsex.code + " " + responsex.message)
      }
      else -> {
        Log.e("其他錯誤", "" + responsex.code + " " + responsex.message)
      }
    }
    // The response is closed after every branch.
    responsex.close()
  }
}
