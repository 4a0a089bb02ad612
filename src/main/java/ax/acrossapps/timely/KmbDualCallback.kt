/*
 * Handles the reply to an asynchronous OkHttp request for bus arrival estimates and turns up to
 * three estimates into display strings in the Index slots at row position. Gson maps the JSON body
 * onto ETABus. Each entry with eta_seq 1, 2 or 3 is matched to a slot and filtered by direction,
 * and its clock time, seconds, whole minutes left and destination go into the matching atime,
 * asec, aleft and armk entries. Slots with no matching entry are blanked, and the response is
 * closed once handled.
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
 * With type "0", estimates from any direction are used; with "1", only those whose dir equals
 * bound are kept. position picks the row written in each of index's slot fields.
 */
class KmbDualCallback(private val type: String, private val bound: String, private val index: Index, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        // Only status 200 is parsed. Other 2xx codes fall to the last branch and are only logged,
        // so index keeps its old values for them.
        if(responses.code == 200) {
            val responseToText = responses.body?.string()
            if(responseToText!=null){
                val eta = Gson().fromJson(responseToText, ETABus::class.java)
                // Parses both the eta and data_timestamp strings. DateFormat.parse(String) throws
                // ParseException on text it cannot read rather than returning null, so the !!
                // calls below only ever see a Date.
                val dataTimeStamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)

                // Starts at 9 and drops by 1, 3 and 5 as slots 1, 2 and 3 are filled; unfilled slots are cleared
                var checkCompleteTime = 9
                for(i in eta.data.indices){
                    // An entry with a null or empty eta fills nothing, but it still reaches the
                    // clearing checks below.
                    if(eta.data[i].eta != null && eta.data[i].eta.isNotEmpty()){
                        val timeFormat = SimpleDateFormat("HH:mm")
                        val secFormat = SimpleDateFormat("ss")
                        val ymdFormat = SimpleDateFormat("yyyyMMddHHmmss")
                        when(eta.data[i].eta_seq){
                            1 -> {
                                // Under type "1", an entry for the other direction neither fills
                                // slot 1 nor lowers the counter, so the slot can still be blanked
                                // below.
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    if (checkCompleteTime in listOf(1, 4, 6, 9)) checkCompleteTime -= 1
                                    if(eta.data[i].eta!="") {
                                        index.atime1[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.asec1[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        // Minutes left is the gap between the estimate and the
                                        // data timestamp. The Long division already truncates, so
                                        // floor has no further effect and the text ends in ".0":
                                        // for example, 10:07:30 against 10:00:00 is 450000 ms,
                                        // which divides to 7 and gives "7.0".
                                        index.aleft1[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()
                                    }
                                    // The destination text follows the device language, using the
                                    // tc field for zh and the en field for every other language.
                                    index.armk1[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }

                                }
                            }
                            2 -> {
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    // Slot 2 carries weight 3, so the counter drops by 3 the first
                                    // time a matching seq-2 entry is seen.
                                    if (checkCompleteTime in listOf(3, 4, 8, 9)) checkCompleteTime -= 3
                                    if(eta.data[i].eta!="") {
                                        index.atime2[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.asec2[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.aleft2[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()                                    }
                                    index.armk2[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    // Slot 3 carries weight 5. Once all three slots are seen, the
                                    // counter falls from 9 to 0 and none of the checks below
                                    // match.
                                    if (checkCompleteTime in listOf(5, 6, 8, 9)) checkCompleteTime -= 5
                                    if(eta.data[i].eta!="") {
                                        index.atime3[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.asec3[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.aleft3[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()
                                    }
                                    index.armk3[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                    // Every sum of 1, 3 and 5 is distinct, so the value shows which slots are
                    // missing: 1, 4, 6 and 9 all lack slot 1. A repeated eta_seq subtracts its
                    // weight only once, so the value stays within these sets.
                    if(checkCompleteTime == 1||checkCompleteTime == 4||checkCompleteTime == 6||checkCompleteTime == 9) {
                        // These checks sit inside the loop, so after each entry any slot not yet
                        // filled is blanked, and a later entry may fill it again. With an empty
                        // data list the loop never runs, and earlier values stay.
                        index.atime1[position] = ""
                        index.asec1[position] = ""
                        index.aleft1[position] = ""
                        index.armk1[position] = ""
                    }
                    if(checkCompleteTime == 3||checkCompleteTime == 4||checkCompleteTime == 8||checkCompleteTime == 9) {
                        index.atime2[position] = ""
                        index.asec2[position] = ""
                        index.aleft2[position] = ""
                        index.armk2[position] = ""
                    }
                    if(checkCompleteTime == 5||checkCompleteTime == 6||checkCompleteTime == 8||checkCompleteTime == 9) {
                        index.atime3[position] = ""
                        index.asec3[position] = ""
                        index.aleft3[position] = ""
                        index.armk3[position] = ""
                    }
                }
            }
        }
        else if(!responses.isSuccessful) {
            // A non-2xx code is only logged, and index keeps whatever it held before.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        }
        else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // Closes the response after the body has been read, or after a logged error code.
        responses.close()
    }
}
