package gacct.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the gacct coin server, which these machines can't reach. On 127.0.0.1, it verifies
 * a receipt given as JSON body or query ({@code user_id}, {@code order_id}, {@code product_id}):
 * the product's coins are credited once per order to the user's running balance; an order
 * credited before is answered with {@code duplicate_receipt} and adds nothing. A request it
 * cannot read gets {@code is_error} with {@code reasons}; one without {@code Authorization: gumi <app>}
 * gets 401.
 */
public class GacctServer {
    final HttpServer server;
    /** Product id to {paid, free} coins. */
    final Map<String, int[]> products = new HashMap<>();
    /** User id to {free, paid} balance. */
    final Map<String, int[]> balances = new HashMap<>();
    final Set<String> creditedOrders = new HashSet<>();

    /** Port 0 picks a free one. */
    public GacctServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void addProduct(String productId, int paidCoins, int freeCoins) {
        products.put(productId, new int[] { paidCoins, freeCoins });
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 401;
        String answer = "";
        if (authorization != null && authorization.matches("gumi \\S+")) {
            status = 200;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                answer = verify(body.isEmpty() ? queryOf(exchange) : new JSONObject(body)).toString();
            } catch (JSONException e) {
                answer = "{\"is_error\":true,\"reasons\":" + JSONObject.quote(e.getMessage()) + "}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject queryOf(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (NameValuePair pair : URLEncodedUtils.parse(exchange.getRequestURI(), StandardCharsets.UTF_8)) {
            query.put(pair.getName(), pair.getValue());
        }
        return new JSONObject(query);
    }

    JSONObject verify(JSONObject request) throws JSONException {
        String orderId = request.getString("order_id");
        String productId = request.getString("product_id");
        int[] coins = products.get(productId);
        if (coins == null) {
            throw new JSONException("unknown product " + productId);
        }
        int[] balance = balances.computeIfAbsent(request.getString("user_id"), user -> new int[2]);
        boolean duplicate = !creditedOrders.add(orderId);
        int addedPaid = duplicate ? 0 : coins[0];
        int addedFree = duplicate ? 0 : coins[1];
        balance[0] += addedFree;
        balance[1] += addedPaid;
        JSONObject answer = new JSONObject()
                .put("success_transaction_id", orderId)
                .put("current_free_coin", balance[0])
                .put("current_paid_coin", balance[1])
                .put("additional_free_coin", addedFree)
                .put("additional_paid_coin", addedPaid);
        return duplicate ? answer.put("duplicate_receipt", true) : answer;
    }
}
