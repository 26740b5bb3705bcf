package iptv.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IPTV back end, which can't be had here; it listens on this machine's loopback.
 * - POST ch.php (code, json): the channel list for a code, read from the playlist DATA_DIR/CODE.m3u
 *   (#EXTINF lines with tvg-logo and the name, each followed by its url); every url is encrypted in the
 *   RNCryptor v3 format (base64) through JNCryptor, with the password the app derives from the code:
 *   "_IPTV" + "19" + code. A code without a playlist gets status 404 and an info text.
 * - POST hb.php (code, hash, time, idfa, device): the subscription and expiry check. This stand-in of a
 *   licence server always refuses, whatever it is sent: status 403 and an info text.
 * Usage: java iptv.backend.BackendServer PORT DATA_DIR
 */
public class BackendServer {

    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Back end stand-in on http://127.0.0.1:" + args[0] + "/, playlists in " + args[1]);
    }

    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ch.php", exchange -> {
            String code = form(exchange).getOrDefault("code", "");
            File playlist = new File(dataDir, code + ".m3u");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!code.matches("[A-Za-z0-9]+") || !playlist.isFile()) {
                answer.put("status", 404);
                answer.put("info", "No channels for this code");
            } else {
                answer.put("status", 200);
                answer.put("channels", channels(playlist, "_IPTV" + "19" + code));
            }
            reply(exchange, answer);
        });
        server.createContext("/hb.php", exchange -> {
            form(exchange);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 403);
            answer.put("info", "Your subscription could not be verified");
            reply(exchange, answer);
        });
        server.start();
        return server;
    }

    private static List<Map<String, String>> channels(File playlist, String password) throws IOException {
        List<Map<String, String>> channels = new ArrayList<>();
        Map<String, String> channel = null;
        for (String line : Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                channel = new LinkedHashMap<>();
                channel.put("name", line.substring(line.lastIndexOf(',') + 1));
                int logo = line.indexOf("tvg-logo=\"");
                channel.put("logo", logo < 0 ? "" : line.substring(logo + 10, line.indexOf('"', logo + 10)));
            } else if (!line.isEmpty() && !line.startsWith("#") && channel != null) {
                channel.put("url", encrypt(line, password));
                channels.add(channel);
                channel = null;
            }
        }
        return channels;
    }

    private static String encrypt(String text, String password) throws IOException {
        try {
            byte[] data = new AES256JNCryptor().encryptData(text.getBytes(StandardCharsets.UTF_8), password.toCharArray());
            return Base64.getEncoder().encodeToString(data);
        } catch (CryptorException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
