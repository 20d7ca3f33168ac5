/*
 * Reads the Daejeon traffic map page line by line, which holds cameras as script variables rather
 * than JSON, and picks out the x, y, id and location values. Once all four are set it converts x
 * and y from TM128 to latitude and longitude with the Naver maps geometry class, adds a CctvItemVo
 * tagged "daegeon" and clears the values for the next camera. There is no catch, so network and
 * parse errors reach the caller and no partial list is returned.
 */
package com.dranerel.camlocation.helper;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.Tm128;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DaejeonCctvOpenApiHelper {

    public static ArrayList<CctvItemVo> getCctvList() throws Exception{
        ArrayList<CctvItemVo> result = new ArrayList<>();

        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        try{
            URL url = new URL("http://traffic.daejeon.go.kr/map/trafficInfo/cctv.do");

            con = (HttpURLConnection)url.openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);

            instr = new InputStreamReader(con.getInputStream(), "UTF-8");
            reader = new BufferedReader(instr);
            String line;

            String x = "";
            String y = "";
            String id = "";
            String locatn = "";

            // the page declares each camera as script variables; collect them until all four are set
            while((line = reader.readLine()) != null){

                if(line.contains("var x =")){
                    // "var x =" is 7 characters, so +9 also skips the space and opening quote; the
                    // value ends before the first `";`, so `var x = "123";` gives "123".
                    x = line.substring(line.indexOf("var x =") + 9, line.indexOf("\";"));
                } else if(line.contains("var y =")){
                    y = line.substring(line.indexOf("var y =") + 9, line.indexOf("\";"));
                } else if(line.contains("var id = \"CCTV")){
                    // +10 skips only `var id = "`, so the id keeps its CCTV prefix: `var id =
                    // "CCTV01";` yields "CCTV01".
                    id = line.substring(line.indexOf("var id = \"CCTV") + 10, line.indexOf("\";"));
                } else if(line.contains("var locatn")){
                    locatn = line.substring(line.indexOf("var locatn") + 15, line.indexOf("\";"));
                }

                // A camera is emitted only after all four values have been seen, in any order and
                // across any number of lines.
                if( !"".equals(x) && !"".equals(y) && !"".equals(id) && !"".equals(locatn)){
                    String videoUrl = "http://traffic.daejeon.go.kr/map/trafficInfo/cctvCk.do?cctvId=" + id;

                    // The page gives TM128 coordinates, and a non-numeric value throws here and
                    // aborts the whole list.
                    Tm128 tm128 = new Tm128(Double.parseDouble(x), Double.parseDouble(y));
                    LatLng correctLatlng = tm128.toLatLng();

                    // Longitude is passed first, in the same x-then-y position the other helpers
                    // use.
                    result.add(new CctvItemVo(correctLatlng.longitude, correctLatlng.latitude, "daegeon", "", "", "",
                            id, locatn, videoUrl));
                    // Clearing the values stops one camera's values from being reused for the
                    // next.
                    x = "";
                    y = "";
                    id = "";
                    locatn = "";
                }
            }

        } finally {

            // The reader and stream are closed before disconnecting, and errors while closing are
            // ignored.
            if(reader != null){
                try {reader.close();} catch(Exception e){}
            }

            if(instr != null){
                try {instr.close();} catch (Exception e){}
            }

            if(con != null){
                try {con.disconnect();} catch (Exception e){}
            }
        }
        return result;

    }
}
