// Stand-in for the four sites the app reads: gokifu.com, www.kihuu.net and sinago.com (http, port 80)
// and api.badukch.co.kr (https, port 443). At each request it builds the sites' pages from the .sgf
// files of a folder, in the structure that the app's parsing code reads.
// Run: java stubs/KifuSites.java <sgf folder> <PKCS12 keystore> <keystore password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class KifuSites {
    static Path folder;

    record Game(String file, String sgf) {
        String prop(String key) {
            Matcher m = Pattern.compile("\\b" + key + "\\[(.*?)\\]").matcher(sgf);
            return m.find() ? m.group(1) : "";
        }

        String name() {
            return prop("EV").isEmpty() ? prop("GN") : prop("EV");
        }

        boolean matches(String keyword) {
            return prop("PB").contains(keyword) || prop("PW").contains(keyword) || name().contains(keyword);
        }
    }

    static List<Game> games(String keyword) throws IOException {
        List<Game> games = new ArrayList<>();
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".sgf")).sorted().toList()) {
                Game game = new Game(file.getFileName().toString(), Files.readString(file));
                if (game.matches(keyword)) {
                    games.add(game);
                }
            }
        }
        return games;
    }

    static String gokifu(List<Game> games) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (Game g : games) {
            page.append("<div class=\"cblock_3\"><div class=\"player_name\"><a href=\"#\">").append(g.prop("PB"))
                    .append("</a></div><div class=\"player_name\"><a href=\"#\">").append(g.prop("PW"))
                    .append("</a></div><div class=\"game_date\">").append(g.prop("DT"))
                    .append("</div><div class=\"game_result\">").append(g.prop("RE"))
                    .append("</div><div class=\"game_type\"><a href=\"#\">").append(g.name())
                    .append("</a> <a href=\"http://gokifu.com/").append(g.file()).append("\">SGF</a></div></div>");
        }
        return page.append("</body></html>").toString();
    }

    static String kihuu(List<Game> games) {
        StringBuilder page = new StringBuilder("<html><body><table class=\"index_table\"><tr><th>黒</th><th>白</th><th>棋戦</th><th>結果</th><th>日付</th></tr>");
        for (Game g : games) {
            page.append("<tr><td class=\"longstr1\"><a href=\"#\">").append(g.prop("PB"))
                    .append("</a></td><td class=\"longstr2\"><a href=\"#\">").append(g.prop("PW"))
                    .append("</a></td><td class=\"longstr3\"><a href=\"#\">").append(g.name())
                    .append("</a><a href=\"").append(g.file()).append("\">SGF</a></td><td class=\"longstr4\">")
                    .append(g.prop("RE")).append("</td><td class=\"longstr5\">").append(g.prop("DT")).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    // The game table lies in the nested tables that the app's selector walks down
    static String sinago(List<Game> games) {
        StringBuilder page = new StringBuilder("<html><body><table><tr><td><table><tr><td><table><tr><td><table><tr></tr><tr></tr>"
                + "<tr><td><table><tr><td><i></i><table><tr><td></td><td><i></i><i></i><i></i><i></i>"
                + "<table><tr><td></td><td><i></i><i></i><i></i><table>");
        for (Game g : games) {
            page.append("<tr><td><div>").append(g.prop("DT")).append("</div></td><td><a href=\"#\"><div>").append(g.prop("PB"))
                    .append("</div></a></td><td><a href=\"#\"><div>").append(g.prop("PW"))
                    .append("</div></a></td><td><a href=\"javascript:gibo('http://sinago.com/").append(g.file())
                    .append("')\"><div>").append(g.name()).append("</div></a></td><td><div>").append(g.prop("RE")).append("</div></td></tr>");
        }
        return page.append("</table></td></tr></table></td></tr></table></td></tr></table></td></tr></table></td></tr></table></td></tr></table></td></tr></table></body></html>").toString();
    }

    // The list with each game's SGF inside, on one line
    static String koreaKiin(List<Game> games) {
        StringBuilder json = new StringBuilder("{\"recordset\": [");
        for (Game g : games) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ", ")
                    .append("{\"gibo_sgf\": \"").append(g.sgf().replace("\n", "").replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\", \"gdate\": \"").append(g.prop("DT")).append("T10:00:00\", \"gtitle\": \"").append(g.name())
                    .append("\", \"bname\": \"").append(g.prop("PB")).append("\", \"wname\": \"").append(g.prop("PW")).append("\"}");
        }
        return json.append("]}").toString();
    }

    static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Matcher keyword = Pattern.compile("(?:^|&)(?:q|key)=([^&]*)").matcher(query == null ? "" : query);
        List<Game> games = games(keyword.find() ? keyword.group(1) : "");
        String charset = host.equals("sinago.com") ? "GBK" : "UTF-8";
        String body;
        if (path.endsWith(".sgf")) {
            Path file = folder.resolve(path.substring(1));
            body = Files.isRegularFile(file) ? Files.readString(file) : null;
            // 新浪's SGF comes without the first node's ';'
            if (body != null && host.equals("sinago.com")) {
                body = "(\n" + body.substring(2);
            }
        } else if (host.equals("gokifu.com") && (path.equals("/") || path.equals("/index.php"))) {
            body = gokifu(games);
        } else if (host.equals("www.kihuu.net") && (path.equals("/") || path.equals("/index.php"))) {
            body = kihuu(games);
        } else if (host.equals("sinago.com") && path.equals("/qipu/new_gibo.asp")) {
            body = sinago(games);
        } else if (host.equals("api.badukch.co.kr") && path.equals("/offline/live/info")) {
            body = koreaKiin(games);
        } else {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.getBytes(charset);
            exchange.getResponseHeaders().set("Content-Type", (path.startsWith("/offline") ? "application/json" : "text/html") + "; charset=" + charset);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        folder = Path.of(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", KifuSites::serve);
            server.start();
        }
        System.out.println("ready");
    }
}
