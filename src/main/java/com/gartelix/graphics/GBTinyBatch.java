package com.gartelix.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws the meshes of GBTinyMesh: vertices of x, y, packed color, u, v in world units, under
 * SpriteBatch's attribute names, so SpriteBatch's shader renders them. The projection starts as the
 * screen in pixels; callers set their camera's. Draws go between begin and end, with blending on
 * unless disabled, as in a SpriteBatch.
 */
public class GBTinyBatch implements Disposable {

    /**
     * Owned by this batch and released by dispose.
     */
    private final ShaderProgram shader = SpriteBatch.createDefaultShader();
    private final Matrix4 projectionMatrix = new Matrix4();
    private boolean drawing, blendingDisabled;

    public GBTinyBatch() {
        // The screen size is read only once, here; after a resize, callers must set their own
        // projection.
        projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void setProjectionMatrix(Matrix4 projection) {
        projectionMatrix.set(projection);
        // Between begin and end the uniform is pushed at once; otherwise begin uploads it.
        if (drawing)
            shader.setUniformMatrix("u_projTrans", projectionMatrix);
    }

    public void begin() {
        if (drawing)
            throw new IllegalStateException("end must be called before begin.");
        // Depth writes stay off until end turns them back on.
        Gdx.gl.glDepthMask(false);
        shader.bind();
        shader.setUniformMatrix("u_projTrans", projectionMatrix);
        // The sampler reads texture unit 0.
        shader.setUniformi("u_texture", 0);
        drawing = true;
    }

    /**
     * Renders the mesh's first count indices, 6 per quad, as triangles with the texture.
     */
    public void draw(Mesh mesh, Texture texture, int count) {
        if (!drawing)
            throw new IllegalStateException("begin must be called before draw.");
        texture.bind();
        // Blend state is set again on every draw, so enabling or disabling blending between draws
        // applies to the next draw.
        if (blendingDisabled) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        } else {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        // count should be a multiple of 3; for example, 2 quads take 12 indices.
        mesh.render(shader, GL20.GL_TRIANGLES, 0, count);
    }

    public void end() {
        if (!drawing)
            throw new IllegalStateException("begin must be called before end.");
        drawing = false;
        Gdx.gl.glDepthMask(true);
        // When blending is disabled, any draw has already turned GL_BLEND off.
        if (!blendingDisabled)
            Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    public void enableBlending() {
        blendingDisabled = false;
    }

    public void disableBlending() {
        blendingDisabled = true;
    }

    @Override
    public void dispose() {
        shader.dispose();
    }
}
