/*
 * Downloads a text file, a PNG and a 300000-byte file through GBDownloader from a local server
 * over a temporary folder, and checks that each reaches its listener callback. A second test
 * checks that a missing file, a closed port and bytes that are no image all reach downloadFailed.
 * The listener appends what it gets to got. Before each next request, GBHeadless.await waits until
 * the list has grown by one, so entries follow the request order.
 */
package com.gartelix.net;

import adserver.StandInAdServer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.gartelix.GBHeadless;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GBDownloaderTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    /**
     * Written by the listener and polled by the test through await, so a thread-safe list is used.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();
    private Texture image;
    private final GBDownloadListener listener = new GBDownloadAdapter() {
        @Override public void downloadedText(String data) { got.add(data); }
        // The texture is kept for the pixmap check, and its size is recorded as text: 3x2 for the
        // test image.
        @Override public void downloadedImage(Texture texture) { image = texture; got.add(texture.getWidth() + "x" + texture.getHeight()); }
        @Override public void downloadedLarge(byte[] data) { got.add(data); }
        @Override public void downloadFailed(String uri) { got.add("failed " + uri); }
    };
    private final GBDownloader downloader = new GBDownloader();
    private StandInAdServer server;
    private String url;

    @Before
    public void start() throws IOException {
        GBHeadless.start(100, 100);
        // Port 0 is passed, and the port actually used is read back with port().
        server = new StandInAdServer(site.getRoot(), 0);
        url = "http://127.0.0.1:" + server.port() + "/files/";
        site.newFolder("files");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void textImageAndLargeFileReachTheirCallbacks() throws IOException {
        Files.write(new File(site.getRoot(), "files/list.txt").toPath(), "alpha,com.gartelix.alpha,101,7".getBytes());
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(site.getRoot(), "files/image.png"));
        byte[] large = new byte[300000];
        // The bytes are seeded, so the content is the same on each run.
        new Random(1).nextBytes(large);
        Files.write(new File(site.getRoot(), "files/large.bin").toPath(), large);

        downloader.downloadText(url, "list.txt", listener);
        GBHeadless.await(() -> got.size() == 1);
        downloader.downloadImage(url, "image.png", listener);
        GBHeadless.await(() -> got.size() == 2);
        downloader.downloadLargeFile(url, "large.bin", listener);
        GBHeadless.await(() -> got.size() == 3);
        assertEquals("alpha,com.gartelix.alpha,101,7", got.get(0));
        assertEquals("3x2", got.get(1));
        assertArrayEquals(large, (byte[]) got.get(2));
        // The image's pixels are given back once its texture is made.
        assertTrue(((PixmapTextureData) image.getTextureData()).consumePixmap().isDisposed());
    }

    @Test
    public void missingFileAndUnreachableHostReachDownloadFailed() throws IOException {
        downloader.downloadText(url, "missing.txt", listener);
        GBHeadless.await(() -> got.size() == 1);
        // A second server is started only to get a port and then stopped, so nothing answers at
        // goneUrl.
        StandInAdServer gone = new StandInAdServer(site.getRoot(), 0);
        String goneUrl = "http://127.0.0.1:" + gone.port() + "/";
        gone.stop();
        downloader.downloadImage(goneUrl, "image.png", listener);
        GBHeadless.await(() -> got.size() == 2);
        assertEquals("failed " + url + "missing.txt", got.get(0));
        assertEquals("failed " + goneUrl + "image.png", got.get(1));

        // Bytes that are no image fail too.
        Files.write(new File(site.getRoot(), "files/broken.png").toPath(), "no image".getBytes());
        downloader.downloadImage(url, "broken.png", listener);
        GBHeadless.await(() -> got.size() == 3);
        assertEquals("failed " + url + "broken.png", got.get(2));
    }
}
