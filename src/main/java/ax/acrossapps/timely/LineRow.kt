/*
 * Shows LineB entries as striped rows with a colored route label and the dest_tc and dest_en
 * texts, inflated from R.layout.linerow. Clicking a row calls the rail or bounded loader pair on
 * the host Line, without writing any preferences.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class LineRow(private val contacts: ArrayList<LineB>) : RecyclerView.Adapter<LineRow.ViewHolder>() {

    override fun getItemCount(): Int {
        return this.contacts.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val contactView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.linerow, viewGroup, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val b = contacts[position]
        // Rows alternate between even positions in white and odd ones in #DDEEFF, so position 3 is
        // light blue.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.WHITE)
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        holder.route.text = b.route
        if (b.route == "615") {
            holder.route.setTextColor(Color.BLACK)
        } else {
            holder.route.setTextColor(Color.WHITE)
        }
        // b.color must be six or eight hex digits without the "#", otherwise Color.parseColor
        // throws IllegalArgumentException.
        holder.route.setBackgroundColor(Color.parseColor("#" + b.color))
        holder.destc.text = b.dest_tc
        holder.deste.text = b.dest_en
        // The host context is cast directly to Line, so a row clicked under any other activity
        // throws ClassCastException.
        holder.bg.setOnClickListener {
            // Routes containing "L" are handled as rail lines without a bound
            if (b.route.contains("L")) {
                (it.context as Line).prerail(b.route)
                (it.context as Line).runasync(b.route)
            } else {
                (it.context as Line).prelight(b.route, b.bound)
                (it.context as Line).runlight(b.route, b.bound)
            }
        }
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position and
     * keeps that position's stripe color.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The four views are looked up once when the holder is built and are then reused on every
     * bind.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val route: TextView = v.findViewById(R.id.routebus)
        val destc: TextView = v.findViewById(R.id.destc)
        val deste: TextView = v.findViewById(R.id.deste)
        val bg: LinearLayout = v.findViewById(R.id.bg)
    }
}
