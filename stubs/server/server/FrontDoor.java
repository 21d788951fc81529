// Stand-in for the app server's single address (127.0.0.1:9006), where the app reaches both its HTTP
// paths and its WebSocket: each connection goes on to the HTTP stand-in or, when its request asks for a
// WebSocket upgrade, to AlertSocket.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads the request head of each connection, then relays bytes both ways between it and the chosen
 * server until either side closes.
 */
final class FrontDoor {
    private FrontDoor() {
    }

    static void start(int port, final int httpPort, final int socketPort) {
        final ServerSocket listener;
        try {
            listener = new ServerSocket();
            listener.bind(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        daemon(() -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    daemon(() -> serve(client, httpPort, socketPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void serve(Socket client, int httpPort, int socketPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            String text = "";
            while (!text.contains("\r\n\r\n")) {
                int n = in.read(buf);
                if (n < 0) {
                    return;
                }
                head.write(buf, 0, n);
                text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
            }
            boolean upgrade = text.toLowerCase(Locale.ROOT).contains("\nupgrade: websocket");
            try (Socket backend = new Socket("127.0.0.1", upgrade ? socketPort : httpPort)) {
                backend.getOutputStream().write(head.toByteArray());
                Thread back = daemon(() -> relay(backend, c));
                relay(c, backend);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the connection is over
        }
    }

    /** Copies from one socket to the other; at the end of the stream, ends the other's output. */
    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread t = new Thread(runnable, "stub-front-door");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
