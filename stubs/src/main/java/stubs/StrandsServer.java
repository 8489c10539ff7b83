package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Stand-in for the Strands API server: listens on 127.0.0.1 at the port given and answers each POST
 * with a JSON object of the posted form fields, printing each request.
 */
public class StrandsServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int p_port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", p_port), 0);
        server.createContext("/", exchange -> {
            String form = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form);
            JSONObject answer = new JSONObject();
            for (String field : form.isEmpty() ? new String[0] : form.split("&")) {
                String[] pair = field.split("=", 2);
                answer.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            byte[] response = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        server.start();
        System.out.println("Strands stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
