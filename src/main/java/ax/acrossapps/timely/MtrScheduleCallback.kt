/*
 * Parses an MTR schedule JSON response and writes up to four departures into row position of the
 * shared MTRChangeBus arrays. Each departure is a platform plus an HH:mm time with a destination
 * label. onResponse decodes the body into MTR with Gson, goes on only when status is 1, and reads
 * the UP or DOWN list of rs as bound chooses. Each destination code is looked up in
 * changeBus.destcode to get a Chinese or English name by device language. Nothing is cleared here,
 * so slots without new data keep their earlier values.
 */
package ax.acrossapps.timely

import android.util.Log

import com.google.gson.Gson

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Mtr schedule callback
 *
 * @property bound
 * @property changeBus
 * @property line
 * @property position
 * @constructor Create Mtr schedule callback
 */
class MtrScheduleCallback(private val bound: String, private val changeBus: MTRChangeBus, private val line: String, private val position: Int): Callback {

    /**
     * A network failure is only logged, and no slot is written.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, responses: Response) {

        when {
            // Only code 200 is parsed; other 2xx codes fall through to the else branch.
            responses.code == 200 -> {
                // A null body skips parsing entirely.
                val body = responses.body?.string()
                body?.let {
                    // No try wraps this parsing, so a decoding exception leaves onResponse here
                    // and close is never called.
                    val mtr = Gson().fromJson(it, MTR::class.java)
                    // Any status other than 1 writes nothing, and the row keeps its previous
                    // values.
                    if (mtr.status == 1) {
                        val data = mtr.data
                        // data and rs are asserted non-null with !!, so a null here throws
                        // NullPointerException.
                        val rs = data!!.rs

                        //up
                        when (bound) {
                            "UP" -> {
                                // A missing UP list writes nothing. A bound other than "UP" or
                                // "DOWN" matches neither when block.
                                if (rs!!.UP != null) {
                                    // Only indices 0 to 3 reach a slot below; later entries get a
                                    // label but are never stored.
                                    for (i in rs.UP!!.indices) {
                                        // A dest missing from destcode (indexOf -1) is shown as
                                        // its code.
                                        val destIndex = changeBus.destcode.indexOf(rs.UP!![i].dest)
                                        // The label is " (name)" in Chinese when the device
                                        // language is zh and in English otherwise. On line EAL, a
                                        // route RAC entry also has the escaped character appended.
                                        val newStatus = when{
                                            Locale.getDefault().language=="zh"->{
                                                if(line=="EAL" && rs.UP!![i].route=="RAC"){
                                                    " (" + changeBus.dest_tc.getOrElse(destIndex) { rs.UP!![i].dest } + ")" +" \uD83C\uDFC7"
                                                }else{
                                                    " (" + changeBus.dest_tc.getOrElse(destIndex) { rs.UP!![i].dest } + ")"
                                                }
                                            }
                                            else->{
                                                if(line=="EAL" && rs.UP!![i].route=="RAC"){
                                                    " (" + changeBus.dest_en.getOrElse(destIndex) { rs.UP!![i].dest } + ")" +" \uD83C\uDFC7"
                                                }else{
                                                    " (" + changeBus.dest_en.getOrElse(destIndex) { rs.UP!![i].dest } + ")"
                                                }
                                            }
                                        }

                                        // An empty time leaves that slot's old platform and time
                                        // in place.
                                        if (rs.UP!![i].time.isNotEmpty()) {
                                            when (i) {
                                                0 -> {
                                                    changeBus.bplat1[position] = rs.UP!![i].plat
                                                    // Takes characters 11 to 15 of the time, which are
                                                    // HH:MM for a value shaped YYYY-MM-DD HH:MM:SS, and
                                                    // appends the label. A string shorter than 16
                                                    // characters throws StringIndexOutOfBoundsException.
                                                    changeBus.btime1[position] = rs.UP!![i].time.substring(11, 16) + newStatus
                                                }
                                                1 -> {
                                                    changeBus.bplat2[position] = rs.UP!![i].plat
                                                    changeBus.btime2[position] = rs.UP!![i].time.substring(11, 16) + newStatus
                                                }
                                                2 -> {
                                                    changeBus.bplat3[position] = rs.UP!![i].plat
                                                    changeBus.btime3[position] =  rs.UP!![i].time.substring(11, 16) + newStatus
                                                }
                                                3 -> {
                                                    changeBus.bplat4[position] = rs.UP!![i].plat
                                                    changeBus.btime4[position] = rs.UP!![i].time.substring(11, 16) + newStatus
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //down
                        when (bound) {
                            "DOWN" -> {

                                // Applies the same mapping as the UP branch to the DOWN list,
                                // filling the same four slots.
                                if (rs!!.DOWN != null) {
                                    for (i in rs.DOWN!!.indices) {
                                        // indexOf returns -1 for an unknown code, so getOrElse
                                        // falls back to the raw dest.
                                        val destIndex = changeBus.destcode.indexOf(rs.DOWN!![i].dest)
                                        val newStatus = when{
                                            Locale.getDefault().language=="zh"->{
                                                if(line=="EAL" && rs.DOWN!![i].route=="RAC"){
                                                    " (" + changeBus.dest_tc.getOrElse(destIndex) { rs.DOWN!![i].dest } + ")" +" \uD83C\uDFC7"
                                                }else{
                                                    " (" + changeBus.dest_tc.getOrElse(destIndex) { rs.DOWN!![i].dest } + ")"
                                                }
                                            }
                                            else->{
                                                if(line=="EAL" && rs.DOWN!![i].route=="RAC"){
                                                    " (" + changeBus.dest_en.getOrElse(destIndex) { rs.DOWN!![i].dest } + ")" +" \uD83C\uDFC7"
                                                }else{
                                                    " (" + changeBus.dest_en.getOrElse(destIndex) { rs.DOWN!![i].dest } + ")"
                                                }
                                            }
                                        }

                                        if (rs.DOWN!![i].time.isNotEmpty()) {
                                            when (i) {
                                                0 -> {
                                                    changeBus.bplat1[position] = rs.DOWN!![i].plat
                                                    changeBus.btime1[position] = rs.DOWN!![i].time.substring(11, 16) + newStatus
                                                }
                                                1 -> {
                                                    changeBus.bplat2[position] = rs.DOWN!![i].plat
                                                    changeBus.btime2[position] = rs.DOWN!![i].time.substring(11, 16) + newStatus
                                                }
                                                2 -> {
                                                    changeBus.bplat3[position] = rs.DOWN!![i].plat
                                                    changeBus.btime3[position] =  rs.DOWN!![i].time.substring(11, 16) + newStatus
                                                }
                                                3 -> {
                                                    changeBus.bplat4[position] = rs.DOWN!![i].plat
                                                    changeBus.btime4[position] = rs.DOWN!![i].time.substring(11, 16) + newStatus
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A non-2xx code is only logged, and no slot changes.
            !responses.isSuccessful -> {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            }
            else -> {
                // This branch is reached by 2xx codes other than 200; their body is never read.
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
        }
        // Runs only when the branches above finish without throwing.
        responses.close()

    }
}
