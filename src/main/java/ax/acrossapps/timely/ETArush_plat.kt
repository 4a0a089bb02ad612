/*
 * Adapts a list of Plats into striped etarush_plat rows. Each row shows a platform label in the
 * line's own colour, which door side to alight from, the destination and four time fields.
 * onBindViewHolder fills these from one Plats entry. It also attaches a click handler that passes
 * the row's station, platform, colour and a heading to the hosting MTRChangeBus screen through
 * exitrush.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ETArush_plat(private val contacts: java.util.ArrayList<Plats>) : RecyclerView.Adapter<ETArush_plat.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val context = viewGroup.context
        val inflater = LayoutInflater.from(context)
        val contactView = inflater.inflate(R.layout.etarush_plat, viewGroup, false)
        return ViewHolder(contactView)
    }

    /**
     * Per-position view types keep holders from being shared between different rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        holder.plats.text = contact.plats
        // Only "L" gives the left-door text ("alight by the left doors"); any other value,
        // including empty, shows the right-door text.
        if (contact.sides == "L") {
            holder.sides.text = "左邊車門 落車"
        } else {
            holder.sides.text = "右邊車門 落車"
        }
        // color holds hex digits without the leading "#", so "E2231A" becomes "#E2231A"; a
        // malformed value makes parseColor throw IllegalArgumentException.
        holder.plats.setBackgroundColor(Color.parseColor("#" + contact.color))
        holder.plats.setTextColor(Color.parseColor("#FFFFFF"))
        holder.destination.text = " 往 " + contact.destination
        holder.time1.text = contact.time1
        holder.time2.text = contact.time2
        holder.time3.text = contact.time3
        holder.time4.text = contact.time4

        if(position%2 ==0) {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }else{
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        // The view's context is cast to MTRChangeBus, so a click only works when the row's context
        // is that activity; otherwise it throws ClassCastException. The heading reads "to
        // <destination> rush info (by alighting direction)".
        holder.bg.setOnClickListener { view -> (view.context as MTRChangeBus).exitrush(contact.station, contact.plats, contact.color, "往 " + contact.destination + " 趕鐵資訊(以落車方向為準)") }

    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout
        val plats: TextView
        val sides: TextView
        val destination: TextView
        val time1: TextView
        val time2: TextView
        val time3: TextView
        val time4: TextView

        init {

            bg = v.findViewById(R.id.bg)
            plats = v.findViewById(R.id.plats)
            sides = v.findViewById(R.id.sides)
            destination = v.findViewById(R.id.destination)
            time1 = v.findViewById(R.id.time1)
            time2 = v.findViewById(R.id.time2)
            time3 = v.findViewById(R.id.time3)
            time4 = v.findViewById(R.id.time4)


        }
    }
}
