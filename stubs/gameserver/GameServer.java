// Stand-in for the game's own server, which no registry serves: verifies UC logins and signs payments.
// On its own: mvn -q compile exec:java -Dexec.args="PORT [GAMEID]"
package gameserver;

import com.kx.androidsdk.BaseSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "5632");
        System.out.println("game server on http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/");
    }

    // Serves the game gameId on this machine's port (0: any free one).
    public static HttpServer start(int port, String gameId) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET ?appid&f&token&timestamp&gameid&sign: "ok:gameId:userId:gameToken:timestamp:accountId"
        server.createContext("/sdk/login/uc", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
            String sign = params.remove("sign");
            String token = params.get("token");
            if (!BaseSdk.getMD5_ASC(params).equals(sign)) {
                answer(exchange, "error:sign");
            } else if (!gameId.equals(params.get("gameid"))) {
                answer(exchange, "error:gameid");
            } else {
                // the UC token names its account; the game's user is that account in this game
                String accountId = token.substring(0, token.indexOf('-'));
                String userId = gameId + accountId;
                Map<String, String> session = new HashMap<>(params);
                session.put("userId", userId);
                String gameToken = BaseSdk.getMD5_ASC(session);
                answer(exchange, "ok:" + gameId + ":" + userId + ":" + gameToken + ":" + params.get("timestamp") + ":" + accountId);
            }
        });
        // POST of the payment's params as JSON: {"sign": MD5 of them}
        server.createContext("/sdk/genSign/uc", exchange -> {
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, String> params = new HashMap<>();
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, body.getString(key));
                }
                answer(exchange, new JSONObject().put("sign", BaseSdk.getMD5_ASC(params)).toString());
            } catch (JSONException e) {
                answer(exchange, "error:" + e.getMessage());
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
