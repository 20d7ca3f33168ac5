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

public class RealtimecctvOpenApiHelper {

    /**
     * 국가교통정보센터 오픈 API 의 CCTV 목록. minX..maxX 는 경도, minY..maxY 는 위도 범위이다.
     * Errors are logged, not thrown, and the list holds the entries parsed before any failure.
     */
    public static ArrayList<CctvItemVo> getRoadList(String cctvType, String type, String minX, String minY, String maxX, String maxY) throws Exception {
        ArrayList<CctvItemVo> result = new ArrayList<>();

        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        try{
            URL url = new URL("https://openapi.its.go.kr:9443/cctvInfo?apiKey=YOUR_ITS_API_KEY&type=" + type
                    + "&cctvType=" + cctvType + "&minX=" + minX + "&maxX=" + maxX + "&minY=" + minY + "&maxY=" + maxY + "&getType=json");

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

            JSONArray jarray = new JSONObject(buffer.toString()).getJSONObject("response").getJSONArray("data");
            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                result.add(new CctvItemVo(jsonObject.getDouble("coordx"), jsonObject.getDouble("coordy"), type,
                        jsonObject.getString("filecreatetime"), jsonObject.getString("cctvformat"), jsonObject.getString("cctvresolution"),
                        jsonObject.getString("roadsectionid"), jsonObject.getString("cctvname"), jsonObject.getString("cctvurl")));
            }

        } catch (Exception e){
            Log.e("ERR", Log.getStackTraceString(e));
        } finally {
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
