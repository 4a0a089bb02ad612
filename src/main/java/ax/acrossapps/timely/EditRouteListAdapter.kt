/*
 * Binds route rows for the edit screen, coloring each row from its hex fields and hide value, and
 * offers a long-press menu that calls EditRouteList.changestatus. contacts holds the full list and
 * filters holds the rows shown. Both start as the same object, and the filter replaces filters
 * with the matches on route text. The row menu expects the view's context to be an EditRouteList.
 */
package ax.acrossapps.timely

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EditRouteListAdapter(private val contacts: ArrayList<RLAdapter>) : RecyclerView.Adapter<EditRouteListAdapter.ViewHolder>() ,
    Filterable {

    /**
     * Starts as the same ArrayList as contacts, so reloads made by the activity show through. A
     * non-empty search replaces it with a copy, and an empty query sets it back to contacts
     * itself.
     */
    var filters: ArrayList<RLAdapter>

    init {
        //init the filters
        filters = contacts
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.editroutelist_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val output = filters[position]
        viewHolder.route.text = output.route
        // font and color hold hex digits without the leading #, e.g. "FF0000" becomes "#FF0000",
        // and parseColor throws on text it cannot read.
        viewHolder.route.setTextColor(Color.parseColor("#"+output.font))
        viewHolder.route.setBackgroundColor(Color.parseColor("#"+output.color))
        viewHolder.gdes.text = output.gdes
        viewHolder.dest.text = output.dc
        // A hide value of "2" gives the lighter gray, "1" the darker gray and anything else white,
        // matching the statuses changestatus sends.
        if(output.hide=="2") {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#555555"))
        } else {
            if(output.hide=="1") {
                 viewHolder.bg.setBackgroundColor(Color.parseColor("#333333"))
           } else {
                viewHolder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }
        // The listener captures output from this binding, so the menu acts on the row as it was
        // bound. The cast works only when the adapter is hosted in EditRouteList, and returning
        // true consumes the long press.
        viewHolder.bg.setOnLongClickListener {
            val items = arrayOf<CharSequence>("顯示 路線"+output.route,
                "${output.route} 暫停服務","隱藏 路線"+output.route)
            val dialog = AlertDialog.Builder(it.context)
            dialog.setItems(items
            ) { _, which ->
                when (which) {
                    0 -> {(it.context as EditRouteList).changestatus(output.gdes,"0")}
                    1 -> {(it.context as EditRouteList).changestatus(output.gdes,"1")}
                    2 -> {(it.context as EditRouteList).changestatus(output.gdes,"2")}
                }
            }
            dialog.show()
            true
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSearch: CharSequence?): FilterResults {
                val results = FilterResults()
                // A null or empty query returns contacts itself rather than a copy. Otherwise
                // matching is a case-sensitive substring test on route, e.g. "1" matches "10" and
                // "21".
                val filtered = if (charSearch.isNullOrEmpty()) {
                    contacts
                } else {
                    val cfilter = contacts.filter {
                        it.route.contains(charSearch)
                    }
                    ArrayList(cfilter)
                }
                results.values = filtered
                return results
            }

            override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
                // A null result shows an empty list, and the cast relies on performFiltering
                // always storing an ArrayList.
                filters = if (results == null || results.values == null) ArrayList() else results.values as ArrayList<RLAdapter>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }
    override fun getItemViewType(i: Int): Int {
        return i
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val route:TextView =v.findViewById(R.id.routebus)
        val gdes:TextView =v.findViewById(R.id.gdes)
        val dest:TextView =v.findViewById(R.id.dest)
        val bg:LinearLayout =v.findViewById(R.id.bg)
    }
}
