package ax.acrossapps.timely

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * WebPage, written anew (no file held it): LineAdapter's "車費" item opens it with no extras. It
 * shows in a WebView (layout webpage) the fare list that Compare downloads into mtrfare.
 */
class WebPage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webpage)
        val web = findViewById<WebView>(R.id.web)
        web.loadUrl("https://transit.example/readcsv.php")
    }
}
