/*
 * Binds a list of LineB entries to RecyclerView rows that show a route label colored from the
 * entry's hex color, plus its dest_tc text. onCreateViewHolder inflates R.layout.linebox and
 * onBindViewHolder fills the cached views. A click stores the route and bound in the "sid"
 * preferences and then calls a loader pair on the hosting activity.
 */
package ax.acrossapps.timely

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class LineBox(private val contacts: ArrayList<LineB>) : RecyclerView.Adapter<LineBox.ViewHolder>() {

    var btimea: String = ""
    var btimeb: String = ""
    var btimec: String = ""
    var btimed: String = ""
    var btimee: String = ""
    var broute: String = ""
    var broutea: String = ""
    var brouteb: String = ""
    var broutec: String = ""
    var brouted: String = ""
    var broutee: String = ""
    /**
     * routes and colors are parallel arrays of 21 entries: colors[i] is the hex code for
     * routes[i], so 610 pairs with 551B14.
     */
    var routes = arrayOf("505", "505", "506P", "507", "507", "610", "610", "614", "614", "614P", "614P", "615", "615", "615P", "615P", "705", "706", "751", "751", "761P", "761P")
    var colors = arrayOf("FF0000", "FF0000", "000000", "006600", "006600", "551B14", "551B14", "00C0F3", "00C0F3", "F4858D", "F4858D", "FFDD00", "FFDD00", "006684", "006684", "72BF44", "B27AB4", "F5821F", "F5821F", "6F2B91", "6F2B91")


    override fun getItemCount(): Int {
        return this.contacts.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val contactView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.linebox, viewGroup, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val b = contacts[position]
        holder.route.text = b.route
        // Only the exact string "615" gets black text; "615P" and every other route get white.
        if (b.route == "615") {
            holder.route.setTextColor(Color.BLACK)
        } else {
            holder.route.setTextColor(Color.WHITE)
        }
        holder.route.setBackgroundColor(Color.parseColor("#" + b.color))
        holder.dest.text = b.dest_tc
        // The host is taken from the clicked view's context. A safe cast to Line falls back to a
        // cast to MTRIndex, which throws ClassCastException under any other host.
        holder.bg.setOnClickListener {
            // The host context is MTRIndex or Line, which both have the four loaders called below.
            val sharedPreferences: SharedPreferences = it.context.getSharedPreferences("sid", Context.MODE_PRIVATE)
            // Routes containing "L" are handled as rail lines without a bound
            if (b.route.contains("L")) {
                // commit() writes synchronously, so both keys are stored before the loaders run.
                // lbound is set to empty so that no earlier bound stays behind.
                sharedPreferences.edit().putString("lroute", b.route).commit()
                sharedPreferences.edit().putString("lbound", "").commit()
                (it.context as? Line)?.prerail(b.route) ?: (it.context as MTRIndex).prerail(b.route)
                (it.context as? Line)?.runasync(b.route) ?: (it.context as MTRIndex).runasync(b.route)
            } else {
                sharedPreferences.edit().putString("lroute", b.route).commit()
                sharedPreferences.edit().putString("lbound", b.bound).commit()
                (it.context as? Line)?.prelight(b.route, b.bound) ?: (it.context as MTRIndex).prelight(b.route, b.bound)
                (it.context as? Line)?.runlight(b.route, b.bound) ?: (it.context as MTRIndex).runlight(b.route, b.bound)
            }
        }
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * same position. onCreateViewHolder receives this value in its parameter named position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val route: TextView = v.findViewById(R.id.routebus)
        val dest: TextView = v.findViewById(R.id.dest)
        val bg: LinearLayout = v.findViewById(R.id.bg)
    }
}
