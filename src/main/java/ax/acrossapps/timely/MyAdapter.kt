/*
 * Shows a filterable list of Threes rows, each with a route badge, destination, fare and six
 * arrival slots (1 to 3 and a to c) holding a clock time, seconds, minutes left and a remark. A
 * tap on a row with blur "0" goes through runAsyncTask, which puts the row into a loading state
 * and calls u1, u2, u3, u4 or u60 according to the row's mode. u3 and u4 parse their answers
 * straight into the adapter's shared fields; the others hand responses and this adapter to
 * callback classes. delays then waits 2500 ms, rebuilds the row from the shared fields, and only
 * after the last pending copy can a queued tap start. Long presses save or remove a sid|rtgp
 * bookmark and open a route screen, and getFilter narrows rows by their stopper text.
 */
package ax.acrossapps.timely

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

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
 * contacts stays the unfiltered source that getFilter reads, while filters holds the shown rows,
 * and clicks, fetches and copies all index into filters.
 */
class MyAdapter(private val contacts: ArrayList<Threes>) :
    RecyclerView.Adapter<MyAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as the very same ArrayList object as contacts, so until a filter is published, rows
     * replaced through filters are replaced in contacts too. After a non-empty query it is a
     * separate list and replacements no longer reach contacts; an empty query puts contacts itself
     * back.
     */
    var filters: ArrayList<Threes> = contacts

    /**
     * These fields are shared by every row. Each fetch writes its results here, and delays()
     * copies whatever they hold at that moment into the clicked row. So rows are fetched one at a
     * time: a click meanwhile waits until the last copy.
     */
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
    var armk1 = ""
    var armk2 = ""
    var armk3 = ""
    var armka = ""
    var armkb = ""
    var armkc = ""
    var afare = ""

    var kmbparser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    // A row's fetch runs from its click to its last copy; a click meanwhile waits in queued.
    private var refreshing = false
    /**
     * Counts the delays callbacks that are posted for the current fetch and have not yet run.
     * onPostExecute posts one or two, and refreshing is cleared only when this count falls back to
     * zero.
     */
    private var copies = 0
    /**
     * Positions tapped while a fetch runs, in tap order. A row tapped twice is queued twice, and
     * each finished fetch takes only one entry from the front.
     */
    private val queued = ArrayList<Int>()

    /**
     * Runs the 30-second greying callbacks on the main thread. Each is posted with its ViewHolder
     * as the token, so a later bind of that holder can cancel the ones still pending.
     */
    private val greyHandler = Handler(Looper.getMainLooper())

    /**
     * Looks up each child of R.layout.three once per holder. The minutes-left views left1 to leftc
     * come from ids min1 to minc, and the slot order 1, 2, 3, a, b, c matches the arrays built in
     * onBindViewHolder.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val rtinfo: LinearLayout = v.findViewById(R.id.rtinfo)
        val route: TextView = v.findViewById(R.id.routebus)
        val dest: TextView = v.findViewById(R.id.dest)
        val time1: TextView = v.findViewById(R.id.time1)
        val time2: TextView = v.findViewById(R.id.time2)
        val time3: TextView = v.findViewById(R.id.time3)
        val timea: TextView = v.findViewById(R.id.timea)
        val timeb: TextView = v.findViewById(R.id.timeb)
        val timec: TextView = v.findViewById(R.id.timec)
        val sec1: TextView = v.findViewById(R.id.sec1)
        val sec2: TextView = v.findViewById(R.id.sec2)
        val sec3: TextView = v.findViewById(R.id.sec3)
        val seca: TextView = v.findViewById(R.id.seca)
        val secb: TextView = v.findViewById(R.id.secb)
        val secc: TextView = v.findViewById(R.id.secc)
        val left1: TextView = v.findViewById(R.id.min1)
        val left2: TextView = v.findViewById(R.id.min2)
        val left3: TextView = v.findViewById(R.id.min3)
        val lefta: TextView = v.findViewById(R.id.mina)
        val leftb: TextView = v.findViewById(R.id.minb)
        val leftc: TextView = v.findViewById(R.id.minc)
        val ncrow: TableRow = v.findViewById(R.id.ncrow)
        val klrow: TableRow = v.findViewById(R.id.klrow)
        val rmk: TextView = v.findViewById(R.id.rmk)
        val ncolor: TextView = v.findViewById(R.id.ncolor)
        val kcolor: TextView = v.findViewById(R.id.kcolor)
        val remark1: TextView = v.findViewById(R.id.remark1)
        val remark2: TextView = v.findViewById(R.id.remark2)
        val remark3: TextView = v.findViewById(R.id.remark3)
        val remarka: TextView = v.findViewById(R.id.remarka)
        val remarkb: TextView = v.findViewById(R.id.remarkb)
        val remarkc: TextView = v.findViewById(R.id.remarkc)
        val fare: TextView = v.findViewById(R.id.fare)
        val stopper: TextView = v.findViewById(R.id.stopper)
        val stopname: TextView = v.findViewById(R.id.stopname)
        val gmbi: ImageView = v.findViewById(R.id.gmbi)
    }

    /**
     * The second parameter carries the view type from getItemViewType, which here equals the
     * adapter position. Every type inflates the same layout, and passing false leaves attaching
     * the row to RecyclerView.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.three, viewGroup, false)
        return ViewHolder(v)
    }

    /**
     * Counts only the shown rows, so after a filter only the matches are laid out.
     */
    override fun getItemCount(): Int {
        return filters.size
    }

    /**
     * Each bind rewrites the text, colors and visibility that an earlier bind of the same holder
     * may have changed. It then installs fresh click and long-click listeners, which capture this
     * row's model and the position as it was at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = filters[position]
        holder.route.text = model.route
        // An empty stopper hides its label; any other value is shown as it is.
        if (model.stopper == "") {
            holder.stopper.visibility = View.GONE
        } else {
            holder.stopper.visibility = View.VISIBLE
            holder.stopper.text = model.stopper
        }
        // A fare of "9.8" shows as "$9.8". An empty fare clears the text an earlier bind may have
        // left.
        if (model.fare != "") {
            holder.fare.text = "$" + model.fare
        } else {
            holder.fare.text = ""
        }

        // Devices whose language is Chinese get destc and namec, and all others get deste and
        // namee. An empty name hides the stop-name line.
        if (Locale.getDefault().language == "zh") {
            holder.dest.text = model.destc
            if (model.namec != "") {
                holder.stopname.text = model.namec
                holder.stopname.visibility = View.VISIBLE
            } else {
                holder.stopname.visibility = View.GONE
            }
        } else {
            holder.dest.text = model.deste
            if (model.namee != "") {
                holder.stopname.text = model.namee
                holder.stopname.visibility = View.VISIBLE
            } else {
                holder.stopname.visibility = View.GONE
            }
        }
        // Even positions get white and odd ones light blue. The time cells below repeat the same
        // choice so that they blend into the row.
        when (position % 2) {
            0 -> holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
            else -> holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        if (model.rmc != "") {
            holder.rmk.visibility = View.VISIBLE
            holder.rmk.text = filters[position].rmc
        } else {
            holder.rmk.visibility = View.GONE
        }

        // The gmbi icon appears only for mode "9".
        if (model.mode == "9") {
            holder.gmbi.visibility = View.VISIBLE
        } else {
            holder.gmbi.visibility = View.GONE
        }

        // Rows with blur "1" are greyed and both time rows are hidden. Clicks on them do not
        // fetch, because the click handler checks for blur "0". A recycled holder shows both
        // halves again before this bind decides which to hide.
        holder.klrow.visibility = View.VISIBLE
        holder.ncrow.visibility = View.VISIBLE
        if (model.blur == "1") {
            holder.bg.setBackgroundColor(Color.parseColor("#666666"))
            holder.rmk.setTextColor(Color.parseColor("#FFFFFF"))
            holder.route.setBackgroundColor(Color.parseColor("#333333"))
            holder.route.setTextColor(Color.parseColor("#FFFFFF"))
            holder.dest.setTextColor(Color.parseColor("#FFFFFF"))
            holder.fare.setTextColor(Color.parseColor("#CCCCCC"))
            holder.klrow.visibility = View.GONE
            holder.ncrow.visibility = View.GONE
        } else {
            // bgr and clr must be hex digits that Color.parseColor accepts after a "#", such as
            // "FF0000". Any other value throws IllegalArgumentException during bind.
            holder.route.setBackgroundColor(Color.parseColor("#" + model.bgr))
            holder.route.setTextColor(Color.parseColor("#" + model.clr))
            holder.dest.setTextColor(Color.parseColor("#000000"))

            // Mode "2" hides klrow, and modes "1", "4" and "6" hide ncrow, while "3" and "9" keep
            // both halves. Modes "4", "6" and "9" also tint the kcolor marker, and "9" tints
            // ncolor as well.
            if (model.mode == "2" || model.mode == "3") {
                if (model.mode == "2") {
                    holder.klrow.visibility = View.GONE
                }
            }
            if (model.mode == "1" || model.mode == "3" || model.mode == "4" || model.mode == "6" || model.mode == "9") {
                when (model.mode) {
                    "1", "4", "6" -> holder.ncrow.visibility = View.GONE
                }
                when (model.mode) {
                    "4" -> holder.kcolor.setBackgroundColor(Color.parseColor("#80C269"))
                }
                when (model.mode) {
                    "6" -> holder.kcolor.setBackgroundColor(Color.parseColor("#0860A8"))
                }
                when (model.mode) {
                    "9" -> holder.kcolor.setBackgroundColor(Color.parseColor("#06B723"))
                }
                when (model.mode) {
                    "9" -> holder.ncolor.setBackgroundColor(Color.parseColor("#06B723"))
                }
            }

            // The four view arrays and the four model arrays share one order, slot 1, 2, 3, a, b,
            // c, so index i joins a model value to its view. For example, index 3 pairs
            // model.timea with holder.timea.
            var timetexts = arrayOf(
                holder.time1, holder.time2, holder.time3,
                holder.timea, holder.timeb, holder.timec)
            var timesec = arrayOf(
                holder.sec1, holder.sec2, holder.sec3,
                holder.seca, holder.secb, holder.secc)
            var lefttext = arrayOf(
                holder.left1, holder.left2, holder.left3,
                holder.lefta, holder.leftb, holder.leftc
            )
            var remarks = arrayOf(
                holder.remark1, holder.remark2, holder.remark3,
                holder.remarka, holder.remarkb, holder.remarkc)

            var hh = arrayOf(
                model.time1, model.time2, model.time3,
                model.timea, model.timeb, model.timec)
            var mm = arrayOf(
                model.sec1, model.sec2, model.sec3,
                model.seca, model.secb, model.secc)
            var mmm = arrayOf(
                model.left1, model.left2, model.left3,
                model.lefta, model.leftb, model.leftc
            )
            var rmk = arrayOf(
                model.remark1, model.remark2, model.remark3,
                model.remarka, model.remarkb, model.remarkc)

            // Cancels the greying callbacks that an earlier bind of this holder posted, so old
            // timers cannot grey the values shown now.
            greyHandler.removeCallbacksAndMessages(holder)
            for (i: Int in 0 until 6) {
                // Any "null" text is removed, so a field that reads "null" shows as empty.
                var ek = hh[i].replace("null", "")
                timetexts[i].text = ek
                timesec[i].text = mm[i].replace("null", "")
                // A remark containing "*" puts a translucent dark background behind the time and
                // seconds cells. Otherwise those cells take the row's alternating color.
                if (rmk[i].contains("*")) {
                    timetexts[i].setBackgroundColor(Color.parseColor("#44000000"))
                    timesec[i].setBackgroundColor(Color.parseColor("#44000000"))
                } else {
                    if (position % 2 == 0) {
                        timetexts[i].setBackgroundColor(Color.parseColor("#FFFFFF"))
                        timesec[i].setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        timetexts[i].setBackgroundColor(Color.parseColor("#DDEEFF"))
                        timesec[i].setBackgroundColor(Color.parseColor("#DDEEFF"))
                    }
                }

                // llk is the minutes value cleaned up for the color checks. u3 and u4 store values
                // such as "3.0" from floor(...).toString(), and this turns them into "3" so they
                // can match "0", "1" or "2" below.
                val llk = mmm[i].replace("null", "").replace(".0", "")
                var incom = ""

                // "9999" hides the minutes cell, and any other non-empty value shows it. Modes
                // other than "6" add " 分鐘" or " min" depending on locale, while mode "6" text gets
                // no suffix.
                if (mmm[i] == "9999") {
                    lefttext[i].visibility = View.GONE
                } else {
                    if (llk != "") {
                        if (model.mode == "6") {
                        } else {
                            if (Locale.getDefault().language == "zh") {
                                incom = " 分鐘"
                            } else {
                                incom = " min"
                            }
                        }
                        lefttext[i].visibility = View.VISIBLE
                    } else {
                        lefttext[i].visibility = View.GONE
                    }
                }

                // For example, "3.0" becomes "3 min" on an English device, and a mode "6" text "5
                // minutes" becomes "5 mins", because " minute" is shortened inside the word.
                lefttext[i].text = mmm[i].replace("null", "")
                    .replace(".0", "").replace(" minute", " min") + incom

                // Mode "6" first checks its own texts. "1 minute", "1 分鐘", or any text containing
                // "Arriv" or "離開" takes the same red as 0 or 1 minutes.
                if (model.mode == "6") {
                    if (
                        mmm[i] == "1 minute" || mmm[i] == "1 分鐘" ||
                        mmm[i].contains("Arriv") || mmm[i].contains("離開")
                    ) {
                        timetexts[i].setTextColor(Color.parseColor("#D81B60"))
                        timesec[i].setTextColor(Color.parseColor("#D81B60"))
                        lefttext[i].setBackgroundColor(Color.parseColor("#D81B60"))
                        remarks[i].setTextColor(Color.parseColor("#D81B60"))
                    } else {
                        if (llk == "0" || llk == "1") {
                            timetexts[i].setTextColor(Color.parseColor("#D81B60"))
                            timesec[i].setTextColor(Color.parseColor("#D81B60"))
                            lefttext[i].setBackgroundColor(Color.parseColor("#D81B60"))
                            remarks[i].setTextColor(Color.parseColor("#D81B60"))
                        } else {
                            if (llk == "2") {
                                timetexts[i].setTextColor(Color.parseColor("#EB6100"))
                                timesec[i].setTextColor(Color.parseColor("#EB6100"))
                                lefttext[i].setBackgroundColor(Color.parseColor("#EB6100"))
                                remarks[i].setTextColor(Color.parseColor("#EB6100"))
                            } else {
                                timetexts[i].setTextColor(Color.parseColor("#000000"))
                                timesec[i].setTextColor(Color.parseColor("#000000"))
                                lefttext[i].setBackgroundColor(Color.parseColor("#000000"))
                                remarks[i].setTextColor(Color.parseColor("#000000"))
                            }
                        }
                    }
                } else {
                    // A value of 0 or 1 colors the slot's time, seconds and remark text, and the
                    // background of the minutes cell, red (#D81B60). A value of 2 uses orange
                    // (#EB6100), and anything else, including empty, uses black.
                    if (llk == "0" || llk == "1") {
                        timetexts[i].setTextColor(Color.parseColor("#D81B60"))
                        timesec[i].setTextColor(Color.parseColor("#D81B60"))
                        lefttext[i].setBackgroundColor(Color.parseColor("#D81B60"))
                        remarks[i].setTextColor(Color.parseColor("#D81B60"))
                    } else {
                        if (llk == "2") {
                            timetexts[i].setTextColor(Color.parseColor("#EB6100"))
                            timesec[i].setTextColor(Color.parseColor("#EB6100"))
                            lefttext[i].setBackgroundColor(Color.parseColor("#EB6100"))
                            remarks[i].setTextColor(Color.parseColor("#EB6100"))
                        } else {
                            timetexts[i].setTextColor(Color.parseColor("#000000"))
                            timesec[i].setTextColor(Color.parseColor("#000000"))
                            lefttext[i].setBackgroundColor(Color.parseColor("#000000"))
                            remarks[i].setTextColor(Color.parseColor("#000000"))
                        }
                    }
                }

                // Remark text gets the same "null" stripping as the times.
                remarks[i].text = rmk[i].replace("null", "")
                // Grey out the entry once it is 30 seconds old
                greyHandler.postAtTime({
                    timetexts[i].setTextColor(Color.parseColor("#666666"))
                    timesec[i].setTextColor(Color.parseColor("#666666"))
                    lefttext[i].setBackgroundColor(Color.parseColor("#666666"))
                    remarks[i].setTextColor(Color.parseColor("#666666"))
                }, holder, SystemClock.uptimeMillis() + 30000)
            }
        }

        // A long press always consumes the event by returning true. Rows with page 1 offer saving
        // and viewing, and all other rows offer removing and viewing.
        holder.bg.setOnLongClickListener { v ->
            if (model.page == 1) {
                val options = arrayOf<CharSequence>(
                    v.context.getString(R.string.saveroutestop),
                    v.context.getString(R.string.viewroute)
                )
                val builder = AlertDialog.Builder(v.context)

                builder.setTitle(R.string.chooseuraction)
                builder.setItems(options) { dialog, item ->
                    when (item) {
                        0 -> {
                            val pref: SharedPreferences =
                                v.context.getSharedPreferences(
                                    "routestop",
                                    Context.MODE_PRIVATE
                                )
                            // The bookmarks are one string of "sid|rtgp," tokens. Appending does
                            // not check for an existing copy, so saving a row twice stores its
                            // token twice; commit writes synchronously before the toast shows.
                            val routesaved = pref.getString("routestop", "")
                            pref.edit().putString(
                                "routestop",
                                routesaved + model.sid + "|" + model.rtgp + ','
                            ).commit()
                            Toast.makeText(v.context, R.string.bookmarkadded, Toast.LENGTH_LONG)
                                .show()
                        }
                        1 -> {
                            Toast.makeText(v.context, R.string.notshow, Toast.LENGTH_SHORT).show()
                            // Rows whose co is "GMB" open GMBRoute and all others open Route, with an
                            // empty "times" extra (Route reads it).
                            if (model.co == "GMB") {
                                val intent = Intent(v.context, GMBRoute::class.java)
                                intent.putExtra("route", model.route)
                                intent.putExtra("back", model.bgr)
                                intent.putExtra("font", model.clr)
                                intent.putExtra("sc", model.destc)
                                intent.putExtra("se", model.deste)
                                intent.putExtra("rtgp", model.rtgp)
                                intent.putExtra("bound", model.bound)
                                intent.putExtra("svtype", model.svtype)
                                // The context must be a MainActivity or the cast throws
                                // ClassCastException. The finally block closes that activity even
                                // when startActivity throws.
                                try {
                                    (v.context as MainActivity).startActivity(intent)
                                } finally {
                                    (v.context as MainActivity).finish()
                                }
                            } else {
                                val intent = Intent(v.context, Route::class.java)
                                intent.putExtra("route", model.route)
                                intent.putExtra("back", model.bgr)
                                intent.putExtra("font", model.clr)
                                intent.putExtra("sc", model.destc)
                                intent.putExtra("se", model.deste)
                                intent.putExtra("rtgp", model.rtgp)
                                intent.putExtra("bound", model.bound)
                                intent.putExtra("svtype", model.svtype)
                                intent.putExtra("times", "")
                                try {
                                    (v.context as MainActivity).startActivity(intent)
                                } finally {
                                    (v.context as MainActivity).finish()
                                }
                            }
                        }
                    }
                }
                builder.show()
            } else {
                val options = arrayOf<CharSequence>(
                    v.context.getString(R.string.unsaveroutestop),
                    v.context.getString(R.string.viewroute)
                )
                val builder = AlertDialog.Builder(v.context)

                builder.setTitle(R.string.chooseuraction)
                builder.setItems(options) { dialog, item ->
                    when (item) {
                        0 -> {
                            val pref: SharedPreferences =
                                v.context.getSharedPreferences(
                                    "routestop",
                                    Context.MODE_PRIVATE
                                )
                            val routesaved = pref.getString("routestop", "")
                            val editor = pref.edit()
                            // Every whole token equal to this one is removed. For
                            // example, removing "12|34," from "12|34,56|78," leaves "56|78,".
                            val token = model.sid + "|" + model.rtgp
                            // split(',') on "12|34,56|78," gives "12|34", "56|78" and a trailing
                            // empty piece. The empty check drops that piece, so the rebuilt string
                            // keeps exactly one comma after each surviving token.
                            editor.putString(
                                    "routestop",
                                    routesaved!!.split(',').filter { it != "" && it != token }
                                        .joinToString("") { "$it," }
                                )
                                .commit()
                            Toast.makeText(v.context, R.string.bookmarkremove, Toast.LENGTH_LONG)
                                .show()
                        }
                        1 -> {
                            Toast.makeText(v.context, R.string.notshow, Toast.LENGTH_SHORT).show()
                            // Here the context must be an Index activity. The route screen is
                            // started for a result with request code 0X0A, and the current screen
                            // stays open, unlike the page 1 branch, which finishes MainActivity.
                            if (model.co == "GMB") {
                                val intent = Intent(v.context, GMBRoute::class.java)
                                intent.putExtra("route", model.route)
                                intent.putExtra("back", model.bgr)
                                intent.putExtra("font", model.clr)
                                intent.putExtra("sc", model.destc)
                                intent.putExtra("se", model.deste)
                                intent.putExtra("rtgp", model.rtgp)
                                intent.putExtra("bound", model.bound)
                                intent.putExtra("svtype", model.svtype)
                                (v.context as Index).startActivityForResult(intent, 0X0A)
                            } else {
                                val intent = Intent(v.context, Route::class.java)
                                intent.putExtra("route", model.route)
                                intent.putExtra("back", model.bgr)
                                intent.putExtra("font", model.clr)
                                intent.putExtra("sc", model.destc)
                                intent.putExtra("se", model.deste)
                                intent.putExtra("rtgp", model.rtgp)
                                intent.putExtra("bound", model.bound)
                                intent.putExtra("svtype", model.svtype)
                                intent.putExtra("times", "")
                                (v.context as Index).startActivityForResult(intent, 0X0A)
                            }
                        }
                    }
                }
                builder.show()
            }
            true
        }

        // Only rows with blur "0" respond to taps. The six time cells show "-" at once, the
        // background fades from yellow over 3000 ms, and a fetch is requested; it is only queued
        // if another fetch is running.
        holder.bg.setOnClickListener { v ->
            if (model.blur == "0") {
                holder.time1.text = "-"
                holder.time2.text = "-"
                holder.time3.text = "-"
                holder.timea.text = "-"
                holder.timeb.text = "-"
                holder.timec.text = "-"

                // The fade ends on the same alternating color the bind set, white for even
                // positions and #ddeeff for odd ones, so the row ends where it started.
                when ((position % 2 == 0)) {
                    true -> {
                        val colorFade = ObjectAnimator.ofObject(
                            v, "backgroundColor", ArgbEvaluator(),
                            Color.YELLOW, Color.WHITE
                        )
                        colorFade.duration = 3000
                        colorFade.start()
                    }
                    false -> {
                        val colorFade = ObjectAnimator.ofObject(
                            v, "backgroundColor", ArgbEvaluator(),
                            Color.YELLOW, Color.parseColor("#ddeeff")
                        )
                        colorFade.duration = 3000
                        colorFade.start()
                    }
                }
                runAsyncTask(position)
            }
        }
    }

    /**
     * Resets times, seconds, minutes-left and remarks for slots 1 to 3 and a to c.
     */
    fun cleartime () {
        atime1 = ""
        atime2 = ""
        atime3 = ""
        atimea = ""
        atimeb = ""
        atimec = ""
        asec1 = ""
        asec2 = ""
        asec3 = ""
        aseca = ""
        asecb = ""
        asecc = ""
        armk1 = ""
        armk2 = ""
        armk3 = ""
        armka = ""
        armkb = ""
        armkc = ""
        aleft1 = ""
        aleft2 = ""
        aleft3 = ""
        alefta = ""
        aleftb = ""
        aleftc = ""
    }

    /**
     * Sends a GET built from stop, route and svtype, which for mode "1" rows come from stop1. The
     * response goes, with bound and this adapter, to UpdateByDirCallback. enqueue returns at once,
     * so u1 finishes before any answer, and OkHttp delivers the answer on a background thread.
     */
    fun u1(route: String?, bound: String, svtype: String, stop: String, seq: String) {
        val url =
            "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop + "/" + route + "/" + svtype + "/"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(UpdateByDirCallback(bound, this))
    }

    /**
     * Mode "2" rows pass stop2 and seq2 here. "00" goes in front of stop in the path, so a stop
     * "1234" is sent as "001234". The response goes to UpdateByRouteCallback with route, seq2,
     * svtype and this adapter.
     */
    fun u2(route: String, co: String, stop: String, seq2: String, svtype: String) {
        val url =
            "https://rt.data.gov.hk/v2/transport/citybus/eta/" + co + "/" + "00" + stop + "/" + route + "/"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(UpdateByRouteCallback(route, seq2, svtype, this))
    }

    /**
     * Starts two requests at once, and nothing orders their answers. The first, for stop1, is
     * parsed below into slots 1 to 3. The second, for stop2 with the same "00" prefix as in u2,
     * goes to CityBusSecondStopEtaCallback with bound1.
     */
    fun u3(
        route: String?,
        bound1: String,
        svtype: String,
        stop1: String,
        stop2: String,
        seq1: String,
        seq2: String,
        co: String
    ) {
        val url =
            "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop1 + "/" + route + "/" + svtype + "/"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                // Only status 200 is parsed. Non-2xx codes take the middle branch and other 2xx
                // codes take the last one, and both only log. The response is closed whenever
                // onResponse returns normally.
                if (responses.code == 200) {
                    val res = responses.body?.string()
                    val gson = Gson()
                    if (res != null) {
                        val eta = gson.fromJson(res, NWST::class.java)
                        // p starts at 9, and the first entry with eta_seq 1, 2 or 3 lowers it by
                        // 1, 3 or 5. The list checks stop a repeated seq from lowering it twice.
                        // With all three present in order, p goes from 9 to 8, then 5, then 0; if
                        // seq 2 comes first, it goes from 9 to 6.
                        var p = 9
                        for (i in 0 until eta.data.size) {
                            if (eta.data[i].eta != null) {
                                if (eta.data[i].eta.isNotEmpty()) {
                                    // eta and data_timestamp are both parsed with this pattern,
                                    // whose Z takes an offset written like +0800.
                                    var dateParser =
                                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                                    var timeparser = SimpleDateFormat("HH:mm")
                                    var secparser = SimpleDateFormat("ss")
                                    when (eta.data[i].eta_seq) {
                                        1 -> {
                                            if (p in listOf(1, 4, 6, 9)) p -= 1
                                            if (eta.data[i].eta != "") {
                                                atime1 = timeparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                asec1 = secparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                // The minutes are divided as Long values before
                                                // floor, so they are cut toward zero. An eta 3 min
                                                // 30 s after data_timestamp gives 210000 / 60000 =
                                                // 3, stored as "3.0", and one 30 s in the past gives
                                                // 0, stored as "0.0".
                                                aleft1 = (floor(
                                                    ((dateParser.parse(eta.data[i].eta).time -
                                                            dateParser.parse(eta.data[i].data_timestamp).time) / 60000).toDouble()
                                                )).toString()
                                            }
                                            // The destination, not a free-text remark, becomes the
                                            // slot's remark, in Chinese or English according to
                                            // the device language.
                                            if (Locale.getDefault().language == "zh") {
                                                armk1 = eta.data[i].dest_tc
                                            } else {
                                                armk1 = eta.data[i].dest_en
                                            }
                                        }
                                        2 -> {
                                            if (p in listOf(3, 4, 8, 9)) p -= 3
                                            if (eta.data[i].eta != "") {
                                                atime2 = timeparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                asec2 = secparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                aleft2 = (floor(
                                                    ((dateParser.parse(eta.data[i].eta).time -
                                                            dateParser.parse(eta.data[i].data_timestamp).time) / 60000).toDouble()
                                                )).toString()
                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk2 = eta.data[i].dest_tc
                                            } else {
                                                armk2 = eta.data[i].dest_en
                                            }
                                        }
                                        3 -> {
                                            if (p in listOf(5, 6, 8, 9)) p -= 5
                                            if (eta.data[i].eta != "") {
                                                atime3 = timeparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                asec3 = secparser.format(
                                                    dateParser.parse(eta.data[i].eta)
                                                )
                                                aleft3 = (floor(
                                                    ((dateParser.parse(eta.data[i].eta).time -
                                                            dateParser.parse(eta.data[i].data_timestamp).time) / 60000).toDouble()
                                                )).toString()
                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk3 = eta.data[i].dest_tc
                                            } else {
                                                armk3 = eta.data[i].dest_en
                                            }
                                        }
                                    }
                                } else {
                                    // An entry whose eta is empty writes "CTB" into each slot that
                                    // p says is still unfilled. With p at 9, all three slots get
                                    // it; with p at 8, after seq 1 was filled, only slots 2 and 3
                                    // do. Entries whose eta is null change nothing.
                                    if (p == 1 || p == 4 || p == 6 || p == 9) {
                                        atime1 = "CTB"
                                        aleft1 = ""
                                        asec1 = ""
                                        armk1 = ""
                                    }
                                    if (p == 3 || p == 4 || p == 8 || p == 9) {
                                        atime2 = "CTB"
                                        aleft2 = ""
                                        asec2 = ""
                                        armk2 = ""
                                    }
                                    if (p == 5 || p == 6 || p == 8 || p == 9) {
                                        atime3 = "CTB"
                                        asec3 = ""
                                        aleft3 = ""
                                        armk3 = ""
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        val url2 =
            "https://rt.data.gov.hk/v2/transport/citybus/eta/" + co + "/" + "00" + stop2 + "/" + route + "/"
        val request2 = Request.Builder()
            .url(url2)
            .build()
        val client2 = OkHttpClient()
        client2.newCall(request2).enqueue(CityBusSecondStopEtaCallback(bound1, this))
    }

    /**
     * Mode "4" posts a JSON body instead of a GET. bound and stop must be integer text, or toInt
     * throws NumberFormatException. For bound "12" and stop "345" on an English device, the body
     * is {"routeId": 12,"stopId": 345,"language": "en"}.
     */
    fun u4(bound: String, stop: String) {
        var lang = "en"
        if (Locale.getDefault().language == "zh") {
            lang = "zh"
        }
        val mediaType = "application/json".toMediaTypeOrNull()
        val body = (
            "{\"routeId\": " + bound.toInt() +
                    ",\"stopId\": " + stop.toInt() + ",\"language\": \"" + lang + "\"}"
        ).toRequestBody(mediaType)
        val request =
            Request.Builder().url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
                .post(body).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val res = responses.body?.string()
                    val gson = Gson()
                    if (res != null) {
                        // When estimatedArrivals is missing, the shared slots stay as cleartime
                        // left them.
                        val nlb = gson.fromJson(res, MainActivity.NLB::class.java)
                        if (nlb.estimatedArrivals != null) {
                            val eta = nlb.estimatedArrivals!!
                            for (i in eta.indices) {
                                var dateParser =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                var timeparser = SimpleDateFormat("HH:mm")
                                var secparser = SimpleDateFormat("ss")
                                // Arrivals fill slots in list order: index 0 goes to slot 1, index
                                // 1 to slot 2 and index 2 to slot 3, and later ones are ignored.
                                // Minutes left come from generateTime with the same Long division
                                // and truncation as in u3.
                                when (i) {
                                    0 -> {
                                        atime1 =
                                            timeparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        asec1 =
                                            secparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        aleft1 =
                                            (floor(((dateParser.parse(eta[i].estimatedArrivalTime).time -
                                                    dateParser.parse(eta[i].generateTime).time) / 60000).toDouble())).toString()
                                        armk1 = eta[i].routeVariantName
                                    }
                                    1 -> {
                                        atime2 =
                                            timeparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        asec2 =
                                            secparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        aleft2 =
                                            (floor(((dateParser.parse(eta[i].estimatedArrivalTime).time -
                                                    dateParser.parse(eta[i].generateTime).time) / 60000).toDouble())).toString()
                                        armk2 = eta[i].routeVariantName
                                    }
                                    2 -> {
                                        atime3 =
                                            timeparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        asec3 =
                                            secparser.format(dateParser.parse(eta[i].estimatedArrivalTime))
                                        aleft3 =
                                            (floor(((dateParser.parse(eta[i].estimatedArrivalTime).time -
                                                    dateParser.parse(eta[i].generateTime).time) / 60000).toDouble())).toString()
                                        armk3 = eta[i].routeVariantName
                                    }
                                }
                            }
                            // Slots past the end of the list are emptied again. With one arrival,
                            // slots 2 and 3 get empty time, seconds and minutes, and with three or
                            // more arrivals this loop does not run.
                            for (i in eta.size until 3) {
                                when (i) {
                                    0 -> {
                                        atime1 = ""
                                        asec1 = ""
                                        aleft1 = ""
                                    }
                                    1 -> {
                                        atime2 = ""
                                        asec2 = ""
                                        aleft2 = ""
                                    }
                                    2 -> {
                                        atime3 = ""
                                        asec3 = ""
                                        aleft3 = ""
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Posts route and the device language, along with a key that HashUtil.md5 builds from the
     * current time to the minute. The response goes to ArrivalTimeCallback with stop, seq and this
     * adapter.
     */
    fun u6(route: String?, stop: String, seq: String) {
        var lang = "en"
        if (Locale.getDefault().language == "zh") {
            lang = "zh"
        }
        var myDateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)
        var myDateString = myDateFormat.format(Date())
        val myHash = HashUtil.md5("mtrMobile_$myDateString")
        val mediaType = "application/json".toMediaTypeOrNull()
        val body = (
            "{\"language\": \"" + lang + "\", \"routeName\": " + route + ",\"ver\": \"1\", \"key\": \"" + myHash + "\"}"
        ).toRequestBody(mediaType)
        val request =
            Request.Builder().url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
                .post(body).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(ArrivalTimeCallback(stop, seq, this))
    }

    /**
     * This is the request that mode "6" rows use. route is written into the JSON as a quoted
     * string, and stop and seq go only to ArrivalTimeAndBusCallback, together with this adapter.
     */
    fun u60(route: String?, stop: String, seq: String) {
        var lang = "en"
        if (Locale.getDefault().language == "zh") {
            lang = "zh"
        }
        val mediaType = "application/json".toMediaTypeOrNull()
        val body = (
            "{\"language\": \"" + lang + "\", \"routeName\": \"" + route + "\"}"
        ).toRequestBody(mediaType)
        val request =
            Request.Builder().url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule")
                .post(body).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(ArrivalTimeAndBusCallback(stop, seq, this))
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread. A
     * null or empty query returns contacts itself. Any other query keeps, in their original order,
     * the rows whose stopper contains it, matched case-sensitively, so "A" keeps "A1" but not
     * "a1".
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence?.toString() ?: ""
                val result: ArrayList<Threes>
                if (charString.isEmpty()) {
                    result = contacts
                } else {
                    val filteredList = ArrayList<Threes>()
                    val contactsFilter = ArrayList(contacts.filter {contact: Threes ->
                        contact.stopper.contains(charString)
                    })
                    for (contact in contactsFilter) {
                        filteredList.add(contact)
                    }
                    result = filteredList
                }
                return FilterResults().apply { values = result }
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Null results give an empty list, and any other result is cast back to a list of
                // Threes. notifyDataSetChanged rebinds every row, which also restarts each
                // holder's greying timers.
                filters = if (filterResults?.values == null) {
                    ArrayList()
                } else {
                    filterResults.values as ArrayList<Threes>
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Captures the row object now and finds it again by identity when the timer fires. The copy
     * therefore lands on the right row even if a filter has moved it, and it is skipped when the
     * row has left filters. Handler() binds to the caller's looper, which is the main thread
     * because onPostExecute runs there.
     */
    fun delays(position: Int) {
        val row = filters[position]
        copies++
        Handler().postDelayed({
            // The next queued fetch is posted, so it starts after this copy, or when the row is gone.
            if (--copies == 0) {
                // Only the last outstanding copy frees the adapter for the next tap.
                refreshing = false
                queued.removeFirstOrNull()?.let { Handler().post { if (it < filters.size) runAsyncTask(it) } }
            }
            // === is used rather than equality, so an equal-looking row elsewhere is never
            // overwritten. When onPostExecute posts two copies, both capture the same
            // loading-state object. The first copy replaces it, so the second finds nothing and
            // only counts down.
            val position = filters.indexOfFirst { it === row }
            if (position == -1) return@postDelayed
            // The rebuilt row keeps every non-slot field and takes all 24 slot values from the
            // shared fields as they stand 2500 ms after the request. An answer that arrives later
            // is not copied by this timer. The first argument becomes the row's current position.
            filters[position] = Threes(
                position, filters[position].blur, filters[position].bgr,
                filters[position].clr, filters[position].mode, filters[position].route,
                filters[position].destc, filters[position].deste, filters[position].co,
                filters[position].rmc, atime1, atime2, atime3, atimea, atimeb, atimec, asec1, asec2,
                asec3, aseca, asecb, asecc, aleft1, aleft2, aleft3, alefta, aleftb, aleftc, armk1, armk2,
                armk3, armka, armkb, armkc, filters[position].rtgp, filters[position].bound,
                filters[position].stop1, filters[position].stop2, filters[position].seq1,
                filters[position].seq2, filters[position].svtype, filters[position].sv2,
                filters[position].namec, filters[position].namee, filters[position].page,
                filters[position].sid, filters[position].type, filters[position].fare,
                filters[position].stopper
            )
            notifyItemChanged(position)
        }, 2500)
    }

    @SuppressLint("StaticFieldLeak")
    private fun runAsyncTask(position: Int) {
        // While a fetch runs, the tap is only queued. The queued index is looked up in filters
        // again only when its turn comes, so by then it may point at another row if the filter has
        // changed.
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // Runs before any response, so stale shared values are cleared first. It resets every
        // slot's time, seconds, minutes-left and remark.
        cleartime()
        // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
        // worker thread. execute must be called from the main thread, and it is, both from the
        // click and from the posted queue entry.
        object : AsyncTask<Void, Void, Boolean>() {

            override fun onPreExecute() {
                super.onPreExecute()
                // The row shows its loading state before any request is sent. The six time slots
                // get "-", with "Loading..." in the middle slot of each half, and the seconds,
                // minutes and remarks are emptied.
                filters[position] = Threes(
                    position, filters[position].blur, filters[position].bgr,
                    filters[position].clr, filters[position].mode, filters[position].route,
                    filters[position].destc, filters[position].deste, filters[position].co,
                    filters[position].rmc, "-", "Loading...",
                    "-", "-", "Loading...", "-", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "",
                    "", filters[position].rtgp, filters[position].bound,
                    filters[position].stop1, filters[position].stop2, filters[position].seq1,
                    filters[position].seq2, filters[position].svtype, filters[position].sv2,
                    filters[position].namec, filters[position].namee, filters[position].page,
                    filters[position].sid, filters[position].type, filters[position].fare,
                    filters[position].stopper
                )
                notifyItemChanged(position)
            }

            // Reads route, stop and seq from the loading-state row, which keeps those fields. Each
            // u method only enqueues a request, so this returns long before any answer. Rows whose
            // mode is not "1", "2", "3", "4" or "6" start no request, but their row is still
            // copied from the shared fields 2500 ms later.
            override fun doInBackground(vararg params: Void?): Boolean {
                if (filters[position].mode == "1") {
                    u1(
                        filters[position].route, filters[position].bound, filters[position].svtype,
                        filters[position].stop1, filters[position].seq1
                    )
                } else if (filters[position].mode == "2") {
                    u2(
                        filters[position].route, filters[position].co, filters[position].stop2,
                        filters[position].seq2, filters[position].svtype
                    )
                } else if (filters[position].mode == "3") {
                    u3(
                        filters[position].route,
                        filters[position].bound,
                        filters[position].svtype,
                        filters[position].stop1,
                        filters[position].stop2,
                        filters[position].seq1,
                        filters[position].seq2,
                        filters[position].co
                    )
                } else if (filters[position].mode == "4") {
                    u4(filters[position].bound, filters[position].stop1)
                } else if (filters[position].mode == "6") {
                    u60(
                        filters[position].route,
                        filters[position].stop1,
                        filters[position].seq1
                    )
                }
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                // The 2500 ms copy is timed from when the requests were sent, not from their
                // answers. When atime1 is still empty here, as it stays until a response fills it,
                // a second copy is posted at the same delay.
                delays(position)
                if (atime1 == "") {
                    delays(position)
                }
            }
        }.execute()
    }

    /**
     * The id is simply the position, so a row's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, and RecyclerView reuses holders only within a type, so a
     * holder is only ever rebound to the same position. This value is what onCreateViewHolder
     * receives as its second parameter.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
