// Stand-in for the statistics service that RemoteConnector posts to (not reachable here): a small
// HTTP server that takes the form field "stats" (a ComparisonInput as JSON) and answers a
// Comparison as JSON computed from every app's latest input. Run alone: java stubs.StatsServer PORT
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.ComparisonInput;
import cz.galnerex.efficom.model.MeasureRange;
import cz.galnerex.efficom.model.MeasureRanges;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class StatsServer {
    private final Map<String, ComparisonInput> latest = new LinkedHashMap<String, ComparisonInput>();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Starts on 127.0.0.1 at port (0 picks a free one) and returns the submit address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/submit.php", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/submit.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String stats = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("stats=")) {
                stats = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        ComparisonInput input = stats == null ? null : gson.fromJson(stats, ComparisonInput.class);
        byte[] answer;
        int status = 200;
        if (input == null) {
            status = 400;
            answer = "missing stats".getBytes(StandardCharsets.UTF_8);
        } else {
            answer = gson.toJson(compare(input)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    synchronized Comparison compare(ComparisonInput input) {
        if (input.AppId == null || input.AppId.isEmpty()) {
            input.AppId = UUID.randomUUID().toString();
        }
        latest.put(input.AppId, input);

        Comparison result = new Comparison();
        result.AppId = input.AppId;
        result.LastUpdate = System.currentTimeMillis() / 1000;
        result.TotalEffectivityIndex = ranges(input, i -> i.TotalEffectivityIndex, 20, 40, 60, 80);
        result.AverageCallsPerDay = ranges(input, i -> i.AverageCallsPerDay, 1, 3, 5, 10);
        result.AverageMessagesPerDay = ranges(input, i -> i.AverageMessagesPerDay, 1, 5, 10, 20);
        result.AverageCallLengthInSeconds = ranges(input, i -> i.AverageCallLengthInSeconds, 30, 60, 180, 600);
        result.TotalPeopleLastMonth = ranges(input, i -> i.TotalPeopleLastMonth, 5, 10, 20, 50);
        result.TotalMinutesLastMonth = ranges(input, i -> i.TotalMinutesLastMonth, 30, 120, 300, 600);
        return result;
    }

    /** Ranges "<b0", "b0-b1", ..., ">bn" with how many apps' latest value falls into each. */
    private MeasureRanges ranges(ComparisonInput input, Function<ComparisonInput, Number> measure, double... bounds) {
        MeasureRanges result = new MeasureRanges();
        result.Ranges = new ArrayList<MeasureRange>();
        for (int r = 0; r <= bounds.length; r++) {
            MeasureRange range = new MeasureRange();
            range.Title = r == 0 ? "<" + format(bounds[0])
                    : r == bounds.length ? ">" + format(bounds[r - 1])
                    : format(bounds[r - 1]) + "-" + format(bounds[r]);
            for (ComparisonInput app : latest.values()) {
                if (measure.apply(app) != null && rangeOf(measure.apply(app).doubleValue(), bounds) == r) {
                    range.Value++;
                }
            }
            range.ValueString = String.valueOf((int) range.Value);
            range.IsSelected = measure.apply(input) != null && rangeOf(measure.apply(input).doubleValue(), bounds) == r;
            result.Ranges.add(range);
        }
        return result;
    }

    private static int rangeOf(double value, double[] bounds) {
        int r = 0;
        while (r < bounds.length && value >= bounds[r]) {
            r++;
        }
        return r;
    }

    private static String format(double bound) {
        return bound == Math.floor(bound) ? String.valueOf((long) bound) : String.valueOf(bound);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Statistics stand-in at " + new StatsServer().start(port));
    }
}
