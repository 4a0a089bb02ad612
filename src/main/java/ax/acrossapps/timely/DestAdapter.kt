/*
 * Lists UpDest rows showing via, sc and se on alternating backgrounds. A tap sends the row's
 * fields to a remote update endpoint, shows a toast and closes the hosting EditRoute activity. The
 * request runs asynchronously through OkHttp, so the activity finishes without waiting for the
 * reply, and the outcome is only logged.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DestAdapter(private val contacts: ArrayList<UpDest>) : RecyclerView.Adapter<DestAdapter.ViewHolder>() {
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Every position has its own view type, so a holder only ever binds one position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    // Provide a reference to the views for each data item
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val via: TextView = v.findViewById(R.id.via)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
    }
    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.checkcell, viewGroup, false)
        return ViewHolder(v)
    }
    override fun getItemCount(): Int {
        return contacts.size
    }
    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sitem=contacts[position]
        // Get element from your dataset at this position and replace the contents of the view with that element
        holder.via.text = sitem.via
        holder.sc.text = sitem.sc
        holder.se.text = sitem.se
        if(position % 2 == 1)
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        else
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        // Both casts require the adapter to live in an EditRoute activity. The toast shows route,
        // rtgp, bound and sv separated by bars, with an empty slot before sv.
        holder.bg.setOnClickListener {
            updatedest(sitem.route,sitem.rtgp,sitem.bound,sitem.sv,sitem.via,sitem.sc,sitem.se)
            Toast.makeText(it.context as EditRoute, "${sitem.route}|${sitem.rtgp}|${sitem.bound}||${sitem.sv}", Toast.LENGTH_SHORT).show()
            (it.context as EditRoute).finish()
        }
    }
    /**
     * Builds a GET URL with seven query parameters encoded by HttpUrl; the caller passes the via
     * text as dest. A new OkHttpClient is created on each call.
     */
    fun updatedest(route:String, rtgp:String, bound:String, sv:String,dest:String,sc:String,se:String) {
        val url = "https://api.example/ab3/jsonUpdateDest.php".toHttpUrl().newBuilder()
            .addQueryParameter("route", route)
            .addQueryParameter("rtgp", rtgp)
            .addQueryParameter("bound", bound)
            .addQueryParameter("sv", sv)
            .addQueryParameter("dest", dest)
            .addQueryParameter("sc", sc)
            .addQueryParameter("se", se)
            .build()
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, responses: Response) {
                // Status 200 reads and discards the body. Codes outside 200 to 299 are logged as
                // server errors. Other 2xx codes, such as 204, fall to the last branch.
                when {
                    responses.code == 200 -> {
                        responses.body?.string()
                    }
                    !responses.isSuccessful -> {
                        Log.e("伺服器錯誤","${responses.code} ${responses.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${responses.code} ${responses.message}")
                    }
                }
                // Closing the response releases its connection on every branch.
                responses.close()
            }
        })
    }
}
