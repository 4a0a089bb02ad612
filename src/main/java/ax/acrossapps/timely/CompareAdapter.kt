/*
 * Shows one row per Flist entry that compares two fares, colours the cheaper one red, and opens
 * MTRide when a destination is tapped. The full list stays in contacts, and the displayed list is
 * in filters. Binding and getItemCount both read filters, so the Filter from getFilter decides
 * which rows appear. publishResults swaps filters and redraws. A tap starts MTRide directly, or
 * first asks the user to pick one of several rider entries, using request code 49 on the hosting
 * Compare activity.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

class CompareAdapter (private val contacts: ArrayList<Flist>) : RecyclerView.Adapter<CompareAdapter.ViewHolder>(), Filterable {
    /**
     * The list actually displayed. It starts as the same list object as contacts, and
     * publishResults replaces it as a whole.
     */
    var filters: ArrayList<Flist>
    init {
        this.filters=contacts
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Each position is its own view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // Provide a reference to the views for each data item
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val dests: TextView = v.findViewById(R.id.dests)
        val rider: TextView = v.findViewById(R.id.rider)
        val faremtr: TextView = v.findViewById(R.id.faremtr)
        val farebus: TextView = v.findViewById(R.id.farebus)
        val routebus: TextView = v.findViewById(R.id.routebus)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup,position: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.comparecell, viewGroup, false)
        return ViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filters[position]
        holder.dests.text=item.dests
        holder.rider.text=item.rider
        // The raw rider string is bound but hidden; the click handler reads it from item instead.
        holder.rider.visibility=View.GONE
        val generalCode:Array<String> = holder.itemView.context.resources.getStringArray(R.array.destcode)
        val generalMTR:Array<String> = holder.itemView.context.resources.getStringArray(R.array.destext)
        val generalEs:Array<String> = holder.itemView.context.resources.getStringArray(R.array.desten)
        // Looks up the destination in desten and shows the entry at the same index of destext. The
        // loop has no break, so the last match wins. desten and destext must be at least as long
        // as destcode.
        for (i in generalCode.indices){
            if (item.dests== generalEs[i]) {
                holder.dests.text=generalMTR[i]
            }
        }
        if (item.fare_bus=="") {
            holder.farebus.setTextColor(Color.rgb(0,0,0))
            holder.faremtr.setTextColor(Color.rgb(255,0,0))
        } else {
            if (item.fare_mtr=="0") {
                holder.farebus.setTextColor(Color.rgb(255,0,0))
                holder.faremtr.setTextColor(Color.rgb(0,0,0))
            } else {
                if (item.fare_bus.toDouble()<item.fare_mtr.toDouble()) {
                    holder.farebus.setTextColor(Color.rgb(255,0,0))
                    holder.faremtr.setTextColor(Color.rgb(0,0,0))
                } else {
                    holder.faremtr.setTextColor(Color.rgb(255,0,0))
                    holder.farebus.setTextColor(Color.rgb(0,0,0))
                }
            }
        }
        // The value "9999" replaces the MTR fare with fixed two-line text instead of a dollar
        // amount; an empty fare leaves the text blank.
        if (item.fare_mtr=="9999") {
            holder.faremtr.text="青衣轉車：${'$'}65\n香港轉車：${'$'}110"
        } else {
            if (item.fare_mtr !="") {
                holder.faremtr.text="${'$'}${item.fare_mtr}"
            } else {
                holder.faremtr.text=""
            }
        }
        // back_bus and font_bus are hex colours given without the leading #, so parseColor throws
        // unless each is six or eight hex digits. Without a bus fare, the badge is cleared and
        // made transparent.
        if (item.fare_bus!="") {
            holder.farebus.text="${'$'}${item.fare_bus}"
            holder.routebus.setBackgroundColor(Color.parseColor("#${item.back_bus}"))
            holder.routebus.setTextColor(Color.parseColor("#${item.font_bus}"))
            holder.routebus.text=" ${item.route_bus} "
        } else {
            holder.farebus.text=""
            holder.routebus.setBackgroundColor(Color.TRANSPARENT)
            holder.routebus.setTextColor(Color.TRANSPARENT)
            holder.routebus.text=""
        }
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        holder.dests.setOnClickListener{
            val context = holder.itemView.context
            // Entries are comma separated. The isNotEmpty check matters because splitting an empty
            // string still yields one empty entry.
            val riderlist = item.rider.split(",").toTypedArray()
            if (item.rider.isNotEmpty()) {
                if (riderlist.size>1) {
                    // Expand each line letter into its line name followed by an arrow
                    val names = riderlist.copyOf()
                    // Each entry must contain a "-" with text after it, since str[1] is read. For
                    // example, "TK-3" becomes the twl name, an arrow, the ktl name, an arrow, then
                    // " - 3" and the nostation text, and the final replace drops the arrow before
                    // " - ". Later replacements also scan names already inserted, so the letter
                    // order matters.
                    for (i in riderlist.indices) {
                        val str: List<String> = riderlist[i].split("-")
                        val r1 = str[0].replace("T","${context.getString(R.string.twl)}➡")
                            .replace("C","${context.getString(R.string.tcl)}➡")
                            .replace("A","${context.getString(R.string.ael)}➡")
                            .replace("D","${context.getString(R.string.dil)}➡")
                            .replace("E","${context.getString(R.string.erl)}➡")
                            .replace("I","${context.getString(R.string.isl)}➡")
                            .replace("M","${context.getString(R.string.tml)}➡")
                            .replace("K","${context.getString(R.string.ktl)}➡")
                            .replace("S","${context.getString(R.string.sil)}➡")
                            .replace("O","${context.getString(R.string.tklc)}➡")
                        names[i] = "$r1 - ${str[1]}${context.getString(R.string.nostation)}".replace("➡ - "," - ")
                    }
                    // The dialog shows the expanded names; the "rider" extra carries the chosen
                    // entry as MTRide reads it.
                    val builder = AlertDialog.Builder(it.context).setTitle(R.string.urpreference)
                    // The tapped index picks from riderlist, so names must stay index-aligned with
                    // it.
                    builder.setItems(names) { _, which ->
                        val toSpesString = Intent(it.context ,MTRide::class.java)
                        // The later cast requires the adapter to be hosted by a Compare activity;
                        // any other context throws ClassCastException.
                        toSpesString.putExtra("from", item.fromcode)
                        toSpesString.putExtra("to", item.tocode)
                        toSpesString.putExtra("rider", riderlist[which])
                        (it.context as Compare).startActivityForResult(toSpesString, 49)
                    }
                    builder.show()
                } else {
                    // A single entry skips the dialog and starts MTRide with the same extras.
                    if (riderlist.size==1) {
                        val toSpesString = Intent(it.context, MTRide::class.java)
                        toSpesString.putExtra("from", item.fromcode)
                        toSpesString.putExtra("to", item.tocode)
                        toSpesString.putExtra("rider", riderlist[0])
                        (it.context as Compare).startActivityForResult(toSpesString, 49)
                    }
                }
            }
        }
    }
    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = filters.size

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty or null constraint returns contacts itself. Otherwise a new list keeps only
             * the rows whose fromcode equals the constraint.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterString = constraint?.toString() ?: ""
                val filtered: ArrayList<Flist>
                if (filterString.isEmpty()) {
                    filtered = contacts
                } else {
                    val resultList = ArrayList<Flist>()
                    for (row in contacts.filter { it.fromcode == constraint }) {
                        resultList.add(row)
                    }
                    filtered = resultList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(
                    charSequence: CharSequence?,
                    filterResults: FilterResults?
            ) {
                // A null result becomes an empty list. A full redraw follows because any rows may
                // have changed.
                filters = filterResults?.values as ArrayList<Flist>? ?: arrayListOf()
                notifyDataSetChanged()
            }
        }
    }
}
