package com.dranerel.camlocation.helper;

public class SeoulCctvVideoOpenApiHelper {

    /**
     * Reads the viewer page of one Seoul camera and returns its stream address, or "" when the
     * page has no source tag. Errors are rethrown.
     */
    public static String getSeoulCctvUrl(String cctvId) throws Exception{
        // The Seoul viewer page is read with the same source-tag lookup used for Daegu.
        return DaeguCctvVideoOpenApiHelper.getSourceUrl("http://topis.seoul.go.kr/map/cctvViewer.do?cctvId=" + cctvId);
    }
}
