/*
 * Looks up one Jeju camera by device id and returns the stream address from the response's sturl
 * field. Like the list helper, it parses only the first response line as a JSON object and prints,
 * then rethrows, any error.
 */
package com.dranerel.camlocation.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JejuCctvVideoOpenApiHelper {

    public static String getJejuCctvUrl(String devId) throws IOException, JSONException {
        String url = "";
        try {
            StringBuilder urlBuilder = new StringBuilder("http://www.jejuits.go.kr/jido/getCurFeatureInfo.do"); /*URL*/
            /*
             * DEVICE_KIND=CCTV     카메라만 조회함.
             */
            urlBuilder.append("?" + "DEVICE_KIND=CCTV&maplevel=13&DEVICE_ID="+devId);

            URL conUrl = new URL(urlBuilder.toString());
            HttpURLConnection conn = (HttpURLConnection) conUrl.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            conn.getResponseCode();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String json = rd.readLine();
            rd.close();
            conn.disconnect();

            JSONObject jObject = new JSONObject(json);
            // A missing sturl key throws JSONException to the caller rather than returning the
            // initial empty string.
            url = jObject.getString("sturl");

            jObject.getString("x_crdn");
            jObject.getString("y_crdn");
            jObject.getString("nm");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return url;
    }
}
