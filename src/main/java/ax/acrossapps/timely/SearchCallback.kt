/*
 * Handles an asynchronous HTTP reply by parsing the body as a JSON array, writing its first
 * element's x and y into two shared integer holders, then passing y and x to index.hkwgs. Replies
 * other than 200 are logged with code and message, and transport failures are logged in onFailure.
 */
package ax.acrossapps.timely

import android.util.Log
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray

internal class SearchCallback(_nowX: Ref.IntRef, _nowY: Ref.IntRef, index: Index): Callback {
    private val nowX = _nowX
    private val nowY = _nowY
    private val index = index

    override fun onResponse(call: Call, response: Response){
        if (response.code == 200){
            val s: String?
            val body: ResponseBody? = response.body
            s = body?.string()
            if (s == null) return
            val array= JSONArray(s)
            if (array.length() == 0) return
            // Only the first element is read; an empty array is skipped above.
            nowX.element =  array.getJSONObject(0).getInt("x")
            nowY.element =  array.getJSONObject(0).getInt("y")

            index.hkwgs(nowY.element, nowX.element)
        }else{
            // The code here is never 200, so other 2xx codes such as 204 get the second log tag
            // and all remaining codes the first.
            if (!response.isSuccessful)
                Log.e("伺服器錯誤",response.code.toString()+" "+response.message)
            else
                Log.e("其他錯誤",response.code.toString()+" "+response.message)
        }
        response.close()
        index.runOnUiThread {
        }
    }
    override fun onFailure(call: Call, e: IOException){
        Log.e("查詢失敗",e.toString())
    }
}
