/*
 * Lets owner.runasync run, with the four strings fixed at construction, wherever a Runnable is
 * accepted.
 */
package ax.acrossapps.timely

class RunasyncRunnable(private val owner: Route, private val rtgp: String, private val bound: String, private val svtype: String, private val circular: String) : Runnable
{
    override fun run()
    {
        owner.runasync(rtgp, bound, svtype, circular)
    }
}
