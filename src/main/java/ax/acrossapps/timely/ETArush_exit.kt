/*
 * Adapts a list of Exits into RecyclerView rows, each inflated from the etarush_exit layout.
 * onCreateViewHolder inflates a row and caches its views in ViewHolder. onBindViewHolder then
 * fills the row from one Exits entry: it shows the exit text as given and turns four facility
 * codes into short hyphenated ranges. Escalators and stairs are also coloured, and the rows are
 * shaded alternately.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ETArush_exit(private val contacts: ArrayList<Exits>) : RecyclerView.Adapter<ETArush_exit.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val context = viewGroup.context
        val inflater = LayoutInflater.from(context)
        val contactView = inflater.inflate(R.layout.etarush_exit, viewGroup, false)
        return ViewHolder(contactView)
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Ids are the positions themselves, so they stay stable only while the list is not reordered
     * or changed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        holder.exitt.text = contact.exits

        // A code of "0" blanks the field; any other code needs at least two characters, or
        // substring throws. For "349" the text becomes "3-4", and because the tail from index 2 is
        // "9" it turns red; "34" leaves an empty tail and stays black.
        if (contact.esclators != "0") {
            holder.esclatort.text = contact.esclators.substring(0,1) + "-" + contact.esclators.substring(1,2)
            if (contact.esclators.substring(2) == "9") {
                holder.esclatort.setTextColor(Color.RED)
            } else {
                holder.esclatort.setTextColor(Color.BLACK)
            }
        } else {
            holder.esclatort.text = ""
        }

        // Same rule as escalators: "0" clears the field, otherwise the first two characters are
        // joined by a hyphen, and a tail of "9" makes the text red.
        if (contact.stairs != "0") {
            holder.stairt.text = contact.stairs.substring(0,1) + "-" + contact.stairs.substring(1,2)
            if (contact.stairs.substring(2) == "9") {
                holder.stairt.setTextColor(Color.RED)
            } else {
                holder.stairt.setTextColor(Color.BLACK)
            }
        } else {
            holder.stairt.text = ""
        }

        // Lifts and walks get the same hyphenated text but never change colour here.
        if (contact.lifts != "0") {
            holder.liftt.text = contact.lifts.substring(0,1) + "-" + contact.lifts.substring(1,2)

        } else {
            holder.liftt.text = ""
        }

        if (contact.walks != "0") {
            holder.walkt.text = contact.walks.substring(0,1) + "-" + contact.walks.substring(1,2)

        } else {
            holder.walkt.text = ""
        }


        // Even positions get light blue and odd ones white, which stripes the rows.
        if(position%2 ==0) {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }else{
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Looks up each row view once at construction, so binding does not repeat findViewById.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout
        val platt: TextView
        val exitt: TextView
        val esclatort: TextView
        val stairt: TextView
        val liftt: TextView
        val walkt: TextView

        init {

            bg = v.findViewById(R.id.bg)
            platt = v.findViewById(R.id.platform)
            exitt = v.findViewById(R.id.exits)
            esclatort = v.findViewById(R.id.esclator)
            stairt = v.findViewById(R.id.stair)
            liftt = v.findViewById(R.id.lift)
            walkt = v.findViewById(R.id.walk)

        }
    }
}
