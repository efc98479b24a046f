/*
 * Stand-in for Amazon SNS, which can't be had here: the JDK's HTTP server answering the four
 * actions that com.dorrono.amazonsns calls (CreatePlatformEndpoint, Subscribe, Unsubscribe,
 * DeleteEndpoint) in the query protocol that the AWS SDK speaks: POST /, form-encoded, XML back.
 * Signatures are not checked. Its state lives in memory; each topic holds a set number of
 * subscriptions, after which it answers SubscriptionLimitExceeded.
 * Run: SnsServer [port] [subscriptions per topic]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SnsServer implements HttpHandler {

    /** The port that the app's amazonsns_endpoint names. */
    public static final int PORT = 18090;

    private final HttpServer server;
    private final int topicCapacity;
    /** Endpoint ARN by device token. */
    private final Map<String, String> endpoints = new HashMap<String, String>();
    /** Topic ARN and endpoint ARN by subscription ARN. */
    private final Map<String, String[]> subscriptions = new HashMap<String, String[]>();

    public SnsServer(int port, int topicCapacity) throws IOException {
        this.topicCapacity = topicCapacity;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        SnsServer sns = new SnsServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? Integer.parseInt(args[1]) : 1000);
        sns.start();
        System.out.println("SNS stand-in on http://localhost:" + (args.length > 0 ? args[0] : PORT));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The topic that a subscription is on, or null when there is no such subscription. */
    public synchronized String topicOf(String subscriptionArn) {
        String[] subscription = subscriptions.get(subscriptionArn);
        return subscription == null ? null : subscription[0];
    }

    public synchronized boolean hasEndpoint(String endpointArn) {
        return endpoints.containsValue(endpointArn);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String action = form.get("Action");
        String[] answer;
        synchronized (this) {
            answer = act(action, form);
        }
        String body;
        int status;
        if (answer.length == 1) {
            status = 200;
            body = "<" + action + "Response xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><" + action + "Result>" + answer[0]
                    + "</" + action + "Result><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>";
        } else {
            status = Integer.parseInt(answer[0]);
            body = "<ErrorResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><Error><Type>Sender</Type><Code>" + answer[1]
                    + "</Code><Message>" + answer[2] + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The result's XML, or an error as status, code and message. */
    private String[] act(String action, Map<String, String> form) {
        if ("CreatePlatformEndpoint".equals(action)) {
            String token = form.get("Token");
            String application = form.get("PlatformApplicationArn");
            // Only the ARN's form is checked, so no platform application need exist, whereas real
            // SNS rejects an application ARN it does not hold.
            if (token == null || application == null || !application.contains(":app/")) {
                return error(400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn or Token");
            }
            String endpointArn = endpoints.get(token);
            if (endpointArn == null) {
                endpointArn = application.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                endpoints.put(token, endpointArn);
            }
            return new String[] {"<EndpointArn>" + endpointArn + "</EndpointArn>"};
        }
        if ("Subscribe".equals(action)) {
            // Any topic ARN is taken as a topic here, whereas real SNS answers NotFound for a
            // topic that does not exist.
            String topicArn = form.get("TopicArn");
            // Only the application protocol is taken, whereas real SNS also subscribes other
            // protocols such as sqs, http or email.
            if (!"application".equals(form.get("Protocol")) || topicArn == null) {
                return error(400, "InvalidParameter", "Invalid parameter: Protocol or TopicArn");
            }
            if (!endpoints.containsValue(form.get("Endpoint"))) {
                return error(404, "NotFound", "Endpoint does not exist");
            }
            int held = 0;
            for (String[] subscription : subscriptions.values()) {
                if (subscription[0].equals(topicArn)) {
                    held++;
                }
            }
            if (held >= topicCapacity) {
                return error(403, "SubscriptionLimitExceeded", "Topic " + topicArn + " is full");
            }
            String subscriptionArn = topicArn + ":" + UUID.randomUUID();
            subscriptions.put(subscriptionArn, new String[] {topicArn, form.get("Endpoint")});
            return new String[] {"<SubscriptionArn>" + subscriptionArn + "</SubscriptionArn>"};
        }
        if ("Unsubscribe".equals(action)) {
            if (subscriptions.remove(form.get("SubscriptionArn")) == null) {
                return error(404, "NotFound", "Subscription does not exist");
            }
            return new String[] {""};
        }
        if ("DeleteEndpoint".equals(action)) {
            String endpointArn = form.get("EndpointArn");
            // An unknown endpoint gives NotFound here, whereas real SNS treats DeleteEndpoint as
            // idempotent and succeeds.
            if (!endpoints.values().remove(endpointArn)) {
                return error(404, "NotFound", "Endpoint does not exist");
            }
            subscriptions.values().removeIf(subscription -> subscription[1].equals(endpointArn));
            return new String[] {""};
        }
        return error(400, "InvalidAction", "Unknown action " + action);
    }

    private static String[] error(int status, String code, String message) {
        return new String[] {String.valueOf(status), code, message};
    }
}
