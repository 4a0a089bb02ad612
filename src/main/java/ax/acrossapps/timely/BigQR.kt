package ax.acrossapps.timely

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.timely.databinding.BigqrBinding
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * BigQR, written anew (no file held it): BarCodeActivity opens it from a shown code with the
 * extras titles, codes and color (hex without '#'), and it shows that code large as a QR code and
 * as a one-dimensional barcode on the code's colour.
 */
class BigQR : AppCompatActivity() {

    private lateinit var binding: BigqrBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BigqrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val titles = intent.getStringExtra("titles") ?: ""
        val codes = intent.getStringExtra("codes") ?: ""
        val color = intent.getStringExtra("color") ?: "FFFFFF"
        binding.titles.text = titles
        binding.barcodetext.text = codes
        binding.bg.setBackgroundColor(Color.parseColor("#${color}"))

        val barcodeEncoder = BarcodeEncoder()
        val bitmap: Bitmap = barcodeEncoder.encodeBitmap(codes, BarcodeFormat.QR_CODE, 512, 512)
        binding.qrcode.setImageBitmap(bitmap)
        // CODE_128 takes only up to 80 plain ASCII characters; for other codes the barcode is
        // left out and the QR code alone is shown.
        try {
            binding.barcode.setImageBitmap(barcodeEncoder.encodeBitmap(codes, BarcodeFormat.CODE_128, 800, 200))
        } catch (e: Exception) {
            binding.barcode.visibility = View.GONE
        }
    }
}
