/*
 * Binds each Rows entry to a row layout showing its title, a color banner and a striped
 * background, and routes taps back to the hosting BarCodeActivity. A tap calls showcode; a long
 * press asks for confirmation and on yes calls delcode, which reloads the shared list. The list is
 * held by reference, so changes the activity makes appear once it calls notifyDataSetChanged.
 */
package ax.acrossapps.timely

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class RowAdapter (private val contacts: ArrayList<Rows>) : RecyclerView.Adapter<RowAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titles: TextView = v.findViewById<TextView>(R.id.titles)
        val bg: LinearLayout = v.findViewById<LinearLayout>(R.id.bg)
        val banner: LinearLayout = v.findViewById<LinearLayout>(R.id.banner)

    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val rows = contacts[position]
        viewHolder.titles.text = rows.titles
        viewHolder.banner.setBackgroundColor(Color.parseColor("#${rows.color}"))
        // Odd positions get light blue and even ones white; for example, position 3 gives 3 % 2 =
        // 1 and #DDEEFF.
        if ((position % 2) == 1){
            viewHolder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        } else {
            viewHolder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        // The view's context is cast to BarCodeActivity, so this adapter only works inside that
        // activity.
        viewHolder.bg.setOnClickListener{
            (it.context as BarCodeActivity).showcode(rows.titles,rows.codes,rows.color)
        }
        viewHolder.bg.setOnLongClickListener{
            val alertDialogBuilder = AlertDialog.Builder(it.context)
            // The prompt is Chinese when the default locale language is zh and English otherwise.
            if (Locale.getDefault().getLanguage()=="zh") {
                alertDialogBuilder.setMessage("確認要刪除嗎？")
            } else {
                alertDialogBuilder.setMessage("Delete this code?")
            }
            alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
                (it.context as BarCodeActivity).delcode(rows.titles,rows.codes,rows.color)
            }
            alertDialogBuilder.setNegativeButton(android.R.string.no) { dialog, which ->
            }
            alertDialogBuilder.show()
            // Returning true consumes the long press so no click follows it.
            true
        }
    }
}
