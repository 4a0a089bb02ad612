package ax.acrossapps.timely

// FOR ROUTES INFO

data class LineB (
        val posit: Int,
        var route: String, // MAIN ROUTE (ID)
        var bound: String, // BOUND
        var color: String, // COLORS
        var dest_tc: String, // SERVICE TO WHERE
        var dest_en: String
)
