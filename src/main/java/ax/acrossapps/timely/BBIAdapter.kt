/*
 * Binds BBIs rows into bbicell views. The device language picks the Chinese or English destination
 * and the fare labels, rows alternate light blue and white backgrounds, and an amount of exactly
 * "0.00" is shown as free.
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

class BBIAdapter(private val contacts: ArrayList<BBIs>) :
    RecyclerView.Adapter<BBIAdapter.ViewHolder>() {
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val min: TextView = v.findViewById(R.id.min)
        val route: TextView = v.findViewById(R.id.routebus)
        val dest: TextView = v.findViewById(R.id.dest)
        val dcon: TextView = v.findViewById(R.id.dcon)
        val amount: TextView = v.findViewById(R.id.amount)
        val interin: TextView = v.findViewById(R.id.interin)
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.bbicell, viewGroup, false)
        )
    }
    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // lang indexes both dc and free: 0 for English, 1 for Chinese.
        var lang = 1
        // Holders are not recycled, and getItemViewType returns the position, so each row gets its
        // own view.
        holder.setIsRecyclable(false)
        val record = contacts[position]
        // Fare descriptions indexed by language, then by dmode
        val dc = arrayOf(arrayOf("","Discount for 2nd Ride",
                "Fare of 1st Ride",
                "Fare of 2nd Ride",
                "Sectional Fare",
                "Fare for the whole trip"),arrayOf("","第二程車資 減",
            "第一程車資",
            "第二程車資 只需",
            "雙向分段收費",
            "總車資"))
        val free = arrayOf("Free","免費")
        if (Locale.getDefault().language == "zh") {
            holder.dest.text = record.ptc
            lang = 1
            holder.interin.visibility = View.GONE
        } else {
            holder.dest.text = record.pte
            lang = 0
            holder.interin.visibility = View.VISIBLE
        }
        // Odd positions are light blue and even positions are white.
        if (position % 2 == 1) {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        // dmode must parse to an integer from 0 to 5; for example, "3" with lang 0 gives "Fare of
        // 2nd Ride", and 0 gives an empty label.
        holder.dcon.text = dc[lang][record.dmode.toInt()]
        holder.route.text = record.route
        holder.route.setBackgroundColor(Color.parseColor("#" + record.back))
        holder.route.setTextColor(Color.parseColor("#" + record.font))
        holder.min.text = record.min
        // This is an exact string match, so "0" or "0.0" is shown as "$ 0" instead of free.
        if (record.amount == "0.00") {
            holder.amount.text = free[lang]
        } else {
            holder.amount.text = "\$ " + record.amount
        }
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
