/*
 * An activity that shows the Mtrmap2 layout and logs each destination's name with its destx
 * divided by 3139 and its desty divided by 2115.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.timely.databinding.Mtrmap2Binding

class MTRMap: AppCompatActivity() {
    private lateinit var binding: Mtrmap2Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Mtrmap2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        //Quick MAP locater
        val ar = resources.getIntArray(R.array.destx)
        val br = resources.getIntArray(R.array.desty)
        val name = resources.getStringArray(R.array.destext)
        for(i in ar.indices) Log.e("Station: "+name[i],""+(ar[i].toDouble()/3139)+","+(br[i].toDouble()/2115))
    }
}
