/*
 * Models a nested response in which data.coordinates.wgs84 carries a latitude and a longitude,
 * both defaulting to 0.0 and having private setters.
 */
package ax.acrossapps.timely

class GMB_coord {
    lateinit var data: Resultss

    class Resultss {
        lateinit var coordinates: Results

        class Results {
            lateinit var wgs84: Resultsss

            class Resultsss {
                var latitude = 0.0
                    private set
                var longitude = 0.0
                    private set
            }
        }
    }
}
