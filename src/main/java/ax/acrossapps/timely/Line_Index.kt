/*
 * Shows a row of transit lines from a list of LinesDetail entries, one cell per entry, each
 * labelled with its short code on that entry's colour. Tapping a cell hands the line and its
 * colour to the hosting MTRIndex activity through loadrush. The station and line tables are
 * index-aligned arrays, where one position across them describes the same item.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class Line_Index (private val contacts: ArrayList<LinesDetail>) : RecyclerView.Adapter<Line_Index.ViewHolder>() {
    var btime1 =""; var btime2 =""
    var btime3 =""; var bplat1 =""
    var bplat2 =""; var bplat3 =""
    var btimea =""; var btimeb =""
    var btimec =""; var bplata =""
    var bplatb =""; var bplatc =""
    /**
     * Station codes; index i matches dest_tc[i] and dest_en[i], e.g. index 0 is CEN, 中環, Central.
     */
    var destcode = arrayOf(
        "CEN","ADM","TST","JOR","YMT","MOK","PRE","SSP","CSW","LCK","MEF","LAK","KWF",
        "KWH","TWH","TSW","HOK","TSY","TUC",
        "TUM","NOP","POA","TIK","TKO","LHP",
        "AIR","AWE","MEF","NAC","AUS","ETS",
        "HUH","HOM","TKW", "SUW","KAT","DIH",
        "HIK","TAW","CKT","STW","CIO","SHM",
        "TSH","HEO","MOS","WKS","ADM","EXC",
        "MKK","KOT","TAW","SHT","FOT","RAC",
        "UNI","TAP","TWO","FAN","SHS","LOW",
        "LMC","OCP","WCH","LET","SOH","WHA","SKM",
        "LOF","WTS","CHH","KOB","NTK","KWT",
        "LAT","CHW","HFC","SKW","SWH","TAK","FOH","TIH",
        "CAB","WAC","SHW","SYP","HKU","KET","DIS","SUN", )
    /**
     * Chinese station names, in the same order as destcode.
     */
    var dest_tc = arrayOf(
        "中環","金鐘","尖沙咀","佐敦","油麻地","旺角","太子","深水埗","長沙灣","荔枝角","美孚","荔景","葵芳","葵興","大窩口","荃灣","香港","青衣","東涌","屯門","北角","寶琳","調景嶺","將軍澳","康城","機場","博覽館","美孚","南昌","柯士甸","尖東","紅磡","何文田","土瓜灣","宋皇臺","啟德","鑽石山","顯徑","大圍","車公廟","沙田圍","第一城","石門","大水坑","恆安","馬鞍山","烏溪沙","金鐘","會展","旺角東","九龍塘","大圍","沙田","火炭","馬場","大學","大埔墟","太和","粉嶺","上水","羅湖","落馬洲","海洋公園","黃竹坑","利東","海怡半島","黃埔","石硤尾","樂富","黃大仙","彩虹","九龍灣","牛頭角","觀塘","藍田","柴灣","杏花邨","筲箕灣","西灣河","太古","炮台山","天后","銅鑼灣","灣仔","上環","西營盤","香港大學","堅尼地城","迪士尼","欣澳")
    /**
     * English station names, in the same order as destcode.
     */
    var dest_en = arrayOf(
        "Central","Admiralty","Tsim Sha Tsui","Jordan","Yau Ma Tei","Mongkok","Prince Edward","Sham Shui Po","Cheung Sha Wan","Lai Chi Kok","Mei Foo","Lai King","Kwai Fong","Kwai Hing","Tai Wo Hau","Tsuen Wan","Hong Kong","Tsing Yi","Tung Chung","Tuen Mun","North Point","Po Lam","Tiu Keng Leng","Tseung Kwan O","LOHAS Park","Airport","Asia-World Expo","Mei Foo","Nam Cheong","Austin","East Tsim Sha Tsui","Hung Hom","Ho Man Tin","To Kwa Wan","Sung Wong Toi","Kai Tak","Diamond Hill","Hin Keng","Tai Wai","Che Kung Temple","Sha Tin Wai","Cityone","Shek Mun","Tai Shui Hang","Heng On","Ma On Shan","Wu Kai Sha","Admiralty","Exhibition Centre","Mongkok East","Kowloon Tong","Tai Wai","Shatin","Fo Tan","Racecourse","University","Tai Po Market","Tai Wo","Fanling","Sheung Shui","Lo Wu","Lok Ma Chau","Ocean Park","Wong Chuk Hang","Lei Tung","South Horizons","Whampoa","Shek Kip Mei","Lok Fu","Wong Tai Sin","Choi Hung","Kowloon Bay","Ngau Tau Kok","Kwun Tong","Lam Tin","Chai Wan","Heng Fa Chuen","Shau Keei Wan","Sai Wan Ho","Taikoo","Fortress Hill","Tin Hau","Causeway Bay","Wan Chai","Sheung Wan","Sai Ying Poon","HKU","Kennedy Town","Disneyland Resort","Sunny Bay" )
    /**
     * Line codes, paired by index with the colour resources in adp.
     */
    val aline = arrayOf("AEL","TCL","TKL","TML","ISL","SIL","KTL","TWL","DIL","EAL")
    /**
     * adp[i] is the colour resource for aline[i], e.g. index 0 pairs AEL with R.color.ael.
     */
    val adp = arrayOf(R.color.ael,R.color.tcl,R.color.tkl,R.color.tml,R.color.isl,R.color.sil,R.color.ktl,R.color.twl,R.color.dil,R.color.erl)

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        // Holds the label showing the line's short code
        val ln: TextView = v.findViewById(R.id.line_name)
    }

    // Inflates the cell layout from xml when needed
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        // The position argument here is really the view type, which getItemViewType makes equal to
        // the row position; attachToRoot is false because RecyclerView attaches the view itself.
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.lines_layout, viewGroup, false)
        )
    }

    // Shows the line in its colour; a click asks MTRIndex to load that line
    override fun onBindViewHolder(holder: ViewHolder, position: Int ) {
        val ln = contacts[position]
        holder.ln.text = ln.sc
        // Color.parseColor throws IllegalArgumentException if ln.color is not a colour string it
        // accepts, such as "#RRGGBB".
        holder.ln.setBackgroundColor(Color.parseColor(ln.color))

        // The listener is set again on each bind, so a reused cell reports the row it currently
        // shows.
        holder.ln.setOnClickListener {
            // The cast throws ClassCastException if the view's context is not an MTRIndex.
            val act = it.context as MTRIndex
            act.loadrush(ln.line,ln.color)
        }
    }

    // Return the size your dataset (invoked by the layout manager)
    override fun getItemCount() = contacts.size

    /**
     * The id is just the row index, so it names a slot rather than a particular line.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each row gets its own view type, so a cell is only reused for the same position; row 3 never
     * takes row 0's holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
