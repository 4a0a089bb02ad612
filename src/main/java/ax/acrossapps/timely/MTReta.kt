/*
 * An activity that shows the mtreta layout when created and posts a stop-detail query for route
 * 506. BusStopCallback receives the reply and does the parsing and logging.
 */
package ax.acrossapps.timely

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class MTReta: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mtreta)
        s6("506","")
    }


    fun s6(route: String?, stop: String) {
        //Key is the MD5 of a prefix and the current minute
        val hashKey = HashUtil.md5("mtrMobile_" + SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Date()))
        val client = OkHttpClient()
        // stop is not sent.
        val json:String = "{\"language\": \"zh\", \"routeName\": \"$route\",\"ver\": \"1\", \"key\": \"${hashKey}\"}"
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
            .post(body)
            .build()
        // enqueue returns at once. OkHttp delivers the reply to BusStopCallback on its own
        // background thread, not on the main thread.
        client.newCall(request).enqueue(BusStopCallback())
    }
}
