/*
 * Shows a list of Sus entries in a RecyclerView. Each entry gets one inflated routebox row, with
 * its route number drawn in the entry's own background and text colors and its destination text
 * below or beside it as the layout places it.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RouteBox
    (
    private val contacts: ArrayList<Sus>
) : RecyclerView.Adapter<RouteBox.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.routebox, viewGroup, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sus = contacts[position]
        holder.route.text = " " + sus.route + " "
        // back and font hold hex digits without the leading hash. Color.parseColor throws
        // IllegalArgumentException if the joined string is not a color format it recognizes.
        holder.route.setBackgroundColor(Color.parseColor("#" + sus.back))
        holder.route.setTextColor(Color.parseColor("#" + sus.font))
        holder.destination.text = sus.dest_tc
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Each row gets its own view type, so a holder is only reused at the position it was created
    // for.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val route: TextView
        val destination: TextView

        init {
            route = v.findViewById<View>(R.id.routebus) as TextView
            destination = v.findViewById<View>(R.id.destination) as TextView
        }
    }
}
