/*
 * A cancellation token that never reports cancellation. Registering a listener returns a new,
 * unrelated token, and the listener is neither stored nor called.
 */
package ax.acrossapps.timely

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

class OnMapReadyCancellationToken1 : CancellationToken() {
    override fun onCanceledRequested(p0: OnTokenCanceledListener) = CancellationTokenSource().token
    override fun isCancellationRequested() = false
}
