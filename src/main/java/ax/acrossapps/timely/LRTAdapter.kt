/*
 * Shows a list of light-rail stops, one row per Lights entry, each with a drawn track segment, the
 * stop name and up to five upcoming routes with arrival text, clock time and car icons. A row is
 * refreshed in three steps: runAsyncTask blanks it, l2 fetches the station schedule on an OkHttp
 * worker thread and stores the matching platform's routes and times in the adapter's b-prefixed
 * fields, and delays copies those fields into a new Lights two seconds later and rebinds the row.
 * The buffer fields are one set for the whole adapter, so every row refresh writes and reads the
 * same values.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LRTAdapter(
    private val contacts: ArrayList<Lights>
) : RecyclerView.Adapter<LRTAdapter.ViewHolder>() {
    /**
     * Buffer between l2 and delays: holds the arrival texts of the five slots from the most recent
     * platform match.
     */
    var btimea = ""
    var btimeb = ""
    var btimec = ""
    var btimed = ""
    var btimee = ""
    /**
     * Route numbers for the same five slots, in the same order as btimea..btimee.
     */
    var broutea = ""
    var brouteb = ""
    var broutec = ""
    var brouted = ""
    var broutee = ""
    /**
     * Passed unchanged as the last Lights argument by both delays and runAsyncTask.
     */
    var broute = ""
    /**
     * Car counts that delays writes into the five slots of the rebuilt row.
     */
    var bcara = 0
    var bcarb = 0
    var bcarc = 0
    var bcard = 0
    var bcare = 0
    /**
     * Parallel to colors: the colour of routes[i] is colors[i], and both arrays have 23 entries.
     * Lookups stop at the first match, so for example "610" at index 5 gives "551B14".
     */
    var routes = arrayOf("505", "505", "506P", "507", "507", "610", "610", "614", "614", "614P", "614P", "615", "615", "615P", "615P", "705", "706", "751", "751", "751P", "751P", "761P","761P")
    var colors = arrayOf("FF0000", "FF0000", "000000", "006600", "006600", "551B14", "551B14", "00C0F3", "00C0F3", "F4858D", "F4858D", "FFDD00", "FFDD00", "006684", "006684", "72BF44", "B27AB4", "F5821F", "F5821F", "000000", "000000", "6F2B91", "6F2B91")

    /**
     * The second parameter is the view type, which equals the adapter position because
     * getItemViewType returns the position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val layoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.lrtcell, viewGroup, false)
        return ViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Bound both on first display and after notifyItemChanged from delays or runAsyncTask, so it
     * must fully reset each slot's visibility and text.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val contact = contacts[position]
        viewHolder.stop.text = contact.stop
        // The bitmap is 60 wide and 300 tall, and the stop circle sits at (30, 40) with radius 20.
        val downIcon = Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(downIcon)
        val paint = Paint()
        // If the row's route is not in the table, paint keeps Paint's default colour, black.
        for(i in 0 until routes.size){
            if(routes[i] == contact.route) {
                paint.color = Color.parseColor("#" + colors[i])
                break
            }
        }
        val paint2 = Paint()
        paint2.color = Color.parseColor("#FFFFFF")
        val paint3 = Paint()
        paint3.color = Color.parseColor("#000000")
        paint3.style = Paint.Style.STROKE
        paint3.strokeWidth = 5f
        // The segment above the circle is skipped for the first row and the one below for the
        // last, so the track starts and ends at a circle. The lower rectangle runs to 400 and is
        // clipped at the bitmap height of 300.
        if(position>0) {
            canvas.drawRect(20F, 0F, 40F, 40F, paint)
        }
        if(position<contacts.size-1) {
            canvas.drawRect(20F, 40F, 40F, 400F, paint)
        }
        // White fill first, then the 5-pixel black stroke on the same circle, so the outline sits
        // on top.
        canvas.drawCircle(30F, 40F, 20F, paint2)
        canvas.drawCircle(30F, 40F, 20F, paint3)
        canvas.save()
        viewHolder.dh.setImageBitmap(downIcon)
        // Even positions are white and odd ones light blue, giving alternating row shading.
        if (position%2 == 0) {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        // Groups the five parallel view sets so that index i addresses the same slot in every
        // array.
        val routea = arrayOf(viewHolder.routea, viewHolder.routeb, viewHolder.routec, viewHolder.routed, viewHolder.routee)
        val timea = arrayOf(viewHolder.timea, viewHolder.timeb, viewHolder.timec, viewHolder.timed, viewHolder.timee)
        val des = arrayOf(viewHolder.desa, viewHolder.desb, viewHolder.desc, viewHolder.desd, viewHolder.dese)
        val car = arrayOf(viewHolder.car1, viewHolder.car2, viewHolder.car3, viewHolder.car4, viewHolder.car5)
        val ca2 = arrayOf(viewHolder.ca2, viewHolder.cb2, viewHolder.cc2, viewHolder.cd2, viewHolder.ce2)
        // This local shadows the colour-table field, which is why the lookup below uses
        // this.routes.
        val routes = arrayOf(contact.routea, contact.routeb, contact.routec, contact.routed, contact.routee)
        val times = arrayOf(contact.timea, contact.timeb, contact.timec, contact.timed, contact.timee)
        val cars = arrayOf(contact.cara, contact.carb, contact.carc, contact.card, contact.care)
        for (i in 0 until 5) {
            // Any "null" in the text is removed, so a missing value shows as blank.
            routea[i].text = routes[i].replace("null","")
            des[i].text = times[i].replace("null","")
            if(des[i].text != ""){
                des[i].setBackgroundColor(Color.parseColor("#000000"))
            }
            // Two cars shows both icons, one shows only the first, and any other count hides both.
            if(cars[i] == 2){
                car[i].visibility = View.VISIBLE
                ca2[i].visibility = View.VISIBLE
            }else if(cars[i] == 1) {
                car[i].visibility = View.VISIBLE
                ca2[i].visibility = View.GONE
            }else{
                car[i].visibility = View.GONE
                ca2[i].visibility = View.GONE
            }
            // Reduce the arrival text to a number of minutes from now
            val rm = times[i].replace("null","").replace("-", "0").replace(" mins", "").replace(" min", "").replace("Arriving", "0").replace("Departing", "0")
            val dtf = DateTimeFormatter.ofPattern("HH:mm")
            // " mins" is stripped before " min" so that "3 mins" does not leave an "s". For
            // example, "3 mins" becomes "3" and, at 14:02, shows 14:05, while "Arriving" becomes
            // "0" and shows the current time. When the text is empty, the clock view keeps what it
            // showed before.
            if(rm != "") {
                timea[i].text = dtf.format(LocalDateTime.now().plusMinutes(rm.toLong()))
            }
            // Route 615 alone gets black text, and every other route gets white.
            if(routes[i] == "615") {
                routea[i].setTextColor(Color.parseColor("#000000"))
            } else {
                routea[i].setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Unknown or empty routes match nothing and keep their previous background.
            for(j in 0 until this.routes.size){
                if(this.routes[j] == routes[i]) {
                    routea[i].setBackgroundColor(Color.parseColor("#" + colors[j]))
                    break
                }
            }

        }
    }

    /**
     * Looks up each row's views once; the a..e and 1..5 suffixes name the five arrival slots.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val stop: TextView = v.findViewById(R.id.stop)
        val dh: ImageView = v.findViewById(R.id.downhead)

        val timea: TextView = v.findViewById(R.id.timea)
        val timeb: TextView = v.findViewById(R.id.timeb)
        val timec: TextView = v.findViewById(R.id.timec)
        val timed: TextView = v.findViewById(R.id.timed)
        val timee: TextView = v.findViewById(R.id.timee)
        val routea: TextView = v.findViewById(R.id.routea)
        val routeb: TextView = v.findViewById(R.id.routeb)
        val routec: TextView = v.findViewById(R.id.routec)
        val routed: TextView = v.findViewById(R.id.routed)
        val routee: TextView = v.findViewById(R.id.routee)

        val desa: TextView = v.findViewById(R.id.desa)
        val desb: TextView = v.findViewById(R.id.desb)
        val desc: TextView = v.findViewById(R.id.desc)
        val desd: TextView = v.findViewById(R.id.desd)
        val dese: TextView = v.findViewById(R.id.dese)

        val car1: LinearLayout = v.findViewById(R.id.car1)
        val car2: LinearLayout = v.findViewById(R.id.car2)
        val car3: LinearLayout = v.findViewById(R.id.car3)
        val car4: LinearLayout = v.findViewById(R.id.car4)
        val car5: LinearLayout = v.findViewById(R.id.car5)

        val ca2: ImageView = v.findViewById(R.id.ca2)
        val cb2: ImageView = v.findViewById(R.id.cb2)
        val cc2: ImageView = v.findViewById(R.id.cc2)
        val cd2: ImageView = v.findViewById(R.id.cd2)
        val ce2: ImageView = v.findViewById(R.id.ce2)
    }

    /**
     * Only station and pid are used: station selects the schedule query and pid selects the
     * platform whose routes go into the buffer fields.
     */
    fun l2(position: Int, pid: String, station: String) {
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/lrt/getSchedule?station_id=$station")
            .build()
        val client = OkHttpClient()
        // enqueue returns at once, and the callbacks run later on an OkHttp worker thread, so the
        // buffer fields are written off the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body, and Gson maps it onto LRT, whose platform_list
                // must be non-null.
                if (response.code == 200) {
                    response.body?.string()?.let {
                        val platformList = Gson().fromJson(it, LRT::class.java).platform_list!!
                        for (i in 0 until platformList.size) {
                            // Each platform whose id equals pid overwrites the buffer, so with
                            // duplicate ids the last one wins.
                            if (platformList[i].platform_id == pid.toInt()) {
                                // These arrays hold copies of the field values, so the fields only
                                // change in the assignments further below.
                                val routea = arrayOf(broutea, brouteb, broutec, brouted, broutee)
                                val timea = arrayOf(btimea, btimeb, btimec, btimed, btimee)
                                // Slots go up to index 4, so only the first five routes of a
                                // platform are kept.
                                for (j in 0 until minOf(platformList[i].route_list!!.size, 5)) {
                                    routea[j] = platformList[i].route_list!![j].route_no
                                    timea[j] = platformList[i].route_list!![j].time_en
                                }
                                // With five or more routes this range is empty; with two routes,
                                // slots 2 to 4 are cleared so that no earlier platform's entries
                                // remain.
                                for (j in platformList[i].route_list!!.size until 5) {
                                    routea[j] = ""
                                    timea[j] = ""
                                }
                                // Writes the slots back to the shared fields, which delays reads
                                // later.
                                broutea = routea[0]; brouteb = routea[1]; broutec = routea[2]; brouted = routea[3]; broutee = routea[4]
                                btimea = timea[0]; btimeb = timea[1]; btimec = timea[2]; btimed = timea[3]; btimee = timea[4]
                            }
                        }
                    }
                } else {
                    // Any status other than 200 closes the response unread; a 2xx that is not 200
                    // goes to the second log branch.
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
            }
        })
    }

    /**
     * Waits 2000 ms on a Handler tied to the calling thread's looper, then rebuilds the row from
     * whatever the buffer fields hold at that moment. The stop, pid and sid are kept from the
     * current entry.
     */
    fun delays(position: Int) {
        Handler().postDelayed({
            contacts[position] = Lights(
                position,
                contacts[position].stop,
                contacts[position].pid,
                contacts[position].sid,
                broutea,
                brouteb,
                broutec,
                brouted,
                broutee,
                btimea,
                btimeb,
                btimec,
                btimed,
                btimee,
                bcara,
                bcarb,
                bcarc,
                bcard,
                bcare,
                broute
            )
            // Rebinds only this row, which redraws its five slots from the new Lights.
            notifyItemChanged(position)
        }, 2000)
    }

    /**
     * The id is simply the position, so ids follow positions rather than the entries.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Every position is its own view type, so holders are never reused between different rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Blanks the row on the main thread, starts the fetch from a background thread, then schedules
     * delays on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private fun runAsyncTask(position: Int) {
        val asyncTaskEx = @SuppressLint("StaticFieldLeak")
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Empty texts and zero car counts make onBindViewHolder clear every slot and hide
                // every car icon until the refresh lands.
                contacts[position] = Lights(
                    position,
                    contacts[position].stop,
                    contacts[position].pid,
                    contacts[position].sid,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    broute
                )
                notifyItemChanged(position)
            }
            override fun doInBackground(vararg params: Void?): Boolean {
                // l2 only enqueues the request, so this returns before the schedule arrives.
                l2(position,  contacts[position].pid, contacts[position].sid)
                return true
            }
            override fun onPostExecute(result: Boolean?) {
                // Runs on the main thread, so the Handler inside delays uses the main looper.
                delays(position)
            }
        }
        asyncTaskEx.execute()
    }
}
