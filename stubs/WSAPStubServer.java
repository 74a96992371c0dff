/*
 * Stand-in for the WSAP API server, which can't be had here: a small working replacement written
 * from the client's calls. It keeps its records in memory, binds to 127.0.0.1 only, and reads DNS
 * TXT records from a text file ("name value" a line) instead of asking DNS.
 *
 * Usage: java -cp target/classes:$(cat target/classpath.txt) stubs/WSAPStubServer.java \
 *            PORT TXT_FILE KEY:USER_ID:USERNAME:EMAIL...
 */

import ai.syvoria.wsap.models.DisclosureLevel;
import ai.syvoria.wsap.models.EntityType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory stand-in for the WSAP API server.
 */
public class WSAPStubServer {
    
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    
    private final Instant startedAt = Instant.now();
    private final String baseUrl;
    private final Path txtFile;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> entities = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> verifications = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> documents = new LinkedHashMap<>();
    private int nextId = 1;
    
    /** An error reply: the status code and its message. */
    private static class Reply extends Exception {
        final int code;
        
        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }
    
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        WSAPStubServer stub = new WSAPStubServer(port, Path.of(args[1]));
        for (String key : Arrays.copyOfRange(args, 2, args.length)) {
            String[] parts = key.split(":", 4);
            stub.users.put(parts[0], map("id", Integer.parseInt(parts[1]), "username", parts[2], "email", parts[3]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("WSAP stand-in listening on " + stub.baseUrl);
    }
    
    WSAPStubServer(int port, Path txtFile) {
        this.baseUrl = "http://127.0.0.1:" + port;
        this.txtFile = txtFile;
    }
    
    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, Object> user = auth != null && auth.startsWith("Bearer ") ? users.get(auth.substring(7)) : null;
            if (user == null) {
                throw new Reply(401, "Invalid or missing API key");
            }
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            @SuppressWarnings("unchecked")
            Map<String, Object> json = method.equals("GET") || method.equals("DELETE") ? Map.of()
                    : GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
            String[] segments = path.replaceAll("^/|/$", "").split("/");
            String route = method + " " + path;
            if (route.equals("GET /api/health/")) {
                body = health();
            } else if (route.equals("GET /api/auth/me/")) {
                body = user;
            } else if (route.equals("GET /api/entities/")) {
                body = listEntities(query);
            } else if (route.equals("POST /api/entities/")) {
                code = 201;
                body = createEntity(json, user);
            } else if (segments.length == 3 && path.startsWith("/api/entities/")) {
                body = entityById(method, segments[2], json);
                code = body == null ? 204 : 200;
            } else if (route.equals("POST /api/verification/initiate/")) {
                code = 201;
                body = initiateVerification(json);
            } else if (route.equals("POST /api/verification/verify/")) {
                body = verify(json);
            } else if (route.equals("POST /api/wsap/generate/")) {
                body = generate(json);
            } else if (method.equals("GET") && segments.length == 4 && path.startsWith("/api/wsap/public/")) {
                Map<String, Object> owner = entityWithDomain(segments[3]);
                Map<String, Object> document = owner == null ? null : documents.get(owner.get("id"));
                if (document == null) {
                    throw new Reply(404, "No WSAP published for " + segments[3]);
                }
                body = document;
            } else {
                throw new Reply(404, "Not found: " + route);
            }
        } catch (Reply reply) {
            code = reply.code;
            body = map("error", reply.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            body = map("error", "Bad request: " + e.getMessage());
        }
        byte[] bytes = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
    
    private Map<String, Object> health() {
        return map("status", "healthy", "version", "2.0", "timestamp", now(),
                "uptime", Duration.between(startedAt, Instant.now()).getSeconds(),
                "database", map("status", "healthy"),
                "cache", map("status", "healthy"), "environment", "stand-in");
    }
    
    private Map<String, Object> listEntities(Map<String, String> query) {
        List<Map<String, Object>> matches = new ArrayList<>();
        String search = query.getOrDefault("search", "").toLowerCase();
        for (Map<String, Object> entity : entities.values()) {
            String names = (entity.get("display_name") + " " + entity.get("legal_name")).toLowerCase();
            if ((!query.containsKey("entity_type") || query.get("entity_type").equals(entity.get("entity_type")))
                    && (!query.containsKey("is_verified") || Boolean.valueOf(query.get("is_verified")).equals(entity.get("is_verified")))
                    && (!query.containsKey("is_active") || Boolean.valueOf(query.get("is_active")).equals(entity.get("is_active")))
                    && names.contains(search)) {
                matches.add(entity);
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("page_size", "20"));
        int from = Math.min((page - 1) * pageSize, matches.size());
        int to = Math.min(from + pageSize, matches.size());
        return map("count", matches.size(),
                "next", to < matches.size() ? pageUrl(query, page + 1) : null,
                "previous", page > 1 ? pageUrl(query, page - 1) : null,
                "results", matches.subList(from, to));
    }
    
    private String pageUrl(Map<String, String> query, int page) {
        Map<String, String> params = new LinkedHashMap<>(query);
        params.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder(baseUrl + "/api/entities/");
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            separator = "&";
        }
        return url.toString();
    }
    
    private Map<String, Object> createEntity(Map<String, Object> json, Map<String, Object> user) throws Reply {
        Object type = json.get("entity_type");
        if (Arrays.stream(EntityType.values()).noneMatch(t -> t.getValue().equals(type))) {
            throw new Reply(400, "entity_type: not a valid entity type: " + type);
        }
        String displayName = (String) json.get("display_name");
        if (displayName == null || displayName.isBlank()) {
            throw new Reply(400, "display_name: this field may not be empty");
        }
        int id = nextId++;
        String now = now();
        Map<String, Object> entity = map("id", id, "entity_id", "ent_" + id + "_" + hex(4), "entity_type", type,
                "legal_name", json.get("legal_name"), "display_name", displayName,
                "slug", displayName.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""),
                "description", json.get("description"),
                "domains", json.getOrDefault("domains", List.of()), "created_by", user.get("id"),
                "is_active", true, "is_published", false, "is_verified", false,
                "created_at", now, "updated_at", now);
        entities.put(id, entity);
        return entity;
    }
    
    private Map<String, Object> entityById(String method, String id, Map<String, Object> json) throws Reply {
        Map<String, Object> entity = id.matches("\\d+") ? entities.get(Integer.parseInt(id)) : null;
        if (entity == null) {
            throw new Reply(404, "Entity " + id + " not found");
        }
        switch (method) {
            case "GET":
                return entity;
            case "PUT":
                for (String field : List.of("legal_name", "display_name", "description", "is_active", "is_published")) {
                    if (json.get(field) != null) {
                        entity.put(field, json.get(field));
                    }
                }
                entity.put("updated_at", now());
                return entity;
            case "DELETE":
                entities.remove(entity.get("id"));
                return null;
            default:
                throw new Reply(405, "Method not allowed: " + method);
        }
    }
    
    private Map<String, Object> initiateVerification(Map<String, Object> json) throws Reply {
        String domain = (String) json.get("domain");
        Map<String, Object> entity = entityWithDomain(domain);
        if (entity == null) {
            throw new Reply(404, "No entity lists the domain " + domain);
        }
        String token = hex(16);
        Map<String, Object> verification = map("id", UUID.randomUUID().toString(), "entity", entity.get("id"),
                "domain", domain, "verification_token", token,
                "txt_record_name", "_wsap-verify." + domain, "txt_record_value", "wsap-verify=" + token,
                "verification_method", json.get("method"), "status", "pending", "verified_at", null,
                "attempts", 0, "max_attempts", 3);
        verifications.put(domain, verification);
        return verification;
    }
    
    private Map<String, Object> verify(Map<String, Object> json) throws Reply, IOException {
        Map<String, Object> verification = verifications.get((String) json.get("domain"));
        if (verification == null) {
            throw new Reply(404, "No verification for the domain " + json.get("domain"));
        }
        String record = verification.get("txt_record_name") + " " + verification.get("txt_record_value");
        List<String> lines = Files.exists(txtFile) ? Files.readAllLines(txtFile) : List.of();
        boolean verified = lines.stream().anyMatch(line -> line.trim().replaceAll("\\s+", " ").equals(record));
        if (verified) {
            verification.put("status", "verified");
            verification.put("verified_at", now());
            Map<String, Object> entity = entities.get(verification.get("entity"));
            if (entity != null) {
                entity.put("is_verified", true);
            }
        } else {
            int attempts = (Integer) verification.get("attempts") + 1;
            verification.put("attempts", attempts);
            if (attempts >= (Integer) verification.get("max_attempts")) {
                verification.put("status", "failed");
            }
        }
        return map("verified", verified, "verification", verification);
    }
    
    private Map<String, Object> generate(Map<String, Object> json) throws Reply {
        Object requested = json.get("entity_id");
        Map<String, Object> entity = entities.values().stream()
                .filter(e -> e.get("entity_id").equals(requested) || String.valueOf(e.get("id")).equals(requested))
                .findFirst().orElseThrow(() -> new Reply(404, "Entity " + requested + " not found"));
        DisclosureLevel level = Arrays.stream(DisclosureLevel.values())
                .filter(l -> l.getValue().equals(json.get("disclosure_level"))).findFirst()
                .orElseThrow(() -> new Reply(400, "disclosure_level: not a valid level: " + json.get("disclosure_level")));
        @SuppressWarnings("unchecked")
        List<String> names = (List<String>) entity.get("domains");
        List<Map<String, Object>> domains = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> verification = verifications.get(name);
            boolean verified = verification != null && "verified".equals(verification.get("status"));
            domains.add(map("domain", name, "is_verified", verified, "is_primary", domains.isEmpty(),
                    "verified_at", verified ? verification.get("verified_at") : null));
        }
        String domain = names.isEmpty() ? null : names.get(0);
        Instant generatedAt = Instant.now();
        Map<String, Object> document = map("version", "2.0", "entity_id", entity.get("entity_id"), "domain", domain,
                "disclosure_level", level.getValue(), "generated_at", generatedAt.toString(),
                "expires_at", generatedAt.plus(Duration.ofDays(30)).toString(), "entity", entity,
                "domains", domains, "verification", verifications.get(domain),
                "basic_info", map("display_name", entity.get("display_name"), "legal_name", entity.get("legal_name"),
                        "entity_type", entity.get("entity_type"), "slug", entity.get("slug")));
        if (level.compareTo(DisclosureLevel.STANDARD) >= 0) {
            document.put("legal_info", map("legal_name", entity.get("legal_name"),
                    "entity_type", entity.get("entity_type"), "is_verified", entity.get("is_verified")));
        }
        if (level.compareTo(DisclosureLevel.DETAILED) >= 0) {
            document.put("business_info", map("description", entity.get("description"),
                    "is_active", entity.get("is_active"), "created_at", entity.get("created_at")));
        }
        if (level == DisclosureLevel.COMPLETE) {
            document.put("contact_info", map("website", domain == null ? null : "https://" + domain, "domains", names));
        }
        documents.put((Integer) entity.get("id"), document);
        return document;
    }
    
    // The last entity that lists the domain, or null.
    private Map<String, Object> entityWithDomain(String domain) {
        Map<String, Object> found = null;
        for (Map<String, Object> entity : entities.values()) {
            if (((List<?>) entity.get("domains")).contains(domain)) {
                found = entity;
            }
        }
        return found;
    }
    
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
    
    private static String now() {
        return Instant.now().toString();
    }
    
    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return HexFormat.of().formatHex(random);
    }
    
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
