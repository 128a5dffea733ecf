/*
 * Stand-in for the maker's app-data server, which can't be had here: a small HTTP server on this
 * machine that answers a GET at the address of the app's setting app_data_url (the splash screen
 * fetches it) with the JSON object in app-data.json beside this file: the privacy policy page,
 * exit_page and the ad ids that the app reads. The README's start command (StartApp) runs it.
 */
package com.beautymakeup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class AppDataServer {

    private AppDataServer() {
    }

    /** Starts serving data at the host, port and path of address; stop the server it returns. */
    public static HttpServer start(String address, final File data) throws IOException {
        URI uri = URI.create(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(data.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
