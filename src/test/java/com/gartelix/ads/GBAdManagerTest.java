/*
 * Tests the engine's ad manager end to end. Before each test a temporary folder is filled as the
 * ad site: every ad type's links file plus generated banner, icon and full images. A local HTTP
 * server serves that folder, and GBAdManager.defaultSite points at it. A GBTestGame is created
 * with a Recorder as the shared batch. Each test then loads the manager through load(), waits with
 * GBHeadless.await for images fetched in the background, renders frames and taps through the
 * headless input. Caller writes its served, failed, clicked and open callbacks into heard, which
 * the tests search. After each test the server stops and the shared statics are restored.
 */
package com.gartelix.ads;

import adserver.StandInAdServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.NumberUtils;
import com.gartelix.GBHeadless;
import com.gartelix.GBKit;
import com.gartelix.GBTestGame;
import com.gartelix.ads.GBCallbackAd.GBAdType;
import com.gartelix.ads.view.GBBannerView;
import com.gartelix.ads.view.GBFullView;
import com.gartelix.ads.view.GBIconView;
import com.gartelix.ads.view.GBMoreView;
import com.gartelix.aspect.GBAligner.ALIGN;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBStage;
import com.torlarex.archery.pre.GBCallbackDesktop;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/**
 * The engine's own ads as a game runs them: GBAdManager.loadGBAdManager(...).init(true) against the
 * stand-in ad site, its views drawn and touched through the game's GBScreenViews.
 */
public class GBAdManagerTest {

    /**
     * Each test gets a fresh folder as the site root, removed after the test.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    /**
     * A copy-on-write list lets callbacks add entries from any thread while the test thread
     * iterates it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Kept so stop() can put the static back after start() points it at the local server.
     */
    private final String defaultSite = GBAdManager.defaultSite;
    private StandInAdServer server;
    private GBTestGame game;
    private Recorder batch;

    /** The game's caller: its desktop callback with the ad part; com.gartelix.bravo is installed. */
    class Caller extends GBCallbackDesktop implements GBCallbackAd {
        public void adServed(GBAdType type, String name) { heard.add("served " + type + " " + name); }
        public void failedToLoad(GBAdType type, String description) { heard.add("failed " + type + " " + description); }
        public void adClicked(GBAdType type, GBAdInfo ad) { heard.add("clicked " + type + " " + ad.getName()); }
        /**
         * Only this package reports as installed, so its ad is one the views leave out.
         */
        public boolean isInstalled(String pkg) { return pkg.equals("com.gartelix.bravo"); }
        public boolean openGame(GBAdType type, GBAdInfo ad) { heard.add("open " + type + " " + ad.getName()); return true; }
    }

    /** A SpriteBatch that notes each texture drawn and its alpha. */
    static class Recorder extends SpriteBatch {
        final List<Texture> drawn = new ArrayList<>();
        final List<Float> alphas = new ArrayList<>();

        @Override
        public void draw(Texture texture, float[] vertices, int offset, int count) {
            drawn.add(texture);
            // C1 is the offset of the first vertex's packed color. floatToIntColor unpacks it, and
            // the top byte is alpha in 0..255; for example 178 gives 0.698. The first vertex's
            // alpha stands for the whole call.
            alphas.add((NumberUtils.floatToIntColor(vertices[offset + C1]) >>> 24) / 255f);
            super.draw(texture, vertices, offset, count);
        }
    }

    @Before
    public void start() throws IOException {
        // The 854x480 screen and GUI camera make one GUI unit one pixel, with y running the other
        // way.
        GBKit.start();
        // Each texture gets handle 1, which dispose sets back to 0.
        GL20 gl = Gdx.gl;
        // Calls other than glGenTexture go on to the previous GL through method.invoke, so the
        // shader stubs from GBHeadless still answer.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> method.getName().equals("glGenTexture") ? 1 : method.invoke(gl, args));
        // The external folder outlives a test within the run, so it is cleared, and no earlier
        // test's cached images or lists can serve this one.
        Gdx.files.external("gamewallet").deleteDirectory();
        // Every type starts with the same list from the ads/links.txt resource, in a file named
        // after the enum constant.
        for (GBAdType type : GBAdType.values())
            write("links" + type + ".txt", Gdx.files.internal("ads/links.txt").readBytes());
        // Banner files become b_alpha_7.jpg and so on, and full-screen files become
        // f_alpha_l_7.jpg through the replace.
        String[] ads = {"alpha_7", "charlie_9", "delta_10"};
        for (int i = 0; i < ads.length; i++) {
            // Banner widths are 320, 300 and 280, so a banner's width tells which image it is; the
            // cache test relies on 320.
            image("css/images/banner/b_" + ads[i] + ".jpg", 320 - i * 20, 50);
            image("css/images/more/i_" + ads[i] + ".png", 80, 80);
            image("css/images/full/f_" + ads[i].replace("_", "_l_") + ".jpg", 400, 200);
        }
        // The URL is built from server.port() instead of a fixed port.
        server = new StandInAdServer(site.getRoot(), 0);
        GBAdManager.defaultSite = "http://127.0.0.1:" + server.port() + "/";
        game = new GBTestGame();
        // Set before create, so everything built during create draws through the Recorder.
        GBStage.batch = batch = new Recorder();
        game.create();
    }

    @After
    public void stop() {
        // Resetting the statics lets the next test's create start from nothing.
        server.stop();
        GBAdManager.defaultSite = defaultSite;
        GBStage.batch = null;
        GBStage.game = null;
    }

    @Test
    public void eachViewReadsItsOwnListSkippingThisGameAndInstalledGames() throws IOException {
        // Each type's list is the first 5, 4, 3 or 2 lines of links.txt.
        String[] lines = Gdx.files.internal("ads/links.txt").readString().split("\n");
        // These files replace the ones from start(). Ordinal 0 gets 5 lines and ordinal 3 gets 2;
        // the size assertions below show which type is which.
        for (GBAdType type : GBAdType.values())
            write("links" + type + ".txt", String.join("\n", Arrays.copyOf(lines, 5 - type.ordinal())).getBytes());
        GBAdManager manager = load();
        // The lists and the icon image arrive in the background, so the test runs posted work
        // until all of them are there.
        GBHeadless.await(() -> manager.gbIconView.gbAd.spriteIcon != null && manager.gbBannerView.uriParser.size() > 0
                && manager.gbFullView.uriParser.size() > 0 && manager.gbMoreView.uriParser.size() > 0);

        assertEquals(5, manager.gbFullView.uriParser.size());
        assertEquals(4, manager.gbBannerView.uriParser.size());
        assertEquals(3, manager.gbMoreView.uriParser.size());
        assertEquals(2, manager.gbIconView.uriParser.size());
        assertEquals("alpha", manager.gbBannerView.getAdName());
        // Of three entries only index 1 is kept. Indices 0 and 2 are dropped here and in the
        // five-line list of the more-games test, matching this game and the installed package.
        assertEquals(Arrays.asList(1), manager.gbMoreView.nonInstalledIDs);
        assertTrue(heard.contains("served GBIcon i_alpha_7.png"));
        assertEquals(manager.gbFullView.uriParser.getInfos().toString(),
                new GBGamesParser("ads/links.txt").getInfos().toString());
        // A list with quoted fields reads the same.
        manager.gbFullView.uriParser.parse('"' + String.join("\"\n\"", lines).replace(",", "\",\"") + '"');
        // The quoting wraps each line in quotes and turns each comma into ",", so a,b,c becomes
        // "a","b","c".
        assertEquals(new GBGamesParser("ads/links.txt").getInfos().toString(),
                manager.gbFullView.uriParser.getInfos().toString());
    }

    @Test
    public void bannerShowsEachAdInTurnAndHidesAfterTheLast() {
        GBBannerView view = load().gbBannerView;
        // Asked for before its image has come, the banner shows once the image is there, where it was put.
        view.setActive(true);
        // The 320x50 banner is centred on the point 400,100: its x is 400 - 160 = 240 and its y is
        // 100 - 25 = 75.
        view.align(ALIGN.CENTER, ALIGN.CENTER, 400, 100);
        GBHeadless.await(() -> view.gbAd.spriteBanner != null);
        assertEquals(240, view.gbAd.spriteBanner.getX(), 0);
        assertEquals(75, view.gbAd.spriteBanner.getY(), 0);
        // Kept to check, after all three ads, that its texture was disposed (handle 0).
        Texture first = view.gbAd.spriteBanner.getTexture();
        for (String ad : new String[] {"alpha_7", "charlie_9", "delta_10"}) {
            GBHeadless.await(() -> view.gbAd.spriteBanner != null);
            assertTrue(view.isActive());
            assertEquals("b_" + ad + ".jpg", view.gbAd.getName());
            assertDrawn(view.gbAd.spriteBanner.getTexture());
            // A tap reports the click and opens the game; the banner then moves on, so the next
            // turn waits for the next image.
            tap(view.gbAd.spriteBanner);
            String name = ad.split("_")[0];
            assertTrue(heard.containsAll(Arrays.asList("clicked GBBanner " + name, "open GBBanner " + name)));
        }
        // Once the third ad has been tapped there is none left, and the view deactivates itself.
        assertFalse(view.isActive());
        assertEquals(0, first.getTextureObjectHandle());
        batch.drawn.clear();
        // A frame now draws nothing, and the start screen never got a touch, so the view took
        // every tap.
        game.render();
        assertEquals(Collections.emptyList(), batch.drawn);
        assertEquals(0, game.start.touches);
    }

    @Test
    public void iconPulsesAndShowsEachAdInTurn() {
        GBIconView view = load().gbIconView;
        view.setActive(true);
        view.align(ALIGN.CENTER, ALIGN.CENTER, 100, 100);
        GBHeadless.await(() -> view.gbAd.spriteIcon != null);
        assertEquals(55, view.gbAd.spriteIcon.getX(), 0);
        assertEquals(55, view.gbAd.spriteIcon.getY(), 0);
        // Forty frames at the default 1/60 s is about two thirds of a second, long enough for the
        // icon's alpha to swing from 0.7 to 1.
        for (int frame = 0; frame < 40; frame++)
            game.render();
        // Compared as a set: every draw in those frames used the icon's texture.
        assertEquals(Collections.singleton(view.gbAd.spriteIcon.getTexture()), new HashSet<>(batch.drawn));
        assertEquals(0.7f, Collections.min(batch.alphas), 0.01f);
        assertEquals(1f, Collections.max(batch.alphas), 0.01f);

        for (String ad : new String[] {"alpha_7", "charlie_9", "delta_10"}) {
            GBHeadless.await(() -> view.gbAd.spriteIcon != null);
            assertTrue(view.isActive());
            assertEquals("i_" + ad + ".png", view.gbAd.getName());
            tap(view.gbAd.spriteIcon);
            String name = ad.split("_")[0];
            assertTrue(heard.containsAll(Arrays.asList("clicked GBIcon " + name, "open GBIcon " + name)));
        }
        assertFalse(view.isActive());
        assertEquals(0, game.start.touches);
    }

    @Test
    public void fullScreenAdTakesAllInputAndClosesOnItsButton() {
        GBFullView view = load().gbFullView;
        List<Boolean> states = new ArrayList<>();
        // Gets each show or hide; the final true, false, true comes from show, the close button
        // and loadNewAd.
        view.setListener(states::add);
        GBHeadless.await(() -> view.gbAd.spriteFull != null);
        view.show(true);
        batch.drawn.clear();
        game.render();
        // Draw order is the dimming mask, then the ad image, then the close button on top.
        assertEquals(Arrays.asList(view.gbAd.spriteMask.getTexture(), view.gbAd.spriteFull.getTexture(),
                view.gbAd.spriteClose.getTexture()), batch.drawn);

        // A tap outside the ad neither closes it nor reaches the start screen.
        tap(10, 10);
        assertTrue(view.isActive());
        assertFalse(heard.contains("clicked GBFull alpha"));
        tap(view.gbAd.spriteFull);
        assertTrue(heard.containsAll(Arrays.asList("clicked GBFull alpha", "open GBFull alpha")));
        assertTrue(view.isActive());
        Texture shown = view.gbAd.spriteFull.getTexture();
        // The close button sits CLOSE_OFFSET units from the image's lower-left corner in both x
        // and y.
        tap(view.gbAd.spriteFull.getX() + GBFull.CLOSE_OFFSET, view.gbAd.spriteFull.getY() + GBFull.CLOSE_OFFSET);
        assertFalse(view.isActive());
        // Closing disposes the shown image's texture.
        assertEquals(0, shown.getTextureObjectHandle());
        assertEquals(0, game.start.touches);

        // The next ad is loaded while hidden; loadNewAd moves on and shows the one after it.
        GBHeadless.await(() -> view.gbAd.spriteFull != null);
        // After alpha comes charlie; the installed package's ad is not offered.
        assertEquals("f_charlie_l_9.jpg", view.gbAd.getName());
        assertFalse(view.isActive());
        // loadNewAd moves past the ad already loaded to delta and shows it.
        view.loadNewAd();
        GBHeadless.await(view::isActive);
        assertEquals("f_delta_l_10.jpg", view.gbAd.getName());
        assertEquals(Arrays.asList(true, false, true), states);
    }

    @Test
    public void moreGamesBubblesDriftBounceOpenAndCollapse() {
        // A fixed seed makes the bubbles' random paths the same on every run.
        MathUtils.random.setSeed(1);
        GBMoreView view = load().gbMoreView;
        List<String> states = new ArrayList<>();
        view.setListener(new GBMoreView.GBMoreViewListener() {
            public void stateActive(boolean active) { states.add("active " + active); }
            public void stateOnlyFirst(boolean onlyFirst) { states.add("onlyFirst " + onlyFirst); }
        });
        // One served event for each of the three offered ads.
        GBHeadless.await(() -> heard.stream().filter(s -> s.startsWith("served GBMore")).count() == 3);
        assertEquals(Arrays.asList(1, 3, 4), view.nonInstalledIDs);
        view.setActive(true);

        // A minute in one-second frames: the bubbles have come in from the lower left and crossed
        // the screen many times, and are on it (give or take two steps of at most 80).
        GBHeadless.graphics.delta = 1f;
        // With delta set to 1, sixty frames are a minute of motion.
        for (int frame = 0; frame < 60; frame++)
            game.render();
        // Each bound must lie within 160 units beyond each edge: x in -160..1014, y in -160..640.
        for (GBBubble bubble : view.gbAd.getGBBubbles())
            assertTrue(bubble.getBound().x > -160 && bubble.getBound().x < 854 + 160
                    && bubble.getBound().y > -160 && bubble.getBound().y < 480 + 160);
        batch.drawn.clear();
        game.render();
        // While the bubbles are active the mask is drawn first, under them.
        assertEquals(view.spriteMask.getTexture(), batch.drawn.get(0));
        GBBubble tapped = view.gbAd.getGBBubbles().stream().filter(b -> b.getBound().x > 0 && b.getBound().x < 854
                && b.getBound().y > 0 && b.getBound().y < 480).findFirst().get();
        // The tap goes to the bubble bound's corner, which was picked to lie on screen.
        tap(tapped.getBound().x, tapped.getBound().y);
        // The name given to openGame is read from the list at the bubble's adIndex.
        assertTrue(heard.contains("open GBMore " + view.uriParser.getName(tapped.adIndex)));
        assertFalse(view.gbAd.getGBBubbles().contains(tapped));

        // Restarted, the bubbles come in from the lower left; a tap beside them leaves only the first.
        view.setActive(true);
        // The screen centre is away from the restarted bubbles. The first tap there collapses to
        // the first bubble and drops the mask; the second passes through to the start screen.
        tap(427, 240);
        assertTrue(view.isActive() && view.gbAd.isOnlyFirst());
        batch.drawn.clear();
        game.render();
        assertFalse(batch.drawn.contains(view.spriteMask.getTexture()));
        tap(427, 240);
        assertEquals(1, game.start.touches);

        // With this set, a tap beside the bubbles closes the view instead of collapsing it.
        view.disableOnlyFirst = true;
        view.setActive(true);
        tap(427, 240);
        assertFalse(view.isActive());
        // One "active true" per setActive call, "onlyFirst true" for the collapsing tap, and
        // "active false" only for the last tap.
        assertEquals(Arrays.asList("active true", "active true", "onlyFirst true", "active true", "active false"), states);
    }

    @Test
    public void adImagesComeFromTheCacheOnTheNextRun() {
        GBBannerView first = load().gbBannerView;
        GBHeadless.await(() -> first.gbAd.spriteBanner != null);
        // With the site's images gone, the second load can only take them from the external cache.
        Gdx.files.absolute(site.getRoot() + "/css").deleteDirectory();

        GBBannerView next = load().gbBannerView;
        GBHeadless.await(() -> next.gbAd.spriteBanner != null);
        // 320 is alpha's banner width, so the cached image is the first ad's.
        assertEquals(320, next.gbAd.spriteBanner.getWidth(), 0);
        assertEquals(2, heard.stream().filter("served GBBanner b_alpha_7.jpg"::equals).count());
    }

    private GBAdManager load() {
        // "archery" names this game, whose own entry is skipped. The returned instance is the one
        // this call built.
        GBAdManager.loadGBAdManager(new Caller(), "archery");
        GBAdManager.getInstance().init(true);
        return GBAdManager.getInstance();
    }

    private void assertDrawn(Texture texture) {
        // Exactly one draw call in one frame, with this texture.
        batch.drawn.clear();
        game.render();
        assertEquals(Arrays.asList(texture), batch.drawn);
    }

    /** A tap at the middle of a sprite. */
    private void tap(Sprite sprite) {
        tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    /** A tap at a point of the GUI camera, which on this screen is the pixel grid upside down. */
    private void tap(float x, float y) {
        // The GUI y rises from the bottom while pixel y falls from the top of the 480-pixel
        // screen, so GUI y 100 becomes pixel 380.
        GBHeadless.input.tap(Math.round(x), Math.round(480 - y));
    }

    private void write(String path, byte[] content) throws IOException {
        File file = new File(site.getRoot(), path);
        // The parent folders are made first, since paths such as css/images/banner don't exist
        // yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    private void image(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The colour comes from the path's hash, so each image has its own colour.
        graphics.setColor(new Color(path.hashCode()));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoded as PNG whatever the file's extension.
        ImageIO.write(image, "png", png);
        write(path, png.toByteArray());
    }
}
