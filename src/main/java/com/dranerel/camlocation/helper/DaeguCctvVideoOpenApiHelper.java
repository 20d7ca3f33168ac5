package com.dranerel.camlocation.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DaeguCctvVideoOpenApiHelper {

    /**
     * Reads the viewer page for one camera and returns the stream address, or "" when the page has
     * no source tag. Errors are rethrown.
     */
    public static String getUrl(String id) throws Exception{
        return getSourceUrl("http://car.daegu.go.kr/map/cctvViewer/" + id);
    }

    /**
     * Reads a viewer page and returns the address of its source tag; the Seoul viewer pages are
     * read the same way.
     */
    public static String getSourceUrl(String pageUrl) throws Exception{
        HttpURLConnection con = null;
        InputStreamReader instr = null;
        BufferedReader reader = null;

        String videoUrl = "";

        try{
            URL url = new URL(pageUrl);
            con = (HttpURLConnection)url.openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);

            instr = new InputStreamReader(con.getInputStream(), "UTF-8");
            reader = new BufferedReader(instr);
            String line;

            // the stream address is taken from the <source src="..."> tag of the viewer page
            while((line = reader.readLine()) != null){
                if(line.contains("<source src=")) {
                    // Takes the text from "http:" up to the quote before type=, and a matching
                    // line without "http:" throws. A later match overwrites an earlier one.
                    videoUrl = line.substring(line.indexOf("http:"), line.indexOf("\" type="));
                }
            }

        } finally {
            if(reader != null){
                try{reader.close();} catch(Exception e){}
            }

            if(instr != null){
                try {instr.close();} catch (Exception e){}
            }

            if(con != null){
                try {con.disconnect();} catch (Exception e){}
            }
        }

        return videoUrl;
    }
}
