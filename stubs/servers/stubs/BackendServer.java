/*
 * Stand-in for the catalogue's backend, which can't be had here: the JDK's HTTP server answering
 * the API that ProgramService, CollectionService and DeviceService call, from the data file
 * stubs/backend/catalogue.json, with the download, view and device posts kept in memory. Every
 * image URL it gives points back at it and gets stubs/backend/placeholder.png.
 * Run: BackendServer [port]
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer implements HttpHandler {

    /** The port that the app's api_host names. */
    public static final int PORT = 18080;

    private static final File DATA = new File("stubs/backend/catalogue.json");
    private static final File IMAGE = new File("stubs/backend/placeholder.png");
    /** Fields of the data file that the API does not answer with. */
    private static final String[] INTERNAL = {"codIdioma", "Downloads", "Screenshots", "Destaque", "programas"};

    private final HttpServer server;
    private final String base;
    private final byte[] image;
    private final List<JsonObject> programs = new ArrayList<JsonObject>();
    private final List<JsonObject> collections = new ArrayList<JsonObject>();
    private final Map<Integer, Integer> downloads = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> collectionViews = new HashMap<Integer, Integer>();
    private final Map<String, JsonObject> devices = new HashMap<String, JsonObject>();
    private final List<String> requests = new ArrayList<String>();

    public BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(DATA.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (JsonElement program : root.getAsJsonArray("programs")) {
                JsonObject p = program.getAsJsonObject();
                programs.add(p);
                downloads.put(p.get("Codprog").getAsInt(), p.get("Downloads").getAsInt());
            }
            for (JsonElement collection : root.getAsJsonArray("collections")) {
                collections.add(collection.getAsJsonObject());
            }
        }
        image = Files.readAllBytes(IMAGE.toPath());
        base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        backend.start();
        System.out.println("Backend stand-in on " + backend.base);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Path and query of each request so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public synchronized int downloads(int codprog) {
        return downloads.get(codprog);
    }

    public synchronized int collectionViews(int codColecaoAndroid) {
        Integer views = collectionViews.get(codColecaoAndroid);
        return views == null ? 0 : views;
    }

    /** What the device posts stored under this key, or null. */
    public synchronized JsonObject device(String chaveDispositivo) {
        return devices.get(chaveDispositivo);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image);
                return;
            }
            JsonElement answer;
            synchronized (this) {
                requests.add(query == null ? path : path + "?" + query);
                if ("POST".equals(exchange.getRequestMethod())) {
                    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        post(path, new JsonParser().parse(reader).getAsJsonObject());
                    }
                    // A Callback<Void> accepts only an empty body.
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                    return;
                }
                answer = get(path, parameters(query));
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"Message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", ("{\"Message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement get(String path, Map<String, String> q) {
        int language = number(q, "codidioma");
        switch (path) {
            case "/api/ProgramasAPI/BuscarHome":
                return page(programsOf(language), q);
            case "/api/ProgramasAPI/BuscarTopAppsGames": {
                List<JsonObject> tops = programsOf(language);
                Collections.sort(tops, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return downloads.get(b.get("Codprog").getAsInt()) - downloads.get(a.get("Codprog").getAsInt());
                    }
                });
                return page(tops, q);
            }
            case "/api/ProgramasAPI/BuscarPrograma": {
                // Retrofit leaves out a null term, which matches every name.
                String term = q.containsKey("filtropesquisa") ? q.get("filtropesquisa").toLowerCase() : "";
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject p : programsOf(language)) {
                    if (p.get("Nomeprog").getAsString().toLowerCase().contains(term)) {
                        found.add(p);
                    }
                }
                return page(found, q);
            }
            case "/api/ProgramasAPI/BuscarRelacionados": {
                int codprog = number(q, "codprog");
                Set<Integer> related = new LinkedHashSet<Integer>();
                for (JsonObject c : collectionsOf(language)) {
                    Set<Integer> held = codes(c);
                    if (held.contains(codprog)) {
                        related.addAll(held);
                    }
                }
                related.remove(codprog);
                JsonArray answer = new JsonArray();
                for (int cod : related) {
                    answer.add(program(find(programs, language, "Codprog", cod)));
                }
                return answer;
            }
            case "/api/ProgramasAPI/ObterPrograma": {
                JsonObject p = find(programs, language, "Codprog", number(q, "codprog"));
                return p == null ? null : program(p);
            }
            case "/api/ColecaoAndroidAPI/ListColecaoPaginada": {
                JsonArray answer = new JsonArray();
                for (JsonObject c : slice(collectionsOf(language), q)) {
                    answer.add(collection(c));
                }
                return answer;
            }
            case "/api/ColecaoAndroidAPI/ObterProgramasColecao": {
                JsonObject c = find(collections, language, "codColecaoAndroid", number(q, "codcolecaoandroid"));
                if (c == null) {
                    return null;
                }
                List<JsonObject> held = new ArrayList<JsonObject>();
                for (int cod : codes(c)) {
                    held.add(find(programs, language, "Codprog", cod));
                }
                return page(held, q);
            }
            case "/api/ColecaoAndroidAPI/ColecaoDestaque":
                for (JsonObject c : collectionsOf(language)) {
                    if (c.get("colecaoHome").getAsBoolean()) {
                        return collection(c);
                    }
                }
                return null;
            default:
                return null;
        }
    }

    private void post(String path, JsonObject body) {
        switch (path) {
            case "/api/ProgramasAPI/AdicionarContagemDownload": {
                int codprog = body.get("Codprog").getAsInt();
                downloads.put(codprog, downloads.get(codprog) + 1);
                return;
            }
            case "/api/ColecaoAndroidAPI/AdicionarContagemColecao": {
                int codColecaoAndroid = body.get("codColecaoAndroid").getAsInt();
                collectionViews.put(codColecaoAndroid, collectionViews(codColecaoAndroid) + 1);
                return;
            }
            default:
                if (!path.startsWith("/api/DeviceAPI/")) {
                    throw new IllegalArgumentException("unknown path " + path);
                }
        }
        String key = body.get("chaveDispositivo").getAsString();
        JsonObject device = devices.get(key);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("chaveDispositivo", key);
            devices.put(key, device);
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        switch (path) {
            case "/api/DeviceAPI/RegistrarAparelho":
                device.addProperty("dtCadastro", now);
                return;
            case "/api/DeviceAPI/RegistrarUltimoLogin":
                device.addProperty("dtUltimoLogin", now);
                return;
            case "/api/DeviceAPI/RegistrarAndroidPushKey":
                device.add("androidPushKey", body.get("androidPushKey"));
                return;
            case "/api/DeviceAPI/AlterarTipoNotificacao":
                device.add("tipoNotificacao", body.get("tipoNotificacao"));
                return;
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
    }

    /** A program as the API gives it, with its image URLs on this server. */
    private JsonObject program(JsonObject p) {
        JsonObject answer = published(p);
        int cod = p.get("Codprog").getAsInt();
        answer.addProperty("Shot", base + "/img/" + cod + "/icon.png");
        if (p.get("Destaque").getAsBoolean()) {
            answer.addProperty("ImagemDestaque", base + "/img/" + cod + "/destaque.png");
        }
        JsonArray gallery = new JsonArray();
        JsonArray thumbs = new JsonArray();
        for (int i = 1; i <= p.get("Screenshots").getAsInt(); i++) {
            gallery.add(new JsonPrimitive(base + "/img/" + cod + "/screenshot" + i + ".png"));
            thumbs.add(new JsonPrimitive(base + "/img/" + cod + "/thumb" + i + ".png"));
        }
        answer.add("GaleriaImagens", gallery);
        answer.add("GaleriaImagensThumbs", thumbs);
        return answer;
    }

    private JsonObject collection(JsonObject c) {
        JsonObject answer = published(c);
        answer.addProperty("codIdioma", c.get("codIdioma").getAsInt());
        answer.addProperty("urlImagemFundo", base + "/img/colecao/" + c.get("codColecaoAndroid").getAsInt() + ".png");
        answer.addProperty("quantidadeProgramas", codes(c).size());
        return answer;
    }

    private static JsonObject published(JsonObject record) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        for (String internal : INTERNAL) {
            answer.remove(internal);
        }
        return answer;
    }

    private JsonArray page(List<JsonObject> list, Map<String, String> q) {
        JsonArray answer = new JsonArray();
        for (JsonObject p : slice(list, q)) {
            answer.add(program(p));
        }
        return answer;
    }

    /** Page "pagina" (from 1) of "top" rows. */
    private static List<JsonObject> slice(List<JsonObject> list, Map<String, String> q) {
        int top = number(q, "top");
        int from = Math.min((number(q, "pagina") - 1) * top, list.size());
        return list.subList(from, Math.min(from + top, list.size()));
    }

    private List<JsonObject> programsOf(int language) {
        return of(programs, language);
    }

    private List<JsonObject> collectionsOf(int language) {
        return of(collections, language);
    }

    private static List<JsonObject> of(List<JsonObject> records, int language) {
        List<JsonObject> answer = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            if (record.get("codIdioma").getAsInt() == language) {
                answer.add(record);
            }
        }
        return answer;
    }

    private static JsonObject find(List<JsonObject> records, int language, String key, int value) {
        for (JsonObject record : of(records, language)) {
            if (record.get(key).getAsInt() == value) {
                return record;
            }
        }
        return null;
    }

    private static Set<Integer> codes(JsonObject collection) {
        Set<Integer> codes = new LinkedHashSet<Integer>();
        for (JsonElement cod : collection.getAsJsonArray("programas")) {
            codes.add(cod.getAsInt());
        }
        return codes;
    }

    /** Query parameters by lower-case name: the API reads names in any case. */
    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static int number(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return Integer.parseInt(value);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
