/*
 * Holds an array of Results whose direction, row, fare and validfrom default to empty strings.
 */
package ax.acrossapps.timely

class Fares
{
    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    lateinit var data: Array<Results>
    class Results
    {
        val direction = ""
        val row = ""
        val fare = ""
        val validfrom = ""
    }
}
