/*
 * Handles a reply by doing nothing on code 200 and otherwise logging the code and message under an
 * error tag, then closing it; a network failure only logs the exception.
 */
package ax.acrossapps.timely

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AddEtaCallback: Callback
{

    override fun onResponse(call: Call, response: Response)
    {
        if (response.code == 200)
        {

        }
        else
        {
            // Only codes 201 to 299 count as successful here.
            if (!response.isSuccessful)
            {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            }
            else
            {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
        response.close()
    }

    override fun onFailure(call: Call, e: IOException)
    {
        Log.e("查詢失敗", e.toString())
    }
}
