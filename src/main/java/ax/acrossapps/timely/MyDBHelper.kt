/*
 * Opens the SQLite database "timely.db" at version 1 and builds its schema the first time it is
 * opened. onCreate makes seven tables and seeds two of them: Stations from the stations strings
 * and DayDesc from the days strings, while the other five start empty. onUpgrade drops all seven
 * tables and rebuilds them, so raising the version discards every stored row, QR codes included.
 * The seed arrays are properties set during construction. SQLiteOpenHelper calls onCreate only on
 * the first getReadableDatabase or getWritableDatabase, so by then the arrays are already set.
 */
package ax.acrossapps.timely

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database. Readers use SELECT * by column index and some inserts are positional,
 * so the column order of each table below must stay as it is.
 */
class MyDBHelper(context: Context) : SQLiteOpenHelper(context, "timely.db", null, 1) {

    /**
     * SQLiteOpenHelper runs this inside one transaction, so an insert that throws leaves no
     * half-built tables behind.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Fares are text, so "0.00" and "9999" read back as written.
        db.execSQL("CREATE TABLE mtrfare(fromcode TEXT, tocode TEXT, destination TEXT, octopus_adult TEXT, octopus_child TEXT)")
        db.execSQL("CREATE TABLE QRCodes(name TEXT, code TEXT, color TEXT)")
        // Column 3 is the name shown in the station list.
        db.execSQL("CREATE TABLE Stations(line TEXT, seq INTEGER, code TEXT, name_tc TEXT, name_en TEXT)")
        // end is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE Frequency(zid TEXT, days TEXT, seq INTEGER, start TEXT, \"end\" TEXT, freq TEXT)")
        // Joined to Frequency on days; its second column is the text shown for the day code.
        db.execSQL("CREATE TABLE DayDesc(days TEXT PRIMARY KEY, dayname TEXT)")
        db.execSQL("CREATE TABLE ETARecord(route TEXT, dir TEXT, sv TEXT, seq TEXT, eta_seq TEXT, eta TEXT)")
        db.execSQL("CREATE TABLE eta_jps(jid TEXT, latlng TEXT, metres TEXT, stop_c TEXT)")

        // Example: "SIL,ADM|金鐘|Admiralty,…" gives the row (SIL, 1, ADM, 金鐘, Admiralty). seq counts
        // from 1 in line order, and a station on several lines gets one row per line. Each station
        // part needs three "|" fields, or st[2] throws.
        for (l in stations.indices) {
            val codes = stations[l].split(",")
            for (s in 1 until codes.size) {
                val st = codes[s].split("|")
                db.execSQL("INSERT INTO Stations VALUES(?,?,?,?,?)", arrayOf(codes[0], s, st[0], st[1], st[2]))
            }
        }
        // days is the PRIMARY KEY of DayDesc, so every code in the days array must be unique or
        // the insert throws.
        for (d in days) {
            val dd = d.split("|")
            db.execSQL("INSERT INTO DayDesc VALUES(?,?)", arrayOf(dd[0], dd[1]))
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // This list must name every table onCreate creates. onCreate uses CREATE TABLE without IF
        // NOT EXISTS, so a table left in place would make it throw.
        for (t in arrayOf("mtrfare", "QRCodes", "Stations", "Frequency", "DayDesc", "ETARecord", "eta_jps")) {
            db.execSQL("DROP TABLE IF EXISTS $t")
        }
        onCreate(db)
    }

    /**
     * One line a string: the line code, then its stations in line order as "code|中文|English".
     */
    private val stations = arrayOf(
        "AEL,HOK|香港|Hong Kong,KOW|九龍|Kowloon,TSY|青衣|Tsing Yi,AIR|機場|Airport,AWE|博覽館|AsiaWorld-Expo",
        "TCL,HOK|香港|Hong Kong,KOW|九龍|Kowloon,OLY|奧運|Olympic,NAC|南昌|Nam Cheong,LAK|荔景|Lai King,TSY|青衣|Tsing Yi,SUN|欣澳|Sunny Bay,TUC|東涌|Tung Chung",
        "TKL,NOP|北角|North Point,QUB|鰂魚涌|Quarry Bay,YAT|油塘|Yau Tong,TIK|調景嶺|Tiu Keng Leng,TKO|將軍澳|Tseung Kwan O,HAH|坑口|Hang Hau,LHP|康城|LOHAS Park,POA|寶琳|Po Lam",
        "TML,WKS|烏溪沙|Wu Kai Sha,MOS|馬鞍山|Ma On Shan,HEO|恆安|Heng On,TSH|大水坑|Tai Shui Hang,SHM|石門|Shek Mun,CIO|第一城|City One,STW|沙田圍|Sha Tin Wai,CKT|車公廟|Che Kung Temple,TAW|大圍|Tai Wai,HIK|顯徑|Hin Keng,DIH|鑽石山|Diamond Hill,KAT|啟德|Kai Tak,SUW|宋皇臺|Sung Wong Toi,TKW|土瓜灣|To Kwa Wan,HOM|何文田|Ho Man Tin,HUH|紅磡|Hung Hom,ETS|尖東|East Tsim Sha Tsui,AUS|柯士甸|Austin,NAC|南昌|Nam Cheong,MEF|美孚|Mei Foo,TWW|荃灣西|Tsuen Wan West,KSR|錦上路|Kam Sheung Road,YUL|元朗|Yuen Long,LOP|朗屏|Long Ping,TIS|天水圍|Tin Shui Wai,SIH|兆康|Siu Hong,TUM|屯門|Tuen Mun",
        "EAL,ADM|金鐘|Admiralty,EXC|會展|Exhibition Centre,HUH|紅磡|Hung Hom,MKK|旺角東|Mong Kok East,KOT|九龍塘|Kowloon Tong,TAW|大圍|Tai Wai,SHT|沙田|Sha Tin,FOT|火炭|Fo Tan,RAC|馬場|Racecourse,UNI|大學|University,TAP|大埔墟|Tai Po Market,TWO|太和|Tai Wo,FAN|粉嶺|Fanling,SHS|上水|Sheung Shui,LOW|羅湖|Lo Wu,LMC|落馬洲|Lok Ma Chau",
        "SIL,ADM|金鐘|Admiralty,OCP|海洋公園|Ocean Park,WCH|黃竹坑|Wong Chuk Hang,LET|利東|Lei Tung,SOH|海怡半島|South Horizons",
        "TWL,CEN|中環|Central,ADM|金鐘|Admiralty,TST|尖沙咀|Tsim Sha Tsui,JOR|佐敦|Jordan,YMT|油麻地|Yau Ma Tei,MOK|旺角|Mong Kok,PRE|太子|Prince Edward,SSP|深水埗|Sham Shui Po,CSW|長沙灣|Cheung Sha Wan,LCK|荔枝角|Lai Chi Kok,MEF|美孚|Mei Foo,LAK|荔景|Lai King,KWF|葵芳|Kwai Fong,KWH|葵興|Kwai Hing,TWH|大窩口|Tai Wo Hau,TSW|荃灣|Tsuen Wan",
        "ISL,KET|堅尼地城|Kennedy Town,HKU|香港大學|HKU,SYP|西營盤|Sai Ying Pun,SHW|上環|Sheung Wan,CEN|中環|Central,ADM|金鐘|Admiralty,WAC|灣仔|Wan Chai,CAB|銅鑼灣|Causeway Bay,TIH|天后|Tin Hau,FOH|炮台山|Fortress Hill,NOP|北角|North Point,QUB|鰂魚涌|Quarry Bay,TAK|太古|Tai Koo,SWH|西灣河|Sai Wan Ho,SKW|筲箕灣|Shau Kei Wan,HFC|杏花邨|Heng Fa Chuen,CHW|柴灣|Chai Wan",
        "DIL,SUN|欣澳|Sunny Bay,DIS|迪士尼|Disneyland Resort",
        "KTL,WHA|黃埔|Whampoa,HOM|何文田|Ho Man Tin,YMT|油麻地|Yau Ma Tei,MOK|旺角|Mong Kok,PRE|太子|Prince Edward,SKM|石硤尾|Shek Kip Mei,KOT|九龍塘|Kowloon Tong,LOF|樂富|Lok Fu,WTS|黃大仙|Wong Tai Sin,DIH|鑽石山|Diamond Hill,CHH|彩虹|Choi Hung,KOB|九龍灣|Kowloon Bay,NTK|牛頭角|Ngau Tau Kok,KWT|觀塘|Kwun Tong,LAT|藍田|Lam Tin,YAT|油塘|Yau Tong,TIK|調景嶺|Tiu Keng Leng"
    )

    /**
     * Every day code the frequency feed sends, as "code|text".
     */
    private val days = arrayOf(
        "D|每日 Daily",
        "MF|星期一至五 Mon-Fri",
        "MS|星期一至六 Mon-Sat",
        "S|星期六 Sat",
        "SH|星期日及公眾假期 Sun & PH",
        "SSH|星期六、日及公眾假期 Sat, Sun & PH"
    )
}
