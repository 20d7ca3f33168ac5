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

public class SeoulCctvOpenApiHelper {

    /**
     * 서울 cctv 리스트 불러오기. Errors are logged, not thrown, and the list holds the entries
     * parsed before any failure. The stream address is looked up later by
     * SeoulCctvVideoOpenApiHelper.
     */
    public static ArrayList<CctvItemVo> getCctvList() throws Exception{
        ArrayList<CctvItemVo> result = new ArrayList<>();

        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        try{
            URL url = new URL("http://topis.seoul.go.kr/map/cctvList.do");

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

            JSONArray jarray = new JSONObject(buffer.toString()).getJSONArray("result");

            for(int i = 0; i<jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                String id = jsonObject.getString("cctvId");
                String coordX = jsonObject.getString("xcoord");
                String coordY = jsonObject.getString("ycoord");
                String name = jsonObject.getString("cctvName");

                if(coordX != null && !"".equals(coordX) && !"null".equals(coordX) && coordY != null && !"".equals(coordY) && !"null".equals(coordY) ) {
                    result.add(new CctvItemVo(Double.parseDouble(coordX), Double.parseDouble(coordY), "seoul", "", "", "",
                            id, name, ""));
                }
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
