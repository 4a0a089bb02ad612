package ax.acrossapps.timely

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.floor

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Adapter for the stops along one route. Each row shows a numbered stop marker, names, fare and up
 * to six arrival slots (1, 2, 3 and a, b, c). A tap refreshes that row's arrivals, and a long
 * press offers to leave for the same stop or the nearby stops.
 */
class RouteAdapter (private val contacts : ArrayList<Points>, val tts : TextToSpeech, val secret : String): RecyclerView.Adapter<RouteAdapter.ViewHolder>() {
    var arr = java.util.ArrayList<LatLng>()
    /**
     * Colours are stored without the leading '#' and indexed by Points.afs, so afs must stay
     * within 0..12.
     */
    var fc = arrayOf("990000","FF6600","999900","006600","33CC00","006699","666699","6600FF","FF33CC","99CC66","33FF66","663366","66CCFF")

    /**
     * These arrival fields are shared by every row, not kept per row. Network callbacks write
     * them, and delays() copies whatever they hold when its timer fires into the tapped row. So
     * rows refresh one at a time: a tap meanwhile waits until the last copy.
     */
    var fare = ""
    var atime1 = ""
    var atime2 = ""
    var atime3 = ""
    var atimea = ""
    var atimeb = ""
    var atimec = ""
    var asec1 = ""
    var asec2 = ""
    var asec3 = ""
    var aseca = ""
    var asecb = ""
    var asecc = ""
    var aleft1 = ""
    var aleft2 = ""
    var aleft3 = ""
    var alefta = ""
    var aleftb = ""
    var aleftc = ""
    var als1 = ""
    var als2 = ""
    var als3 = ""
    var alsa = ""
    var alsb = ""
    var alsc = ""
    var armk1 = ""
    var armk2 = ""
    var armk3 = ""
    var armka = ""
    var armkb = ""
    var armkc = ""

    var afare = ""
    var seconds = ""

    var fx = 0
    var kmbparser =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA)

    // A row's refresh runs from its tap to its last copy; a tap meanwhile waits in queued.
    private var refreshing = false
    private var copies = 0
    private val queued = ArrayList<Int>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RouteAdapter.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.pointcell,viewGroup,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: RouteAdapter.ViewHolder, position: Int) {
        val points = contacts[position]
        val format = SimpleDateFormat("HH:mm:ss",Locale.CHINA)

        holder.seq.visibility = View.GONE
        // The 100x800 marker bitmap is redrawn on every bind. Rectangles running to y=1000 are
        // clipped at the bitmap's 800 px height.
        val bitMap = Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitMap)
        val first = Paint()
        val others = Paint()
        // The stripe's upper half takes the previous segment's colour where the fare changes from
        // the row above. That needs afs >= 1 on such rows. Otherwise both halves use this row's
        // colour.
        if (position == 0){
            first.color = Color.parseColor("#"+fc[points.afs])
        }
        else if(contacts[position].fare != contacts[position-1].fare) {
            first.color = Color.parseColor("#"+fc[points.afs-1])
            others.color = Color.parseColor("#"+fc[points.afs])
        }
        else{
            first.color = Color.parseColor("#"+fc[points.afs])
            others.color = Color.parseColor("#"+fc[points.afs])
        }
        val backgroundPaint = Paint()
        backgroundPaint.color = Color.parseColor("#FFFFFF")
        val paint = Paint()
        paint.color = Color.parseColor("#000000")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f
        // The first row draws only the stripe below the circle and the last row only the part
        // above it, so the line starts and ends at a marker.
        if(position == 0){
            canvas.drawRect(30f, 50f, 70f, 1000f, first)
        }
        else if (position+1 == contacts.size){
            canvas.drawRect(30f, 0f, 70f, 50f, first)
        }
        else {
            canvas.drawRect(30f, 0f, 70f, 50f, first)
            canvas.drawRect(30f, 50f, 70f, 1000f, others)
        }
        // The white fill must come before the black outline and the number. It covers the stripe
        // inside the circle, and drawing it later would hide them.
        canvas.drawCircle(50f,50f,40f,backgroundPaint)
        canvas.drawCircle(50f,50f,40f,paint)
        canvas.save()
        val putText = Paint()
        val overpasssemibold = ResourcesCompat.getFont(holder.itemView.context, R.font.overpasssemibold)
        putText.color = Color.parseColor("#"+fc[points.afs])
        putText.typeface = overpasssemibold
        putText.textSize = 50f
        putText.textAlign = Paint.Align.CENTER
        // 绘制文字
        canvas.drawText(position.toString(),50f,65f, putText)



        holder.stoptype.setImageBitmap(bitMap)


        if(points.stopper!= "") {
            holder.stopper.text = points.stopper
            holder.stopper.visibility = View.VISIBLE
        }
        else {
            holder.stopper.visibility = View.GONE
        }

        holder.sc.text = points.sc
        holder.se.text = points.se


        //票价
        if(points.fare != "" && points.type != "9") {
            holder.fare.text = "$" + points.fare
        }
        else{
            holder.fare.text = ""
        }

            // These two row colours must match the ones used for unmarked arrival times and for
            // the end of the tap animation.
            if (position % 2 == 0) {
                holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
            }

//隱藏空行
        if(points.mode == "2" || points.mode == "3"){
            if(points.mode=="2"){
                holder.klrow.visibility = View.GONE
            }
        }
        if(points.mode == "1" || points.mode == "3" || points.mode == "4" || points.mode == "6") {
            if(points.mode=="1"|| points.mode=="4"|| points.mode=="6"){
                holder.ncrow.visibility = View.GONE
            }
            if(points.mode=="4"){
                holder.kcolor.setBackgroundColor(Color.parseColor("#80C269"))
            }
            if(points.mode=="6"){
                holder.kcolor.setBackgroundColor(Color.parseColor("#0860A8"))
            }
        }

        val timeArray = arrayOf(holder.time1,holder.time2,holder.time3,holder.timea,holder.timeb,holder.timec)
        val secArray  = arrayOf(holder.sec1,holder.sec2,holder.sec3,holder.seca,holder.secb,holder.secc)
        val minArray  = arrayOf(holder.left1,holder.left2,holder.left3,holder.lefta,holder.leftb,holder.leftc)
        val rmkArray = arrayOf(holder.remark1,holder.remark2,holder.remark3,holder.remarka,holder.remarkb,holder.remarkc)

        val timeArrayP = arrayOf(points.time1,points.time2,points.time3,points.timea,points.timeb,points.timec)
        val secArrayP  = arrayOf(points.sec1,points.sec2,points.sec3,points.seca,points.secb,points.secc)
        val minArrayP  = arrayOf(points.left1,points.left2,points.left3,points.lefta,points.leftb,points.leftc)
        val rmkArrayP = arrayOf(points.remark1,points.remark2,points.remark3,points.remarka,points.remarkb,points.remarkc)

        for (i in 0 .. 5) {
            // Any literal "null" text in the stored values is removed before display.
            timeArray[i].text = timeArrayP[i].replace("null", "")
            secArray[i].text = secArrayP[i].replace("null", "")
            val unit: String
            // Minute values arrive as Double strings such as "7.0". Removing ".0" leaves "7", and
            // an empty result hides the badge.
            if(minArrayP[i].replace("null", "").replace(".0","") != ""){
                unit = if(points.mode == "6"){
                     ""
                } else{
                    if(Locale.getDefault().language == "zh"){
                        " 分鐘"
                    } else{
                        " min"
                    }

                }
                minArray[i].visibility = View.VISIBLE
            }
            else {
                unit = ""
                minArray[i].visibility = View.GONE
            }
            minArray[i].text = minArrayP[i].replace("null", "").replace(".0","").replace(" minute"," min") + unit
            // Arrivals due in 0 or 1 minute are drawn in #D81B60, and all others are reset to
            // black because the views are reused across binds.
            if(minArrayP[i].replace("null", "").replace(".0","") == "0" || minArrayP[i].replace("null", "").replace(".0","") == "1"){
                timeArray[i].setTextColor(Color.parseColor("#D81B60"))
                secArray[i].setTextColor(Color.parseColor("#D81B60"))
                minArray[i].setBackgroundColor(Color.parseColor("#D81B60"))
                rmkArray[i].setTextColor(Color.parseColor("#D81B60"))
            }
            else{
                timeArray[i].setTextColor(Color.parseColor("#000000"))
                secArray[i].setTextColor(Color.parseColor("#000000"))
                minArray[i].setBackgroundColor(Color.parseColor("#000000"))
                rmkArray[i].setTextColor(Color.parseColor("#000000"))

            }
            // A remark containing '*' shades that slot's time and seconds.
            if (rmkArrayP[i].contains("*")) {
                timeArray[i].setBackgroundColor(Color.parseColor("#44000000"))
                secArray[i].setBackgroundColor(Color.parseColor("#44000000"))
            }
            else {
                if (position % 2 == 0) {
                    timeArray[i].setBackgroundColor(Color.parseColor("#FFFFFF"))
                    secArray[i].setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    timeArray[i].setBackgroundColor(Color.parseColor("#DDEEFF"))
                    secArray[i].setBackgroundColor(Color.parseColor("#DDEEFF"))
                }
            }
            rmkArray[i].text = rmkArrayP[i].replace("null","")
        }





        // arr is one shared list, cleared and refilled on each bind. jd holds space-separated
        // "lng,lat" pairs, longitude first, and parts without a comma are skipped.
        arr.clear()
        for (i in points.jd.split(" ")) {
            val j = i.split(",")
            if (j.size>1){
                arr.add(LatLng(j[1].toDouble(),j[0].toDouble()))
            }
        }

        if(secret == "1005s") {
            // SphericalUtil.computeLength sums the great-circle lengths between consecutive points
            // in metres. Fewer than two points give 0.
            holder.distance.text = SphericalUtil.computeLength(arr).toInt().toString() + " m"
        }
        else{
            holder.distance.text = ""
        }

        holder.bg.setOnLongClickListener {
            val stopOptions = arrayOf(it.context.getString(R.string.samestop),it.context.getString(R.string.surroundstop))
            val stopBuilder = AlertDialog.Builder(it.context)
            stopBuilder.setTitle(points.sc + "\n" + points.se)
            stopBuilder.setItems(stopOptions) { dialog: DialogInterface?, which: Int ->
                if (which == 0){
                    val intent = Intent(it.context, MainActivity::class.java)
                    intent.putExtra("sid",points.sid)
                    intent.putExtra("sc",points.sc)
                    intent.putExtra("se",points.se)
                    intent.putExtra("nearby","")
                    intent.putExtra("gmb","")
                    // The finally block closes the Route screen even if startActivity throws.
                    try {
                        (it.context as Activity).startActivity(intent)
                    }
                    finally {
                        (it.context as Activity).finish()
                    }


                }
                else if (which == 1){
                    val intent = Intent()
                    intent.putExtra("lats", points.lats)
                    intent.putExtra("lngs", points.lngs)
                    (it.context as Activity).setResult(0, intent)
                    (it.context as Activity).finish()
                }
            }
            val stopDialog = stopBuilder.create()
            stopDialog.show()
            true
        }
        holder.bg.setOnClickListener {
            if(secret == "1005s") {

                if (position == 0) {
                    tts.language = Locale.CHINESE
                    var about = "歡迎乘搭"
                    // The spoken route depends on its digits. With three or more digits the route
                    // is spelled one character at a time, so "108" becomes "1 0 8 ". With one
                    // digit, "1A" becomes "1號A". With two, the route is read whole.
                    val route = "[^0-9]".toRegex().replace(points.route,"")
                    Log.e("rouyte_length",route)
                    if(route.length>=3){
                        for (i in 0 until points.route.length) {
                            about += points.route[i] + " "
                        }
                    }
                    else if(route.length==1){
                        about += "${route}號"+points.route.replace(route,"")
                    }
                    else{
                        for (i in 0 until points.route.length) {
                        }
                        about += points.route + " "
                    }
                    // Speech is stopped and the chime starts at once. The words are posted 2000 ms
                    // later so they follow the chime instead of overlapping it.
                    tts.stop()
                    MediaPlayer.create(holder.itemView.context,R.raw.ctbnextstop)?.apply { setOnCompletionListener { it.release() } }?.start()
                    val handler = Handler()
                    handler.postDelayed({
                        tts.speak(about, TextToSpeech.QUEUE_ADD, null, "")
                    }, 2000)
                } else {
                    tts.stop()
                    MediaPlayer.create(holder.itemView.context,R.raw.ctbnextstop)?.apply { setOnCompletionListener { it.release() } }?.start()
                    val handler = Handler()
                    handler.postDelayed({
                        tts.language = Locale.CHINESE
                        // The character and syllable swaps change only the spoken text, not the
                        // displayed names. The first announcement uses QUEUE_FLUSH to drop
                        // anything still queued, and the English and second Chinese announcements
                        // are appended after it.
                        tts.speak(("下一站，" + points.sc.replace("涌", "沖").replace("裕", "預").replace("曾", "憎")), TextToSpeech.QUEUE_FLUSH, null, "")
                        tts.language = Locale.ENGLISH
                        tts.speak(("Next Stop," + points.se.replace("Nga", "Na").replace(" Uk", " Oak").replace("Tsz", "Chee").replace("Uk Tau", "Oak Tau").replace("Tsuen", "Chuen")), TextToSpeech.QUEUE_ADD, null, "")
                        tts.language = Locale.TRADITIONAL_CHINESE
                        tts.speak(("下一站，" + points.sc.replace("涌", "沖").replace("裕", "預").replace("曾", "憎")), TextToSpeech.QUEUE_ADD, null, "")
                    }, 2000)
                }
            }

            if (it.context is RouteDesc) (it.context as RouteDesc).recenter(points.lats.toDoubleOrNull(),points.lngs.toDoubleOrNull())
            else (it.context as Route).recenter(points.lats.toDoubleOrNull(),points.lngs.toDoubleOrNull())
            if(position%2 == 0){
                // The highlight fades from yellow back to this row's own zebra colour over 3 s.
                val anim = ObjectAnimator.ofObject(it, "backgroundColor", ArgbEvaluator(), Color.YELLOW, Color.WHITE)
                anim.setDuration(3000)
                anim.start()
            }
            else{
                val anim = ObjectAnimator.ofObject(it, "backgroundColor", ArgbEvaluator(), Color.YELLOW, Color.parseColor("#ddeeff"))
                anim.setDuration(3000)
                anim.start()
            }
            // The refresh is started after the row is marked as tapped, and it resets the row to
            // its loading placeholders first.
            runAsyncTask(position)
        }
    }



    fun u1(route:String?,bound:String,svtype:String,stop:String, seq:String){
        // Any results are written into slots 1 to 3 by BoundEtaCallback.
        val requestURL = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/"
        val request = Request.Builder()
            .url(requestURL)
            .build()
        OkHttpClient().newCall(request).enqueue(BoundEtaCallback(bound,this))
    }

    /**
     * Results come back through TypeEtaCallback rather than being applied here.
     */
    fun u2(route:String,co:String,stop:String, seq2:String,svtype:String,sv2:String,type:String){
        val requestURL = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/"
        val request = Request.Builder()
            .url(requestURL)
            .build()
        OkHttpClient().newCall(request).enqueue(TypeEtaCallback(route,seq2,type,sv2,this))
    }

    /**
     * Two requests go out together. The first fills slots 1 to 3 in the callback below, and the
     * second is handled by CtbSecondStopCallback. Either may finish first.
     */
    fun u3(route:String?,bound1:String,svtype:String,sv2:String,stop1:String, stop2:String, seq1:String, seq2:String,co:String,type:String){
        val requestURL = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/"
        val request = Request.Builder()
            .url(requestURL)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val responseData = responses.body?.string()
                    if(responseData != null) {
                        val nwstEtas = Gson().fromJson(responseData, NWST::class.java)
                        // 9 minus the weights (1, 3, 5) of the filled slots tells which slots are still empty
                        var secondkmb = 9
                        // Each entry is handled in turn, so secondkmb only counts the slots filled
                        // by entries before the current one.
                        for (i in nwstEtas.data.indices) {
                            if (nwstEtas.data[i].eta != null && nwstEtas.data[i].eta.length > 0) {

                                val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                                val formatter = SimpleDateFormat("HH:mm")
                                val seconds = SimpleDateFormat("ss")
                                when (nwstEtas.data[i].eta_seq) {
                                    1 -> {
                                        if (secondkmb in listOf(1, 4, 6, 9)) secondkmb -= 1
                                        if (nwstEtas.data[i].eta != "") {
                                            atime1 = formatter.format(parser.parse(nwstEtas.data[i].eta))
                                            asec1 = seconds.format(parser.parse(nwstEtas.data[i].eta))
                                            // The minute gap is Long division, truncated toward
                                            // zero before floor. An ETA 7 min 30 s after the data
                                            // timestamp gives 450000 / 60000 = 7, stored as "7.0".
                                            // An ETA 30 s in the past gives 0.
                                            aleft1 = floor(((parser.parse(nwstEtas.data[i].eta).time - parser.parse(nwstEtas.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                        }
                                        if (Locale.getDefault().language == "zh") {
                                            armk1 = nwstEtas.data[i].dest_tc
                                        } else {
                                            armk1 = nwstEtas.data[i].dest_en
                                        }
                                    }
                                    2 -> {
                                        if (secondkmb in listOf(3, 4, 8, 9)) secondkmb -= 3
                                        if (nwstEtas.data[i].eta != "") {
                                            atime2 = formatter.format(parser.parse(nwstEtas.data[i].eta))
                                            asec2 = seconds.format(parser.parse(nwstEtas.data[i].eta))
                                            aleft2 = floor(((parser.parse(nwstEtas.data[i].eta).time - parser.parse(nwstEtas.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                        }

                                        if (Locale.getDefault().language == "zh") {
                                            armk2 = nwstEtas.data[i].dest_tc
                                        } else {
                                            armk2 = nwstEtas.data[i].dest_en
                                        }
                                    }
                                    3 -> {
                                        if (secondkmb in listOf(5, 6, 8, 9)) secondkmb -= 5
                                        if (nwstEtas.data[i].eta != "") {
                                            atime3 = formatter.format(parser.parse(nwstEtas.data[i].eta))
                                            asec3 = seconds.format(parser.parse(nwstEtas.data[i].eta))
                                            aleft3 = floor(((parser.parse(nwstEtas.data[i].eta).time - parser.parse(nwstEtas.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                        }

                                        if (Locale.getDefault().language == "zh") {
                                            armk3 = nwstEtas.data[i].dest_tc
                                        } else {
                                            armk3 = nwstEtas.data[i].dest_en
                                        }
                                    }
                                }
                            } else if (nwstEtas.data[i].eta != null) {
                                // Every sum of 1, 3 and 5 is distinct, so secondkmb identifies
                                // which slots are still empty. These four values are the ones
                                // where slot 1's weight was never subtracted. For example, with
                                // slots 1 and 2 filled, 9 - 1 - 3 = 5, and only slot 3 is marked
                                // "CTB".
                                if (secondkmb == 1 || secondkmb == 4 || secondkmb == 6 || secondkmb == 9) {
                                    atime1 = "CTB"
                                    aleft1 = ""
                                    asec1 = ""
                                    armk1 = ""
                                }
                                if (secondkmb == 3 || secondkmb == 4 || secondkmb == 8 || secondkmb == 9) {
                                    atime2 = "CTB"
                                    aleft2 = ""
                                    asec2 = ""
                                    armk2 = ""
                                }
                                if (secondkmb == 5 || secondkmb == 6 || secondkmb == 8 || secondkmb == 9) {
                                    atime3 = "CTB"
                                    asec3 = ""
                                    aleft3 = ""
                                    armk3 = ""
                                }
                            }
                        }

                    }
                } else if (!responses.isSuccessful) {  // If there is error at the server side.
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {     // Handle unexpected response errors
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        val requestURL2 = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/"
        val request2 = Request.Builder()
            .url(requestURL2)
            .build()
        OkHttpClient().newCall(request2).enqueue(CtbSecondStopCallback(sv2,this))
    }

    fun u4(bound: String, stop: String){
        val locale = if(Locale.getDefault().language == "zh"){
            "zh"
        } else{
            "en"
        }
        // bound and stop must be numeric, or toInt() throws NumberFormatException before any
        // request is sent.
        val payload = "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"$locale\"}"


        val body = payload.toRequestBody("application/json".toMediaTypeOrNull())
        val requestURL = "https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals"
        val request = Request.Builder()
            .url(requestURL)
            .post(body)
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val responseData = responses.body?.string()
                    if(responseData != null) {
                        val nlb = Gson().fromJson(responseData, MainActivity.NLB::class.java)
                        if(nlb.estimatedArrivals != null) {
                            // Only the first three arrivals are used, and later entries are
                            // ignored.
                            for (i in nlb.estimatedArrivals!!.indices ){
                                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA)
                                val formatter = SimpleDateFormat("HH:mm")
                                val seconds = SimpleDateFormat("ss")

                                when(i){
                                    0-> {
                                        atime1 = formatter.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        asec1 = seconds.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        aleft1 = floor(((parser.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time -parser.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                        armk1 = nlb.estimatedArrivals!![i].routeVariantName
                                    }
                                    1-> {
                                        atime2 = formatter.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        asec2 = seconds.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        aleft2 = floor(((parser.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time - parser.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                        armk2 = nlb.estimatedArrivals!![i].routeVariantName
                                    }
                                    2-> {
                                        atime3 = formatter.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        asec3 = seconds.format(
                                            parser.parse(
                                                nlb.estimatedArrivals!![i]
                                                    .estimatedArrivalTime
                                            ))
                                        aleft3 = floor(((parser.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time - parser.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                        armk3 = nlb.estimatedArrivals!![i].routeVariantName
                                    }

                                }
                            }
                            // Slots beyond the returned arrivals have their time, seconds and
                            // minutes cleared, but not their remark. One arrival clears slots 2
                            // and 3, and none clears all three. A null list changes nothing, so
                            // earlier values stay.
                            for (i in nlb.estimatedArrivals!!.size until 3 step 1){
                                when(i){
                                    0 ->{
                                        atime1 = ""
                                        asec1 = ""
                                        aleft1 = ""
                                    }
                                    1 ->{
                                        atime2 = ""
                                        asec2 = ""
                                        aleft2 = ""
                                    }
                                    2 ->{
                                        atime3 = ""
                                        asec3 = ""
                                        aleft3 = ""
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {  // If there is error at the server side.
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {     // Handle unexpected response errors
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())

            }
        })

    }

    fun u6(route: String?, stop: String, seq: String){
        val locale = if(Locale.getDefault().language == "zh"){
            "zh"
        } else{
            "en"
        }
        val sdf =  SimpleDateFormat("yyyyMMddHHmm",Locale.CHINA)
        val date = Date()
        val strDate: String = sdf.format(date)
        val key = HashUtil.md5("mtrMobile_$strDate")

        val payload = "{\"language\": \"$locale\", \"routeName\": \"$route\"}"
        val body = payload.toRequestBody("application/json".toMediaTypeOrNull())
        val requestURL = "https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule"
        val request = Request.Builder()
            .url(requestURL)
            .post(body)
            .build()

        OkHttpClient().newCall(request).enqueue(RouteFetchCallback(stop,seq,this))
    }

    /**
     * The copy runs 2500 ms later. That gives the callbacks, which run on OkHttp threads, time to
     * fill the shared fields. Whatever they hold at that moment is what the row shows. Only the
     * arrival fields are replaced, and every other field is carried over from the current Points.
     */
    fun delays(position: Int) {
        val cp = contacts[position]
        copies++
        val handler = Handler()
        handler.postDelayed({
            contacts[position] = Points(
                position, cp.sid,
                cp.mode,cp.stopper,cp.sc,cp.se,
                cp.co,cp.rmc,atime1,atime2,atime3,atimea,atimeb,atimec,asec1,asec2,asec3,aseca,asecb,asecc,
                aleft1,aleft2,aleft3,alefta,aleftb,aleftc,als1,als2,als3,
                alsa,alsb,alsc,armk1,armk2,armk3,armka,armkb,armkc,
                cp.stop1,cp.stop2,cp.lats,cp.lngs,
                cp.route,cp.bound,cp.svtype,cp.sv2,cp.seq1,cp.seq2,cp.type,
                cp.fare,cp.afs,cp.bear,cp.seconds,cp.jd)
            notifyItemChanged(position)
            if (--copies == 0) {
                refreshing = false
                queued.removeFirstOrNull()?.let { runAsyncTask(it) }
            }
        },2500)
    }

    private fun clearArrivals() {
        atime1 = ""; atime2 = ""; atime3 = ""; atimea = ""; atimeb = ""; atimec = ""
        asec1 = ""; asec2 = ""; asec3 = ""; aseca = ""; asecb = ""; asecc = ""
        aleft1 = ""; aleft2 = ""; aleft3 = ""; alefta = ""; aleftb = ""; aleftc = ""
        als1 = ""; als2 = ""; als3 = ""; alsa = ""; alsb = ""; alsc = ""
        armk1 = ""; armk2 = ""; armk3 = ""; armka = ""; armkb = ""; armkc = ""
    }

    private fun runAsyncTask(position: Int) {
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // The task returns true in every case, so onPostExecute always runs delays().
        object : AsyncTask<Void, Void, Boolean>() {// False indicates task fail, vice versa

            override fun onPreExecute() {  // This executes on UI thread when AsyncTask starts execution.
                super.onPreExecute()
                clearArrivals()
                val cp = contacts[position]
                //恢復原狀
                contacts[position] = Points(
                    position, cp.sid,
                    cp.mode,cp.stopper,cp.sc,cp.se,
                    cp.co,cp.rmc,"-","Loading...","-","-","Loading...","-","",
                    "","","","","",
                    "","","","","",
                    "","","","","",
                    "","","","","",
                    "","","",cp.stop1,
                    cp.stop2,cp.lats,cp.lngs,
                    cp.route,cp.bound,cp.svtype,
                    cp.sv2,cp.seq1,cp.seq2,
                    cp.type,
                    cp.fare,cp.afs,cp.bear,
                    cp.seconds,cp.jd)
                notifyItemChanged(position)
            }

            /**
             * The u* calls only enqueue OkHttp requests and return straight away, so the results
             * are not ready when this method finishes. Modes other than 1, 2, 3, 4 and 6 send
             * nothing.
             */
            override fun doInBackground(vararg params: Void?): Boolean {
                val cp = contacts[position]

                if (cp.mode == "1") {
                    u1(cp.route, cp.bound,cp.svtype, cp.stop1,cp.seq1)
                }
                else if (cp.mode == "2") {
                    u2(cp.route, cp.co, cp.stop2,cp.seq2,cp.svtype,cp.sv2,cp.type)
                }
                else if (cp.mode == "3") {
                    u3(cp.route,cp.bound,cp.svtype, cp.sv2,cp.stop1,cp.stop2,cp.seq1,cp.seq2, cp.co,cp.type)
                }
                else if(cp.mode == "4"){
                    u4(cp.bound,cp.stop1)
                }
                else if(cp.mode == "6") {
                    u6(contacts[position].route,contacts[position].stop1,contacts[position].seq1)
                }
                return true
            }

            override fun onPostExecute(result: Boolean?) {  // Once the doInBackground task is success then this method will execute
                delays(position)

                if(atime1 == "" && atimea == ""){
                    delays(position)
                }
            }
        }.execute()
    }

    /**
     * The position doubles as the stable id, so ids follow positions rather than stops.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type. A holder is then rebound only at
     * the position it was created for, as long as rows are not inserted or moved. The one-way
     * hiding in onBindViewHolder relies on this.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder (v: View) : RecyclerView.ViewHolder(v){
        val bg = v.findViewById<LinearLayout>(R.id.bg)
        val stoptype = v.findViewById<ImageView>(R.id.stoptype)
        val time1 = v.findViewById<TextView>(R.id.time1)
        val time2 = v.findViewById<TextView>(R.id.time2)
        val time3 = v.findViewById<TextView>(R.id.time3)
        val timea = v.findViewById<TextView>(R.id.timea)
        val timeb = v.findViewById<TextView>(R.id.timeb)
        val timec = v.findViewById<TextView>(R.id.timec)
        val sec1 = v.findViewById<TextView>(R.id.sec1)
        val sec2 = v.findViewById<TextView>(R.id.sec2)
        val sec3 = v.findViewById<TextView>(R.id.sec3)
        val seca = v.findViewById<TextView>(R.id.seca)
        val secb = v.findViewById<TextView>(R.id.secb)
        val secc = v.findViewById<TextView>(R.id.secc)
        /**
         * The left* fields are bound to the min* view ids.
         */
        val left1 = v.findViewById<TextView>(R.id.min1)
        val left2 = v.findViewById<TextView>(R.id.min2)
        val left3 = v.findViewById<TextView>(R.id.min3)
        val lefta = v.findViewById<TextView>(R.id.mina)
        val leftb = v.findViewById<TextView>(R.id.minb)
        val leftc = v.findViewById<TextView>(R.id.minc)
        val stopper = v.findViewById<TextView>(R.id.stopper)
        val sc = v.findViewById<TextView>(R.id.sc)
        val se = v.findViewById<TextView>(R.id.se)
        val seq = v.findViewById<TextView>(R.id.seq)
        val ncrow = v.findViewById<TableRow>(R.id.ncrow)
        val klrow = v.findViewById<TableRow>(R.id.klrow)
        val ncolor = v.findViewById<TextView>(R.id.ncolor)
        val kcolor = v.findViewById<TextView>(R.id.kcolor)
        val remark1 = v.findViewById<TextView>(R.id.remark1)
        val remark2 = v.findViewById<TextView>(R.id.remark2)
        val remark3 = v.findViewById<TextView>(R.id.remark3)
        val remarka = v.findViewById<TextView>(R.id.remarka)
        val remarkb = v.findViewById<TextView>(R.id.remarkb)
        val remarkc = v.findViewById<TextView>(R.id.remarkc)

        val fare = v.findViewById<TextView>(R.id.fare)

        val distance = v.findViewById<TextView>(R.id.distance)
    }
}
