/*
 * Shows a list of Threes entries in a RecyclerView, inflating one mtrexitbuscell row per entry and
 * filling in its route text. The ViewHolder looks up the row's views once. Because each position
 * reports its own view type, rows are never reused across positions.
 */
package ax.acrossapps.timely

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

class MTRExitBusInfo(private val contacts: ArrayList<Threes>) :
    RecyclerView.Adapter<MTRExitBusInfo.ViewHolder>() {

    /**
     * Public, mutable time, seconds, remaining-time and remark strings are grouped by the suffixes
     * 1 to 3 and a to c, plus a fare, and all start empty.
     */
    var atime1: String = ""
    var atime2: String = ""
    var atime3: String = ""
    var atimea: String = ""
    var atimeb: String = ""
    var atimec: String = ""
    var asec1: String = ""
    var asec2: String = ""
    var asec3: String = ""
    var aseca: String = ""
    var asecb: String = ""
    var asecc: String = ""
    var aleft1: String = ""
    var aleft2: String = ""
    var aleft3: String = ""
    var alefta: String = ""
    var aleftb: String = ""
    var aleftc: String = ""
    var armk1: String = ""
    var armk2: String = ""
    var armk3: String = ""
    var armka: String = ""
    var armkb: String = ""
    var armkc: String = ""
    var afare: String = ""
    var kmbparser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Because getItemViewType returns the position, the value passed here as position is that view
     * type, which equals the row index.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {

        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.mtrexitbuscell, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val three = contacts[position]
        holder.route.text = three.route
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = contacts.size

    /**
     * A distinct type per row stops RecyclerView from handing a holder bound for one row to
     * another, at the cost of creating a holder for each position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The inflated layout must contain every id below; a missing one makes findViewById return
     * null and fails the non-null property's initialisation.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val bg : LinearLayout = v.findViewById(R.id.bg)
        val route : TextView = v.findViewById(R.id.routebus)
        val dest : TextView = v.findViewById(R.id.destination)
        val time1 : TextView = v.findViewById(R.id.time1)
        val time2 : TextView = v.findViewById(R.id.time2)
        val time3 : TextView = v.findViewById(R.id.time3)
        val sec1 : TextView = v.findViewById(R.id.sec1)
        val sec2 : TextView = v.findViewById(R.id.sec2)
        val sec3 : TextView = v.findViewById(R.id.sec3)
        val left1 : TextView = v.findViewById(R.id.left1)
        val left2 : TextView = v.findViewById(R.id.left2)
        val left3 : TextView = v.findViewById(R.id.left3)
    }
}
