/*
 * Base class for backend tests: before each test it starts a fresh MockWebServer and points
 * ApiClient.baseUrl at it, after each it shuts the server down, and answer queues replies served
 * in order.
 */
package com.melralio.guideyoga;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import app.yoga.base.network.ApiClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/** MockWebServer as the backend, and a wait for answers that arrive on another thread. */
public abstract class BackendTestSupport {

    protected MockWebServer server;

    @Before
    public void startBackend() throws Exception {
        server = new MockWebServer();
        server.start();
        // Takes effect because ApiClient reads baseUrl on every getRetrofit call; the old value is
        // not restored after the test.
        ApiClient.baseUrl = server.url("/").toString();
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Idles the main looper until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; each pass idles the main looper so Retrofit callbacks posted there
        // run, then sleeps 10 ms to let OkHttp's thread deliver the reply.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
