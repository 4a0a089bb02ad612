/*
 * Holds eleven nullable fields of type x, all starting null; x carries a single mutable code
 * string.
 */
package ax.acrossapps.timely

class Icons {

    var WFROST: x? = null
    var WFIRE: x? = null
    var WFNTSA: x? = null
    var WCOLD: x? = null
    var WHOT: x? = null
    var WMSGNL: x? = null
    var WRAIN: x? = null
    var WTS: x? = null
    var WTCSGNL: x? = null
    var WTMW: x? = null
    var WL: x? = null

    class x {
        var code: String = ""
    }
}
