/*
 * Checks the vertex layouts GBTerrainMesh and GBTinyMesh build from three points, by drawing them
 * through their batches and reading the drawn mesh back. GL calls pass through a recording proxy,
 * so the index count of every triangle draw can be asserted. The batch subclasses keep the last
 * mesh so quad() can slice out a quad's corners. Most forms are built with a finish call; several
 * are then scrolled by moving the points and calling a change call, after which the old second
 * quad becomes the first.
 */
package com.gartelix.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.gartelix.GBHeadless;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The meshes built from points, drawn through their batches on the GL stub. The textures are 64 x 32
 * pixels at ratio 32, so one texture spans 2 x 1 world units; the points are (0, 1), (1, 0.5), (2, 1).
 */
public class GBMeshTest {

    private final List<Integer> drawnCounts = new ArrayList<>();
    private Mesh drawnMesh;
    private Texture texture;
    private GBTerrainBatch terrainBatch;
    private GBTinyBatch tinyBatch;

    @Before
    public void setUp() {
        GBHeadless.start(800, 480);
        GL20 stub = Gdx.gl20;
        // Wraps the headless GL in a dynamic proxy that forwards every call to the saved stub and
        // first records the count of each glDrawElements with GL_TRIANGLES. Both Gdx.gl and
        // Gdx.gl20 point at it, so either route is seen.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glDrawElements") && (Integer) args[0] == GL20.GL_TRIANGLES)
                        drawnCounts.add((Integer) args[1]);
                    return method.invoke(stub, args);
                });
        texture = texture(64, 32);
        // The batch subclasses remember the mesh handed to draw, which quad() then reads back.
        terrainBatch = new GBTerrainBatch() {
            @Override
            public void draw(Mesh mesh, Texture texture, short[] indices) {
                drawnMesh = mesh;
                super.draw(mesh, texture, indices);
            }
        };
        tinyBatch = new GBTinyBatch() {
            @Override
            public void draw(Mesh mesh, Texture texture, int count) {
                drawnMesh = mesh;
                super.draw(mesh, texture, count);
            }
        };
    }

    @After
    public void tearDown() {
        GBHeadless.app.exit();
        Gdx.gl = Gdx.gl20 = null;
    }

    private static Texture texture(int width, int height) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /** x, y, u, v of the four corners of a quad of the mesh last drawn. */
    private float[] quad(int index) {
        // Each vertex takes five floats: x and y are the first two, u and v the last two, and the
        // third is skipped. Quad n starts at vertex 4n, so quad(2) reads from float 40 on.
        float[] vertices = new float[drawnMesh.getNumVertices() * 5];
        drawnMesh.getVertices(vertices);
        float[] corners = new float[16];
        for (int corner = 0; corner < 4; corner++) {
            int at = (index * 4 + corner) * 5;
            corners[corner * 4] = vertices[at];
            corners[corner * 4 + 1] = vertices[at + 1];
            corners[corner * 4 + 2] = vertices[at + 3];
            corners[corner * 4 + 3] = vertices[at + 4];
        }
        return corners;
    }

    private void draw(GBTerrainMesh mesh) {
        terrainBatch.begin();
        mesh.draw(terrainBatch);
        terrainBatch.end();
    }

    private GBTerrainMesh terrain() {
        // Three points at ratio 32; the one-argument setters append them in order.
        GBTerrainMesh mesh = new GBTerrainMesh(texture, 3, 32);
        for (float x : new float[] {0, 1, 2})
            mesh.setVarWValue(x);
        for (float y : new float[] {1, 0.5f, 1})
            mesh.setVarHValue(y);
        return mesh;
    }

    @Test
    public void terrainMeshBuildsEachFormAndScrolls() {
        GBTerrainMesh mesh = terrain();
        mesh.finishVerticesPolygon(-1);
        draw(mesh);
        // u is x over the texture's 2-unit width, so x 1 gives 0.5. v is 1 - y in texture heights,
        // so y 0.5 gives 0.5 and the bottom at -1 gives 2.
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, -1, 0, 2, 1, -1, 0.5f, 2, 1, 0.5f, 0.5f, 0.5f}, quad(0), 1e-5f);
        float[] second = quad(1);
        // The two-argument setters overwrite the points in place, moving them one to the right:
        // (1, 0.5), (2, 1), (3, 0).
        mesh.setVarWValue(0, 1); mesh.setVarWValue(1, 2); mesh.setVarWValue(2, 3);
        mesh.setVarHValue(0, 0.5f); mesh.setVarHValue(1, 1); mesh.setVarHValue(2, 0);
        mesh.changeVerticesPolygon(-1);
        draw(mesh);
        // After the change the old second quad is first, and quad(2) covers the new stretch from x
        // 2 to 3 with u going on to 1.5.
        assertArrayEquals(second, quad(0), 0);
        assertArrayEquals(new float[] {2, 1, 1, 0, 2, -1, 1, 2, 3, -1, 1.5f, 2, 3, 0, 1.5f, 1}, quad(2), 1e-5f);
        // Each quad is two triangles of six indices, so 18 per draw means three quads.
        assertEquals(Arrays.asList(18, 18), drawnCounts);

        // A point moved in place is written where the quads put it.
        mesh = terrain();
        mesh.finishVerticesPolygon(-1);
        // Point 1 is raised to 2 after the build; the scroll makes it the first quad's left edge,
        // whose top corner must then hold y 2.
        mesh.setVarHValue(1, 2);
        mesh.resetVertices();
        mesh.changeVerticesPolygon(-1);
        draw(mesh);
        assertEquals(2, quad(0)[1], 0);

        // The default offset is -10 texture pixels, -0.3125 world units at ratio 32.
        mesh = terrain();
        mesh.finishVerticesTopStrip();
        draw(mesh);
        // Each column is a band one texture height tall, shifted by the offset, so y 1 spans
        // 0.6875 to 1.6875, with v 0 at the top and 1 at the bottom.
        assertArrayEquals(new float[] {0, 1.6875f, 0, 0, 0, 0.6875f, 0, 1, 1, 0.1875f, 0.5f, 1, 1, 1.1875f, 0.5f, 0}, quad(0), 1e-5f);
        mesh.setVarWValue(0, 1); mesh.setVarWValue(1, 2); mesh.setVarWValue(2, 3);
        mesh.setVarHValue(0, 0.5f); mesh.setVarHValue(1, 1); mesh.setVarHValue(2, 0);
        mesh.changeVerticesTopStrip();
        draw(mesh);
        // The moved third point has height 0, so its band runs from -0.3125 to 0.6875.
        assertArrayEquals(new float[] {2, 1.6875f, 1, 0, 2, 0.6875f, 1, 1, 3, -0.3125f, 1.5f, 1, 3, 0.6875f, 1.5f, 0}, quad(2), 1e-5f);

        mesh = terrain();
        mesh.finishVerticesTopStripFromBottom(-1);
        draw(mesh);
        // Built from the bottom, the top edge takes v 0 at any height, so the column under y 0.5
        // stretches v from 0 to 2 over 1.5 units.
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, -1, 0, 2, 1, -1, 0.5f, 2, 1, 0.5f, 0.5f, 0}, quad(0), 1e-5f);

        // Hover tiles the texture 1.4 times tighter; its last point closes on itself.
        mesh = terrain();
        mesh.finishVerticesHover(-1);
        draw(mesh);
        // u grows 0.7 per world unit against the polygon's 0.5, so x 1 gives 0.7 and x 2 gives
        // 1.4.
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, -1, 0, 1, 1, -1, 0.7f, 1, 1, 0.5f, 0.7f, 0}, quad(0), 1e-5f);
        assertArrayEquals(new float[] {2, 1, 1.4f, 0, 2, -1, 1.4f, 1, 2, -1, 1.4f, 1, 2, 1, 1.4f, 0}, quad(2), 1e-5f);

        mesh = terrain();
        mesh.finishVerticesBoxStripFromBottom(-1);
        draw(mesh);
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, -1, 0, 1, 1, -1, 0.5f, 1, 1, 0.5f, 0.5f, 0}, quad(0), 1e-5f);
        // The box strip keeps u at 0.5 per unit, takes v only from 0 to 1, and like hover ends on
        // a quad of zero width at x 2.
        assertArrayEquals(new float[] {2, 1, 1, 0, 2, -1, 1, 1, 2, -1, 1, 1, 2, 1, 1, 0}, quad(2), 1e-5f);

        // Rows from each point to x 4; the odd rows reach 1 further.
        mesh = terrain();
        mesh.finishSkyMesh(4, 1);
        draw(mesh);
        // u is x over 2 and v equals y, so the corner at (5, 0.5) takes u 2.5 and v 0.5.
        assertArrayEquals(new float[] {0, 1, 0, 1, 4, 1, 2, 1, 5, 0.5f, 2.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f}, quad(0), 1e-5f);

        mesh = terrain();
        mesh.finishCloudMesh(4);
        draw(mesh);
        // The cloud's second row stops at x 4 too, without the sky's extra 1.
        assertArrayEquals(new float[] {0, 1, 0, 1, 4, 1, 2, 1, 4, 0.5f, 2, 0.5f, 1, 0.5f, 0.5f, 0.5f}, quad(0), 1e-5f);
    }

    private void draw(GBTinyMesh mesh) {
        tinyBatch.begin();
        mesh.draw(tinyBatch);
        tinyBatch.end();
    }

    private GBTinyMesh tiny() {
        GBTinyMesh mesh = new GBTinyMesh(texture, 3, 32);
        mesh.setVarW(new float[] {0, 1, 2});
        mesh.setVarH(new float[] {1, 0.5f, 1});
        return mesh;
    }

    private static void movePoints(GBTinyMesh mesh) {
        mesh.setVarW(new float[] {1, 2, 3});
        mesh.setVarH(new float[] {0.5f, 1, 0});
    }

    @Test
    public void tinyMeshBuildsEachFormAndScrolls() {
        // The polygon's texture starts at the first point: v 1 at its height, one texture higher v 0.
        GBTinyMesh mesh = tiny();
        mesh.finishVerticesPolygon(-1);
        draw(mesh);
        // y 1 takes v 1 and y -1 takes v 3, two texture heights lower; y 0.5 gives 1.5.
        assertArrayEquals(new float[] {0, 1, 0, 1, 0, -1, 0, 3, 1, -1, 0.5f, 3, 1, 0.5f, 0.5f, 1.5f}, quad(0), 1e-5f);
        movePoints(mesh);
        mesh.changeVerticesPolygon(-1);
        tinyBatch.begin();
        // Only six indices, the first quad, are drawn, hence the recorded 6; quad(2) still reads
        // the scrolled vertices from the whole mesh.
        mesh.draw(tinyBatch, 6);
        tinyBatch.end();
        assertArrayEquals(new float[] {2, 1, 1, 1, 2, -1, 1, 3, 3, -1, 1.5f, 3, 3, 0, 1.5f, 2}, quad(2), 1e-5f);
        assertEquals(Arrays.asList(18, 6), drawnCounts);

        mesh = tiny();
        mesh.finishVerticesPolygon(-1);
        mesh.setVarHValue(1, 2);
        mesh.resetVertices();
        mesh.changeVerticesPolygon(-1);
        draw(mesh);
        assertEquals(2, quad(0)[1], 0);

        // A 32 x 64 texture set in place: 1 x 2 world units.
        mesh = tiny();
        mesh.setRegion(texture(32, 64));
        mesh.finishVerticesPolygon(-1);
        draw(mesh);
        // With a texture 1 unit wide and 2 tall, u equals x and v grows half a unit per world
        // unit: y -1 gives 2 and y 0.5 gives 1.25.
        assertArrayEquals(new float[] {0, 1, 0, 1, 0, -1, 0, 2, 1, -1, 1, 2, 1, 0.5f, 1, 1.25f}, quad(0), 1e-5f);

        mesh = tiny();
        mesh.finishVerticesTopStrip();
        draw(mesh);
        assertArrayEquals(new float[] {0, 1.6875f, 0, 0, 0, 0.6875f, 0, 1, 1, 0.1875f, 0.5f, 1, 1, 1.1875f, 0.5f, 0}, quad(0), 1e-5f);
        movePoints(mesh);
        mesh.changeVerticesTopStrip();
        draw(mesh);
        assertArrayEquals(new float[] {2, 1.6875f, 1, 0, 2, 0.6875f, 1, 1, 3, -0.3125f, 1.5f, 1, 3, 0.6875f, 1.5f, 0}, quad(2), 1e-5f);

        // The vertical strip reaches one texture width (2) to the right of the points, less the offset.
        mesh = tiny();
        mesh.finishVerticesVerticle();
        draw(mesh);
        // v is the point's height, with u 0 at the left end and 1 at the right.
        assertArrayEquals(new float[] {-0.3125f, 1, 0, 1, 1.6875f, 1, 1, 1, 2.6875f, 0.5f, 1, 0.5f, 0.6875f, 0.5f, 0, 0.5f}, quad(0), 1e-5f);
        movePoints(mesh);
        mesh.changeVerticesVerticle();
        draw(mesh);
        assertArrayEquals(new float[] {1.6875f, 1, 0, 1, 3.6875f, 1, 1, 1, 4.6875f, 0, 1, 0, 2.6875f, 0, 0, 0}, quad(2), 1e-5f);

        // Each quad's left u goes on from the previous quad's right u.
        mesh = tiny();
        mesh.finishVerticesTopStripFromBottom(0);
        draw(mesh);
        // With the bottom at 0, each quad's lower corners sit on y 0.
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0}, quad(0), 1e-5f);
        float[] second = quad(1);
        movePoints(mesh);
        mesh.addNewVertexTopStripFromBottom(0);
        draw(mesh);
        // addNewVertexTopStripFromBottom scrolls like the change calls, so the old second quad is
        // now first.
        assertArrayEquals(second, quad(0), 0);
        assertArrayEquals(new float[] {2, 1, 1, 0, 2, 0, 1, 0, 3, 0, 1.5f, 1, 3, 0, 1.5f, 0}, quad(2), 1e-5f);
    }
}
