/*
 * Stand-in server for the services RisenAtlas calls: the crypto market data API
 * (GET /coins/markets?vs_currency=usd[&ids=a,b], answered from a JSON array file with one coin a
 * line, read on every request) and the chat-completions analyst (POST /chat/completions, answered
 * with a review built from the coin figures in the prompt).
 * Run: java stubs/StandIn.java PORT [COINS_FILE, default stubs/coins.json]; port 0 picks a free
 * one. It prints its port.
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public class StandIn {
    public static void main(String[] args) throws IOException {
        Path coins = Path.of(args.length > 1 ? args[1] : "stubs/coins.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/coins/markets", ex -> {
            Matcher ids = Pattern.compile("(^|&)ids=([^&]*)").matcher(Objects.toString(ex.getRequestURI().getQuery(), ""));
            List<String> wanted = ids.find() ? Arrays.asList(ids.group(2).split(",")) : null;
            send(ex, Files.readAllLines(coins).stream().map(line -> line.trim().replaceAll(",$", ""))
                .filter(line -> line.startsWith("{") && (wanted == null || wanted.stream().anyMatch(id -> line.contains("\"id\":\"" + id + "\""))))
                .collect(Collectors.joining(",", "[", "]")));
        });
        server.createContext("/chat/completions", ex -> {
            String prompt = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            Matcher coin = Pattern.compile("Coin: (.+?), price ([-\\d.E]+) USD, 24h change ([-\\d.E]+)%").matcher(prompt);
            Matcher question = Pattern.compile("\"user\",\"content\":\"((\\\\.|[^\"\\\\])*)\"").matcher(prompt);
            String reply = "I need a coin's price and 24h change to review it.";
            if (coin.find() && question.find()) {
                double change = Double.parseDouble(coin.group(3));
                reply = String.format("## %s\\n- Price: **$%,.2f**\\n- 24h: **%+.2f%%**, a %s day\\n\\n**Q:** %s\\n**A:** %s", coin.group(1),
                    Double.parseDouble(coin.group(2)), change, change >= 0 ? "bullish" : "bearish", question.group(1),
                    change >= 0 ? "momentum favours holding." : "wait for the selling to ease before buying.");
            }
            send(ex, "{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"" + reply + "\"}}]}");
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    static void send(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
