/*
 * Binds each Ferrys entry to a row inflated from R.layout.ferry, with alternating row colours, a
 * vertical route line of stops and up to four departure times. The route line is built from three
 * small bitmaps drawn on each bind. A start piece goes beside the first label, a pass-through
 * piece goes beside middle stops and an end piece goes beside the last stop. The comma-separated
 * gptc, gtime and gtype strings are split and matched by index to the holder's stop labels,
 * optional rows and time slots. The adapter reads its list by position and does not change it.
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
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The item count and every bind read this list by position, so the list must not change without
 * the adapter being notified.
 */
class FerryAdapter(private val contacts: ArrayList<Ferrys>) : RecyclerView.Adapter<FerryAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg = v.findViewById<LinearLayout>(R.id.bg)
        val time1 = v.findViewById<TextView>(R.id.time1)
        val time2 = v.findViewById<TextView>(R.id.time2)
        val time3 = v.findViewById<TextView>(R.id.time3)
        val time4 = v.findViewById<TextView>(R.id.time4)
        val left1 = v.findViewById<TextView>(R.id.min1)
        val left2 = v.findViewById<TextView>(R.id.min2)
        val left3 = v.findViewById<TextView>(R.id.min3)
        val left4 = v.findViewById<TextView>(R.id.min4)
        val remark1 = v.findViewById<TextView>(R.id.remark1)
        val remark2 = v.findViewById<TextView>(R.id.remark2)
        val remark3 = v.findViewById<TextView>(R.id.remark3)
        val remark4 = v.findViewById<TextView>(R.id.remark4)

        val icona = v.findViewById<ImageView>(R.id.icona) //ferry acronyn
        val iconb = v.findViewById<ImageView>(R.id.iconb) //first stop left
        val iconc = v.findViewById<ImageView>(R.id.iconc) //second stop left
        val icond = v.findViewById<ImageView>(R.id.icond) //third stop left
        val icone = v.findViewById<ImageView>(R.id.icone) // fourth stop left
        val iconf = v.findViewById<ImageView>(R.id.iconf)// fifth stop left
        val icong = v.findViewById<ImageView>(R.id.icong) // sixth stop left
        val stopa = v.findViewById<TextView>(R.id.stopa)//acronyn stop
        val stopb = v.findViewById<TextView>(R.id.stopb)// first stop
        val stopc = v.findViewById<TextView>(R.id.stopc) //second stop
        val stopd = v.findViewById<TextView>(R.id.stopd) //third stop
        val stope = v.findViewById<TextView>(R.id.stope) //fourth stop
        val stopf = v.findViewById<TextView>(R.id.stopf) //fifth stop
        val stopg = v.findViewById<TextView>(R.id.stopg) //sixth stop
        val rowc = v.findViewById<LinearLayout>(R.id.rowc)//second stop left
        val rowd = v.findViewById<LinearLayout>(R.id.rowd) //third stop left
        val rowe = v.findViewById<LinearLayout>(R.id.rowe) //fourth stop left
        val rowf = v.findViewById<LinearLayout>(R.id.rowf) //fifth stop left
        val rowg = v.findViewById<LinearLayout>(R.id.rowg) //sixth stop left
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        // Create a new view.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.ferry, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val ferrys: Ferrys
        ferrys = contacts.get(position)

        // Even positions get white and odd positions get light blue; for example, position 3 gets
        // #DDEEFF.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        // The 30x80 bitmap is only used for icona, so the line can reach down past the first stop.
        val width = 30
        val height = 80

        val config = Bitmap.Config.ARGB_8888
        var paintGrey = Paint()
        paintGrey.color = Color.parseColor("#8E8E8E")
        var paintWhite = Paint()
        paintWhite.color = Color.parseColor("#FFFFFF")
        var paintBlack = Paint()
        paintBlack.color = Color.parseColor("#000000")
        // Drawing the black stroke circle over the white filled circle gives an outlined ring at
        // the same centre.
        paintBlack.setStyle(Paint.Style.STROKE)
        paintBlack.setStrokeWidth(2f)

        var bitmapTall = Bitmap.createBitmap(width, height, config)
        var canvasTall = Canvas(bitmapTall)

        // In the tall piece the grey bar runs from the circle centre (y=15) to the bottom, so the
        // line starts at this stop.
        canvasTall.drawRect(10f, 15f, 20f, 80f, paintGrey)
        canvasTall.drawCircle(15f, 15f, 10f, paintWhite)
        canvasTall.drawCircle(15f, 15f, 10f, paintBlack)
        var bitmapfull = Bitmap.createBitmap(30, 30, config)
        var canvasfull = Canvas(bitmapfull)
        // The bar is clipped to the 30px height, so it spans the whole piece and the stop reads as
        // a pass-through.
        canvasfull.drawRect(10f, 0f, 20f, 80f, paintGrey)
        canvasfull.drawCircle(15f, 15f, 10f, paintWhite)
        canvasfull.drawCircle(15f, 15f, 10f, paintBlack)
        var bitmaphalf = Bitmap.createBitmap(30, 30, config)
        var canvashalf = Canvas(bitmaphalf)
        // The bar stops at the circle centre, so the line ends at this stop.
        canvashalf.drawRect(10f, 0f, 20f, 15f, paintGrey)
        canvashalf.drawCircle(15f, 15f, 10f, paintWhite)
        canvashalf.drawCircle(15f, 15f, 10f, paintBlack)
        canvasTall.save()
        canvasfull.save()
        canvashalf.save()

        holder.icona.setImageBitmap(bitmapTall)

        var timeframe = arrayOf(holder.time1, holder.time2, holder.time3, holder.time4)
        var leftframe = arrayOf(holder.left1, holder.left2, holder.left3, holder.left4)
        var remframe = arrayOf(holder.remark1, holder.remark2, holder.remark3, holder.remark4)
        // stopm has seven labels, while rowm and lginem have five, starting at the third stop (c).
        var stopm = arrayOf(holder.stopa, holder.stopb, holder.stopc, holder.stopd, holder.stope, holder.stopf, holder.stopg,)
        var rowm = arrayOf(holder.rowc, holder.rowd, holder.rowe, holder.rowf, holder.rowg)
        var lginem = arrayOf(holder.iconc, holder.icond, holder.icone, holder.iconf, holder.icong)

        var sc = ferrys.gtype.split(",")
        var gt = ferrys.gtime.split(",")
        var rmass = ferrys.gptc.split(",")
        // With more than one gptc entry, the line continues past stop b; otherwise stop b is the
        // last before ptc and gets the end piece.
        if (rmass.size > 1) {
            holder.iconb.setImageBitmap(bitmapfull)
        } else {
            holder.iconb.setImageBitmap(bitmaphalf)
        }

        // Entries from index 2 onward reveal row j-2 with a pass-through icon; for example, three
        // entries fill stopa to stopc and show rowc.
        for (j in 0 until rmass.size) {
            stopm[j].text = rmass[j]
            if (j > 1) {
                lginem[j - 2].setImageBitmap(bitmapfull)
                rowm[j - 2].visibility = View.VISIBLE
            }
        }
        // ptc becomes the label after the last gptc entry. gptc must split into at most six
        // entries, or this index runs past stopm. An empty gptc still splits into one entry.
        stopm[rmass.size].text = ferrys.ptc
        // Continuing the example of three entries: stopd gets ptc, and rowd is shown with icond
        // set to the end piece.
        if (rmass.size > 1) {
            rowm[rmass.size - 2].visibility = View.VISIBLE
            lginem[rmass.size - 2].setImageBitmap(bitmaphalf)
        }

        val Sdf: SimpleDateFormat = SimpleDateFormat("YYYY-mm-dd'T'HH:mm:ssZ", Locale.CHINA)

        // Only the first four departures are shown. substring(11, 16) takes HH:mm from a timestamp
        // like "...T08:45:00", so an entry shorter than 16 characters is skipped.
        for (i in 0..3) {
            if (i < gt.size && gt[i].length >= 16) {
                timeframe[i].text = gt[i].substring(11, 16)
                // gtype is indexed alongside gtime, so it needs an entry for each time shown.
                // Codes other than "S" leave the remark as the layout has it.
                if (sc[i] == "S") {
                    remframe[i].text = "Speed Boat"
                }
            }
        }
    }

    /**
     * The item id is simply the position, so the same item gets a different id if it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position, and
     * rows shown for one item never appear on another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
