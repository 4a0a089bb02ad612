/*
 * Draws RouteList's rows in a RecyclerView and turns a tap into the launch of a route screen. Each
 * bound row shows route, dc and de, colours the route label from the row's hex colours, and
 * stripes rows by position. On a tap, the gdes string picks the target. With a "|" it is split
 * into fields for Route; otherwise it goes whole to GMBRoute. Both paths then finish the hosting
 * RouteList.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the caller's list by reference, so changes RouteList makes show up once it notifies the
 * adapter.
 */
class RouteListAdapter(private val contacts: ArrayList<RLs>) :
    RecyclerView.Adapter<RouteListAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = itemView.findViewById(R.id.bg)
        val route: TextView = itemView.findViewById(R.id.routebus)
        val dc: TextView = itemView.findViewById(R.id.dc)
        val de: TextView = itemView.findViewById(R.id.de)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.rl, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ls: RLs = contacts[position]
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        holder.route.text = ls.route
        // An empty colour clears the label's background and uses black text. Otherwise color and
        // font are hex digits without "#", so "FF0000" becomes "#FF0000"; a value parseColor can't
        // read throws.
        if(ls.color == "") {
            holder.route.background = null
            holder.route.setTextColor(Color.parseColor("#000000"))
        } else {
            holder.route.setBackgroundColor(Color.parseColor("#"+ls.color))
            holder.route.setTextColor(Color.parseColor("#"+ls.font))
        }
        holder.dc.text = ls.dc
        holder.de.text = ls.de
        // Even positions are white and odd ones light blue, so position 0 is white and position 1
        // is blue.
        if(position % 2 == 0)
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        else
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        holder.bg.setOnClickListener {
            // gdes needs at least five parts split by "|". For "a|b||d|e", rtgp is "b", list[2] is
            // empty so bound is "d", and svtype is "e". If parts 2 and 3 are both empty, no bound
            // is set.
            if(ls.gdes.contains("|")) {
                val list : List<String> = ls.gdes.split("|")
                val intent = Intent(it.context,Route::class.java)
                intent.putExtra("route", ls.route)
                intent.putExtra("back", ls.color)
                intent.putExtra("font", ls.font)
                intent.putExtra("sc", ls.dc)
                intent.putExtra("se", ls.de)
                intent.putExtra("rtgp",list[1])
                intent.putExtra("times",ls.timelist)
                if(list[2] != "") {
                    intent.putExtra("bound", list[2])
                } else if(list[3] != "") {
                    intent.putExtra("bound", list[3])
                }
                intent.putExtra("svtype",list[4])
                // The context must be a RouteList. finish sits in finally, so the list closes even
                // if starting the activity throws.
                try {
                    (it.context as RouteList).startActivity(intent)
                } finally {
                    (it.context as RouteList).finish()
                }
            } else {
                val intent = Intent(it.context, GMBRoute::class.java)
                intent.putExtra("route", ls.route)
                intent.putExtra("back", ls.color)
                intent.putExtra("font", ls.font)
                intent.putExtra("sc", ls.dc)
                intent.putExtra("se", ls.de)
                // hide goes out as rtgp and the whole gdes as bound, with svtype empty.
                intent.putExtra("rtgp", ls.hide)
                intent.putExtra("bound", ls.gdes)
                intent.putExtra("svtype", "")
                try {
                    (it.context as RouteList).startActivity(intent)
                } finally {
                    (it.context as RouteList).finish()
                }
                Toast.makeText(it.context,it.context.getString(R.string.notshow), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Each position gets its own view type, so a holder is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Ids are positions, so they change when rows move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
