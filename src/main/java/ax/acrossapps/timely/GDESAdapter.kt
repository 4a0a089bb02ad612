/*
 * Shows a list of GDest items in a RecyclerView, one gdes_item row per entry. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its five views once. onBindViewHolder then copies the
 * four strings of the item at position i into that row. getItemViewType returns the position
 * itself, so every row is its own view type and a holder is never reused for another position.
 */
package ax.acrossapps.timely

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class GDESAdapter(private val contacts: ArrayList<GDest>): RecyclerView.Adapter<GDESAdapter.ViewHolder>() {
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v){
        val bg = v.findViewById(R.id.bg) as LinearLayout
        val lefts = v.findViewById(R.id.lefts) as TextView
        val rights = v.findViewById(R.id.rights) as TextView
        val fare = v.findViewById(R.id.fare) as TextView
        val holiday = v.findViewById(R.id.holiday) as TextView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int) : ViewHolder{
        val inflater = LayoutInflater.from(viewGroup.context)

        return ViewHolder(inflater.inflate(R.layout.gdes_item,viewGroup,false)) }

    override fun getItemCount()= contacts.size

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val dest = contacts[i]
        holder.lefts.text = dest.left
        holder.rights.text = dest.right
        holder.fare.text = dest.fare
        holder.holiday.text = dest.holiday
        holder.bg.setOnClickListener {
        }
    }

    /**
     * Ids equal positions, so an id follows the slot, not the item.
     */
    override fun getItemId(position: Int): Long{
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
