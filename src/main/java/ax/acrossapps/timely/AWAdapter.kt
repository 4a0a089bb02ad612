/*
 * Binds AW rows into a list of tappable coloured cards. Tapping a card passes that row's dess,
 * mlog, lat and lng to the hosting AddWhereabouts through addwb, shows the fleet and registration
 * in a toast, and closes that screen.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

/**
 * Reads cums live by index, so the owner must call a notify method after changing the list.
 */
class AWAdapter(private val cums: ArrayList<AW>): RecyclerView.Adapter<AWAdapter.ViewHolder>() {
    var atime1: String = ""
    var asec1: String = ""
    var aleft1: String = ""
    var armk1: String = ""
    var afare: String = ""

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg = v.findViewById<LinearLayout>(R.id.bg)
        val fleet = v.findViewById<TextView>(R.id.fleet)
        val regno = v.findViewById<TextView>(R.id.regno)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): AWAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.aw, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cums.size
    }

    override fun onBindViewHolder(holder: AWAdapter.ViewHolder, position: Int) {
        val whereabouts: AW = cums[position]
        holder.fleet.text = whereabouts.fleet
        holder.regno.text = whereabouts.regno
        // parseColor throws IllegalArgumentException for a colour string it doesn't recognize.
        holder.bg.setBackgroundColor(Color.parseColor(whereabouts.color))
        holder.bg.setOnClickListener {
            // The cast throws ClassCastException unless this adapter is shown inside an
            // AddWhereabouts.
            val context = it.context as AddWhereabouts
            context.addwb(whereabouts.dess,whereabouts.mlog,whereabouts.lat,whereabouts.lng)

            Toast.makeText(it.context,whereabouts.fleet + " (" + whereabouts.regno + ")", Toast.LENGTH_LONG).show()

            // finish doesn't stop the report, because addwb has already enqueued its request and
            // returned.
            context.finish()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
