/*
 * Shows a vertical list of time entries backed by SetTimeAdapter, with a close button that
 * finishes the activity.
 */
package ax.acrossapps.timely

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.timely.databinding.EditroutelistBinding

class SetTime:AppCompatActivity() {

    private lateinit var binding: EditroutelistBinding
    /**
     * Shared by reference with the adapter, so rows appear only after entries are added here and
     * the adapter is notified.
     */
    private var contacts= ArrayList<STAdapter>()
    private lateinit var adapter: SetTimeAdapter
   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       binding = EditroutelistBinding.inflate(layoutInflater)
       setContentView(binding.root)

       val manager=LinearLayoutManager(this)
       manager.orientation=LinearLayoutManager.VERTICAL
       binding.recyclerView.layoutManager=manager
       adapter= SetTimeAdapter(contacts)
       binding.recyclerView.adapter=adapter

       binding.closes.setOnClickListener {
           finish()
       }


   }
}
