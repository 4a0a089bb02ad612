package ax.acrossapps.timely

/** Teaching the app which data have */
data class Checks(
    val via: String,
    val sc: String,
    val se: String
)
