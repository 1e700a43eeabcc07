package com.gartelix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test support: libGDX's headless backend with a GL stub that compiles and links every shader, a
 * screen of a given size, a fixed frame time, a pointer that the test places, and music that
 * remembers whether it plays.
 */
public class GBHeadless {

    /**
     * Mock music that tracks whether it is playing, so tests can check it.
     */
    public static class Music extends MockMusic {
        public boolean playing;

        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        /**
         * Both pause and stop only clear the flag; the play position isn't kept.
         */
        @Override public void stop() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
    }

    public static class Graphics extends MockGraphics {
        public int width, height;
        /**
         * A fixed frame time of 1/60 s per render, unless a test changes it.
         */
        public float delta = 1 / 60f;

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        /**
         * The back buffer matches the logical size, so no scaling applies.
         */
        @Override public int getBackBufferWidth() { return width; }
        @Override public int getBackBufferHeight() { return height; }
        @Override public float getDeltaTime() { return delta; }
    }

    public static class Input extends MockInput {
        public int x, y;
        public boolean touched, justTouched;
        /**
         * Kept so touchDown and the other event methods can call it directly.
         */
        private InputProcessor processor;

        @Override public int getX() { return x; }
        @Override public int getX(int pointer) { return x; }
        @Override public int getY() { return y; }
        @Override public int getY(int pointer) { return y; }
        @Override public boolean isTouched() { return touched; }
        @Override public boolean isTouched(int pointer) { return touched; }
        @Override public boolean justTouched() { return justTouched; }
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }

        public void touchDown(int x, int y) {
            // Polled state is updated before the event, so a processor that reads Gdx.input sees
            // the new point.
            this.x = x; this.y = y; touched = justTouched = true;
            // Always pointer 0 and button 0, the left button.
            processor.touchDown(x, y, 0, 0);
        }

        public void touchDragged(int x, int y) {
            // justTouched clears on a drag, since it marks only the start of a touch.
            this.x = x; this.y = y; justTouched = false;
            processor.touchDragged(x, y, 0);
        }

        public void touchUp(int x, int y) {
            this.x = x; this.y = y; touched = justTouched = false;
            processor.touchUp(x, y, 0, 0);
        }

        /** A tap at a screen point, in pixels from the top left as the backends give it. */
        public void tap(int x, int y) {
            // Down and up come with no frame rendered between them.
            touchDown(x, y);
            touchUp(x, y);
        }

        public void key(int keycode) {
            // Down, then up at once; no keyTyped is sent.
            processor.keyDown(keycode);
            processor.keyUp(keycode);
        }
    }

    public static HeadlessApplication app;
    public static Graphics graphics;
    public static Input input;
    /** The user home the backend's external files and preferences go to: a temporary folder. */
    public static File home;

    /**
     * Starts the backend without a render loop: the test drives the frames itself. The backend
     * takes its external folder from user.home once, when it first starts; that is {@link #home}.
     */
    public static void start(int width, int height) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate gives no render loop, so the test calls render itself.
        config.updatesPerSecond = -1;
        String userHome = System.getProperty("user.home");
        try {
            // Made once per JVM and deleted at exit; later starts reuse it, because the backend
            // reads user.home only the first time.
            if (home == null) {
                home = Files.createTempDirectory("home").toFile();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> new FileHandle(home).deleteDirectory()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // user.home points at the temporary folder only while the backend starts, and is restored
        // right after.
        System.setProperty("user.home", home.getPath());
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        System.setProperty("user.home", userHome);
        Gdx.gl = Gdx.gl20 = gl();
        Gdx.graphics = graphics = new Graphics();
        graphics.width = width;
        graphics.height = height;
        Gdx.input = input = new Input();
        // Every new music is a GBHeadless.Music, so a test can cast it and read playing.
        Gdx.audio = new MockAudio() {
            @Override public com.badlogic.gdx.audio.Music newMusic(FileHandle file) { return new Music(); }
        };
    }

    /**
     * Runs what other threads posted (as the render loop would) until the condition holds; fails
     * after 10 seconds.
     */
    public static void await(BooleanSupplier condition) {
        // A deadline of 10 000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the posted runnables on this thread, in place of the absent render loop.
            app.executeRunnables();
            try {
                // A short pause lets other threads progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A GL20 that does nothing but hand out object ids and report shaders compiled and linked.
     */
    public static GL20 gl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Every shader and program gets id 1, so ids are not unique.
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
                        return 1;
                    // Compile and link status read as 1, so ShaderProgram accepts every shader;
                    // other queries leave the buffer as it was.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
                        ((IntBuffer) args[2]).put(0, 1);
                    Class<?> type = method.getReturnType();
                    // Other calls return zero, false, an empty string or null, according to their
                    // return type; void methods take the null.
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }
}
