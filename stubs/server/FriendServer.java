/*
 * Stand-in for the app's server: GET /friend/list?userName=U&pageIndex=N answers U's entries in
 * friends.txt (user,title,content a line, no quotes), two a page, and 401 when U has none.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendServer {
    private static final int PAGE_SIZE = 2;

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/friends.txt"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/friend/list", exchange -> {
            Matcher query = Pattern.compile("userName=([^&]*)&pageIndex=(\\d+)").matcher(exchange.getRequestURI().getRawQuery());
            query.find();
            List<String[]> friends = new ArrayList<>();
            for (String line : lines) {
                String[] entry = line.split(",", 3);
                if (entry[0].equals(URLDecoder.decode(query.group(1), StandardCharsets.UTF_8))) {
                    friends.add(entry);
                }
            }
            if (friends.isEmpty()) {
                exchange.sendResponseHeaders(401, -1);
            } else {
                int first = Integer.parseInt(query.group(2)) * PAGE_SIZE;
                StringBuilder json = new StringBuilder("{\"content\":[");
                for (int i = first; i < Math.min(first + PAGE_SIZE, friends.size()); i++) {
                    json.append(i > first ? "," : "").append("{\"title\":\"").append(friends.get(i)[1])
                            .append("\",\"content\":\"").append(friends.get(i)[2]).append("\"}");
                }
                json.append("],\"totalPages\":").append((friends.size() + PAGE_SIZE - 1) / PAGE_SIZE).append('}');
                byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
