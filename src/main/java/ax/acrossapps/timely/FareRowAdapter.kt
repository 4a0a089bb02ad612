/*
 * Shows a list of FareRow items in a RecyclerView using the farerow layout, one des and fare pair
 * per row. The first row also shows its validfrom as an update notice. A row whose des equals the
 * full-fare label is drawn larger and in red.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class FareRowAdapter(private val contacts: ArrayList<FareRow>) : RecyclerView.Adapter<FareRowAdapter.ViewHolder>()
{
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder
    {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.farerow, viewGroup, false))
    }
    override fun getItemCount(): Int
    {
        return contacts.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val row = contacts[position]
        // Only position 0 shows the notice. Every other row sets it to GONE so it takes no space.
        if(position == 0)
        {
            holder.valids.visibility =View.VISIBLE
            holder.valids.text = "最後更新："+row.validfrom+"。資料僅供參考"
        }
        else
        {
            holder.valids.visibility =View.GONE
        }
        // This is an exact string match, so any other des falls to the 12sp black style.
        if(row.des == "全程車費")
        {
            holder.dirs.textSize = 20F
            holder.dirs.setTextColor(Color.RED)
            // In the ARGB value, 0x33 of 0xFF alpha gives a red tint about 20% opaque behind the
            // text.
            holder.dirs.setBackgroundColor(Color.parseColor("#33FF0000"))
            holder.fare.textSize = 20F
            holder.fare.setTextColor(Color.RED)
            holder.fare.setBackgroundColor(Color.parseColor("#33FF0000"))
        }
        else
        {
            holder.dirs.textSize = 12F
            holder.dirs.setTextColor(Color.BLACK)
            holder.fare.textSize = 12F
            holder.fare.setTextColor(Color.BLACK)
        }
        holder.dirs.text = row.des
        holder.fare.text = row.fare
    }
    override fun getItemViewType(position: Int): Int
    {
        // Returning the position gives each row its own view type, so holders are never reused
        // across positions.
        return position ;
    }

    override fun getItemId(position: Int): Long
    {
        return position.toLong()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
    {
        val bg: LinearLayout = v.findViewById<LinearLayout>(R.id.bg)
        val valids: TextView = v.findViewById<TextView>(R.id.valids)
        val dirs: TextView = v.findViewById<TextView>(R.id.directions)
        val fare: TextView = v.findViewById<TextView>(R.id.fare)
    }
}
