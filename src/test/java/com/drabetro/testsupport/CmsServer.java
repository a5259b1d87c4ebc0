/*
 * Starts and stops one Python server process on the port taken from the app's cms_server_url
 * string. It also drains the main looper for tests that wait on that server's answers. start and
 * stop are synchronized and check the port with TCP connect attempts: start refuses a port that
 * answers with no known live process, and stop waits until the port falls silent. idleUntil idles
 * the main looper, tests a condition, and sleeps 20 ms between tries, with a 10 s limit.
 */
package com.drabetro.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wondertek.cj_yun.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Callable;

/**
 * Runs the CMS server stand-in (stubs/server/cms_server.py) for tests. The process is kept in the
 * system properties, so every Robolectric sandbox of the JVM sees the same one.
 */
public final class CmsServer {
    /**
     * The system-property key under which the running Process object is stored.
     */
    private static final String KEY = "cms.server.process";

    private CmsServer() {
    }

    public static synchronized void start() {
        Process process = (Process) System.getProperties().get(KEY);
        int port = port();
        // A live process is reused, so repeated start calls return at once.
        if (process != null && process.isAlive()) return;
        // If the port answers while no live process is recorded, something else holds it, and
        // start refuses to run.
        if (answers(port)) throw new IllegalStateException("port " + port + " is used by another program");
        // Script and data paths are resolved against the JVM's working directory.
        File dir = new File(System.getProperty("user.dir"));
        try {
            // inheritIO sends the server's output to the test console.
            process = new ProcessBuilder("python3", "stubs/server/cms_server.py", "--port", String.valueOf(port),
                    "--data", "stubs/server/data").directory(dir).inheritIO().start();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the CMS server stand-in", e);
        }
        System.getProperties().put(KEY, process);
        final Process started = process;
        // The hook destroys the process at JVM exit in case stop is never called.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                started.destroy();
            }
        });
        // Waits up to 10 s for the port to accept connections, and fails early if the process dies
        // first.
        long end = System.currentTimeMillis() + 10000;
        while (!answers(port)) {
            if (!process.isAlive() || System.currentTimeMillis() > end)
                throw new IllegalStateException("the CMS server stand-in did not start");
            sleep();
        }
    }

    public static synchronized void restart() {
        stop();
        start();
    }

    public static synchronized void stop() {
        // The key is removed first, so a later start cannot reuse this process.
        Process process = (Process) System.getProperties().remove(KEY);
        if (process != null) {
            process.destroy();
            try {
                // Blocks until the process exits; an interrupt is rethrown as an unchecked
                // exception.
                process.waitFor();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        int port = port();
        long end = System.currentTimeMillis() + 10000;
        // The port must stop answering within 10 s, even when no process was recorded, so a
        // following start does not find it taken.
        while (answers(port)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("port " + port + " still answers");
            sleep();
        }
    }

    /**
     * The condition is tested after each idle, so a condition that is already true returns after
     * one idle.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The timeout is raised as an AssertionError, so the test reports a failure rather
            // than an error.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            sleep();
        }
    }

    private static int port() {
        // URI.getPort returns -1 when the URL names no port.
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.cms_server_url)).getPort();
    }

    private static boolean answers(int port) {
        Socket socket = new Socket();
        try {
            // Each try waits at most 200 ms, and any exception counts as the port not answering.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
