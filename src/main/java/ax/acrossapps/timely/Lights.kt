package ax.acrossapps.timely

// FOR STATION INFO

data class Lights (
        val posit: Int,
        var stop: String, // STATION NAME
        var pid: String, // PLATFORM ID
        var sid: String, // STATION ID
        val routea: String,
        val routeb: String,
        val routec: String,
        val routed: String,
        val routee: String,
        val timea: String,
        var timeb: String,
        var timec: String,
        var timed: String,
        var timee: String,
        var cara: Int,
        var carb: Int,
        var carc: Int,
        var card: Int,
        var care: Int,
        var route: String // CURRENT ROUTE NAME
)
