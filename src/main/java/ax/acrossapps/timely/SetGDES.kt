/*
 * Converts two four-digit HHMM entries, a from time and a to time, into minutes after midnight.
 * Each result is shown in its own result field. Both fields use the same calculation and update
 * independently as the user types, with no link between them.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity

import ax.acrossapps.timely.databinding.SetgdesBinding

class SetGDES: AppCompatActivity() {
    private lateinit var binding:SetgdesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SetgdesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.froms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs only when exactly four characters are present. For example, 0830 gives
                // 8*60+30 = 510. The minute digits are not range-checked, so 0975 gives 615, and
                // any non-digit makes toInt throw NumberFormatException.
                if (s.length==4){

                    val fmin=s.subSequence(0,2).toString().toInt()*60+s.subSequence(2,4).toString().toInt()
                    binding.fromresult.setText(fmin.toString())

                }
            }
        })

        binding.tos.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same conversion as the from field, written to toresult.
                if (s.length==4){

                    val fmin=s.subSequence(0,2).toString().toInt()*60+s.subSequence(2,4).toString().toInt()
                    binding.toresult.setText(fmin.toString())

                }
            }
        })

    }
}
