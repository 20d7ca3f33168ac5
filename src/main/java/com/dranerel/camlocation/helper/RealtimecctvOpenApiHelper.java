package com.dranerel.camlocation.helper;

import android.util.Log;

import com.dranerel.camlocation.bean.CctvItemVo;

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

        try{
            // the whole body, fetched as the Gyeonggi stream lookup fetches its answer
            String body = GgCctvVideoOpenApiHelper.getUrl2("https://openapi.its.go.kr:9443/cctvInfo?apiKey=YOUR_ITS_API_KEY&type=" + type
                    + "&cctvType=" + cctvType + "&minX=" + minX + "&maxX=" + maxX + "&minY=" + minY + "&maxY=" + maxY + "&getType=json");

            // The list is under response.data. A body that is not JSON or lacks these keys throws
            // into the catch below.
            JSONArray jarray = new JSONObject(body).getJSONObject("response").getJSONArray("data");
            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                // coordx is longitude and coordy latitude, the same axes as minX and minY in the
                // query. The item's type is the type argument, not cctvType.
                result.add(new CctvItemVo(jsonObject.getDouble("coordx"), jsonObject.getDouble("coordy"), type,
                        jsonObject.getString("filecreatetime"), jsonObject.getString("cctvformat"), jsonObject.getString("cctvresolution"),
                        jsonObject.getString("roadsectionid"), jsonObject.getString("cctvname"), jsonObject.getString("cctvurl")));
            }

        } catch (Exception e){
            // A failure, including a missing key in one entry, ends the loop. The entries already
            // added are still returned.
            Log.e("ERR", Log.getStackTraceString(e));
        }
        return result;
    }
}
