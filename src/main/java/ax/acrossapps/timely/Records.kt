package ax.acrossapps.timely

/** A stored record: its fields joined by '|' and a display time string.  */
internal data class Records  constructor(
    var timerecord: String,
    var timeString: String)
