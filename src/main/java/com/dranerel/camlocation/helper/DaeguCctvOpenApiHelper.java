/*
 * Fetches the Daegu CCTV list as a JSON object and turns each camera under its "result" array that
 * has coordinates into a CctvItemVo tagged "daegu". The video address is left empty here. Errors
 * are logged and swallowed like in the Busan helper, so a failure part way through returns the
 * entries parsed so far.
 */
package com.dranerel.camlocation.helper;

import android.util.Log;

import com.dranerel.camlocation.bean.CctvItemVo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaeguCctvOpenApiHelper {

    public static ArrayList<CctvItemVo> getCctvList() throws Exception{
        ArrayList<CctvItemVo> result = new ArrayList<>();

        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        try{
            URL url = new URL("http://car.daegu.go.kr/map/ajax/getCCTVList/?fac_typ_cd=04");

            con = (HttpURLConnection)url.openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.connect();

            instr = new InputStreamReader(con.getInputStream(), "UTF-8");
            reader = new BufferedReader(instr);
            StringBuffer buffer = new StringBuffer();
            String line;
            while((line = reader.readLine()) != null){
                buffer.append(line);
            }

            JSONObject jobj = new JSONObject(buffer.toString());

            // The camera entries are nested under "result" rather than sent as a top-level array.
            JSONArray jarray = jobj.getJSONArray("result");

            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                // The id joins type code and serial with a hyphen, so "04" and "17" become
                // "04-17", which keeps ids from different facility types apart.
                String id = jsonObject.getString("facTypCd") + "-" + jsonObject.getString("facSn");
                String coordX = jsonObject.getString("coordX");
                String coordY = jsonObject.getString("coordY");
                String name = jsonObject.getString("facNm");

                // Empty or literal "null" coordinates are skipped; a value that is not a number
                // throws and ends the loop.
                if(coordX != null && !"".equals(coordX) && !"null".equals(coordX) && coordY != null && !"".equals(coordY) && !"null".equals(coordY) ) {
                    // A stream address can be read from the viewer page with
                    // DaeguCctvVideoOpenApiHelper.getUrl, which takes a camera id.
                    result.add(new CctvItemVo(Double.parseDouble(coordX), Double.parseDouble(coordY), "daegu", "", "", "",
                            id, name, ""));
                }
            }

        } catch (Exception e){
            // Only logged, so the caller cannot tell a failed request from an empty list.
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            // Resources are released one by one, and errors while closing are ignored.
            if(con != null){
                try {con.disconnect();} catch (Exception e){}
            }
            if(instr != null){
                try{instr.close();} catch (Exception e){}
            }
            if(reader != null){
                try{reader.close();} catch (Exception e){}
            }
        }

        return result;
    }
}
