/*
 * Shows a list of Records as rows of the recordcell layout, with alternating row colours. Each
 * record's timerecord is split on '|' into route text, background hex, text hex, sc text and time,
 * plus an optional sixth seconds value. The timeString is shown only when it is non-empty.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler view adapter for the record list.
 */
internal class RecordAdapter(private val contacts: ArrayList<Records>) : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {

    /** View holder class, whose objects represent each list item in RecyclerView  */
    class ViewHolder (v: View) : RecyclerView.ViewHolder(v) {
        val bg : LinearLayout = v.findViewById(R.id.bg)
        val ts : TextView = v.findViewById(R.id.ts)
        val route : TextView = v.findViewById(R.id.routebus)
        val sc : TextView = v.findViewById(R.id.sc)
        val time1 : TextView = v.findViewById(R.id.time1)
        val timea : TextView = v.findViewById(R.id.timea)

    }

    /**
     * Each position gets its own view type, so holders are never reused across positions;
     * onCreateViewHolder's second argument is this type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val recordView = inflater.inflate(R.layout.recordcell, viewGroup, false)
        return ViewHolder(recordView)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Even rows are white and odd rows are light blue.
        if (position % 2 == 0)
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        else
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))

        val eta: String = contacts[position].timerecord
        // An empty timerecord leaves the holder's text views with whatever they held before.
        if(eta != ""){
            val str: List<String> = eta.split("|")
            if(contacts[position].timeString != "") {
                holder.ts.text = contacts[position].timeString
                holder.ts.visibility = View.VISIBLE
            }
            else
                holder.ts.visibility = View.GONE
            holder.route.text = str[0]
            // The fields hold hex digits without '#'; Color.parseColor throws
            // IllegalArgumentException on a malformed value.
            holder.route.setBackgroundColor(Color.parseColor("#"+str[1]))
            holder.route.setTextColor(Color.parseColor("#"+str[2]))
            holder.sc.text = str[3]
            holder.time1.text = str[4]
            // With only five fields, timea is not updated.
            if(str.size>5)
                holder.timea.text = str[5] + " sec"
        }
    }

    /**
     * The item id is the position itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
