/*
 * Adapts a list of STAdapter items into rows inflated from settime_item, each with valuemon,
 * valuesat and valuesun text views. The row count follows the list size. Binding reads the item at
 * the position but sets no view from it.
 */
package ax.acrossapps.timely

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SetTimeAdapter(private val contacts:ArrayList<STAdapter>):RecyclerView.Adapter<SetTimeAdapter.ViewHolder>(){

    class ViewHolder(v: View): RecyclerView.ViewHolder(v){

        val bg:LinearLayout=v.findViewById(R.id.bg)
        val valuemon:TextView=v.findViewById(R.id.valuemon)
        val valuesat:TextView=v.findViewById(R.id.valuesat)
        val valuesun:TextView=v.findViewById(R.id.valuesun)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v=LayoutInflater.from(viewGroup.context).inflate(R.layout.settime_item,viewGroup,false)


        return ViewHolder(v)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cont=contacts[position]

    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Using the position as the view type gives every row its own type, so a holder is reused only
     * for the same position. getItemId likewise makes each id equal to its position.
     */
    override fun getItemViewType(position: Int): Int = position


}
