/*
 * Queries the Jeju traffic map service for CCTV features inside a fixed map area and turns each
 * JSON element into a CctvItemVo tagged "jeju", with DEVICE_ID as the id and FCLT_LCTN as the
 * name. Errors are printed and rethrown. Unlike GgCctvOpenApiHelper and
 * RealtimecctvCrawlingHelper, a failure reaches the caller instead of producing a partial list.
 */
package com.dranerel.camlocation.helper;

import com.dranerel.camlocation.bean.CctvItemVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JejuCctvOpenApiHelper {

    public static ArrayList<CctvItemVo> getJejuCctvList() throws IOException, JSONException {
        ArrayList<CctvItemVo> retList = new ArrayList<CctvItemVo>();
        try {
            StringBuilder urlBuilder = new StringBuilder("http://www.jejuits.go.kr/jido/getCurFeatures.do"); /*URL*/

            /*
             * DEVICE_KIND=CCTV     카메라만 조회함.
             */
            urlBuilder.append("?" +"layerNm=CCTV&searchWord=&swLat=33.45290934436218&swLng=126.44167882995607&neLat=33.54337953061767&neLng=126.63617117004394&maplevel=13&DEVICE_KIND=CCTV");

            URL url = new URL(urlBuilder.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            // The status code is read but not checked. An error status shows up as an IOException
            // from getInputStream.
            conn.getResponseCode();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // Only the first response line is parsed, so the whole array is expected on one line.
            String json = rd.readLine();
            rd.close();
            conn.disconnect();

            JSONArray array = new JSONArray(json);

            for(int i=0;i<array.length();i++){
                JSONObject jObject = array.getJSONObject(i);

                String devId = jObject.getString("DEVICE_ID");
                String x = jObject.getString("X_CRDN");
                String y = jObject.getString("Y_CRDN");
                String fcltLctn = jObject.getString("FCLT_LCTN");

                // X_CRDN goes to coordX, which the map reads as longitude, and Y_CRDN to coordY.
                CctvItemVo vo = new CctvItemVo(Double.parseDouble(x), Double.parseDouble(y), "jeju", "", "", "", devId, fcltLctn, "");
                retList.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return retList;
    }
}
