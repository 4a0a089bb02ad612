/*
 * Binds a list of RideA records to RecyclerView rows. Each row shows an exit label and up to six
 * travel segments. A record stores its segments as parallel "|"-separated strings, and
 * onBindViewHolder splits them to fill the k-th slot from the k-th piece of each. The ViewHolder
 * finds the slot views once, and binding gathers them into arrays so a slot can be reached by
 * index. When consecutive rows have the same exit, only the first of them shows the label.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

class MTRideAdapter(private val contacts: ArrayList<RideA>) : RecyclerView.Adapter<MTRideAdapter.ViewHolder>() {

    /**
     * Icons indexed by the number parsed from ride.ways; codes 0 and 1 both give r1, and valid
     * codes run from 0 to 6.
     */
    var wayicon = arrayOf(R.drawable.r1, R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4, R.drawable.r5, R.drawable.r6)
    /**
     * Holds the same list reference as contacts, not a copy; the item count and binding both read
     * from it.
     */
    var filters = contacts

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {


        val layout =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.mtride_cell, viewGroup, false)
        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {


        val ride = filters[position]

        // Checks the previous row so that a run of equal exits shows the label once; INVISIBLE
        // rather than GONE keeps the row's layout unchanged.
        if(position>0&&ride.exit.equals(filters[position-1].exit)) viewHolder.exits.visibility = View.INVISIBLE
        else {
            viewHolder.exits.visibility = View.VISIBLE
            viewHolder.exits.text = ride.exit
        }


        val destcode =
            viewHolder.itemView.context.resources.getStringArray(R.array.destcode)
        val destext =
            viewHolder.itemView.context.resources.getStringArray(R.array.destext)

        // Gathers the slot views into arrays so the loop can address segment k directly; with six
        // slots, the split strings may have at most six pieces.
        val travel = arrayOf(viewHolder.travel1,viewHolder.travel2,viewHolder.travel3,viewHolder.travel4,viewHolder.travel5,viewHolder.travel6)
        val rway = arrayOf(viewHolder.rw1,viewHolder.rw2,viewHolder.rw3,viewHolder.rw4,viewHolder.rw5,viewHolder.rw6)
        val rdoor = arrayOf(viewHolder.rd1,viewHolder.rd2,viewHolder.rd3,viewHolder.rd4,viewHolder.rd5,viewHolder.rd6)

        // These strings are parallel: mtransfer sets the segment count, and the other three lists
        // must each have at least that many pieces or indexing throws.
        val mtravels = ride.travels.split("|")
        val mtransfer = ride.transfer.split("|")
        val mdoors = ride.doors.split("|")
        val mways = ride.ways.split("|")



        // Makes only the first mtransfer.size slots visible; any later slots keep the visibility
        // given by the layout.
        for(k in mtransfer.indices) {
            travel[k].visibility = View.VISIBLE
            // Each door piece needs at least two characters; for example, "34" is shown as "3-4".
            rdoor[k].text = mdoors[k][0].toString() + "-" + mdoors[k][1]
            // A way piece of "2" selects wayicon[2], which is r2; a piece that is not a number
            // throws NumberFormatException.
            val ii = Integer.parseInt(mways[k])
            Picasso.get().load(wayicon[ii]).into(rway[k])
            // The first character of the travel piece picks the slot's background colour; any
            // letter not listed falls through to the final branch.
            if(mtravels[k][0].toString().equals("A")){
                travel[k].setBackgroundColor(Color.parseColor("#77008889"))
            }else if(mtravels[k][0].toString().equals("C")){
                travel[k].setBackgroundColor(Color.parseColor("#77F7943C"))
            }else if(mtravels[k][0].toString().equals("D")){
                travel[k].setBackgroundColor(Color.parseColor("#77DB6D9C"))
            }else if(mtravels[k][0].toString().equals("E")){
                travel[k].setBackgroundColor(Color.parseColor("#774CBBEB"))
            }else if(mtravels[k][0].toString().equals("I")){
                travel[k].setBackgroundColor(Color.parseColor("#77007EC5"))
            }else if(mtravels[k][0].toString().equals("K")){
                travel[k].setBackgroundColor(Color.parseColor("#7700AB4D"))
            }else if(mtravels[k][0].toString().equals("M")){
                travel[k].setBackgroundColor(Color.parseColor("#77983110"))
            }else if(mtravels[k][0].toString().equals("O")){
                travel[k].setBackgroundColor(Color.parseColor("#777150A0"))
            }else if(mtravels[k][0].toString().equals("S")){
                travel[k].setBackgroundColor(Color.parseColor("#77BAC429"))
            }else if(mtravels[k][0].toString().equals("T")){
                travel[k].setBackgroundColor(Color.parseColor("#77EE1D23"))
            }else{
                travel[k].setBackgroundColor(Color.parseColor("#77765432"))
            }
        }

    }

    /**
     * Returns the position as the item id.
     */
    override fun getItemId(id: Int): Long {
        return id.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position, and slots made visible for one ride never appear in another.
     */
    override fun getItemViewType(id: Int): Int {
        return id
    }



    /**
     * Looks up every child view once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg) as LinearLayout
        val exits: TextView = v.findViewById(R.id.exits) as TextView
        val travel1: LinearLayout = v.findViewById(R.id.travel1) as LinearLayout
        val travel2: LinearLayout = v.findViewById(R.id.travel2) as LinearLayout
        val travel3: LinearLayout = v.findViewById(R.id.travel3) as LinearLayout
        val travel4: LinearLayout = v.findViewById(R.id.travel4) as LinearLayout
        val travel5: LinearLayout = v.findViewById(R.id.travel5) as LinearLayout
        val travel6: LinearLayout = v.findViewById(R.id.travel6) as LinearLayout

        val rd1: TextView = v.findViewById(R.id.result_door1) as TextView
        val rd2: TextView = v.findViewById(R.id.result_door2) as TextView
        val rd3: TextView = v.findViewById(R.id.result_door3) as TextView
        val rd4: TextView = v.findViewById(R.id.result_door4) as TextView
        val rd5: TextView = v.findViewById(R.id.result_door5) as TextView
        val rd6: TextView = v.findViewById(R.id.result_door6) as TextView

        val rw1: ImageView = v.findViewById(R.id.result_way1) as ImageView
        val rw2: ImageView = v.findViewById(R.id.result_way2) as ImageView
        val rw3: ImageView = v.findViewById(R.id.result_way3) as ImageView
        val rw4: ImageView = v.findViewById(R.id.result_way4) as ImageView
        val rw5: ImageView = v.findViewById(R.id.result_way5) as ImageView
        val rw6: ImageView = v.findViewById(R.id.result_way6) as ImageView
    }

}
