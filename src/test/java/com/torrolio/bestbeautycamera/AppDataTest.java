package com.torrolio.bestbeautycamera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beautymakeup.AppDataLoaded;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app data that the splash screen fetches is stored in the application's preferences. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    @Test
    public void fetchedValuesAreStored() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "{\"exit_page\":\"0\",\"privacy_policy\":\"http://127.0.0.1/policy\"}"
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            AppDataLoaded.fetchAppData("http://127.0.0.1:" + server.getAddress().getPort() + "/app", activity);
            for (int i = 0; i < 100 && !AppDataLoaded.preferences.contains("exit_page"); i++) {
                Thread.sleep(50);
            }
            assertEquals("0", AppDataLoaded.preferences.getString("exit_page", null));
            assertEquals("http://127.0.0.1/policy", AppDataLoaded.preferences.getString("privacy_policy", null));
        } finally {
            server.stop(0);
        }
    }
}
