/*
 * Gets Gyeonggi CCTV stream data in two steps. getUrl1 loads the popup page for a camera id and
 * cuts the stream address out of its script. getUrl2 downloads whatever a given URL returns, such
 * as that address, as one string. Both methods let network errors reach the caller and only
 * release the connection in finally.
 */
package com.dranerel.camlocation.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GgCctvVideoOpenApiHelper {

    /**
     * 경기도 cctv 스트리밍 주소 받기
     */
    public static String getUrl1(String cctvId) throws Exception {
        String retVal ="";
        String line = null;
        HttpURLConnection httpCon = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;
        try {
            String requestUrl = "https://gits.gg.go.kr/web/popup/webCctvPopup.do?cctvId="+cctvId;
            URL url = new URL(requestUrl);
            httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setConnectTimeout(15000);
            httpCon.setReadTimeout(15000);

            reader = new InputStreamReader(httpCon.getInputStream(), "UTF-8");
            buffer = new BufferedReader(reader);
            // 팝업 페이지의 $.get( 호출 줄에서 스트리밍 주소를 잘라냄
            while(true) {
                line = buffer.readLine();
                if(line == null) break;
                if(line.contains("$.get(")) {
                    retVal = line.substring(line.indexOf("gitsview.gg.go.kr"), line.indexOf("\", function"));
                    retVal = "http://"+retVal;
                }
            }
        } finally {
            if(buffer != null) try { buffer.close(); } catch (Exception tmpe) { }
            if(reader != null) try { reader.close(); } catch (Exception tmpe) { }
            if(httpCon != null) try { httpCon.disconnect(); } catch (Exception tmpe) { }
        }
        return retVal;
    }

    public static String getUrl2(String url1) throws Exception {
        String retVal ="";
        HttpURLConnection httpCon = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(url1);
            httpCon = (HttpURLConnection) url.openConnection();
            // Uses 10-second timeouts, shorter than the 15 seconds of the popup request.
            httpCon.setConnectTimeout(10000);
            httpCon.setReadTimeout(10000);

            reader = new InputStreamReader(httpCon.getInputStream(), "UTF-8");
            buffer = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line2 ="";
            // Lines are joined without newlines, so the returned body has its line breaks removed.
            while(true) {
                line2 = buffer.readLine();
                if(line2 == null) break;
                sb.append(line2);
            }
            retVal = sb.toString();
        } finally {
            if(buffer != null) try { buffer.close(); } catch (Exception tmpe) { }
            if(reader != null) try { reader.close(); } catch (Exception tmpe) { }
            if(httpCon != null) try { httpCon.disconnect(); } catch (Exception tmpe) { }
        }
        return retVal;
    }
}
