/*
 * Shows a list of Stops as rows of the stopcell layout, in two forms. Rows whose star field is "2"
 * show a route label, remark and three timetable columns. Every other row shows a numbered stop
 * icon with a table of coloured route labels. A tap on a route row opens one of three route
 * screens. A tap on a stop row recenters the host map, adds a drawn marker, opens a detail screen
 * and stores the stop's coordinates. A long press either toggles the stop id in the
 * comma-separated "sid" preference list or builds an EditRoute intent, and every handler casts the
 * row's context to Index.
 */
package ax.acrossapps.timely

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Locale

/**
 * The adapter only reads the list it is given, so the row count always equals the list's current
 * size.
 */
class StopAdapter constructor(private val contacts: ArrayList<Stops>) :
    RecyclerView.Adapter<StopAdapter.ViewHolder>() {
    /**
     * Each call inflates a fresh stopcell view, not attached to the parent (the false argument),
     * because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stopcell, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Fills one row and attaches its tap and long-press handlers; which views are shown depends on
     * star, sid, gmb and night.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Binding appends route labels to the table rows and never clears them, so a recycled
        // holder would show duplicate labels; turning recycling off keeps each holder bound once.
        viewHolder.setIsRecyclable(false)
        val stops: Stops =
            contacts[position]
        // Star "2" marks a route row: the route label uses the hex colours from back and font, and
        // the numbered icon is hidden.
        if (stops.star == "2") {
            viewHolder.route.setText(stops.route)
            viewHolder.route.setBackgroundColor(Color.parseColor("#" + stops.back))
            viewHolder.route.setTextColor(Color.parseColor("#" + stops.font))
            viewHolder.route.setVisibility(View.VISIBLE)
            viewHolder.routeshow.setVisibility(View.VISIBLE)
            viewHolder.icon.setVisibility(View.GONE)
            viewHolder.remark.setText(stops.remark)
            viewHolder.remark.setVisibility(View.VISIBLE)
            // Only sids longer than five characters show the gmb image, the same length test the
            // tap handler uses to pick GMBRoute.
            if (stops.sid.length > 5) {
                viewHolder.gmb.setVisibility(View.VISIBLE)
            } else {
                viewHolder.gmb.setVisibility(View.GONE)
            }
            viewHolder.tbl.setVisibility(View.GONE)
            // Timelist holds three "|"-separated slots in the order Sunday, Monday–Friday,
            // Saturday, and each slot lists times separated by commas.
            val timelist: List<String> = stops.timelist.split(("|"))
            // An empty string or "||" means every slot is blank, so both timetable sections are
            // hidden instead of showing three placeholders.
            if (stops.timelist == "" || stops.timelist == "||") {
                viewHolder.times.setVisibility(View.GONE)
                viewHolder.timet.setVisibility(View.GONE)
            } else {
                viewHolder.times.setVisibility(View.VISIBLE)
                viewHolder.timet.setVisibility(View.VISIBLE)
                // Example: timelist "06:00,07:00||08:00" shows "06:00" and "07:00" on two lines
                // here, the placeholder text for Monday–Friday, and "08:00" for Saturday.
                viewHolder.sunday.setText(
                    (if (timelist[0] == "") "不設服務" else timelist[0].replace(
                        ",",
                        "\n"
                    ))
                )
                viewHolder.monfri.setText(
                    (if (timelist[1] == "") "不設服務" else timelist[1].replace(
                        ",",
                        "\n"
                    ))
                )
                viewHolder.saturday.setText(
                    (if (timelist[2] == "") "不設服務" else timelist[2].replace(
                        ",",
                        "\n"
                    ))
                )
            }
        } else {
            // A stop row hides the route views and shows the position-based number icon plus the
            // route table.
            viewHolder.route.setVisibility(View.GONE)
            viewHolder.routeshow.setVisibility(View.GONE)
            viewHolder.remark.setVisibility(View.GONE)
            viewHolder.icon.setVisibility(View.VISIBLE)
            // The icon number is 1-based, so the first list item shows "1"; the map marker drawn
            // on tap uses the same number.
            viewHolder.icon.setText((position + 1).toString())
            viewHolder.times.setVisibility(View.GONE)
            viewHolder.timet.setVisibility(View.GONE)
            viewHolder.tbl.setVisibility(View.VISIBLE)
        }
        // A night value of "1" draws the icon digit in yellow, matching the text colour of the
        // marker drawn on tap.
        if (stops.night == "1") {
            viewHolder.icon.setTextColor(Color.YELLOW)
        } else {
            viewHolder.icon.setTextColor(Color.WHITE)
        }
        // Sid, sc and se are shown on both row types; sc and se are also the names the long-press
        // toast chooses between by locale.
        viewHolder.sid.setText(stops.sid)
        viewHolder.sc.setText(stops.sc)
        viewHolder.se.setText(stops.se)
        // Star "1" rows start with the same yellow background that a long press sets when it adds
        // a stop to the saved list.
        if (stops.star == "1") {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#FFF799"))
        } else {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // Rts is a comma-separated list of route entries, each "label" or "label-backHex-fontHex",
        // for example "1A-FF0000-FFFFFF".
        if (stops.rts != "") {
            Log.e("EE", stops.rts + 0)
            val rts: List<String> = stops.rts.split((","))
            val iterator = rts.iterator()
            var iii = 0
            while (iterator.hasNext()) {
                // Splitting on "-" gives the label at index 0 and, when colours are present,
                // background and text hex at indices 1 and 2.
                val uswitch: List<String> = iterator.next().split(("-"))
                val rts = TextView(viewHolder.itemView.context)
                // An entry without "-" keeps the TextView's default colours.
                if (uswitch.size > 1) {
                    rts.setBackgroundColor(Color.parseColor("#" + uswitch[1]))
                    rts.setTextColor(Color.parseColor("#" + uswitch[2]))
                }
                rts.typeface =
                    ResourcesCompat.getFont(viewHolder.itemView.context, R.font.overpass)
                // Spaces are padded around the label so the coloured background extends beyond the
                // text.
                rts.setText(" " + uswitch[0] + " ")
                rts.gravity = (Gravity.CENTER)
                // A separate one-space TextView is added after every label to keep neighbouring
                // labels apart within a table row.
                val space = TextView(viewHolder.itemView.context)
                space.setText(" ")
                // Eight route labels per table row
                if (iii > 103) {
                    // Index iii picks the row: 0–7 go to rts1, 8–15 to rts2, and so on; for
                    // example index 20 lands in rts3, and every index from 104 onward goes into
                    // rts14.
                    viewHolder.rts14.addView(rts)
                    viewHolder.rts14.addView(space)
                } else if (iii > 95) {
                    viewHolder.rts13.addView(rts)
                    viewHolder.rts13.addView(space)
                } else if (iii > 87) {
                    viewHolder.rts12.addView(rts)
                    viewHolder.rts12.addView(space)
                } else if (iii > 79) {
                    viewHolder.rts11.addView(rts)
                    viewHolder.rts11.addView(space)
                } else if (iii > 71) {
                    viewHolder.rts10.addView(rts)
                    viewHolder.rts10.addView(space)
                } else if (iii > 63) {
                    viewHolder.rts9.addView(rts)
                    viewHolder.rts9.addView(space)
                } else if (iii > 55) {
                    viewHolder.rts8.addView(rts)
                    viewHolder.rts8.addView(space)
                } else if (iii > 47) {
                    viewHolder.rts7.addView(rts)
                    viewHolder.rts7.addView(space)
                } else if (iii > 39) {
                    viewHolder.rts6.addView(rts)
                    viewHolder.rts6.addView(space)
                } else if (iii > 31) {
                    viewHolder.rts5.addView(rts)
                    viewHolder.rts5.addView(space)
                } else if (iii > 23) {
                    viewHolder.rts4.addView(rts)
                    viewHolder.rts4.addView(space)
                } else if (iii > 15) {
                    viewHolder.rts3.addView(rts)
                    viewHolder.rts3.addView(space)
                } else if (iii > 7) {
                    viewHolder.rts2.addView(rts)
                    viewHolder.rts2.addView(space)
                } else {
                    viewHolder.rts1.addView(rts)
                    viewHolder.rts1.addView(space)
                }
                iii += 1
            }
        }
        // The icon colour is chosen in order: sid above 71000 is blue, above 20000 is green, a gmb
        // value other than "0" is brown, otherwise red. The marker drawn on tap follows the same
        // order.
        if (stops.sid.toInt() > 71000) {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_blue)
        } else if (stops.sid.toInt() > 20000) {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_green)
        } else if (stops.gmb != "0") {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_brown)
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_red)
        }
        // The gs image appears only when gmb is neither "0" nor empty.
        if (stops.gmb != "0" && stops.gmb != "") {
            viewHolder.gs.setVisibility(View.VISIBLE)
        } else {
            viewHolder.gs.setVisibility(View.GONE)
        }
        // The listener captures this position's stops item, which holds only because the holder is
        // never rebound to another position.
        viewHolder.bg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (stops.star == "2") {
                    // These three sids open GMB_PETA through startActivityForResult with request
                    // code 10, unlike the other two branches, which use Index's launcher.
                    if (stops.sid == "2002339" || stops.sid == "2002547" || stops.sid == "2002548") {
                        val gmbpeta = Intent(v.context, GMB_PETA::class.java)
                        gmbpeta.putExtra("route", stops.route)
                        gmbpeta.putExtra("back", stops.back)
                        gmbpeta.putExtra("font", stops.font)
                        gmbpeta.putExtra("sc", stops.sc)
                        gmbpeta.putExtra("se", stops.se)
                        gmbpeta.putExtra("rtgp", stops.sid)
                        gmbpeta.putExtra("bound", stops.bound)
                        gmbpeta.putExtra("svtype", stops.svtype)
                        (v.context as Index).startActivityForResult(
                            gmbpeta,
                            10
                        )
                        // All three route branches show the same notshow toast right after
                        // starting the screen.
                        Toast.makeText(v.context, v.context.getString(R.string.notshow), Toast.LENGTH_SHORT)
                            .show()
                    } else if (stops.sid.length > 5) {
                        // Any other sid longer than five characters opens GMBRoute with the same
                        // eight extras as GMB_PETA.
                        val gmbroute = Intent(v.context, GMBRoute::class.java)
                        gmbroute.putExtra("route", stops.route)
                        gmbroute.putExtra("back", stops.back)
                        gmbroute.putExtra("font", stops.font)
                        gmbroute.putExtra("sc", stops.sc)
                        gmbroute.putExtra("se", stops.se)
                        gmbroute.putExtra("rtgp", stops.sid)
                        gmbroute.putExtra("bound", stops.bound)
                        gmbroute.putExtra("svtype", stops.svtype)
                        (v.context as Index).getActlaunch().launch(gmbroute)
                        Toast.makeText(v.context, v.context.getString(R.string.notshow), Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // Shorter sids open Route, which also receives the timetable string,
                        // remark, tdid and circular flag.
                        val kmbroute = Intent(v.context, Route::class.java)
                        kmbroute.putExtra("route", stops.route)
                        kmbroute.putExtra("back", stops.back)
                        kmbroute.putExtra("font", stops.font)
                        kmbroute.putExtra("sc", stops.sc)
                        kmbroute.putExtra("se", stops.se)
                        kmbroute.putExtra("rtgp", stops.sid)
                        kmbroute.putExtra("bound", stops.bound)
                        kmbroute.putExtra("svtype", stops.svtype)
                        kmbroute.putExtra("times", stops.timelist)
                        kmbroute.putExtra("remarks", stops.remark)
                        kmbroute.putExtra("tdid", stops.tdid)
                        kmbroute.putExtra("circular", stops.circular)
                        (v.context as Index).getActlaunch().launch(kmbroute)
                        Toast.makeText(v.context, v.context.getString(R.string.notshow), Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    (v.context as Index).recenter(
                        stops.lat.toDoubleOrNull(),
                        stops.lng.toDoubleOrNull()
                    )

                    // The map has just been recentered on this stop, and the same lat and lng
                    // strings are parsed again here to place the marker.
                    val sydney = LatLng(
                        stops.lat.toDoubleOrNull()!!, stops.lng.toDoubleOrNull()!!
                    )
                    // Initialize a new Bitmap object
                    val bitmap: Bitmap = Bitmap.createBitmap(
                        80, 80, Bitmap.Config.ARGB_8888
                    )
                    // Initialize a new Canvas drawing into the Bitmap
                    val canvas = Canvas(bitmap)
                    // The casts here and below require the row to be hosted in an Index activity;
                    // any other context throws ClassCastException.
                    val font = ResourcesCompat.getFont(
                        (v.context as Index), R.font.overpasssemibold
                    )

                    // Create a Paint object to draw the text
                    val textPaint = Paint()
                    if (stops.night == "1") {
                        textPaint.setColor(Color.YELLOW)
                    } else {
                        textPaint.setColor(Color.WHITE)
                    }
                    // Centre alignment at x = 40 with baseline 55 puts the 50-pixel digits roughly
                    // in the middle of the 80×80 bitmap.
                    textPaint.setTextSize(50.0F)
                    textPaint.typeface = font
                    textPaint.setTextAlign(Paint.Align.CENTER)

                    // Initialize a Paint object to draw the marker shape
                    val rectPaint = Paint()
                    // Each branch draws a square over the lower-right quarter (40–80) and a circle
                    // of radius 40 at the centre. Together they make a teardrop whose corner
                    // points toward the bottom right, 135° clockwise from up.
                    if (stops.sid.toInt() > 71000) {
                        rectPaint.setColor(Color.parseColor("#16C1F3"))
                        canvas.drawRect(
                            40.0F, 40.0F, 80.0F, 80.0F, rectPaint
                        )
                        canvas.drawCircle(
                            40.0F, 40.0F, 40.0F, rectPaint
                        )
                    } else if (stops.sid.toInt() > 20000) {
                        rectPaint.setColor(Color.parseColor("#06B723"))
                        canvas.drawRect(
                            40.0F, 40.0F, 80.0F, 80.0F, rectPaint
                        )
                        canvas.drawCircle(
                            40.0F, 40.0F, 40.0F, rectPaint
                        )
                    } else if (stops.gmb != "0") {
                        rectPaint.setColor(Color.parseColor("#9b490e"))
                        canvas.drawRect(
                            40.0F, 40.0F, 80.0F, 80.0F, rectPaint
                        )
                        canvas.drawCircle(
                            40.0F, 40.0F, 40.0F, rectPaint
                        )
                    } else {
                        rectPaint.setColor(Color.RED)
                        canvas.drawRect(
                            40.0F, 40.0F, 80.0F, 80.0F, rectPaint
                        )
                        canvas.drawCircle(
                            40.0F, 40.0F, 40.0F, rectPaint
                        )
                    }

                    // The canvas is turned by 135 − bear and the marker by bear − 135, so the
                    // digit ends up upright while the corner points along bear. Example: bear "90"
                    // gives canvas 45° and marker −45°, so the corner points right.
                    val dg: Float = 135.0f - stops.bear.toFloat()
                    canvas.rotate(dg, 40.0F, 40.0F)
                    canvas.save()
                    // Draw the text on canvas
                    canvas.drawText(
                        (position + 1).toString(), 40.0F, 55.0F, textPaint
                    )

                    // The marker is titled with sc; its info window is opened at once when
                    // addMarker returns a marker.
                    val marker = (v.context as Index).mMap.addMarker(
                        MarkerOptions().position(sydney).title(
                            stops.sc
                        ).icon(
                            BitmapDescriptorFactory.fromBitmap(
                                bitmap
                            )
                        ).rotation(-135.0f + stops.bear.toFloat())
                    )
                    if (marker != null) {
                        marker.showInfoWindow()
                    }

                    // The sid threshold that gives blue icons also picks the screen: above 71000
                    // opens Piers with only the sid.
                    if (stops.sid.toInt() > 71000) {
                        val bb = Intent(v.context, Piers::class.java)
                        bb.putExtra("sid", stops.sid)
                        (v.context as Index).startActivityForResult(
                            bb,
                            10
                        )
                    } else {
                        // All other stops open MainActivity with the stop's ids, names,
                        // coordinates, nearby and gmb, using request code 10.
                        val bb = Intent(v.context, MainActivity::class.java)
                        bb.putExtra("sid", stops.sid)
                        bb.putExtra("sc", stops.sc)
                        bb.putExtra("se", stops.se)
                        bb.putExtra("lat", stops.lat)
                        bb.putExtra("lng", stops.lng)
                        bb.putExtra("nearby", stops.nearby)
                        bb.putExtra("gmb", stops.gmb)
                        (v.context as Index).startActivityForResult(
                            bb,
                            10
                        )
                        // The last tapped coordinates go into the same "sid" preferences file as
                        // the saved-stop list, under the separate keys llat and llng.
                        val cc = (v.context as Index).getSharedPreferences(
                            "sid", 0
                        )
                        cc.edit().putString("llat", stops.lat).commit()
                        cc.edit().putString("llng", stops.lng).commit()
                        // Sids strictly between 20000 and 30000 also get a long gmbonly toast.
                        if (stops.sid.toInt() > 20000 && stops.sid.toInt() < 30000) {
                            Toast.makeText(v.context, v.context.getString(R.string.gmbonly), Toast.LENGTH_LONG)
                                .show()
                        }
                        // Handler() binds to the current looper, the main thread for click
                        // callbacks, so the notshow toast shows 1.5 s later.
                        Handler().postDelayed({
                            Toast.makeText(v.context, v.context.getString(R.string.notshow), Toast.LENGTH_SHORT)
                                .show()

                        }, 1500)
                    }
                }
            }
        })

        // Returning true consumes the long press, so a tap is not also fired on the same gesture.
        viewHolder.bg.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val cc = (v.context as Index).getSharedPreferences("sid", Context.MODE_PRIVATE)
                // "sid" holds saved stop ids, each followed by a comma. Example: "1001,2002,".
                // Long-pressing 2002 removes the whole id "2002," and leaves "1001,". Long-pressing
                // 3003 (or 002) appends "3003," ("002,").
                val ls: String? = cc.getString("sid", "")
                // The "secret" preference only controls whether the route branch below actually
                // launches EditRoute.
                val ee = (v.context as Index).getSharedPreferences("secret", Context.MODE_PRIVATE)
                val ff: String? = ee.getString("secret", "")
                // Stop rows toggle membership in the saved list; route rows go to the editor
                // branch instead.
                if (stops.star != "2") {
                    // Prefixing a comma makes every stored id bounded by commas on both sides, so
                    // only a whole-id match counts. Example: ls "1001,2002," becomes
                    // ",1001,2002,", replacing ",2002," with "," gives ",1001,", and substring(1)
                    // drops the added comma, leaving "1001,".
                    if (",$ls".contains(",${stops.sid},")) {
                        cc.edit().putString("sid", ",$ls".replace(",${stops.sid},", ",").substring(1))
                            .commit()

                        // The toast names the stop by sc under a Chinese locale and by se
                        // otherwise.
                        if (Locale.getDefault().getLanguage() == "zh") {
                            Toast.makeText(
                                v.context,
                                stops.sc + " " + v.context.getString(R.string.remove),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                v.context,
                                stops.se + " " + v.context.getString(R.string.remove),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // The background is changed directly on this holder, so the row shows its
                        // new state without rebinding.
                        viewHolder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        // Appending keeps the format of one id followed by a comma; the value is
                        // never null in this call because the default passed to getString is an
                        // empty string.
                        cc.edit().putString("sid", ls + stops.sid + ",").commit()
                        if (Locale.getDefault().getLanguage() == "zh") {
                            Toast.makeText(
                                v.context,
                                stops.sc + " " + v.context.getString(R.string.storage),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                v.context,
                                stops.se + " " + v.context.getString(R.string.storage),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // This is the same yellow used at bind time for star "1" rows.
                        viewHolder.bg.setBackgroundColor(Color.parseColor("#FFF799"))
                    }
                } else {
                    // The editor receives the route fields plus the remark under the key "rc" and
                    // the circular flag.
                    val edit = Intent(v.context, EditRoute::class.java)
                    edit.putExtra("route", stops.route)
                    edit.putExtra("back", stops.back)
                    edit.putExtra("font", stops.font)
                    edit.putExtra("sc", stops.sc)
                    edit.putExtra("se", stops.se)
                    edit.putExtra("rtgp", stops.sid)
                    edit.putExtra("bound", stops.bound)
                    edit.putExtra("svtype", stops.svtype)
                    edit.putExtra("rc", stops.remark)
                    edit.putExtra("circular", stops.circular)
                    // The toast shows route, sid, bound and svtype joined by "|", then "~" and
                    // circular, whether or not the editor opens.
                    Toast.makeText(v.context, stops.route + "|" + stops.sid + "|" + stops.bound + "|" + stops.svtype + "~" + stops.circular, Toast.LENGTH_SHORT).show();
                    // EditRoute is launched only when the stored secret equals this literal;
                    // otherwise the long press just shows the toast.
                    if (ff == "1005s") {
                        (v.context as Index).getActlaunch().launch(edit);
                    }
                }
                return true
            }
        })
    }

    /**
     * Item ids are just positions, so an id changes whenever items are inserted or removed before
     * it.
     */
    public override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is reported as its own view type, so RecyclerView can never hand a holder
     * built for one position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The holder looks up every child view once when the row is inflated; the bind step only
     * changes text, colours, visibility and the route-table children.
     */
    class ViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg) as LinearLayout
        val times: LinearLayout = v.findViewById(R.id.times) as LinearLayout

        val timet: LinearLayout = v.findViewById(R.id.timet) as LinearLayout

        val routeshow: LinearLayout = v.findViewById(R.id.routeshow) as LinearLayout


        val sid: TextView = v.findViewById(R.id.sid) as TextView
        val sc: TextView = v.findViewById(R.id.sc) as TextView
        val se: TextView = v.findViewById(R.id.se) as TextView
        val sunday: TextView = v.findViewById(R.id.sunday) as TextView
        val monfri: TextView = v.findViewById(R.id.monfri) as TextView
        val saturday: TextView = v.findViewById(R.id.saturday) as TextView
        val icon: TextView = v.findViewById(R.id.icon) as TextView
        val route: TextView = v.findViewById(R.id.routebus) as TextView
        val remark: TextView = v.findViewById(R.id.remark) as TextView



        val tbl: TableLayout = v.findViewById(R.id.tbl) as TableLayout

        /**
         * These fourteen rows hold at most eight labels each, except rts14, which takes every
         * label from index 104 on.
         */
        val rts1: TableRow = v.findViewById(R.id.rts1) as TableRow
        val rts2: TableRow = v.findViewById(R.id.rts2) as TableRow
        val rts3: TableRow = v.findViewById(R.id.rts3) as TableRow
        val rts4: TableRow = v.findViewById(R.id.rts4) as TableRow
        val rts5: TableRow = v.findViewById(R.id.rts5) as TableRow
        val rts6: TableRow = v.findViewById(R.id.rts6) as TableRow
        val rts7: TableRow = v.findViewById(R.id.rts7) as TableRow
        val rts8: TableRow = v.findViewById(R.id.rts8) as TableRow
        val rts9: TableRow = v.findViewById(R.id.rts9) as TableRow
        val rts10: TableRow = v.findViewById(R.id.rts10) as TableRow
        val rts11: TableRow = v.findViewById(R.id.rts11) as TableRow
        val rts12: TableRow = v.findViewById(R.id.rts12) as TableRow
        val rts13: TableRow = v.findViewById(R.id.rts13) as TableRow
        val rts14: TableRow = v.findViewById(R.id.rts14) as TableRow
        /**
         * Gs depends on the gmb field, while the gmb image below depends on the sid length.
         */
        val gs: ImageView = v.findViewById(R.id.gs) as ImageView

        val gmb: ImageView = v.findViewById(R.id.gmb) as ImageView

    }
}
