/*
 * Binds a list of DoorDetail records to RecyclerView rows built from station_layout, one row per
 * record. onBindViewHolder puts consecutive records of the same station under one header and
 * colours the row from the record's hex colour. It shows up to three badges for other lines at the
 * station and fills up to four door slots parsed from the record's doors string. Each door slot
 * gets a generated bitmap badge, a side-specific icon loaded through Picasso, and a destination
 * that is translated to Chinese only when the device language is zh. The code arrays are read by
 * shared index, so destcode with dest_tc and al with adp must stay aligned.
 */
package ax.acrossapps.timely

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * Holds the list by reference; getItemCount reads its size, so changes to it show only after the
 * adapter is notified.
 */
class Door_Index(private val contacts: ArrayList<DoorDetail>) : RecyclerView.Adapter<Door_Index.ViewHolder>() {
    /**
     * Destination codes matched against a door's field 4; a match at index b selects dest_tc[b],
     * so both arrays hold 65 entries in the same order. Some codes repeat, such as HUH at 15 and
     * 33, and the repeats carry the same name.
     */
    var destcode = arrayOf("HOK","TSY","TUC","TUM","NOP","POA","TIK","TKO","LHP","AIR","AWE","MEF","NAC","AUS","ETS","HUH","HOM","TKW","SUW","KAT","DIH","HIK","TAW","CKT","STW","CIO","SHM","TSH","HEO","MOS","WKS","ADM","EXC","HUH","MKK",

            "KOT","TAW","SHT","FOT","RAC","UNI","TAP","TWO","FAN","SHS","LOW","LMC","PHP","POA","LHP","NOP","TIK","WOM","WHA","CHW","KET","SOH","ADM","LMW", "LMC", "LOW","TSW", "CEN","DIS","SUN")
    var dest_tc = arrayOf("香港","青衣","東涌","屯門","北角","寶琳","調景嶺","將軍澳","康城","機場","博覽館","美孚","南昌","柯士甸","尖東","紅磡",
            "何文田","土瓜灣","宋皇臺","啟德","鑽石山","顯徑","大圍","車公廟","沙田圍","第一城","石門","大水坑","恆安","馬鞍山","烏溪沙","金鐘",
            "會展","紅磡","旺角東","九龍塘","大圍","沙田","火炭","馬場","大學","大埔墟","太和","粉嶺","上水","羅湖","落馬洲","寶琳\n康城","寶琳",
            "康城","北角","調景嶺","何文田\n黃埔","黃埔","柴灣","堅尼地城","海怡半島","金鐘","落馬洲\n羅湖","落馬洲","羅湖","荃灣","中環","迪士尼","欣澳")
    var dest_en = arrayOf("Hong Kong","Tsing Yi","Tung Chung","Tuen Mun","North Point","Po Lam","Tiu Keng Leng","Tseung Kwan O","LOHAS Park","Airport",
            "Asia-World Expo","Mei Foo","Nam Cheong","Austin","East Tsim Sha Tsui","Hung Hom","Ho Man Tin","To Kwa Wan","Sung Wong Toi","Kai Tak",
            "Diamond Hill","Hin Keng","Tai Wai","Che Kung Temple","Sha Tin Wai","Cityone","Shek Mun","Tai Shui Hang","Heng On","Ma On Shan",
            "Wu Kai Sha","Admiralty","Exhibition Centre","Mongkok East","Kowloon Tong","Tai Wai","Shatin","Fo Tan","Racecourse","University",
            "Tai Po Market","Tai Wo","Fanling","Sheung Shui","Lo Wu","Lok Ma Chau")
    val aline = arrayOf("AEL","TCL","DIL","EAL","ISL","KTL","TML","TKL","SIL","TWL")
    /**
     * One-letter line codes used by the interchange strings in onBindViewHolder; al[c] takes its
     * colour from adp[c], so "E" at index 3 gets R.color.erl.
     */
    val al = arrayOf("A","C","D","E","I","K","M","O","S","T")
    val adp = arrayOf(R.color.ael,R.color.tcl,R.color.dil,R.color.erl,R.color.isl,R.color.ktl,R.color.tml,R.color.tkl,R.color.sil,R.color.twl)
    /**
     * Caches the row's views; the suffix 1 to 4 names a door slot, and onBindViewHolder gathers
     * each kind (i, j, w, d, p, o) into four-element arrays indexed by slot.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val sn: TextView = v.findViewById(R.id.sn) as TextView
        val lc1: TextView = v.findViewById(R.id.lc1) as TextView
        val lc2: TextView = v.findViewById(R.id.lc2) as TextView
        val lc3: TextView = v.findViewById(R.id.lc3) as TextView
        val lc4: TextView = v.findViewById(R.id.lc4) as TextView
        val v1: View = v.findViewById(R.id.v1) as View
        val station_name: LinearLayout = v.findViewById(R.id.station_name) as LinearLayout
        val platform_name: TableRow = v.findViewById(R.id.platform_name) as TableRow
        val l1: TableLayout = v.findViewById(R.id.l1) as TableLayout

        val e1: TextView = v.findViewById(R.id.e1) as TextView
        val i1: LinearLayout = v.findViewById(R.id.i1) as LinearLayout
        val j1: LinearLayout = v.findViewById(R.id.j1) as LinearLayout
        val w1: ImageView = v.findViewById(R.id.w1) as ImageView
        val d1: TextView = v.findViewById(R.id.d1) as TextView
        val p1: ImageView = v.findViewById(R.id.p1) as ImageView
        val o1: TextView = v.findViewById(R.id.o1) as TextView

        val i2: LinearLayout = v.findViewById(R.id.i2) as LinearLayout
        val j2: LinearLayout = v.findViewById(R.id.j2) as LinearLayout
        val w2: ImageView = v.findViewById(R.id.w2) as ImageView
        val d2: TextView = v.findViewById(R.id.d2) as TextView
        val p2: ImageView = v.findViewById(R.id.p2) as ImageView
        val o2: TextView = v.findViewById(R.id.o2) as TextView

        val i3: LinearLayout = v.findViewById(R.id.i3) as LinearLayout
        val j3: LinearLayout = v.findViewById(R.id.j3) as LinearLayout
        val w3: ImageView = v.findViewById(R.id.w3) as ImageView
        val d3: TextView = v.findViewById(R.id.d3) as TextView
        val p3: ImageView = v.findViewById(R.id.p3) as ImageView
        val o3: TextView = v.findViewById(R.id.o3) as TextView

        val i4: LinearLayout = v.findViewById(R.id.i4) as LinearLayout
        val j4: LinearLayout = v.findViewById(R.id.j4) as LinearLayout
        val w4: ImageView = v.findViewById(R.id.w4) as ImageView
        val d4: TextView = v.findViewById(R.id.d4) as TextView
        val p4: ImageView = v.findViewById(R.id.p4) as ImageView
        val o4: TextView = v.findViewById(R.id.o4) as TextView
    }

    /**
     * Every row inflates the same layout; the view-type argument is not read.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int):ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.station_layout, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val contact = contacts[i]
        // The header shows only on the first record of a run with the same station code, so each
        // station's records must be adjacent in the list; both branches set visibility because a
        // holder keeps it from an earlier bind.
        if (i > 0 && contacts[i - 1].station == contact.station) {
            holder.v1.visibility = View.GONE
            holder.station_name.visibility = View.GONE
            holder.platform_name.visibility = View.GONE
        } else {
            holder.v1.visibility = View.VISIBLE
            holder.station_name.visibility = View.VISIBLE
            holder.platform_name.visibility = View.VISIBLE
        }
        // Removes every "站" character from the station name before display.
        holder.sn.text = contact.sc.replace("站","")
        holder.e1.text = contact.exit

        // contact.color must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        holder.v1.setBackgroundColor(Color.parseColor(contact.color))
        holder.lc1.setBackgroundColor(Color.parseColor(contact.color))
        // Inserting 55 after the # turns #RRGGBB into #AARRGGBB with alpha 0x55, so "#E60012"
        // becomes "#55E60012", a translucent tint of the line colour; this parses only when the
        // colour is in six-digit form.
        holder.l1.setBackgroundColor(Color.parseColor(contact.color.replace("#","#55")))


        val destTexts = arrayOf(holder.d1,holder.d2,holder.d3,holder.d4)
        val doorBadges = arrayOf(holder.p1,holder.p2,holder.p3,holder.p4)
        val numberTexts = arrayOf(holder.o1,holder.o2,holder.o3,holder.o4)
        val doorIcons = arrayOf(holder.w1,holder.w2,holder.w3,holder.w4)
        val rIcons = arrayOf(R.drawable.r1,R.drawable.r2,R.drawable.r3,R.drawable.r4,R.drawable.r5, R.drawable.r6)
        val lIcons = arrayOf(R.drawable.l1,R.drawable.l2,R.drawable.l3,R.drawable.l4,R.drawable.l5, R.drawable.l6)

        val doorBoxes = arrayOf(holder.i1,holder.i2,holder.i3,holder.i4)
        val doorInfos = arrayOf(holder.j1,holder.j2,holder.j3,holder.j4)
        // Only three badges follow lc1, so at most three other lines can be shown.
        val lineBadges = arrayOf(holder.lc2,holder.lc3,holder.lc4)



        // interchange lines at this station, minus the current line
        val line1 = when (contact.station) {
            "ADM" -> {
                "IEST".replace(contact.line, "")
            }
            "CEN" -> {
                "ET".replace(contact.line, "")
            }
            "QUB", "NOP" -> {
                "IO".replace(contact.line, "")
            }
            "YAT", "TIK" -> {
                "KO".replace(contact.line, "")
            }
            "HUH", "TAW" -> {
                "EM".replace(contact.line, "")
            }
            "NAC" -> {
                "MC".replace(contact.line, "")
            }
            "MEF" -> {
                "MT".replace(contact.line, "")
            }
            "LAK" -> {
                "TC".replace(contact.line, "")
            }
            "KOT" -> {
                "EK".replace(contact.line, "")
            }
            "SUN" -> {
                "CD".replace(contact.line, "")
            }
            "DIH", "HOM" -> {
                "KM".replace(contact.line, "")
            }
            "HOK", "KOW", "TSY" -> {
                "AC".replace(contact.line, "")
            }
            "PRE", "MOK", "YMT" -> {
                "KT".replace(contact.line, "")
            }
            else -> {
                ""
            }
        }
        // Each letter of line1 is looked up in al and badge b is coloured from adp; station ADM
        // with line "E" leaves "IST" and fills all three badges. A contact.line absent from the
        // string removes nothing, and the result must stay within three letters to fit lineBadges.
        for (b in line1.indices) {
            for (c in al.indices) {
                if (line1[b].toString() == al[c]){
                    lineBadges[b].setBackgroundColor(holder.itemView.resources.getColor(adp[c]))
                    lineBadges[b].visibility = View.VISIBLE
                }
            }

        }
        // Badges past the remaining letters become INVISIBLE, keeping their space and hiding
        // colours from an earlier bind; an empty line1 hides all three.
        if (line1.length < 3) {
            for (i in line1.length until 3) {
                lineBadges[i].visibility = View.INVISIBLE
            }
        }

        // Each "|"-separated segment fills one slot in order, so the string may hold at most four
        // segments; an empty doors string still splits into one empty segment.
        val doorInfo = contact.doors.split("|")
        for (a in doorInfo.indices) {
            // Fields by position: 0 is the label drawn on the badge, 1 the side, 2 the icon
            // number, 3 the text shown in the number slot, 4 the destination code.
            val doorDetail = doorInfo[a].split("-")
            // A segment without any "-" has one field and its slot is hidden; any other segment
            // needs at least five fields, or the indexing below throws.
            if (doorDetail.count() > 1) {
                // Only the first two characters of field 3 are shown, joined by a dash, so "12"
                // shows as "1-2"; a shorter field throws.
                numberTexts[a].text = "${doorDetail[3][0]}-${doorDetail[3][1]}"
                if (Locale.getDefault().language == "zh") {
                    // The loop does not stop at a match, so the last matching index wins; a code
                    // with no match leaves whatever text the view already had.
                    for (b in destcode.indices) {
                        if (doorDetail[4] == destcode[b]) {
                            destTexts[a].text = dest_tc[b]
                        }
                    }

                } else {
                    // Outside Chinese locales the raw code is shown unchanged.
                    destTexts[a].text = doorDetail[4]
                }
                // A fresh 150x50 bitmap is drawn per door: the circle is centred at (75,25) with
                // radius 25, spanning x 50 to 100 and leaving room for a triangle on either side.
                val bitmap =  Bitmap.createBitmap(150, 50, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                //color
                val paint = Paint()
                paint.style = Paint.Style.FILL
                paint.color = Color.parseColor(contact.color)

                //draw circle
                val radius = 25f
                val x = 50f+radius
                val y = 25f
                canvas.drawCircle(x, y, radius, paint)


                //text
                val typeface: Typeface? = ResourcesCompat.getFont(holder.itemView.context, R.font.overpasssemibold)
                val paint2 = Paint()
                paint2.color = Color.parseColor("#ffffff")
                paint2.typeface = typeface
                paint2.textSize = 40f
                paint2.textAlign = Paint.Align.CENTER
                // The label is centred at x 75 with its baseline at y 40, inside the circle.
                canvas.drawText(doorDetail[0],75f,40f,paint2)
                // triangle left
                val trianglePath = Path()

                trianglePath.reset()
                // The left triangle has its base at x 40 and its tip at (10,25).
                trianglePath.moveTo(40f, 10f)
                trianglePath.lineTo(40f, 40f)
                trianglePath.lineTo(10f, 25f)
                trianglePath.lineTo(40f, 10f)

                // triangle right
                val trianglePath2 = Path()

                trianglePath2.reset()
                // The right triangle mirrors the left one around x 75, with its base at x 110 and
                // its tip at (140,25).
                trianglePath2.moveTo(110f, 10f)
                trianglePath2.lineTo(110f, 40f)
                trianglePath2.lineTo(140f, 25f)
                trianglePath2.lineTo(110f, 10f)
                // Icon numbers are 1-based, so 1 to 6 select indexes 0 to 5; a non-numeric field
                // throws NumberFormatException and a number outside that range throws on the array
                // access.
                val iconnum = doorDetail[2].toInt() - 1
                // Only "L" selects the left triangle and left icons; every other value is treated
                // as the right side.
                if (doorDetail[1] == "L") {
                    canvas.drawPath(trianglePath, paint)
                    // Picasso loads the drawable resource into the slot's ImageView
                    // asynchronously.
                    Picasso.get().load(lIcons[iconnum]).into(doorIcons[a])
                }
                else {
                    Picasso.get().load(rIcons[iconnum]).into(doorIcons[a])
                    canvas.drawPath(trianglePath2, paint)
                }

                canvas.save()

                // Each bind replaces the slot's image with the newly drawn bitmap.
                doorBadges[a].setImageBitmap(bitmap)


                // Both views are set visible because an earlier bind may have hidden them.
                doorBoxes[a].visibility = View.VISIBLE
                doorInfos[a].visibility = View.VISIBLE

            } else {
                doorBoxes[a].visibility = View.INVISIBLE
                doorInfos[a].visibility = View.INVISIBLE
            }
        }
        // Slots past the parsed segments are hidden so a holder bound earlier with more doors
        // shows no stale ones; two segments hide slots 2 and 3.
        if (doorInfo.count() < 4) {
            for (a in doorInfo.count() until 4) {
                doorBoxes[a].visibility = View.INVISIBLE
                doorInfos[a].visibility = View.INVISIBLE
            }
        }
    }


    /**
     * The id is the position itself, so it does not follow a record when the list changes.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Returning the position gives each position its own view type, so a holder is reused only for
     * the position it was created for.
     */
    override fun getItemViewType(i: Int): Int {
        return i
    }
}
