/*
 * Shows each stop of a route being edited as a list row. Each row gets a numbered marker with a
 * coloured line segment, and edits are handed back to the hosting EditRoute activity.
 * onBindViewHolder reads one Points entry, picks colours from the fc table by its afs value,
 * renders a 100 by 800 bitmap and fills the text fields. A long press opens EditStopInfo for a
 * result. A tap offers a menu whose choices start ReplaceStop, call delstop, or open an inline
 * form that calls manualupdate. The handlers cast a view's context to EditRoute, so the adapter
 * relies on being shown inside that activity.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

class EditRouteAdapter(private val contacts: ArrayList<Points>, val secret: String) : RecyclerView.Adapter<EditRouteAdapter.ViewHolder>() {

    /**
     * The id is just the position, so ids follow the row's place in the list rather than the stop
     * itself.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView never
     * hands a holder bound at one position to a different position.
     */
    override fun getItemViewType(position: Int): Int = position
    var fx = 0
    /**
     * Cleared and rebuilt on every bind from the bound stop's jd string, so it holds only the
     * coordinates of the most recently bound row.
     */
    var arr = arrayListOf<LatLng>()
    /**
     * Hex colour strings without the leading '#', which each lookup below adds before parseColor;
     * marker numbers and line segments all take their colour from here.
     */
    var fc =
        arrayOf(
            "990000",
            "FF6600",
            "999900",
            "006600",
            "33CC00",
            "006699",
            "666699",
            "6600FF",
            "FF33CC",
            "99CC66",
            "33FF66",
            "663366",
            "66CCFF"
        )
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

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.editroute_item, viewGroup, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int = contacts.size
    /**
     * Looks up the row's child views once per holder so binding does not search the layout again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val stoptype: ImageView = v.findViewById(R.id.stoptype)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
        val seq: TextView = v.findViewById(R.id.seq)
        val fare: TextView = v.findViewById(R.id.fare)
        val distance: TextView = v.findViewById(R.id.distance)
        val stop1: TextView = v.findViewById(R.id.stop1)
        val stop2: TextView = v.findViewById(R.id.stop2)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, idx: Int) {
        val contact = contacts[idx]
        holder.seq.visibility = View.GONE
        // The marker circle sits at (50, 50) with radius 40, and the line is the 40-wide strip
        // from x 30 to 70; rects that reach y 1000 are clipped at the bitmap height of 800.
        val hh = 800
        val ww = 100
        val bmOverlay = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmOverlay)
        val paint = Paint()
        val onestop = Paint()
        // The first row has no previous stop, so only paint is set and onestop is not drawn for
        // it.
        if (idx == 0) {
            // A colour index past 12 reuses fc from the start; a bad hex string makes parseColor
            // throw.
            paint.color = Color.parseColor("#" + fc[contact.afs % fc.size])
        } else {
            // A fare differing from the previous row starts a new section: the top half of the
            // line keeps the previous colour (afs - 1) and the lower half takes this row's colour.
            // Example with afs 3: top uses fc[2], bottom uses fc[3].
            if (contacts[idx].fare!= contacts[idx - 1].fare) {
                paint.color =
                    Color.parseColor("#" + fc[(contact.afs - 1) % fc.size])
                onestop.color =
                    Color.parseColor("#" + fc[contact.afs % fc.size])
            } else {
                paint.color =
                    Color.parseColor("#" + fc[contact.afs % fc.size])
                onestop.color =
                    Color.parseColor("#" + fc[contact.afs % fc.size])
            }
        }
        val whiteBg = Paint()
        whiteBg.color = Color.parseColor("#FFFFFF")
        val outerBg = Paint()
        outerBg.color = Color.parseColor("#000000")
        outerBg.style = Paint.Style.STROKE
        outerBg.strokeWidth = 5f
        // The first row draws only from the circle centre down, the last row only from the top
        // edge to the centre, and middle rows draw both halves, so the line joins across rows. A
        // one-row list takes the first branch.
        if (idx == 0) {
            canvas.drawRect(30f, 50.0f, 70.0f, 1000.0f, paint)
        } else if (idx + 1 == contacts.size) {
            canvas.drawRect(30f, 0f, 70.0f, 50.0f, paint)

        } else {
            canvas.drawRect(30f, 0f, 70.0f, 50.0f, paint)
            canvas.drawRect(30f, 50.0f, 70.0f, 1000.0f, onestop)
        }
        // Fill white, then stroke black over the line, so the circle hides the strip behind it and
        // the number sits on white.
        canvas.drawCircle(50f, 50f, 40f, whiteBg)
        canvas.drawCircle(50f, 50f, 40f, outerBg)
        canvas.save()
        val tp = Paint()
        var tf = ResourcesCompat.getFont(holder.itemView.context, R.font.overpasssemibold)
        tp.setColor(Color.parseColor("#" + fc[contact.afs % fc.size]))
        tp.setTypeface(tf)
        tp.textSize = 50f
        tp.textAlign = Paint.Align.CENTER
        // The shown number is idx + 1, the row position, not the stop's seq2 or sid; centring on x
        // 50 with baseline 65 places it inside the circle.
        canvas.drawText("${idx + 1}", 50f, 65f, tp)
        holder.stoptype.setImageBitmap(bmOverlay)
        holder.sc.text = contact.sc
        holder.se.text = contact.se
        holder.stop1.text = contact.stop1
        holder.stop2.text = contact.stop2
        // An empty fare or type "9" shows the alighting mark instead of a price; otherwise type
        // "1" adds the boarding prefix. Example: fare "4.5" with type "1" gives "上 $4.5".
        if(contact.fare == "" || contact.type == "9"){
            holder.fare.text = "落"
        }else {
            holder.fare.text = "${if (contact.type == "1") "上 " else ""}$${contact.fare}"
        }
        // Alternates white and light blue row backgrounds by position parity.
        if(idx % 2 ==0){
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }else{
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        arr.clear()
        contact.jd.split(" ").forEach{
            val latlng = it.split(",")
            if(latlng.size>1) {
                arr.add(LatLng(latlng[1].toDouble(), latlng[0].toDouble()))
            }
        }
        // The distance field shows contact.seconds, the same value the manual form below edits as
        // fz.
        holder.distance.text = contact.seconds
        // Returning true consumes the long press. The result comes back to EditRoute under request
        // code 34.
        holder.bg.setOnLongClickListener(){
            val intent = Intent(it.context, EditStopInfo::class.java)
            intent.putExtra("sid", contact.sid)
            intent.putExtra("sc", contact.sc)
            intent.putExtra("se", contact.se)
            intent.putExtra("bearing", contact.bear)
            (it.context as EditRoute).startActivityForResult(intent, 34)
            true
        }
        holder.bg.setOnClickListener(){
            // Order matters: the when below maps positions 0, 1 and 2 to ReplaceStop, delstop and
            // the manual form.
            val ss = arrayOf("取代此車站/加入車站", "此站 取消", "細改 站號、分段及上落客站")
            val dialog = AlertDialog.Builder(it.context)
            dialog.setTitle("${contact.sid}. ${contact.sc}\n${contact.se}")
            dialog.setItems(ss,
                DialogInterface.OnClickListener {dialog, which ->
                    when (which) {
                        0-> {
                            // Passes time1, time2 and time3 under the keys rtgp, bound and sv,
                            // plus seq2 and sid; started without a request code, unlike the long
                            // press.
                            val intent = Intent(it.context, ReplaceStop::class.java)
                            intent.putExtra("rtgp", contact.time1)
                            intent.putExtra("bound", contact.time2)
                            intent.putExtra("sv", contact.time3)
                            intent.putExtra("seq", contact.seq2)
                            intent.putExtra("sid", contact.sid)
                            (it.context as EditRoute).startActivity(intent)
                        }
                        // Removes the stop by seq2 straight away, with no confirmation step.
                        1 -> {
                            (it.context as EditRoute).delstop(contact.seq2)
                        }
                        2 -> {
                            val mDialogView = LayoutInflater.from(it.context).inflate(R.layout.manualstop, null)
                            var stop1 = mDialogView.findViewById<EditText>(R.id.stop1)
                            var stop2 = mDialogView.findViewById<EditText>(R.id.stop2)
                            var fz = mDialogView.findViewById<EditText>(R.id.fz)
                            var type = mDialogView.findViewById<EditText>(R.id.type)
                            val mButton = mDialogView.findViewById<Button>(R.id.button)
                            val error = AlertDialog.Builder(it.context)
                                .setView(mDialogView)
                                .show()

                            // Prefilled from the stop, so fields left untouched are sent back
                            // unchanged.
                            stop1.setText(contact.stop1)
                            stop2.setText(contact.stop2)
                            fz.setText(contact.seconds)
                            type.setText(contact.type)
                            // Sends all four fields as raw text, with no checks here, keyed by
                            // seq2, then closes the form.
                            mButton.setOnClickListener()
                            {
                                (it.context as EditRoute).manualupdate(contact.seq2, stop1.text.toString(), stop2.text.toString(), fz.text.toString(), type.text.toString())
                                error.dismiss()
                            }
                        }
                    }
                }

            )
            dialog.show()
        }
    }
}
