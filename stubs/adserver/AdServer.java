package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's ad server, which can't be had here. It serves on this machine; the
 * emulator's JVM reaches it through http.proxyHost/http.proxyPort, whatever host the game's URLs
 * name. A POST (AdsFetcher) is answered with the VservAppAdsEnabled header given at start; a GET
 * (the STATS URL) with a GIF drawn at the w x h asked for, its click URL in AdClickUrl and its
 * type in AdType: FullScreenAdd for type=full, Banner otherwise.
 *
 * Run: java stubs/adserver/AdServer.java PORT Yes|No
 */
public final class AdServer
{
    private static final Color[] COLOURS = { Color.ORANGE, Color.CYAN, Color.MAGENTA, Color.PINK };

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("ad server stand-in on port " + args[0] + ", ads enabled: " + args[1]);
    }

    public static HttpServer start(int port, String adsEnabled) throws IOException
    {
        AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try
            {
                if ("POST".equals(exchange.getRequestMethod()))
                {
                    exchange.getResponseHeaders().add("VservAppAdsEnabled", adsEnabled);
                    reply(exchange, 200, "ok".getBytes());
                }
                else
                {
                    serveAd(exchange, served.incrementAndGet());
                }
            }
            finally
            {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serveAd(HttpExchange exchange, int number) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&"))
        {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int width = Integer.parseInt(query.getOrDefault("w", "0"));
        int height = Integer.parseInt(query.getOrDefault("h", "0"));
        if (width <= 0 || height <= 0)
        {
            reply(exchange, 400, "w and h must be positive".getBytes());
            return;
        }
        String type = "full".equals(query.get("type")) ? "FullScreenAdd" : "Banner";
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D g = image.createGraphics();
        g.setColor(COLOURS[number % COLOURS.length]);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, width - 1, height - 1);
        g.dispose();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);
        exchange.getResponseHeaders().add("AdType", type);
        exchange.getResponseHeaders().add("AdClickUrl", "http://www.adserver.example/click?ad=" + number
                + "&smid=" + query.get("smid") + "&type=" + type);
        exchange.getResponseHeaders().add("Content-Type", "image/gif");
        reply(exchange, 200, gif.toByteArray());
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
