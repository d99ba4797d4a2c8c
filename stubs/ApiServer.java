/*
 * Stand-in for the app's backend server, which can't be had here. It keeps its users in memory and
 * answers the app's calls from them: POST /login (log in and sign up), POST /coins and GET /store.
 * Start: java stubs/ApiServer.java [port] [--upgrade]   (port 8080 by default, on localhost;
 * --upgrade makes every login answer with an upgrade notice).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    static final int STARTING_CREDITS = 10;
    static final int REFERRAL_BONUS = 5;
    static final String STORE_PAGE = "<!DOCTYPE html><html><body><h1>Credit store</h1>"
            + "<p>This is a stand-in for the store: no payment is taken here, and nothing on this page adds credits.</p>"
            + "<p>Close this page to refresh your credits.</p></body></html>";

    static class User {
        final String password;
        int credits;

        User(String password, int credits) {
            this.password = password;
            this.credits = credits;
        }
    }

    static final Map<String, User> users = new HashMap<>();
    static boolean upgrade;

    public static void main(String[] args) throws IOException {
        int port = 8080;
        for (String arg : args) {
            if (arg.equals("--upgrade")) {
                upgrade = true;
            } else {
                port = Integer.parseInt(arg);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> reply(exchange, "application/json", login(form(exchange))));
        server.createContext("/coins", exchange -> reply(exchange, "application/json", coins(form(exchange))));
        server.createContext("/store", exchange -> reply(exchange, "text/html", STORE_PAGE));
        server.start();
        System.out.println("ApiServer listening on http://localhost:" + port + "/" + (upgrade ? " (asking for an upgrade)" : ""));
    }

    static synchronized String login(Map<String, String> form) {
        String username = form.getOrDefault("username", "").trim();
        String password = form.getOrDefault("password", "");
        User user;
        if ("1".equals(form.get("signup"))) {
            if (username.isEmpty() || password.isEmpty()) {
                return error("Username and password are required");
            }
            if (users.containsKey(username)) {
                return error("This username is already taken");
            }
            User referrer = users.get(form.getOrDefault("Refralusername", "").trim());
            if (referrer != null) {
                referrer.credits += REFERRAL_BONUS;
            }
            user = new User(password, STARTING_CREDITS);
            users.put(username, user);
        } else {
            user = users.get(username);
            if (user == null || !user.password.equals(password)) {
                return error("Wrong username or password");
            }
        }
        return "{\"api_code\":\"200\",\"api_data\":{\"tt_credits\":" + user.credits + ",\"diamond_credits\":0,"
                + "\"is_premium\":0,\"faq_url\":\"\",\"promo_url\":\"\",\"help_link\":\"\",\"other_url\":\"\","
                + "\"share_message\":\"Practise yoga with me\",\"pp_link\":\"\",\"pp_show\":0,"
                + "\"campaign_credits\":{\"vdlk\":1,\"uflw\":1},\"activity_credits\":{\"vdlk\":1,\"uflw\":1},"
                + "\"LocalDataGet\":\"\",\"IDRegex\":\"\",\"ImageRegex\":\"\",\"NickNameRegex\":\"\","
                + "\"exp\":{\"vdlk\":{\"pattern\":\"\"},\"uflw\":{\"pattern\":\"\"}},"
                + "\"show_home_banner\":0,\"show_home_text\":1,\"view_text\":\"Welcome back\","
                + "\"upgrade\":" + (upgrade ? 1 : 0) + ",\"upgrade_notice\":\"A new version is out: please upgrade.\","
                + "\"upgrade_link\":\"https://example.com/upgrade\"}}";
    }

    static synchronized String coins(Map<String, String> form) {
        User user = users.get(form.getOrDefault("username", ""));
        if (user == null) {
            return error("Unknown user");
        }
        return "{\"api_code\":\"200\",\"api_data\":{\"tt_credits\":" + user.credits + ",\"is_premium\":0}}";
    }

    static String error(String message) {
        return "{\"api_code\":\"400\",\"error\":\"" + message + "\"}";
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                        URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
