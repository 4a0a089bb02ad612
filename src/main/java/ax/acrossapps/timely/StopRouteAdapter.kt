/*
 * Binds a list of StopRoute items to rows inflated from stoproutecell. Each row gets an
 * alternating background, a route badge coloured from hex strings, a stop name picked by locale,
 * and up to four location labels split from a comma-separated string. Because getItemViewType
 * returns the position, each row has its own view type, so holders are not reused across
 * positions.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class StopRouteAdapter(private val contacts: ArrayList<StopRoute>) : RecyclerView.Adapter<StopRouteAdapter.ViewHolder?>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.stoproutecell, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        // Even positions are white and odd positions are light blue, so neighbouring rows differ.
        if (position%2==0) holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        else holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        // back and font hold hex digits without the '#'. For example, "FF0000" becomes "#FF0000".
        // A malformed value makes parseColor throw.
        holder.route.setBackgroundColor(Color.parseColor("#"+contact.back))
        holder.route.setTextColor(Color.parseColor("#"+contact.font))
        holder.route.text = contact.route
        // Any Chinese locale ("zh") shows ptc; every other language shows pte.
        val lang = Locale.getDefault().language
        if (lang == "zh") {
            holder.sc.text = contact.ptc
        } else {
            holder.sc.text = contact.pte
        }
        // For example, "A,B" fills icon1 and icon2. loc must split into at most four parts, or
        // icon[i] goes past the array.
        val loc = contact.loc.split(",")
        val icon = arrayOf(holder.icon1,holder.icon2,holder.icon3,holder.icon4)
        for (i in loc.indices) {
            icon[i].text = loc[i]
            icon[i].visibility = View.VISIBLE
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout =  v.findViewById(R.id.bg)
        val route: TextView = v.findViewById(R.id.routebus)
        val sc: TextView = v.findViewById(R.id.sc)
        val icon1: TextView = v.findViewById(R.id.icon1)
        val icon2: TextView = v.findViewById(R.id.icon2)
        val icon3: TextView = v.findViewById(R.id.icon3)
        val icon4: TextView = v.findViewById(R.id.icon4)
    }


}
