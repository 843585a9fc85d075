// Stand-in for the app's servers (api.example, images.example, update.example), which can't be had:
// a small HTTP server on this machine (the JDK's com.sun.net.httpserver). The "uups.server" setting
// (see com.lzy.okgo.OkGo) sends the app's requests here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers as the app's servers do: POST /yoyo-api/seg-background gives a plain person mask (a
 * white centred ellipse on black, the picture's size), POST /yoyo-api/style-trans gives the picture
 * mixed half-way toward the style picture's mean colour, both as {"data":{"image":"&lt;base64&gt;"}};
 * any GET gives the file of that path under the root folder (fonts and pictures under pics/, the
 * update check's update.json).
 */
public class StandInServer {

    /**
     * Starts on the loopback address; port 0 takes a free one (see getAddress().getPort()).
     */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, root);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File root = new File(args.length > 1 ? args[1] : "stubs/server/www");
        HttpServer server = start(port, root);
        System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort() + " serving " + root);
    }

    private static void answer(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, byte[]> parts = readMultipart(exchange);
            BufferedImage image = parts.containsKey("image") ? ImageIO.read(new ByteArrayInputStream(parts.get("image"))) : null;
            if (image == null) {
                send(exchange, 400, "no image".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/yoyo-api/seg-background")) {
                sendImage(exchange, mask(image), "png");
            } else if (path.equals("/yoyo-api/style-trans") && parts.containsKey("style_image")) {
                sendImage(exchange, style(image, ImageIO.read(new ByteArrayInputStream(parts.get("style_image")))), "jpg");
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static BufferedImage mask(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = mask.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        // The ellipse depends only on the picture's size, never on its pixels: it starts 15% in
        // from the left and 5% down from the top, and is 70% as wide and 95% as high as the
        // picture. For example, a 400×800 picture gets an oval at (60, 40) that is 280 wide and
        // 760 high.
        g.fillOval(w * 3 / 20, h / 20, w * 7 / 10, h * 19 / 20);
        g.dispose();
        return mask;
    }

    private static BufferedImage style(BufferedImage image, BufferedImage style) {
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < style.getHeight(); y++) {
            for (int x = 0; x < style.getWidth(); x++) {
                int rgb = style.getRGB(x, y);
                r += rgb >> 16 & 0xff;
                g += rgb >> 8 & 0xff;
                b += rgb & 0xff;
            }
        }
        long n = (long) style.getWidth() * style.getHeight();
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // Only the style picture's mean colour is used. Each channel of the output is the
                // integer mean of the pixel's channel and the style mean for that channel. For
                // example, red 200 with a style mean red of 100 gives 150.
                out.setRGB(x, y, (int) (((rgb >> 16 & 0xff) + r / n) / 2) << 16
                        | (int) (((rgb >> 8 & 0xff) + g / n) / 2) << 8 | (int) (((rgb & 0xff) + b / n) / 2));
            }
        }
        return out;
    }

    private static void sendImage(HttpExchange exchange, BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        String json = "{\"data\":{\"image\":\"" + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "\"}}";
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The parts of a multipart/form-data body by field name.
     */
    private static Map<String, byte[]> readMultipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
        }
        byte[] body = buffer.toByteArray();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                byte[] value = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(key, value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
