/*
 * Binds a list of Checks to rows of the checkcell layout, putting via, sc and se into three text
 * views and striping the row background. The adapter reads the caller's list directly, so whoever
 * changes that list must call a notify method afterwards.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CheckAdapter(private val contacts: ArrayList<Checks>) :
    RecyclerView.Adapter<CheckAdapter.ViewHolder>() {

    /** 回傳繪製項目的view物件 */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.checkcell, viewGroup, false)
        return ViewHolder(v!!)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun getItemViewType(position:Int):Int {
        // Each position reports its own view type, so a holder made for one position is never
        // reused for another.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /** 定義 ViewHolder */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val via: TextView = v.findViewById(R.id.via)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
    }

    /** 進行位置和內容繫結 */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = contacts[position]
        holder.via.text = data.via
        holder.sc.text = data.sc
        holder.se.text = data.se
        // Odd positions get light blue and even ones white, so rows 0, 1, 2 show white, blue,
        // white. Both branches set a colour, so a bound view never keeps an older background.
        if ((position % 2) == 1) {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }
}
