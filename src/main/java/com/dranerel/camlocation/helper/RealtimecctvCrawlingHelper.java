/*
 * Downloads a GeoJSON file of CCTV points from a web map and turns each feature's properties into
 * a CctvItemVo tagged "ex", with the camera id, name, coordinates and video file path. The whole
 * body is read, parsed as one JSON object, and walked through its features array. Any error is
 * logged and the list built so far is returned.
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

public class RealtimecctvCrawlingHelper {

    /**
     * 웹에서 CCTV geojson 을 받아 오픈 API 처럼 사용 가능하도록함.
     */
    public static ArrayList<CctvItemVo> getCctvListFromWeb() throws Exception {
        ArrayList<CctvItemVo> retList = new ArrayList<CctvItemVo>();

        String line = "";
        String content = "";

        HttpURLConnection httpCon = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;

        try {
            URL url = new URL("http://www.roadplus.co.kr/gis/geojson/EX_CCTV.js");

            httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setConnectTimeout(15000);
            httpCon.setReadTimeout(15000);
            httpCon.connect();
            reader = new InputStreamReader(httpCon.getInputStream(), "UTF-8");
            buffer = new BufferedReader(reader);
            StringBuffer stringBuffer = new StringBuffer();
            //라인 수대로 순서대로 읽기 위한 선언
            while ((line = buffer.readLine()) != null) {
                stringBuffer.append(line);
            }
            // The joined body is parsed as one JSON object holding a features array. If it does
            // not parse, the catch returns an empty list.
            content = stringBuffer.toString();

            JSONObject jObject = new JSONObject(content);
            JSONArray array = jObject.getJSONArray("features");

            for (int i = 0; i < array.length(); i++) {
                jObject = array.getJSONObject(i);
                // Each field is read with getString, which throws when a key is missing, so one
                // incomplete feature ends the loop and only earlier features are kept.
                jObject = jObject.getJSONObject("properties");
                String id = jObject.getString("cctvid");
                jObject.getString("type");
                String videoUrl = jObject.getString("filepath");
                // xcoord goes to coordX, which the map reads as longitude, and ycoord to coordY.
                String coordX = jObject.getString("xcoord");
                String coordY = jObject.getString("ycoord");
                String title = jObject.getString("cctvname");

                // Android's org.json getString returns a JSON null as the text "null", which is
                // why that literal is tested.
                if(coordX==null || "".equals(coordX) || "null".equals(coordX) || coordY==null || "".equals(coordY) || "null".equals(coordY)) continue;

                CctvItemVo vo = new CctvItemVo(Double.parseDouble(coordX), Double.parseDouble(coordY), "ex", "", "", "", id, title, videoUrl);
                retList.add(vo);
            }

        } catch (Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
            if(httpCon != null) try { httpCon.disconnect(); } catch (Exception tmpe) { }
            if(reader != null) try { reader.close(); } catch (Exception tmpe) { }
            if(buffer != null) try { buffer.close(); } catch (Exception tmpe) { }
        }
        return retList;

    }
}
