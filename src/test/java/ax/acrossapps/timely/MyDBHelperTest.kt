package ax.acrossapps.timely

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Each table takes the rows its writers insert and gives them back where its readers look, with the statements the
 *  screens use. */
class MyDBHelperTest : AdminTest() {
    private fun SQLiteDatabase.read(sql: String, vararg args: String): List<List<String?>> = rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    @Test
    fun tablesGiveBackWhatTheScreensWrite() {
        val db = MyDBHelper(RuntimeEnvironment.getApplication()).writableDatabase
        // Settings and Compare: fares by station pair, read by column index; "0.00" stays as written.
        db.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf("AWE", "AIR", "Airport", "5.50", "2.70"))
        db.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf("AIR", "AIR", "Airport", "0.00", "0.00"))
        assertEquals(listOf(listOf("AWE", "AIR", "Airport", "5.50", "2.70"), listOf("AIR", "AIR", "Airport", "0.00", "0.00")), db.read("SELECT * FROM mtrfare"))
        // AddQR writes, BarCodeActivity lists by name and deletes by all three.
        db.execSQL("INSERT INTO QRCodes (name, code, color) VALUES (?, ?, ?)", arrayOf("Gym", "MEMBER-0042", "4CAF50"))
        assertEquals(listOf(listOf("Gym", "MEMBER-0042", "4CAF50")), db.read("SELECT * FROM QRCodes ORDER BY name"))
        db.execSQL("DELETE FROM QRCodes WHERE name = ? AND code = ? AND color = ?", arrayOf("Gym", "MEMBER-0042", "4CAF50"))
        assertEquals(0, db.read("SELECT * FROM QRCodes").size)
        // MTRIndex: a line's stations in order, the name in column 3.
        assertEquals(listOf("香港", "九龍", "青衣", "機場", "博覽館"), db.read("SELECT * FROM Stations WHERE line = ? ORDER BY seq", "AEL").map { it[3] })
        // GetFreq: six values in column order, joined to the day's text (column 7) for every day code, by days then seq.
        for ((i, days) in listOf("SSH", "SH", "S", "MS", "MF", "D").withIndex()) {
            db.execSQL("INSERT INTO Frequency VALUES(?,?,?,?,?,?)", arrayOf("8309-1", days, "${10 - i}", "06:00", "23:00", "12"))
        }
        db.execSQL("INSERT INTO Frequency VALUES(?,?,?,?,?,?)", arrayOf("8309-1", "D", "10", "09:30", "16:00", "15"))
        val freq = db.read("SELECT * FROM Frequency LEFT JOIN DayDesc ON Frequency.days = DayDesc.days WHERE (zid LIKE ?) ORDER BY Frequency.days,seq ASC ", "8309-1")
        assertEquals(listOf("每日 Daily", "每日 Daily", "星期一至五 Mon-Fri", "星期一至六 Mon-Sat", "星期六 Sat", "星期日及公眾假期 Sun & PH", "星期六、日及公眾假期 Sat, Sun & PH"), freq.map { it[7] })
        assertEquals(listOf("8309-1", "09:30", "16:00", "15"), freq[1].let { listOf(it[0], it[3], it[4], it[5]) })
        // DBTrial: ETAs by named columns; joint points by position, the metres read back as written.
        db.execSQL("INSERT INTO ETARecord(route,dir,sv,seq,eta_seq,eta) VALUES(?,?,?,?,?,?)", arrayOf("1A", "O", "1", "3", "1", "08:15:00"))
        assertEquals(listOf(listOf("1A", "O", "1", "3", "1", "08:15:00")), db.read("SELECT * FROM ETARecord"))
        db.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)", arrayOf("1001-1002", "lat/lng: (22.3245,114.1683)", 0, "太子站"))
        db.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)", arrayOf("1001-1002", "lat/lng: (22.3227,114.1687)", "200", ""))
        db.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)", arrayOf("1001-1002", "Total", 619.5, ""))
        assertEquals(listOf("0", "200", "619.5"), db.read("SELECT * FROM eta_jps").map { it[2] })
    }
}
