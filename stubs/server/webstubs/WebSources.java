// A stand-in for the public web sources that the app reads (expressway, ITS, Busan, Daegu, Jeju,
// Gyeonggi, Daejeon and Seoul cameras): one server for all of them, on 127.0.0.1 ports 80 (http),
// 443 and 9443 (https). It routes by the Host header and the path, and computes every answer from
// stubs/web-sources.tsv and the request.
package webstubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebSources {

    static final String DATA = "stubs/web-sources.tsv";
    static final String KEYSTORE = "stubs/stub-servers.p12";
    static final char[] PASSWORD = "changeit".toCharArray();

    static final String JSON = "application/json; charset=UTF-8";
    static final String HTML = "text/html; charset=UTF-8";
    static final String TEXT = "text/plain; charset=UTF-8";

    static List<Map<String, String>> rows;

    public static synchronized void start() {
        if (System.getProperty("webstubs.started") != null) {
            return;
        }
        System.setProperty("webstubs.started", "true");
        try {
            rows = readRows();
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            });

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            HttpsServer https2 = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9443), 0);
            HttpsConfigurator configurator = new HttpsConfigurator(sslContext());
            https.setHttpsConfigurator(configurator);
            https2.setHttpsConfigurator(configurator);
            for (HttpServer server : new HttpServer[] {http, https, https2}) {
                server.createContext("/", WebSources::handle);
                server.setExecutor(executor);
            }

            // The servers' dispatcher threads take their daemon flag from the thread that starts
            // them, so they are started from a daemon thread.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
                https2.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            throw new RuntimeException("web stubs did not start", e);
        }
    }

    static List<Map<String, String>> readRows() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> result = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).isEmpty()) {
                continue;
            }
            String[] cells = lines.get(i).split("\t", -1);
            Map<String, String> row = new HashMap<>();
            for (int c = 0; c < header.length; c++) {
                row.put(header[c], c < cells.length ? cells[c] : "");
            }
            result.add(row);
        }
        return result;
    }

    static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());

        String[] answer; // content type and body, or null for 404
        if (host.equals("www.roadplus.co.kr") && path.equals("/gis/geojson/EX_CCTV.js")) {
            answer = roadplus(host);
        } else if (host.equals("openapi.its.go.kr") && path.equals("/cctvInfo")) {
            answer = its(host, q);
        } else if (host.equals("its.busan.go.kr") && path.equals("/traffic/getCctvData.do")) {
            answer = busan();
        } else if (host.equals("car.daegu.go.kr") && path.equals("/map/ajax/getCCTVList/")) {
            answer = daeguList(q);
        } else if (host.equals("car.daegu.go.kr") && path.startsWith("/map/cctvViewer/")) {
            answer = viewerPage(host, find("daegu", path.substring("/map/cctvViewer/".length())));
        } else if (host.equals("www.jejuits.go.kr") && path.equals("/jido/getCurFeatures.do")) {
            answer = jejuList(q);
        } else if (host.equals("www.jejuits.go.kr") && path.equals("/jido/getCurFeatureInfo.do")) {
            answer = jejuInfo(host, find("jeju", q.get("DEVICE_ID")));
        } else if (host.equals("gits.gg.go.kr") && path.equals("/web/map/webLoadCCTVData.do")) {
            answer = ggList();
        } else if (host.equals("gits.gg.go.kr") && path.equals("/web/popup/webCctvPopup.do")) {
            answer = ggPopup(find("gg", q.get("cctvId")));
        } else if (host.equals("gitsview.gg.go.kr") && path.equals("/cctv/streamUrl.do")) {
            Map<String, String> row = find("gg", q.get("cctvId"));
            answer = row == null ? null : new String[] {TEXT, streamUrl(host, row)};
        } else if (host.equals("traffic.daejeon.go.kr") && path.equals("/map/trafficInfo/cctv.do")) {
            answer = daejeonPage();
        } else if (host.equals("topis.seoul.go.kr") && path.equals("/map/cctvList.do")) {
            answer = seoulList();
        } else if (host.equals("topis.seoul.go.kr") && path.equals("/map/cctvViewer.do")) {
            answer = viewerPage(host, find("seoul", q.get("cctvId")));
        } else {
            answer = null;
        }

        if (answer == null) {
            answer = new String[] {HTML, "<html><body><h1>404 Not Found</h1></body></html>\n"};
            send(ex, 404, answer);
        } else {
            send(ex, 200, answer);
        }
    }

    static void send(HttpExchange ex, int status, String[] answer) throws IOException {
        byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer[0]);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    static List<Map<String, String>> rowsOf(String source) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get("source").equals(source)) {
                result.add(row);
            }
        }
        return result;
    }

    static Map<String, String> find(String source, String id) {
        for (Map<String, String> row : rowsOf(source)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    static String streamUrl(String host, Map<String, String> row) {
        return "http://" + host + "/stream/" + row.get("id") + "/playlist.m3u8";
    }

    static String s(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static boolean inside(Map<String, String> row, double minLat, double maxLat, double minLng, double maxLng) {
        double lat = Double.parseDouble(row.get("lat"));
        double lng = Double.parseDouble(row.get("lng"));
        return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
    }

    static double number(Map<String, String> q, String key, double otherwise) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? otherwise : Double.parseDouble(value);
    }

    static String[] roadplus(String host) {
        List<String> features = new ArrayList<>();
        for (Map<String, String> row : rowsOf("ex")) {
            features.add("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":["
                    + row.get("lng") + "," + row.get("lat") + "]},\"properties\":{"
                    + "\"cctvid\":" + s(row.get("id"))
                    + ",\"type\":" + s(row.get("type"))
                    + ",\"filepath\":" + s(streamUrl(host, row))
                    + ",\"xcoord\":" + s(row.get("lng"))
                    + ",\"ycoord\":" + s(row.get("lat"))
                    + ",\"cctvname\":" + s(row.get("name")) + "}}");
        }
        return new String[] {JSON, "{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", features) + "]}"};
    }

    static String[] its(String host, Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        double minX = number(q, "minX", -180);
        double maxX = number(q, "maxX", 180);
        double minY = number(q, "minY", -90);
        double maxY = number(q, "maxY", 90);
        List<String> data = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (!row.get("type").equals(type) || !inside(row, minY, maxY, minX, maxX)) {
                continue;
            }
            data.add("{\"roadsectionid\":" + s(row.get("id"))
                    + ",\"coordx\":" + row.get("lng")
                    + ",\"coordy\":" + row.get("lat")
                    + ",\"cctvresolution\":\"\""
                    + ",\"filecreatetime\":\"\""
                    + ",\"cctvtype\":" + row.get("cctvType")
                    + ",\"cctvformat\":\"HLS\""
                    + ",\"cctvname\":" + s(row.get("name"))
                    + ",\"cctvurl\":" + s(streamUrl(host, row)) + "}");
        }
        return new String[] {JSON, "{\"response\":{\"coordtype\":1,\"datacount\":" + data.size()
                + ",\"data\":[" + String.join(",", data) + "]}}"};
    }

    static String[] busan() {
        List<String> items = new ArrayList<>();
        for (Map<String, String> row : rowsOf("busan")) {
            items.add("{\"id\":" + s(row.get("id"))
                    + ",\"mux1No\":" + s(row.get("mux1No"))
                    + ",\"cctvX\":" + s(row.get("lng"))
                    + ",\"cctvY\":" + s(row.get("lat"))
                    + ",\"name\":" + s(row.get("name")) + "}");
        }
        return new String[] {JSON, "[" + String.join(",", items) + "]"};
    }

    static String[] daeguList(Map<String, String> q) {
        String typeCode = q.getOrDefault("fac_typ_cd", "");
        List<String> items = new ArrayList<>();
        for (Map<String, String> row : rowsOf("daegu")) {
            String[] id = row.get("id").split("-", 2);
            if (!typeCode.isEmpty() && !id[0].equals(typeCode)) {
                continue;
            }
            items.add("{\"facTypCd\":" + s(id[0])
                    + ",\"facSn\":" + s(id[1])
                    + ",\"coordX\":" + s(row.get("lng"))
                    + ",\"coordY\":" + s(row.get("lat"))
                    + ",\"facNm\":" + s(row.get("name")) + "}");
        }
        return new String[] {JSON, "{\"result\":[" + String.join(",", items) + "]}"};
    }

    static String[] viewerPage(String host, Map<String, String> row) {
        if (row == null) {
            return null;
        }
        return new String[] {HTML, "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<title>" + row.get("name") + "</title>\n</head>\n<body>\n<video controls autoplay>\n"
                + "    <source src=\"" + streamUrl(host, row) + "\" type=\"application/x-mpegURL\">\n"
                + "</video>\n</body>\n</html>\n"};
    }

    static String[] jejuList(Map<String, String> q) {
        double swLat = number(q, "swLat", -90);
        double swLng = number(q, "swLng", -180);
        double neLat = number(q, "neLat", 90);
        double neLng = number(q, "neLng", 180);
        List<String> items = new ArrayList<>();
        for (Map<String, String> row : rowsOf("jeju")) {
            if (!inside(row, swLat, neLat, swLng, neLng)) {
                continue;
            }
            items.add("{\"DEVICE_ID\":" + s(row.get("id"))
                    + ",\"X_CRDN\":" + s(row.get("lng"))
                    + ",\"Y_CRDN\":" + s(row.get("lat"))
                    + ",\"FCLT_LCTN\":" + s(row.get("name")) + "}");
        }
        return new String[] {JSON, "[" + String.join(",", items) + "]"};
    }

    static String[] jejuInfo(String host, Map<String, String> row) {
        if (row == null) {
            return null;
        }
        return new String[] {JSON, "{\"sturl\":" + s(streamUrl(host, row))
                + ",\"x_crdn\":" + s(row.get("lng"))
                + ",\"y_crdn\":" + s(row.get("lat"))
                + ",\"nm\":" + s(row.get("name")) + "}"};
    }

    static String[] ggList() {
        List<String> records = new ArrayList<>();
        for (Map<String, String> row : rowsOf("gg")) {
            records.add(row.get("id") + "/" + row.get("name") + "/" + row.get("lng") + "/" + row.get("lat")
                    + "/" + row.get("road") + "/CCTV/정상");
        }
        return new String[] {TEXT, String.join("@", records)};
    }

    static String[] ggPopup(Map<String, String> row) {
        if (row == null) {
            return null;
        }
        return new String[] {HTML, "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<title>" + row.get("name") + "</title>\n<script>\n"
                + "    $(function () {\n"
                + "        $.get(\"http://gitsview.gg.go.kr/cctv/streamUrl.do?cctvId=" + row.get("id") + "\", function (data) {\n"
                + "            $(\"#video\").attr(\"src\", data);\n"
                + "        });\n"
                + "    });\n"
                + "</script>\n</head>\n<body>\n<video id=\"video\" controls autoplay></video>\n</body>\n</html>\n"};
    }

    static String[] daejeonPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<title>CCTV</title>\n<script>\n");
        for (Map<String, String> row : rowsOf("daejeon")) {
            page.append("    var x = \"").append(row.get("tmX")).append("\";\n");
            page.append("    var y = \"").append(row.get("tmY")).append("\";\n");
            page.append("    var id = \"").append(row.get("id")).append("\";\n");
            page.append("    var locatnm = \"").append(row.get("name")).append("\";\n");
            page.append("    addCctvMarker(x, y, id, locatnm);\n");
        }
        page.append("</script>\n</head>\n<body>\n<div id=\"map\"></div>\n</body>\n</html>\n");
        return new String[] {HTML, page.toString()};
    }

    static String[] seoulList() {
        List<String> items = new ArrayList<>();
        for (Map<String, String> row : rowsOf("seoul")) {
            items.add("{\"cctvId\":" + s(row.get("id"))
                    + ",\"xcoord\":" + s(row.get("lng"))
                    + ",\"ycoord\":" + s(row.get("lat"))
                    + ",\"cctvName\":" + s(row.get("name")) + "}");
        }
        return new String[] {JSON, "{\"result\":[" + String.join(",", items) + "]}"};
    }
}
