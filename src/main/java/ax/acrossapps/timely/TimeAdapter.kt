/*
 * Lays out one row per Timess entry: the stop name, plus one centred cell for each comma-separated
 * time in its eta string, on alternating backgrounds.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

class TimeAdapter(private val contacts: ArrayList<Timess>) : RecyclerView.Adapter<TimeAdapter.ViewHolder>() {
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Using the position as the view type keeps holders from being shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val stop: TextView = v.findViewById(R.id.stop)
        val times: LinearLayout = v.findViewById(R.id.times)
        val bg: LinearLayout = v.findViewById(R.id.bg)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): TimeAdapter.ViewHolder {
        return TimeAdapter.ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.timecell, viewGroup, false))
    }

    override fun onBindViewHolder(holder: TimeAdapter.ViewHolder, position: Int) {
        // Time cells are only ever added to holder.times and never removed, so a reused holder
        // would show the same times twice.
        holder.setIsRecyclable(false)
        var eta = contacts[position]
        // Even positions get the tinted background and odd ones white, e.g. rows 0 and 2 are
        // tinted.
        if(position%2==0) {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        // "10:05,10:20,10:35" yields three cells, while an empty eta yields one empty cell,
        // because split returns a single empty string.
        var threetimes = eta.eta.split(",")

        for(i in threetimes.indices){
            val times = TextView(holder.itemView.context)
            times.setTextColor(Color.parseColor("#000000"))
            times.width = 180
            times.typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.overpass)
            times.text = threetimes[i]
            times.gravity = Gravity.CENTER
            // The one-space TextView acts as a gap after each time cell.
            val etaspace = TextView(holder.itemView.context)
            etaspace.text = " "
            holder.times.addView(times)
            holder.times.addView(etaspace)
        }
        holder.stop.text = eta.stopname

    }

    override fun getItemCount(): Int {
        return contacts.size
    }
}
