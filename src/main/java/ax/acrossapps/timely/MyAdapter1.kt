package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.timely.databinding.SingletimeBinding
import java.util.Locale

/**
 * The batch board of MainActivity: one row per arrival at stop sc, in the order of list. lat and
 * lng come with the stop but are not shown.
 */
class MyAdapter1(private val sc: String, lat: String, lng: String, private val contacts: MutableList<Singles>) :
    RecyclerView.Adapter<MyAdapter1.ViewHolder>() {

    class ViewHolder(val binding: SingletimeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        return ViewHolder(SingletimeBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = contacts[position]
        val b = holder.binding
        b.bustop.text = sc
        b.routebus.text = model.route
        // back, font and co are hex colours without "#".
        b.routebus.setBackgroundColor(Color.parseColor("#" + model.back))
        b.routebus.setTextColor(Color.parseColor("#" + model.font))
        b.cobg.setBackgroundColor(Color.parseColor("#" + model.co))
        b.dc.text = model.destc
        b.de.text = model.deste
        b.fares.text = if (model.fares != "") "$" + model.fares else ""
        b.stopper.text = model.stopper
        b.remark1.text = model.remark1
        b.time1.text = model.time1
        b.sec1.text = model.sec1
        // left1 is whole minutes such as "7.0", shown as "7 min".
        b.min1.text = model.left1.replace(".0", "") + if (Locale.getDefault().language == "zh") " 分鐘" else " min"
        // Even rows are white and odd ones light blue, as in MyAdapter.
        when (position % 2) {
            0 -> b.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
            else -> b.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
    }
}
