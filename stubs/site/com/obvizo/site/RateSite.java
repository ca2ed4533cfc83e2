package com.obvizo.site;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.crypto.TMSCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the maker's rate site, which can't be had: an HTTP server on 127.0.0.1.
 * - /txml/BASE.f.txml: the rates of stubs/site/rates.json (USD-based) divided by BASE's rate, as
 *   JSON encoded with TMSCipher in a cymain element; an unknown BASE gets a 404.
 * - /vendor/vendorevents.json: stubs/site/vendor/vendorevents.json, with "{site}" replaced by
 *   this server's address; /vendor/images/NAME.png: the images it names.
 * Every requested path is kept, so a caller can tell what was fetched.
 */
public class RateSite {
    private static final Path DIR = Paths.get("stubs", "site");
    private static final Pattern TXML = Pattern.compile("/txml/([A-Z]{3})\\.f\\.txml");
    private static final Pattern IMAGE = Pattern.compile("/vendor/images/([a-z]+\\.png)");

    private final HttpServer m_server;
    private final JsonNode m_table;
    private final List<String> m_paths = new ArrayList<>();

    public RateSite() throws IOException {
        m_table = new ObjectMapper().readTree(DIR.resolve("rates.json").toFile());
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        m_server.createContext("/", this::handle);
        m_server.start();
    }

    /** The address to give the app's site setting, e.g. http://127.0.0.1:34567. */
    public String url() {
        return "http://127.0.0.1:" + m_server.getAddress().getPort();
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(m_paths);
    }

    public void stop() {
        m_server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            m_paths.add(path);
        }
        Matcher txml = TXML.matcher(path);
        Matcher image = IMAGE.matcher(path);
        byte[] body = null;
        String type = "application/xml";
        if (txml.matches()) {
            String json = rates(txml.group(1));
            if (json != null) {
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<txml><cymain>"
                        + TMSCipher.tmsEncode(json) + "</cymain></txml>\n").getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/vendor/vendorevents.json")) {
            body = new String(Files.readAllBytes(DIR.resolve("vendor/vendorevents.json")), StandardCharsets.UTF_8)
                    .replace("{site}", url()).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (image.matches() && Files.exists(DIR.resolve("vendor/images").resolve(image.group(1)))) {
            body = Files.readAllBytes(DIR.resolve("vendor/images").resolve(image.group(1)));
            type = "image/png";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The table rebased on base, or null when the table lacks it. */
    String rates(String base) {
        double baseRate = 0;
        for (JsonNode item : m_table.get("rates")) {
            if (item.get("cyname").asText().equals(base)) {
                baseRate = item.get("rate").asDouble();
            }
        }
        if (baseRate == 0) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode doc = mapper.createObjectNode();
        ArrayNode rates = doc.putArray("rates");
        for (JsonNode item : m_table.get("rates")) {
            rates.addObject()
                    .put("cyname", item.get("cyname").asText())
                    .put("rate", item.get("rate").asDouble() / baseRate)
                    .put("date", m_table.get("date").asLong())
                    .put("desc", item.get("desc").asText());
        }
        return doc.toString();
    }
}
