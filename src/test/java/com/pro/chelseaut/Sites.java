package com.pro.chelseaut;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Runs the stand-in sites (stubs/sites) for this JVM on the data in target/stub-data, and waits for
 * the app's requests on the main looper.
 */
public final class Sites {
    public static final Path DATA = Paths.get("target", "stub-data");

    /** Puts the sample data in place and starts the stand-in sites unless they already run. */
    public static Path start() throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> old = Files.walk(DATA)) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Path sample = Paths.get("stubs", "sites", "data");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, DATA.resolve(sample.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!listening()) {
            final Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Djdk.net.hosts.file=stubs/hosts", "stubs/sites/StubSites.java", DATA.toString(),
                    "target/stub-keystore.p12", "changeit")
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-sites.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!listening()) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the stand-in sites did not start; see target/stub-sites.log");
                }
                Thread.sleep(100);
            }
        }
        return DATA;
    }

    /** Stops the stand-in sites, so that the app's requests fail; start() runs them again. */
    public static void stop() {
        ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("StubSites.java")).forEach(p -> {
            p.destroy();
            p.onExit().join();
        });
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, as the app's requests answer. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // one frame on, so that the views are laid out with what the app has set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
