/*
 * Binds a list of GMBPoints to rows of the pointcell layout, one row per stop, in a RecyclerView.
 * For each row, onBindViewHolder paints a bitmap with a vertical line and a numbered circle, so
 * that consecutive rows join into one continuous route line. It then fills three arrival slots
 * (time, sec, left and remark) from the point's matching fields. Slots whose left value is 0 or 1
 * turn pink and the rest are black. Tapping a row that has a latitude asks the hosting GMBRoute to
 * recentre on that stop.
 */
package ax.acrossapps.timely

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

class GMBRouteAdapter(private val contacts: ArrayList<GMBPoints>) : RecyclerView.Adapter<GMBRouteAdapter.ViewHolder>() {
    var fare: String = ""
    var atime1: String = ""
    var atime2: String = ""
    var atime3: String = ""
    var asec1: String = ""
    var asec2: String = ""
    var asec3: String = ""
    var aleft1: String = ""
    var aleft2: String = ""
    var aleft3: String = ""
    var armk1: String = ""
    var armk2: String = ""
    var armk3: String = ""
    var fx = 0
    var fc = arrayOf("990000", "FF6600", "999900", "006600", "33CC00", "006699", "666699", "6600FF", "FF33CC", "99CC66", "33FF66", "663366", "66CCFF")

    var kmbparser: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Looks up every child view of a pointcell row once, so binding only sets values; the
     * left1..left3 fields hold the R.id.min1..min3 views.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById<View>(R.id.bg) as LinearLayout
        val stoptype: ImageView = v.findViewById<View>(R.id.stoptype) as ImageView
        val time1: TextView = v.findViewById<View>(R.id.time1) as TextView
        val time2: TextView = v.findViewById<View>(R.id.time2) as TextView
        val time3: TextView = v.findViewById<View>(R.id.time3) as TextView
        val sec1: TextView = v.findViewById<View>(R.id.sec1) as TextView
        val sec2: TextView = v.findViewById<View>(R.id.sec2) as TextView
        val sec3: TextView = v.findViewById<View>(R.id.sec3) as TextView
        val left1: TextView = v.findViewById<View>(R.id.min1) as TextView
        val left2: TextView = v.findViewById<View>(R.id.min2) as TextView
        val left3: TextView = v.findViewById<View>(R.id.min3) as TextView
        val sc: TextView = v.findViewById<View>(R.id.sc) as TextView
        val se: TextView = v.findViewById<View>(R.id.se) as TextView
        val seq: TextView = v.findViewById<View>(R.id.seq) as TextView
        val ncrow: TableRow = v.findViewById<View>(R.id.ncrow) as TableRow
        val klrow: TableRow = v.findViewById<View>(R.id.klrow) as TableRow
        val ncolor: TextView = v.findViewById<View>(R.id.ncolor) as TextView
        val kcolor: TextView = v.findViewById<View>(R.id.kcolor) as TextView
        val remark1: TextView = v.findViewById<View>(R.id.remark1) as TextView
        val remark2: TextView = v.findViewById<View>(R.id.remark2) as TextView
        val remark3: TextView = v.findViewById<View>(R.id.remark3) as TextView
        val fare: TextView = v.findViewById<View>(R.id.fare) as TextView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.pointcell, viewGroup, false)
        return ViewHolder(itemLayoutView)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Builds a fresh 100x800 bitmap for the row each time the row is bound, then writes text and
     * colours into the cached views.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val points: GMBPoints = contacts.get(position)
        holder.seq.setVisibility(View.GONE)
        val bitmap: Bitmap = Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        val mPainte: Paint = Paint()
        val mPainte2: Paint = Paint()
        mPainte.setColor(Color.parseColor("#" + "06B723"))
        mPainte2.setColor(Color.parseColor("#" + "06B723"))
        val mPaint: Paint = Paint()
        mPaint.setColor(Color.parseColor("#" + "FFFFFF"))
        val mPaint2: Paint = Paint()
        mPaint2.setColor(Color.parseColor("#" + "000000"))
        mPaint2.style = Paint.Style.STROKE
        mPaint2.strokeWidth = 5f
        // The first row draws only the line segment below the circle centre (y 50), the last row
        // draws only the segment above it, and middle rows draw both, so the line appears to pass
        // through every stop. A single-item list takes the first branch. The bottom coordinate
        // 1000 extends past the 800-pixel bitmap, so the line reaches the bitmap's bottom edge.
        if (position == 0) {
            canvas.drawRect(30f, 50f, 70f, 1000f, mPainte)
        } else if (position + 1 == contacts.size) {
            canvas.drawRect(30f, 0f, 70f, 50f, mPainte)
        } else {
            canvas.drawRect(30f, 0f, 70f, 50f, mPainte)
            canvas.drawRect(30f, 50f, 70f, 1000f, mPainte2)
        }
        // The white fill and then the 5px black outline share centre (50,50) and radius 40, and
        // both are drawn after the line so they cover it.
        canvas.drawCircle(50f, 50f, 40f, mPaint)
        canvas.drawCircle(50f, 50f, 40f, mPaint2)
        canvas.apply {
            save()
            // stop number drawn inside the circle
            val mPaintText = Paint()
            val font = ResourcesCompat.getFont(holder.itemView.context, R.font.overpasssemibold)
            mPaintText.setColor(Color.parseColor("#" + "06B723"))
            mPaintText.setTypeface(font)
            mPaintText.setTextSize(50F)
            mPaintText.setTextAlign(Paint.Align.CENTER)
            // The text is centre-aligned at x 50 and its baseline is at y 65, which places it
            // inside the circle. Position is zero-based, so the first stop shows "0".
            canvas.drawText(position.toString() + "", 50F, 65F, mPaintText)
        }
        holder.stoptype.setImageBitmap(bitmap)
        holder.sc.text = points.sc
        holder.se.text = points.se
        // Even positions get a white background and odd positions a light blue one, which stripes
        // alternate rows.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#" + "FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#" + "DDEEFF"))
        }
        holder.ncrow.setVisibility(View.GONE)
        holder.kcolor.setBackgroundColor(Color.parseColor("#" + "80C269"))
        holder.fare.text = ""
        var timex: Array<TextView>
        var secx: Array<TextView>
        var leftx: Array<TextView>
        var rmkx: Array<TextView>
        // These view arrays and the value arrays below are parallel: index i pairs slot i's views
        // with the point's field number i+1.
        timex = arrayOf(holder.time1, holder.time2, holder.time3)
        secx = arrayOf(holder.sec1, holder.sec2, holder.sec3)
        leftx = arrayOf(holder.left1, holder.left2, holder.left3)
        rmkx = arrayOf(holder.remark1, holder.remark2, holder.remark3)
        var ntimex: Array<String>
        var nsecx: Array<String>
        var nleftx: Array<String>
        var nrmkx: Array<String>
        ntimex = arrayOf(points.time1, points.time2, points.time3)
        nsecx = arrayOf(points.sec1, points.sec2, points.sec3)
        nleftx = arrayOf(points.left1, points.left2, points.left3)
        nrmkx = arrayOf(points.remark1, points.remark2, points.remark3)
        for (i in 0..2) {
            // replace removes every occurrence of the substring "null", so a missing value shows
            // as blank instead of the word.
            timex[i].setText(ntimex[i].replace("null", ""))
            secx[i].setText(nsecx[i].replace("null", ""))
            var txt2: String?
            if (nleftx[i].replace("null", "").replace(".0", "") != "") {
                txt2 = if (Locale.getDefault().language == "zh") " 分鐘" else " min"
                leftx[i].visibility = View.VISIBLE
            } else {
                leftx[i].visibility = View.GONE
                txt2 = ""
            }
            leftx[i].text = nleftx[i].replace("null", "").replace(".0", "").replace(" minute", " min") + txt2
            // After the same normalisation, the slot is highlighted in #D81B60 only when the value
            // is exactly "0" or "1". For example, "1.0" becomes "1" and turns pink, while "2" or a
            // blank value stays black.
            if (nleftx[i].replace("null", "").replace(".0", "").toString() != "0" && nleftx[i].replace("null", "").replace(".0", "") != "1") {
                timex[i].setTextColor(Color.parseColor("#" + "000000"))
                secx[i].setTextColor(Color.parseColor("#" + "000000"))
                leftx[i].setBackgroundColor(Color.parseColor("#" + "000000"))
                rmkx[i].setTextColor(Color.parseColor("#" + "000000"))
            } else {
                timex[i].setTextColor(Color.parseColor("#D81B60"))
                secx[i].setTextColor(Color.parseColor("#D81B60"))
                leftx[i].setBackgroundColor(Color.parseColor("#D81B60"))
                rmkx[i].setTextColor(Color.parseColor("#D81B60"))
            }
            rmkx[i].setText(nrmkx[i].replace("null", ""))
        }
        if (points.lat != "") holder.bg.setOnClickListener { view -> (view.context as GMBRoute).recenter(points.lat.toDoubleOrNull(), points.lng.toDoubleOrNull()) }
    }

    /**
     * Giving each position its own view type means a holder is only recycled for the same
     * position, so the line shape and number drawn for one position never carry over to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * An item's id is its position index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
