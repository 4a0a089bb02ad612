/*
 * Shows saved QR codes from the QRCodes table in a list, draws a chosen one as a QR image, and
 * starts a camera scan to add new ones. onCreate opens a writable database kept for the activity's
 * lifetime and closed in onDestroy. showlist loads rows into the contacts list shared with
 * RowAdapter, and the adapter calls back into showcode on a tap and delcode on a confirmed long
 * press. Scanning needs camera permission, asked for through EasyPermissions; scanned text arrives
 * in onActivityResult and is passed to AddQR under "codes".
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.BarcodelistBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.journeyapps.barcodescanner.CaptureActivity
import org.json.JSONException
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BarCodeActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Backing list shared by reference with the adapter; showlist clears and refills it in place,
     * so the adapter sees the change after notifyDataSetChanged.
     */
    private val contacts = ArrayList<Rows>()
    private lateinit var adapter: RowAdapter
    /**
     * Opened once in onCreate and closed in onDestroy; delcode reopens it if it has been closed.
     */
    private lateinit var dbrw: SQLiteDatabase

    private lateinit var binding: BarcodelistBinding

    var hide : Animation? = null
    var reveal : Animation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BarcodelistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbrw = MyDBHelper(this).writableDatabase

        hide = AnimationUtils.loadAnimation(this, android.R.anim.fade_out)
        reveal = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        adapter = RowAdapter(contacts)

        binding.rv.adapter = adapter
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.rv.layoutManager = manager
        showlist()

        binding.scancode.setOnClickListener {
            cameraTask()
        }
        binding.sync.setOnClickListener {
            showlist()
        }
        binding.closes.setOnClickListener {
            finish()
        }

    }

    private fun hasCameraAccess(): Boolean {
        return EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA)
    }

    /**
     * Starts the scan only when camera permission is held; otherwise it asks with request code
     * 123, and the user must tap scan again after granting, since onPermissionsGranted does
     * nothing.
     */
    private fun cameraTask(){
        if (hasCameraAccess()) {
            val integrator = IntentIntegrator(this)
            integrator.setPrompt("scan a QR code")
            integrator.setCameraId(0)
            integrator.setOrientationLocked(true)
            integrator.setBeepEnabled(true)
            integrator.setCaptureActivity(CaptureActivity::class.java)
            integrator.initiateScan()
        } else {
            EasyPermissions.requestPermissions(
                this,
                "This app needs access to your camera so you can take pictures.",
                123,
                Manifest.permission.CAMERA
            )
        }

    }


    /**
     * parseActivityResult returns null for other request codes, such as 10 from AddQR or BigQR,
     * and those go to super. A cancelled scan gives null contents and a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                Toast.makeText(this, getString(R.string.noresult), Toast.LENGTH_SHORT).show()
            } else {
                try {
                    val contents = result.contents.toString()
                    val loginIntent = Intent(this, AddQR::class.java)
                    loginIntent.putExtra("codes", contents)
                    startActivityForResult(loginIntent, 10)
                } catch (e: JSONException) {
                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        // Handle result of settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && hasCameraAccess()) {
            Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial opens the app settings screen; its return is checked in
        // onActivityResult by DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) AppSettingsDialog.Builder(this).build().show()
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    override fun onRationaleDenied(requestCode: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        dbrw.close()
    }

    /**
     * Rebuilds the list from every QRCodes row sorted by name; an empty table leaves the list
     * empty because count is zero and the loop never runs.
     */
    fun showlist(){
        val curs: Cursor = dbrw.rawQuery("SELECT * FROM QRCodes ORDER BY name", null)
        curs.moveToFirst()
        contacts.clear()
        for (i in 0 until curs.count) {
            // Columns are read by position, so the table's first three columns must be name, code
            // and color in that order.
            val titles: String = curs.getString(0)
            val codes: String = curs.getString(1)
            val color: String = curs.getString(2)
            contacts.add(Rows(titles,codes,color))
            curs.moveToNext()
        }
        adapter.notifyDataSetChanged()
        curs.close()
    }

    /**
     * color must be hex digits without a leading '#', such as FF8800, or parseColor throws. The
     * image is a 512 by 512 QR bitmap of the code text.
     */
    fun showcode(titles: String,codes: String,color: String){
        binding.newtitle.setText(titles)
        binding.bg.setBackgroundColor(Color.parseColor("#${color}"))
        val barcodeEncoder = BarcodeEncoder()
        val bitmap: Bitmap = barcodeEncoder.encodeBitmap(codes, BarcodeFormat.QR_CODE, 512, 512)
        binding.outcome.setImageBitmap(bitmap)
        // Replaces any earlier listener, so tapping the image opens BigQR for the code shown last.
        binding.outcome.setOnClickListener {
            val loginIntent = Intent(this, BigQR::class.java)
            loginIntent.putExtra("titles", titles)
            loginIntent.putExtra("codes", codes)
            loginIntent.putExtra("color", color)
            startActivityForResult(loginIntent, 10)
        }
    }

    fun delcode(titles: String,codes: String,color: String){
        if (!dbrw.isOpen) dbrw = MyDBHelper(this).writableDatabase
        try {
            // Matches on all three values, so duplicate rows with the same name, code and color
            // are deleted together.
            dbrw.execSQL(
                "DELETE FROM QRCodes WHERE name = ? AND code = ? AND color = ?",
                arrayOf<Any>(titles, codes, color)
            )
        } catch (e: JSONException) {
        }
        showlist()
    }

}
