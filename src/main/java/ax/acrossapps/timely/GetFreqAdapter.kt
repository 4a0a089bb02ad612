/*
 * Renders each Fredapter in the shared contacts list as one freqitem row, copying its days,
 * starts, ends and freq text into four TextViews. It reads the list by reference, so whoever
 * changes the list must then call a notify method.
 */
package ax.acrossapps.timely

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class GetFreqAdapter(private val contacts: ArrayList<Fredapter>) :
    RecyclerView.Adapter<GetFreqAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val days: TextView = v.findViewById(R.id.freqdays)
        val starts: TextView = v.findViewById(R.id.freqstart)
        val ends: TextView = v.findViewById(R.id.freqend)
        val mins: TextView = v.findViewById(R.id.freqmin)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): GetFreqAdapter.ViewHolder {
        val v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.freqitem, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: GetFreqAdapter.ViewHolder, position: Int) {
        val frd=contacts[position]
        holder.days.text = frd.days
        holder.starts.text = frd.starts
        holder.ends.text = frd.ends
        holder.mins.text = frd.freq
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
