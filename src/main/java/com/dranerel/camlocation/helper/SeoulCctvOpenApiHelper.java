package com.dranerel.camlocation.helper;

import android.util.Log;

import com.dranerel.camlocation.bean.CctvItemVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeoulCctvOpenApiHelper {

    /**
     * 서울 cctv 리스트 불러오기. Errors are logged, not thrown, and the list holds the entries
     * parsed before any failure. The stream address is looked up later by
     * SeoulCctvVideoOpenApiHelper.
     */
    public static ArrayList<CctvItemVo> getCctvList() throws Exception{
        ArrayList<CctvItemVo> result = new ArrayList<>();

        try{
            // the whole body, fetched as the Gyeonggi stream lookup fetches its answer
            String body = GgCctvVideoOpenApiHelper.getUrl2("http://topis.seoul.go.kr/map/cctvList.do");

            // The list is the top-level "result" array.
            JSONArray jarray = new JSONObject(body).getJSONArray("result");

            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                String id = jsonObject.getString("cctvId");
                String coordX = jsonObject.getString("xcoord");
                String coordY = jsonObject.getString("ycoord");
                String name = jsonObject.getString("cctvName");

                // getString gives the text "null" for a JSON null, so empty and "null" coordinates
                // are both skipped. Those cameras are left out rather than placed at zero.
                if(coordX != null && !"".equals(coordX) && !"null".equals(coordX) && coordY != null && !"".equals(coordY) && !"null".equals(coordY) ) {
                    // The cctvId goes in the road-section slot, and the stream lookup later takes
                    // it from there. The stream address stays "" here.
                    result.add(new CctvItemVo(Double.parseDouble(coordX), Double.parseDouble(coordY), "seoul", "", "", "",
                            id, name, ""));
                }
            }

        } catch (Exception e){
            Log.e("ERR", Log.getStackTraceString(e));
        }

        return result;
    }
}
