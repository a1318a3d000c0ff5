package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's dispatch server (dispatch.php, v_class / v_cmd) and for the hosts its
 * downloads come from, which can't be had. It listens on the loopback address and is reached as
 * the JVM's HTTP proxy, so the urls the app names stay as they are: a request line in absolute
 * form is answered by its path and query. dispatch.php answers by v_cmd from stubs/server/data.json
 * and its own question bank; any other path is served from stubs/server/files by its last segment.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.DispatchServer [-Dexec.args=PORT]
 */
public class DispatchServer {

    private static DispatchServer proxy;

    /** What the app reads from the server; a part taken out makes its cmd an error answer. */
    public final JSONObject data;
    /** Track records received by cmd 100, in order. */
    public final List<String> tracks = Collections.synchronizedList(new ArrayList<>());
    /** Every request answered, as its path and query. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> bank = new ArrayList<>();
    private final File files;
    private final HttpServer server;

    public DispatchServer(File dir, int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray questions = data.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            bank.add(questions.getJSONObject(i));
        }
        files = new File(dir, "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Starts the one stand-in of this JVM and makes it the HTTP proxy of every url. */
    public static synchronized DispatchServer startAsProxy() throws Exception {
        if (proxy == null) {
            proxy = new DispatchServer(new File("stubs/server"), 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.port()));
        }
        return proxy;
    }

    public static void main(String[] args) throws Exception {
        DispatchServer server = new DispatchServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("dispatch stand-in on 127.0.0.1:" + server.port() + "; use it as the HTTP proxy");
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            File file = new File(files, path.substring(path.lastIndexOf('/') + 1));
            byte[] body = path.endsWith("/dispatch.php") ? dispatch(params).toString().getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            log.add(path + "?" + exchange.getRequestURI().getRawQuery());
            reply(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, new byte[0]);
        }
    }

    JSONObject dispatch(Map<String, String> params) throws JSONException {
        try {
            switch (String.valueOf(params.get("v_cmd"))) {
                case "10":
                    return ok(new JSONObject().put("timestamp", System.currentTimeMillis()));
                case "11":
                    return ok(data.getJSONObject("version"));
                case "12":
                    return ok(new JSONObject().put("guide_info", data.getJSONObject("guide_info")));
                case "14":
                    return ok(new JSONObject().put("welcome_url", data.getString("welcome_url")));
                case "15":
                    return ok(new JSONObject().put("show_share_flag", data.getInt("show_share_flag")));
                case "16":
                    return ok(data.getJSONArray("games"));
                case "100":
                    tracks.add(required(params, "action_tracker"));
                    return ok(new JSONObject());
                case "200":
                    return answer(required(params, "game_id"), required(params, "question"));
                case "201":
                    return page(required(params, "game_id"), Long.parseLong(required(params, "last_query_id")),
                            Long.parseLong(required(params, "last_modify_id")), Integer.parseInt(required(params, "limit")));
                case "202":
                    return commit(required(params, "game_id"), required(params, "question"), params.get("options"),
                            required(params, "answer"));
                default:
                    return error("unknown cmd");
            }
        } catch (JSONException | IllegalArgumentException e) {
            return error(e.getMessage());
        }
    }

    private synchronized JSONObject answer(String gameId, String question) throws JSONException {
        for (JSONObject q : bank) {
            if (gameId.equals(q.getString("game_id")) && question.equals(q.getString("question"))) {
                return ok(new JSONObject().put("answer", q.getString("answer")));
            }
        }
        return error("no answer");
    }

    /** The game's questions changed after lastModifyId, after lastQueryId in id order, limit at most. */
    private synchronized JSONObject page(String gameId, long lastQueryId, long lastModifyId, int limit) throws JSONException {
        List<JSONObject> changed = new ArrayList<>();
        long maxModifyId = lastModifyId;
        for (JSONObject q : bank) {
            if (gameId.equals(q.getString("game_id")) && q.getLong("modify_id") > lastModifyId) {
                maxModifyId = Math.max(maxModifyId, q.getLong("modify_id"));
                if (q.getLong("id") > lastQueryId) {
                    changed.add(q);
                }
            }
        }
        changed.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
        JSONArray page = new JSONArray();
        long maxId = lastQueryId;
        for (JSONObject q : changed.subList(0, Math.min(limit, changed.size()))) {
            page.put(q);
            maxId = q.getLong("id");
        }
        return ok(new JSONObject().put("all_questions", page).put("max_id", maxId).put("max_modify_id", maxModifyId));
    }

    /** Adds the question, or gives the one already there the new answer. */
    private synchronized JSONObject commit(String gameId, String question, String options, String answer) throws JSONException {
        long maxId = 0;
        long maxModifyId = 0;
        JSONObject found = null;
        for (JSONObject q : bank) {
            maxId = Math.max(maxId, q.getLong("id"));
            maxModifyId = Math.max(maxModifyId, q.getLong("modify_id"));
            if (gameId.equals(q.getString("game_id")) && question.equals(q.getString("question"))) {
                found = q;
            }
        }
        if (found == null) {
            found = new JSONObject().put("id", maxId + 1).put("game_id", gameId).put("question", question)
                    .put("question_ex", question).put("pinyin", "");
            bank.add(found);
        }
        found.put("modify_id", maxModifyId + 1).put("answer", answer).put("options", options);
        return ok(new JSONObject().put("id", found.getLong("id")));
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " missing");
        }
        return value;
    }

    private static JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("status", 0).put("content", content);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", -1).put("content", String.valueOf(message));
    }

    private static void parseForm(String form, Map<String, String> into) throws java.io.IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
