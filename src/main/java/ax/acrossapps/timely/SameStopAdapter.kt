/*
 * Shows a list of stops, each row filled from one RSSAdapter item's sid, group, grt, stop1 and
 * stop2. A long press on a row opens a three-option dialog. The choice sends that row's values to
 * the hosting context through ReplaceStop, either to replace the stop or to add a stop before or
 * after it. The host context must therefore implement ReplaceStop, or the cast throws
 * ClassCastException.
 */
package ax.acrossapps.timely

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SameStopAdapter(private val contacts:ArrayList<RSSAdapter>):RecyclerView.Adapter<SameStopAdapter.ViewHolder>(){

    /**
     * Looks up the row's views once per holder, so binding only has to set text.
     */
    class ViewHolder(v: View): RecyclerView.ViewHolder(v){

        val bg:LinearLayout=v.findViewById(R.id.bg)
        val sid: TextView =v.findViewById(R.id.sid)
        val group:TextView=v.findViewById(R.id.sc)
        val se: TextView =v.findViewById(R.id.se)
        val stop1:TextView=v.findViewById(R.id.stop1)
        val stop2:TextView=v.findViewById(R.id.stop2)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v=LayoutInflater.from(viewGroup.context).inflate(R.layout.stoplist_item,viewGroup,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cont=contacts[position]

        holder.sid.text=cont.sid
        holder.group.text=cont.group
        holder.se.text=cont.grt
        holder.stop1.text=cont.stop1
        holder.stop2.text=cont.stop2

        // The options read: replace this stop, add a stop before this stop, add a stop after this
        // stop. The index tapped picks the branch below.
        holder.bg.setOnLongClickListener { view ->
            val ss=arrayOf("取代此站","此站 前 加一站","此站 後 加一站")
            val builder=AlertDialog.Builder(view.context)
            builder.setItems(ss){_,pos->


                when(pos){



                    0->{

                        (view.context as ReplaceStop).updatestop(cont.sid, cont.group, cont.stop1, cont.stop2)

                    }

                    // The first addstop argument marks placement: "0" means before this stop and
                    // "1" means after it, matching the dialog's option order.
                    1->{
                        (view.context as ReplaceStop).addstop("0", cont.sid, cont.group, cont.stop1, cont.stop2)

                    }

                    2->{
                         (view.context as ReplaceStop).addstop("1",cont.sid, cont.group, cont.stop1	, cont.stop2)
                    }
                }



            }
            builder.show()

            // Returning true consumes the long press, so it does not also count as a click.
            true
        }
        holder.bg.setOnClickListener{

        }

    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = position


}
