/*
 * Base class whose class-level hooks start StubServer before a test class's first test and stop it
 * after its last one, so every test in a subclass runs with the server up.
 */
package com.ixraren.tvsports.common;

import com.ixraren.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that run with the content server stand-in on. Robolectric runs these in each test class's
 * sandbox before the Application is made, so the app's own start-up requests reach the server too
 * (the process-wide TLS clients they build take its trust).
 */
public abstract class StubServerOn {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }
}
