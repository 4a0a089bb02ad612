/*
 * Shows a list of stops in a RecyclerView. Each row shows the stop's sid and sc and leaves se
 * blank. A tap on a row tells the hosting ReplaceStop activity to recenter on that stop and then
 * choose it.
 */
package ax.acrossapps.timely

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ReplaceStopAdapter(private val contacts: ArrayList<RSAdapter>): RecyclerView.Adapter<ReplaceStopAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {

        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.stoplist_item, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val adapter = contacts[position]
            holder.sid.text = adapter.sid
            holder.sc.text = adapter.sc
            holder.se.text = ""
            // Returning true consumes the long click, so a long press never triggers the row's
            // click action.
            holder.bg.setOnLongClickListener { true }
            holder.bg.setOnClickListener {
                (it.context as ReplaceStop).recenter(adapter.lat.toDouble(), adapter.lng.toDouble(), adapter.sid)
                (it.context as ReplaceStop).choosestop(adapter.sid)
            }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so holders are never reused across rows.
        return position
    }

    class ViewHolder (v: View): RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val sid: TextView = v.findViewById(R.id.sid)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)

    }
}
