/*
 * Downloads the Busan CCTV list as a JSON array and turns each entry with usable coordinates into
 * a CctvItemVo tagged "busan". A stream address for each camera is built from its mux1No and id
 * fields. Any connect, read or parse error is logged and swallowed, so the caller gets whatever
 * entries were added before the failure, possibly none. The call blocks on the network, so Android
 * requires it to run off the main thread.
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

public class BusanCctvOpenApiHelper {

    public static ArrayList<CctvItemVo> getCctvList() throws Exception{
        ArrayList<CctvItemVo> result = new ArrayList<>();

        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        try{
            URL url = new URL("https://its.busan.go.kr/traffic/getCctvData.do?mode=posListlv6");

            con = (HttpURLConnection)url.openConnection();
            // Connecting and reading each give up after 15 seconds, and a timeout lands in the
            // catch below.
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.connect();

            instr = new InputStreamReader(con.getInputStream(), "UTF-8");
            reader = new BufferedReader(instr);
            StringBuffer buffer = new StringBuffer();
            String line;
            // Lines are joined without separators, which the JSON parser does not need.
            while((line = reader.readLine()) != null){
                buffer.append(line);
            }

            JSONArray jarray = new JSONArray(buffer.toString());
            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String mux1No = jsonObject.getString("mux1No");
                String cctvX = jsonObject.getString("cctvX");
                String cctvY = jsonObject.getString("cctvY");
                String name = jsonObject.getString("name");
                // mux1No becomes the final part of the host address and id names the stream file.
                String videoUrl = "http://61.43.246." + mux1No + ":1935/rtplive/cctv_" + id + ".stream/playlist.m3u8";

                // Entries whose coordinate is empty or the literal text "null" are skipped; a
                // non-numeric value makes parseDouble throw, which ends the loop but keeps the
                // entries already added.
                if(cctvX != null && !"".equals(cctvX) && !"null".equals(cctvX) && cctvY != null && !"".equals(cctvY) && !"null".equals(cctvY) ) {
                    result.add(new CctvItemVo(Double.parseDouble(cctvX), Double.parseDouble(cctvY), "busan", "", "", "",
                            id, name, videoUrl));
                }

            }

        } catch (Exception e){
            // Errors are only logged, so the method returns normally with a partial or empty list.
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            // Each close has its own try so that one failure does not stop the others from
            // running.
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
