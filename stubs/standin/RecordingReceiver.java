// Stand-in for the BI agents and the RSDK log servers: a JDK HTTP server on 127.0.0.1:18080 (the address that
// CyroZaSDK.xml and the RSDK_*_URL strings name) that records each request as "<path> <body>" and answers 200,
// or 503 on a path that a test told it to refuse.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordingReceiver {
    public static final int PORT = 18080;
    private static RecordingReceiver instance;

    private final List<String> records = new ArrayList<>();
    private final Set<String> refusedPaths = new HashSet<>();

    public static synchronized RecordingReceiver start() throws IOException {
        if (instance == null) {
            final RecordingReceiver receiver = new RecordingReceiver();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    receiver.record(exchange);
                }
            });
            server.start();
            instance = receiver;
        }
        return instance;
    }

    private void record(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        boolean refused;
        synchronized (this) {
            refused = refusedPaths.contains(path);
            if (!refused) {
                records.add(path + " " + body.toString("UTF-8"));
            }
        }
        exchange.sendResponseHeaders(refused ? 503 : 200, -1);
        exchange.close();
    }

    public synchronized void refuse(String path, boolean refuse) {
        if (refuse) {
            refusedPaths.add(path);
        } else {
            refusedPaths.remove(path);
        }
    }

    public synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    public synchronized void clear() {
        records.clear();
    }

    /**
     * The first record holding the text, waiting for it up to the timeout; null if none came.
     */
    public String await(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (String record : records()) {
                if (record.contains(text)) {
                    return record;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
