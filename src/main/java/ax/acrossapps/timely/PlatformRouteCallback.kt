/*
 * Fills MTRIndex's per-position route slots from a platform reply. On HTTP 200 with status 1, it
 * finds each platform whose platform_id equals pid. It copies route_no, time_en and train_length
 * of that platform's first five routes into slot arrays a to e at position. It then blanks the
 * slots the list did not reach. Any other status leaves earlier values in place, and error codes
 * and failures are only logged.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pid must be a numeric string, because toInt parses it for each platform. position indexes every
 * slot array, so it must be within their bounds.
 */
class PlatformRouteCallback(private val pid: String, private val index: MTRIndex, private val position: Int): Callback {
    override fun onResponse(call: Call, responses: Response) {
        if(responses.code==200){
            val body = responses.body?.string()
            if(body!=null) {
                val lrt=Gson().fromJson(body, LRT::class.java)
                if(lrt.status==1){//正常
                    // If several platforms share the id, each match overwrites the same slots, so
                    // the last match wins.
                    lrt.platform_list!!.forEachIndexed{plindex, plist->
                        if (plist.platform_id == pid.toInt()) {
                            //Fill the first five routes of this platform
                            for (ri in 0 until plist.route_list!!.size) {
                                // Slots follow list order: index 0 goes to the a arrays, 1 to b,
                                // and so on up to 4 to e. Routes at index 5 or higher match no
                                // branch and are dropped.
                                when (ri) {
                                    1 -> {
                                        index.crouteb[position] = plist.route_list!![ri].route_no
                                        index.ctimeb[position] = plist.route_list!![ri].time_en
                                        index.ccarb[position] = plist.route_list!![ri].train_length
                                    }
                                    2 -> {
                                        index.croutec[position] = plist.route_list!![ri].route_no
                                        index.ctimec[position] = plist.route_list!![ri].time_en
                                        index.ccarc[position] = plist.route_list!![ri].train_length
                                    }
                                    3 -> {
                                        index.crouted[position] = plist.route_list!![ri].route_no
                                        index.ctimed[position] = plist.route_list!![ri].time_en
                                        index.ccard[position] = plist.route_list!![ri].train_length
                                    }
                                    4 -> {
                                        index.croutee[position] = plist.route_list!![ri].route_no
                                        index.ctimee[position] = plist.route_list!![ri].time_en
                                        index.ccare[position] = plist.route_list!![ri].train_length
                                    }
                                    0 -> {
                                        index.croutea[position] =plist.route_list!![ri].route_no
                                        index.ctimea[position] = plist.route_list!![ri].time_en
                                        index.ccara[position] = plist.route_list!![ri].train_length
                                    }
                                }
                            }
                            // Starts at the route count, so only unfilled slots are cleared.
                            // Example: two routes fill a and b, then this loop blanks c, d and e.
                            // With five or more routes the range is empty.
                            for (ri in plist.route_list!!.size until 5) {
                                //Clean..
                                when (ri) {
                                    1 -> {
                                        index.crouteb[position] = ""
                                        index.ctimeb[position] = ""
                                        index.ccarb[position] = 0
                                    }
                                    2 -> {
                                        index.croutec[position] = ""
                                        index.ctimec[position] = ""
                                        index.ccarc[position] = 0
                                    }
                                    3 -> {
                                        index.crouted[position] = ""
                                        index.ctimed[position] = ""
                                        index.ccard[position] = 0
                                    }
                                    4 -> {
                                        index.croutee[position] = ""
                                        index.ctimee[position] = ""
                                        index.ccare[position] = 0
                                    }
                                    else -> {
                                        // Only ri 0 can get here, and only when the route list is
                                        // empty, so all five slots end up blank.
                                        index.croutea[position] = ""
                                        index.ctimea[position] = ""
                                        index.ccara[position] = 0
                                    }
                                }
                            }

                        }
                    }

                }

            }
        }else if (!responses.isSuccessful) {
            // Only non-2xx codes land here. A 2xx code other than 200 goes to the next branch and
            // is logged without parsing.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        }else{//其他錯誤
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // Reached after the success branch and both error branches, so the response is released in
        // those cases.
        responses.close()
    }

    /**
     * A network failure leaves the slot arrays unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }
}
