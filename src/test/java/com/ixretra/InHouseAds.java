package com.ixretra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.InterstitialAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import adserver.StandInAdServer;

/**
 * Shared by the Robolectric tests of the in-house ads: the stand-in ad server answers from a
 * temporary folder, and the JVM's HTTP proxy settings send the code's own ad addresses to it. The
 * proxy settings and the statics the ads keep are reset after each test.
 */
public abstract class InHouseAds {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInAdServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 leaves the choice of a free port to the server. The proxy port below reads back
        // the port it took, so the proxy must be set after this line.
        server = new StandInAdServer(folder.getRoot(), 0);
        // These properties are JVM-wide and apply to plain http addresses. That sends the code's
        // own ads.example requests to the local server without changing the code.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so that no later test in the same JVM sends its requests to this server after it
        // has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        forgetAds();
        // All nulls leave later FB ad requests unfilled.
        NativeAd.fillNextRequests(null, null, null, null, null);
    }

    /** Clears the ads the library keeps in statics, as a restart of the app's process does. */
    protected static void forgetAds() throws ReflectiveOperationException {
        IconAd.iconadInfo = null;
        // This list is written by reflection, unlike the two statics around it.
        Field list = InterstitialAD.class.getDeclaredField("adInfoList");
        list.setAccessible(true);
        list.set(null, null);
        FBNativeFullAdActivity.nativeFullAd = null;
    }

    /** The server's answer at an address's path, e.g. "promotion/iconad.php". */
    protected void serve(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        // Paths may hold folders, as "promotion/iconad.php" does.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-colour PNG the server answers with at the path. */
    protected void servePng(String path, int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, rgb);
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Results of background work are posted to the main looper, and they only run when it
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the background work of the AsyncTasks started so far (they run one after another). */
    protected static void finishBackgroundWork() throws Exception {
        // This empty task is queued behind the earlier ones, so its get() returns only once their
        // background work is done. It throws after ten seconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
        // Then runs the results those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
