/*
 * Downloads Gyeonggi CCTV positions as one delimited text body and turns each record into a
 * CctvItemVo tagged "gg". Records are separated by "@" and fields by "/". Only records with seven
 * or eight fields and non-empty coordinates are kept. Any failure is logged and the list built so
 * far is returned, so callers get a short or empty list rather than an exception.
 */
package com.dranerel.camlocation.helper;

import android.util.Log;

import com.dranerel.camlocation.bean.CctvItemVo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GgCctvOpenApiHelper {

    /**
     * 경기도 cctv 리스트 불러오기
     */
    public static ArrayList<CctvItemVo> getCctvList() throws Exception {
        ArrayList<CctvItemVo> retList = new ArrayList<CctvItemVo>();

        String line = "";
        String content = "";

        HttpURLConnection httpCon = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;

        try {
            URL url = new URL("https://gits.gg.go.kr/web/map/webLoadCCTVData.do");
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
            content = stringBuffer.toString();
            String[] arr = content.split("@");
            String[] tmp = null;
            for (int i = 0; i < arr.length; i++) {
                // With "a/b/1.5/2.5/p/q/r" there are seven parts, giving id a, name b, coordX 1.5
                // and coordY 2.5. With "a/b/c/1.5/2.5/p/q/r" there are eight parts and the name
                // becomes "bc", with no slash.
                tmp = arr[i].split("/");
                String id = null;
                String name = null;
                String coordX = null;
                String coordY = null;

                Log.d("ttt", "/ : " + tmp.length);

                // Seven fields put coordX and coordY at 2 and 3; with eight, the name itself held a
                // "/", so parts 1 and 2 are joined and coordinates shift to 3 and 4.
                if (tmp.length == 7) {
                    id = tmp[0];
                    name = tmp[1];
                    coordX = tmp[2];
                    coordY = tmp[3];
                } else if (tmp.length == 8) {
                    id = tmp[0];
                    name = tmp[1] + tmp[2];
                    coordX = tmp[3];
                    coordY = tmp[4];
                }

                // Any other field count leaves coordX null and the record is skipped, as is a
                // literal "null" coordinate.
                if(coordX==null || "".equals(coordX) || "null".equals(coordX) || coordY==null || "".equals(coordY) || "null".equals(coordY)) continue;

                // A non-numeric coordinate makes parseDouble throw. The catch below then ends the
                // whole loop instead of skipping only that record.
                CctvItemVo vo = new CctvItemVo(Double.parseDouble(coordX), Double.parseDouble(coordY), "gg", "", "", "", id, name, "");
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
