package ax.acrossapps.timely

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.timely.databinding.AddqrBinding
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * AddQR, written anew (no file held it): BarCodeActivity opens it with the scanned text under
 * "codes". The user names the code and picks a colour, and Save stores name, code and colour in
 * QRCodes, the colour as hex without '#', as BarCodeActivity reads it back.
 */
class AddQR : AppCompatActivity() {

    private lateinit var binding: AddqrBinding
    private lateinit var dbrw: SQLiteDatabase

    // One entry per palette square color0..color11, hex without '#'.
    private val palette = arrayOf("F44336", "E91E63", "9C27B0", "3F51B5", "2196F3", "00BCD4",
        "009688", "4CAF50", "8BC34A", "FFC107", "FF9800", "795548")
    private var color = palette[4]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddqrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbrw = MyDBHelper(this).writableDatabase

        val codes = intent.getStringExtra("codes") ?: ""
        binding.codes.text = codes
        val barcodeEncoder = BarcodeEncoder()
        val bitmap: Bitmap = barcodeEncoder.encodeBitmap(codes, BarcodeFormat.QR_CODE, 512, 512)
        binding.qrcode.setImageBitmap(bitmap)

        val boxes = arrayOf(binding.color0, binding.color1, binding.color2, binding.color3,
            binding.color4, binding.color5, binding.color6, binding.color7, binding.color8,
            binding.color9, binding.color10, binding.color11)
        for (i in boxes.indices) {
            boxes[i].setBackgroundColor(Color.parseColor("#${palette[i]}"))
            boxes[i].setOnClickListener { pickcolor(palette[i]) }
        }
        pickcolor(color)

        // afterTitle repeats the title above the code as it is typed.
        binding.titles.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.afterTitle.text = s
            }
        })

        binding.saves.setOnClickListener {
            dbrw.execSQL(
                "INSERT INTO QRCodes (name, code, color) VALUES (?, ?, ?)",
                arrayOf<Any>(binding.titles.text.toString(), codes, color)
            )
            finish()
        }
        binding.closes.setOnClickListener {
            finish()
        }
    }

    fun pickcolor(hex: String) {
        color = hex
        binding.cols.text = "#$hex"
        binding.cbg.setBackgroundColor(Color.parseColor("#$hex"))
    }

    override fun onDestroy() {
        super.onDestroy()
        dbrw.close()
    }
}
