/*
 * Shows a settings screen that keeps two switches in shared preferences and rebuilds a local fare
 * table on request. onCreate reads the "radii" and "types" values to set each switch and its
 * label, and each switch listener writes its new value back at once. updatelist clears the rows
 * touching AWE or AIR, saves today's date under "lastupdate", downloads a JSON fare list in the
 * background and inserts fixed AWE and AIR rows on the calling thread. Both paths share the
 * database handle opened in onCreate, so onCreate must run before updatelist or checknil.
 */
package ax.acrossapps.timely

import android.content.DialogInterface
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.timely.databinding.SettingsBinding
import com.google.gson.Gson
import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Settings : AppCompatActivity() {

    private lateinit var binding: SettingsBinding
    /**
     * Writable handle opened in onCreate; the network callback and the fixed-row loop in
     * updatelist both write through it.
     */
    private lateinit var dbrw: SQLiteDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbrw = MyDBHelper(this).writableDatabase
        val dataPrefs = getSharedPreferences("datas", MODE_PRIVATE)
        // Only the value 2 counts as the larger radius and checks the switch; the default of 2
        // means a first run starts checked, and any other stored value shows the smaller radius.
        val radii = dataPrefs.getInt("radii",2)
        val datas = dataPrefs.getString("lastupdate","")
        val typesPrefs = getSharedPreferences("types", MODE_PRIVATE)
        // The reverse rule to radii: 0, the default, leaves the switch off, and any other value
        // turns it on.
        val types = typesPrefs.getInt("types",0)
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        val formatted: String = LocalDateTime.now().format(formatter)
        // On a first run nothing is stored yet, so the label shows the prefix alone.
        binding.lastupdatetime.text = getString(R.string.lastupdate) + datas

        if (radii == 2) {
            binding.circleround.isChecked = true
            binding.circleround.text = getString(R.string.radius200)
        } else {
            binding.circleround.isChecked = false
            binding.circleround.text = getString(R.string.radius100)
        }

        if (types == 0) {
            binding.arrivals.isChecked = false
            binding.arrivals.text = getString(R.string.busroute)
        } else {
            binding.arrivals.isChecked = true
            binding.arrivals.text = getString(R.string.arrivaltime)
        }
        binding.closes.setOnClickListener {
            finish()
        }

        binding.circleround.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // commit writes synchronously, so the value is stored before the listener returns.
                // Setting isChecked to the state it already has does not fire this listener again.
                dataPrefs.edit().putInt("radii",2).commit()
                binding.circleround.isChecked = true
                binding.circleround.text = getString(R.string.radius200)
            } else {
                dataPrefs.edit().putInt("radii",1).commit()
                binding.circleround.isChecked = false
                binding.circleround.text = getString(R.string.radius100)
            }
        }

        binding.arrivals.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Stores 1 for checked and 0 for unchecked, which are the values the check in
                // onCreate reads back.
                typesPrefs.edit().putInt("types",1).commit()
                binding.arrivals.isChecked = true
                binding.arrivals.text = getString(R.string.arrivaltime)
            } else {
                typesPrefs.edit().putInt("types",0).commit()
                binding.arrivals.isChecked = false
                binding.arrivals.text = getString(R.string.busroute)
            }
        }

        binding.updates.setOnClickListener {
            updatelist()
        }
    }

    fun updatelist(){
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        // yyyyMMdd read as an integer sorts in date order because the year digits lead, which the
        // comparison below depends on.
        val formatted: String = LocalDateTime.now().format(formatter)
        // Rows touching AWE or AIR are wiped first so the fixed airport rows below replace them.
        // The other downloaded rows are replaced only once a new list has been parsed.
        dbrw.execSQL("DELETE FROM mtrfare WHERE fromcode IN (?,?) OR tocode IN (?,?)", arrayOf("AWE", "AIR", "AWE", "AIR"))
        val lastupdatePrefs = getSharedPreferences("datas", MODE_PRIVATE)
        val lastupdate = lastupdatePrefs.getString("lastupdate","")
        if (lastupdate != null) {
            // No stored date yet on first update
            val lastDate = lastupdate.toIntOrNull()
            // Warns only when the stored date is later than today. A stored value that is not a
            // number gives null and skips the check.
            if (lastDate != null && lastDate > formatted.toInt()) {
                Toast.makeText(this, "Oh", Toast.LENGTH_SHORT).show()
            }
        }
        // Saved before the request is sent, so the label date moves forward even when the download
        // later fails.
        lastupdatePrefs.edit().putString("lastupdate",formatted).commit()

        //讀取MTR和港鐵態資料
        val request = Request.Builder().url("https://fares.example/readcsv.php").build()
        val client = OkHttpClient()
        // enqueue returns at once and runs the callback on an OkHttp worker thread, so updatelist
        // carries on to the fixed rows while the download is still in flight.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 is parsed; any other 2xx code falls through to the last branch
                // and is just logged.
                if(response.code==200) {
                    val json = response.body?.string()
                    if (json != null) {
                        val mtrcsv: MTRCSV
                        val len: Int
                        // A body that is not JSON or has no data list keeps the fares already stored.
                        try {
                            mtrcsv = Gson().fromJson(json, MTRCSV::class.java)
                            len = mtrcsv.data.count()
                        } catch (e: Exception) {
                            Log.e("其他錯誤", e.toString())
                            return
                        }
                        // Removes only rows where neither code is AWE or AIR. For example, a row
                        // from some code to AIR is kept, because its tocode is in the list.
                        dbrw.execSQL("DELETE FROM mtrfare WHERE fromcode NOT IN (?,?) AND tocode NOT IN (?,?)", arrayOf("AWE", "AIR", "AWE", "AIR"))
                        // With an empty data list, 0..-1 is an empty range and no rows are
                        // inserted.
                        for(i in 0..len-1){
                            val results = mtrcsv.data[i]
                            try {
                                dbrw.execSQL(
                                    "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                    arrayOf(results.fromcode,results.tocode,results.destination,results.octopus_adult,results.octopus_child)
                                )
                            } catch (e: Exception) {
                                // A row that fails to insert is skipped, so the rows after it
                                // still get stored.
                                continue
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}") }
                else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
        })
        //寫入機場快線車資
        val destcodes = resources.getStringArray(R.array.destcode)
        // Read by the same index as destcodes, so both arrays must be the same length and in the
        // same order.
        val destens = resources.getStringArray(R.array.desten)
        for(i in destcodes.indices) {
            // Rows starting from AWE or AIR go to every three-character code, including AWE and
            // AIR themselves.
            if (destcodes[i]=="AWE" || destcodes[i]=="AIR") {
                for (j in destcodes.indices) {
                    if (destcodes[j].length==3) {
                        // Branch order decides the fare. The AWE and AIR pair is matched first,
                        // then a code to itself, then TSY, KOW and HOK; any other code gets 9999.
                        // For example, AIR to KOW stores 100.00 and 50.00, and AWE to AWE stores
                        // 0.00.
                        if (destcodes[i]=="AWE" && destcodes[j]=="AIR") {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"5.50","2.70")
                            )
                        } else if (destcodes[i]=="AIR" && destcodes[j]=="AWE") {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"5.50","2.70")
                            )
                        } else if (destcodes[i]==destcodes[j]) {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"0.00","0.00")
                            )
                        } else if (destcodes[j]=="TSY") {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"65.00","32.50")
                            )
                        } else if (destcodes[j]=="KOW") {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"100.00","50.00")
                            )
                        } else if (destcodes[j]=="HOK") {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"110.00","55.00")
                            )
                        } else {
                            dbrw.execSQL(
                                "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                arrayOf(destcodes[i],destcodes[j],destens[j],"9999","9999")
                            )
                        }
                    }
                }
            } else {
                // Codes of any other length are skipped both as a start and as a target.
                if (destcodes[i].length==3) {
                    for (j in destcodes.indices) {
                        if (destcodes[j].length==3) {
                            // This side adds only rows that end at AWE or AIR; rows between two
                            // other codes come from the download.
                            if (destcodes[j]=="AWE" || destcodes[j]=="AIR") {
                                // Fares here mirror the branch above, so TSY to AIR stores 65.00
                                // and 32.50, matching AIR to TSY.
                                if (destcodes[i]=="TSY") {
                                    dbrw.execSQL(
                                        "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                        arrayOf(destcodes[i],destcodes[j],destens[j],65.00,32.50)
                                    )
                                } else if (destcodes[i]=="KOW") {
                                    dbrw.execSQL(
                                        "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                        arrayOf(destcodes[i],destcodes[j],destens[j],100.00,50.00)
                                    )
                                } else if (destcodes[i]=="HOK") {
                                    dbrw.execSQL(
                                        "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                        arrayOf(destcodes[i],destcodes[j],destens[j],110.00,55.00)
                                    )
                                } else {
                                    dbrw.execSQL(
                                        "INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)",
                                        arrayOf(destcodes[i],destcodes[j],destens[j],9999,9999)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun checknil() {
        // Asks before downloading. The positive button runs the full updatelist, and the negative
        // button only closes the dialog.
        val builder = AlertDialog.Builder(this@Settings)
        builder.setMessage(R.string.dlb4use)
            .setPositiveButton(R.string.yesplease,
                DialogInterface.OnClickListener { _, _ ->
                    updatelist()
                })
            .setNegativeButton(R.string.nothx,
                DialogInterface.OnClickListener { _, _ ->
                    //nothing
                })
        builder.show()
    }
}
