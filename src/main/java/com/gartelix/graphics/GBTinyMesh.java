/*
 * Builds and redraws a libGDX mesh of textured quads strung along a polyline whose point
 * coordinates sit in the parallel arrays varW (x) and varH (y). Each finishVertices* method turns
 * every pair of neighbouring points into one quad, writing four vertices through setVetex, and
 * uploads the whole vertex array. There are four quad shapes: down to a fixed height, a band above
 * the line, a band beside it, and a band filled from a fixed height. The matching changeVertices*
 * and addNewVertex* methods scroll the quads forward and rebuild only the newest ones. They reuse
 * the UV scale values left in fields by the last finish call of the same shape. draw hands the
 * mesh, a texture and an index count to a GBTinyBatch.
 */
package com.gartelix.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class GBTinyMesh {

    private Texture texture;

    /**
     * u, v, u2, v2 are the texture region bounds in normalized coordinates; fragW and fragH hold
     * the scratch u or v of the corner being written.
     */
    protected float u, u2, fragW; // horizontal
    protected float v, v2, fragH; // verticle

    /**
     * Region size in texels, set from the UV span by setRegion.
     */
    protected float textWidth, textHeight;
    private Mesh multibuffer;
    /**
     * id is the write cursor into vertices, counted in floats. size is the quad capacity. i is the
     * loop counter shared by the changeVertices* methods.
     */
    private int id, size, i = 0;
    /**
     * vertices holds 20 floats per quad: four corners of x, y, packed color, u and v.
     */
    private float[] vertices, varW, varH;
    private short[] indices;
    /**
     * Stored already divided by ratio; it shifts the strip and band shapes only.
     */
    private float offsetY;
    private int varWId, varHId;
    /**
     * Packed color written into every vertex; it starts as opaque white.
     */
    private float color = Color.WHITE.toFloatBits();
    /**
     * Added to the texture coordinates of the FromBottom quads.
     */
    private float oldTX, oldTY;

    /**
     * Divides texel sizes into world units. With a 256-texel texture and ratio 32, one texture
     * repeat spans 8 units.
     */
    private final float ratio;

    float initFragW, initFragH;
    /**
     * Cached by the finish methods so the matching change methods can keep using the same UV
     * scale.
     */
    private float uvHeight, regHeight, regWidth;

    /**
     * texture must be assigned before setRegion, because setRegion reads its size; createMultiMesh
     * then sizes every buffer from size.
     */
    public GBTinyMesh(Texture texture, int size, float ratio) {
        this.ratio = ratio;
        this.texture = texture;
        textWidth = texture.getWidth();
        textHeight = texture.getHeight();
        this.setRegion(0, 0, (int) textWidth, (int) textHeight);
        // With ratio 32 the default shift is -10 / 32 = -0.3125 units.
        offsetY = -10f / ratio;
        this.id = 0;
        this.size = size;
        varW = new float[size];
        varH = new float[size];
        createMultiMesh(size);
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setRegion(Texture texture) {
        this.texture = texture;
        this.setRegion(0, 0, texture.getWidth(), texture.getHeight());
    }

    public void setRegion(int x, int y, int width, int height) {
        // Converts a texel rectangle to normalized UVs. For example, x = 32, width = 64 on a
        // 128-wide texture gives u = 0.25 and u2 = 0.75.
        float invTexWidth = 1f / texture.getWidth();
        float invTexHeight = 1f / texture.getHeight();
        setRegion(x * invTexWidth, y * invTexHeight, (x + width) * invTexWidth, (y + height) * invTexHeight);
        textWidth = Math.abs(width);
        textHeight = Math.abs(height);
    }

    public void setRegion(float u, float v, float u2, float v2) {
        int texWidth = texture.getWidth();
        int texHeight = texture.getHeight();
        // Rounding the span times the texture size recovers the region size in texels, whatever
        // direction the region faces.
        textWidth = Math.round(Math.abs(u2 - u) * texWidth);
        textHeight = Math.round(Math.abs(v2 - v) * texHeight);

        // Eliminate 1px wide/high quads.
        if (textWidth == 1 && textHeight == 1) {
            // A quarter texel inset on every edge; on a 64-texel-wide texture that is 0.25 / 64 ≈
            // 0.0039 in u. It only applies when both sides are exactly one texel.
            float adjustX = 0.25f / texWidth;
            u += adjustX;
            u2 -= adjustX;
            float adjustY = 0.25f / texHeight;
            v += adjustY;
            v2 -= adjustY;
        }

        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;
    }

    public void setOffsetY(float OffsetY) {
        // Divided by ratio like the constructor default, so callers pass texel-scale values.
        this.offsetY = OffsetY / ratio;
    }

    public void setVarWValue(float varWValue) {
        // Each call fills the next slot. The cursor only ever increases, so call number size + 1
        // runs past the array set up by the constructor.
        setVarWValue(varWId++, varWValue);
    }

    public void setVarWValue(int i, float varWValue) {
        this.varW[i] = varWValue;
    }

    public void setVarHValue(float varHValue) {
        setVarHValue(varHId++, varHValue);
    }

    public void setVarHValue(int i, float varHValue) {
        this.varH[i] = varHValue;
    }

    /**
     * Replaces the array reference rather than copying. The finish methods write varH.length - 1
     * quads, so varH may hold at most size + 1 points, and varW needs at least as many.
     */
    public void setVarW(float[] varW) {
        this.varW = varW;
    }

    public void setVarH(float[] varH) {
        this.varH = varH;
    }

    private void createMultiMesh(int size) {
        // The mesh takes four vertices and six indices per quad. Each vertex is a 2D position, a
        // packed color and one UV pair, which matches the five floats setVetex writes.
        multibuffer = new Mesh(VertexDataType.VertexArray, false,
                size * 4, size * 6,
                new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(Usage.ColorPacked, 4,
                        ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(Usage.TextureCoordinates, 2,
                        ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));

        vertices = new float[size * 20];
        int len = size * 6;
        indices = new short[len];
        short j = 0;

        // Each quad becomes triangles (0,1,2) and (2,3,0) over its four corners. The values are
        // stored as short, which limits size to 8192 quads (32768 vertices).
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        multibuffer.setIndices(indices);
    }

    /**
     * Appends one vertex at cursor id and moves it forward by five floats. Callers position id
     * first, either to 0 or to the last quad slot.
     */
    public void setVetex(float X, float Y, float U, float V) {
        vertices[id++] = X;
        vertices[id++] = Y;
        vertices[id++] = color;
        vertices[id++] = U;
        vertices[id++] = V;
    }

    /**
     * Writes point i at the corners where the builders put it: the first corner of quad i and the
     * last corner of quad i - 1. Only x and y are overwritten; color and UV stay as they were.
     */
    public void resetVertices() {
        for (int i = 0; i < varW.length; ++i) {
            vertices[i * 20] = varW[i];
            vertices[i * 20 + 1] = varH[i];
            if (i > 0) {
                vertices[i * 20 - 5] = varW[i];
                vertices[i * 20 - 4] = varH[i];
            }
        }
    }

    // Fill bottom strip
    public void finishVerticesPolygon(float altura) {
        finishVerticesPolygon(altura, texture.getHeight());
    }

    /**
     * Builds one quad per segment, from the line down to y = altura. UVs are measured from the
     * first point, so both ends of a segment line up with its neighbours.
     */
    public void finishVerticesPolygon(float altura, float Strip) {
        id = 0;
        uvHeight = v2 - v;
        regWidth = texture.getWidth() / ratio;
        regHeight = Strip / ratio;
        initFragW = varW[0];
        initFragH = varH[0];
        for (int i = 0; i < varH.length - 1; ++i) {

            // u counts texture repeats from the first point. For example, with regWidth 8, a point
            // 4 units to the right of varW[0] gets u = 0.5.
            fragW = (varW[i] - initFragW) / regWidth;
            // v falls as y rises. With regHeight 8, y = initFragH gives v + uvHeight, which is v2,
            // and y = initFragH + 8 gives v.
            setVetex(varW[i], varH[i], fragW, v
                    + (uvHeight * (1 - (((varH[i]) - initFragH) / regHeight))));          // 1
            setVetex(varW[i], altura, fragW, v
                    + (uvHeight * (1 - (((altura) - initFragH) / regHeight))));          // 2
            fragW = (varW[i + 1]-initFragW) / regWidth;
            setVetex(varW[i + 1], altura, fragW, v
                    + (uvHeight * (1 - (((altura) - initFragH) / regHeight))));          // 3
            setVetex(varW[i + 1], varH[i + 1], fragW, v
                    + (uvHeight * (1 - (((varH[i + 1]) - initFragH) / regHeight))));      // 4

        }
        // Uploads the full array, including any quad slots this call did not write.
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    public void finishVerticesTopStrip() {
        finishVerticesTopStrip(texture.getHeight());
    }

    /**
     * Each quad spans from the point plus offsetY up by regHeight. u is absolute x / regWidth, and
     * v runs from 0 at the top to 1 at the bottom, ignoring the region's v and v2.
     */
    public void finishVerticesTopStrip(float Strip) {
        id = 0;
        regWidth = texture.getWidth() / ratio;
        regHeight = Strip / ratio;
        for (int i = 0; i < varH.length - 1; ++i) {
            fragW = varW[i] / regWidth;
            fragH = varH[i] / regHeight;
            setVetex(varW[i], varH[i] + regHeight + offsetY, fragW, 0); // 1topLeft
            setVetex(varW[i], varH[i] + offsetY, fragW, 1); // 2
            // bottomLeft
            fragW = varW[i + 1] / regWidth;
            fragH = varH[i + 1] / regHeight;
            setVetex(varW[i + 1], varH[i + 1] + offsetY, fragW, 1); // 3
            // bottomRight
            setVetex(varW[i + 1], varH[i + 1] + offsetY + regHeight, fragW, 0); // 4
            // topRight
        }
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    public void finishVerticesVerticle() {
        finishVerticesVerticle(texture.getWidth());
    }

    /**
     * A sideways band: x spans from point + offsetY across regWidth, u goes from 0 to 1, and v is
     * absolute y / regHeight.
     */
    public void finishVerticesVerticle(float Strip) {
        id = 0;
        regHeight = texture.getHeight() / ratio;
        regWidth = Strip / ratio;
        for (int i = 0; i < varH.length - 1; ++i) {
            fragW = varW[i] / regWidth;
            fragH = varH[i] / regHeight;
            setVetex(varW[i] + offsetY, varH[i], 0, fragH); // 1
            setVetex(varW[i] + regWidth + offsetY, varH[i], 1, fragH); // 2

            fragW = varW[i + 1] / regWidth;
            fragH = varH[i + 1] / regHeight;
            setVetex(varW[i + 1] + regWidth + offsetY, varH[i + 1], 1, fragH); // 3
            setVetex(varW[i + 1] + offsetY, varH[i + 1], 0, fragH); // 4

        }
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    public void finishVerticesTopStripFromBottom(float altura) {
        finishVerticesTopStripFromBottom(altura, texture.getHeight());
    }

    /**
     * The locals shadow the fields of the same names, so this shape leaves the cached polygon
     * values untouched.
     */
    public void finishVerticesTopStripFromBottom(float altura, float Strip) {
    	id = 0;
        float uvHeight = v2 - v;
        float regWidth = texture.getWidth() / ratio;
        float regHeight = Strip / ratio;
        for (int i = 0; i < varH.length - 1; ++i) {
            setVetex(varW[i], varH[i], fragW, oldTY); // 1topLeft
            // At altura, v measures the distance to the line above it. If varH[i] - altura equals
            // regHeight, the result is v; if the distance is 0, it is v + uvHeight.
            setVetex(varW[i], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[i]) - altura) / regHeight)))
                            + oldTY); // 2bottomLeft
            fragW = varW[i + 1] / regWidth;
            fragH = varH[i + 1] / regHeight;
            setVetex(varW[i + 1], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[i + 1]) - altura) / regHeight)))
                            + oldTY); // 3bottomRight 
            setVetex(varW[i + 1], varH[i + 1], fragW, oldTY); // 4topRight
        }
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    /**
     * Scrolls by one quad: every quad moves one slot toward the front, dropping the first, and the
     * last slot is rebuilt from the final two points. regHeight here always uses the full texture
     * height.
     */
    public void addNewVertexTopStripFromBottom(float altura) {
        float uvHeight = v2 - v;
        float regWidth = texture.getWidth() / ratio;
        float regHeight = texture.getHeight() / ratio;
        // Copying runs front to back, and each source lies ahead of its destination, so no value
        // is overwritten before it is read.
        for (int i = 0; i < vertices.length - 20; i = i + 5) {
            vertices[i] = vertices[i + 20];
            vertices[i + 1] = vertices[i + 21];
            vertices[i + 2] = vertices[i + 22];
            vertices[i + 3] = vertices[i + 23];
            vertices[i + 4] = vertices[i + 24];
        }
        id = vertices.length - 20;
        int i = varH.length - 2;
            setVetex(varW[i], varH[i], fragW, oldTY); // 1topLeft
            setVetex(varW[i], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[i]) - altura) / regHeight)))
                            + oldTY); // 2bottomLeft
            fragW = varW[i + 1] / regWidth;
            fragH = varH[i + 1] / regHeight;
            setVetex(varW[i + 1], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[i + 1]) - altura) / regHeight)))
                            + oldTY); // 3bottomRight 
            setVetex(varW[i + 1], varH[i + 1], fragW, oldTY); // 4topRight
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    /**
     * Same scroll, but by front quads at once.
     */
    public void addNewVertexTopStripFromBottom(float altura, int front) {
        float uvHeight = v2 - v;
        float regWidth = texture.getWidth() / ratio;
        float regHeight = texture.getHeight() / ratio;
        int shift = 20 * front;
        for (int i = 0; i < vertices.length - shift; i = i + 5) {
            vertices[i] = vertices[i + shift];
            vertices[i + 1] = vertices[i + shift + 1];
            vertices[i + 2] = vertices[i + shift + 2];
            vertices[i + 3] = vertices[i + shift + 3];
            vertices[i + 4] = vertices[i + shift + 4];
        }
        id = vertices.length - (front*20);
        // For example, front = 2 and 10 points give start = 7, so quads (7,8) and (8,9) fill the
        // last 40 floats.
        int start = varH.length - front - 1;
        for(int i = 0; i < front ; ++i) {
        	setVetex(varW[start], varH[start], fragW, oldTY); // 1topLeft
            setVetex(varW[start], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[start]) - altura) / regHeight)))
                            + oldTY); // 2bottomLeft
            fragW = varW[start + 1] / regWidth;
            fragH = varH[start + 1] / regHeight;
            setVetex(varW[start + 1], altura, fragW + oldTX,
                    v + (uvHeight * (1 - (((varH[start + 1]) - altura) / regHeight)))
                            + oldTY); // 3bottomRight 
            setVetex(varW[start + 1], varH[start + 1], fragW, oldTY); // 4topRight
            start++;
        }

        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    public void draw(GBTinyBatch terrainBatch) {
        // By default, draws with indices.length, which is six indices for each of the size quad
        // slots. The count is passed on unchanged.
        draw(terrainBatch, texture, indices.length);
    }

    public void draw(GBTinyBatch terrainBatch, int indicesSize) {
        terrainBatch.draw(multibuffer, texture, indicesSize);
    }

    public void draw(GBTinyBatch terrainBatch, Texture texture) {
        draw(terrainBatch, texture, indices.length);
    }

    public void draw(GBTinyBatch terrainBatch, Texture texture, int indicesSize) {
        terrainBatch.draw(multibuffer, texture, indicesSize);
    }

    /**
     * Returns the live arrays, so edits are seen by the next finish or change call.
     */
    public float[] getVarW() {
        return varW;
    }

    public float[] getVarH() {
        return varH;
    }

    /**
     * Needs an earlier finishVerticesTopStrip, since it reads the regWidth, regHeight and offsetY
     * that call left behind.
     */
    public void changeVerticesTopStrip() {
        for (i = 0; i < vertices.length - 20; i = i + 5) {
            vertices[i] = vertices[i + 20];
            vertices[i + 1] = vertices[i + 21];
            vertices[i + 2] = vertices[i + 22];
            vertices[i + 3] = vertices[i + 23];
            vertices[i + 4] = vertices[i + 24];
        }
        id = vertices.length - 20;
        // The last two points form the new quad, which is written into the final 20-float slot.
        i = varH.length - 2;
        fragW = varW[i] / regWidth;
        fragH = varH[i] / regHeight;
        setVetex(varW[i], varH[i] + regHeight + offsetY, fragW, 0); // 1topLeft
        setVetex(varW[i], varH[i] + offsetY, fragW, 1); // 2 bottomLeft
        fragW = varW[i + 1] / regWidth;
        fragH = varH[i + 1] / regHeight;
        setVetex(varW[i + 1], varH[i + 1] + offsetY, fragW, 1); // 3 // bottomRight
        setVetex(varW[i + 1], varH[i + 1] + offsetY + regHeight, fragW, 0); // 4 // topRight
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    /**
     * Relies on the regWidth and regHeight set by an earlier finishVerticesVerticle.
     */
    public void changeVerticesVerticle() {
        for (i = 0; i < vertices.length - 20; i = i + 5) {
            vertices[i] = vertices[i + 20];
            vertices[i + 1] = vertices[i + 21];
            vertices[i + 2] = vertices[i + 22];
            vertices[i + 3] = vertices[i + 23];
            vertices[i + 4] = vertices[i + 24];
        }
        id = vertices.length - 20;
        i = varH.length - 2;
        fragW = varW[i] / regWidth;
        fragH = varH[i] / regHeight;
        setVetex(varW[i] + offsetY, varH[i], 0, fragH); // 1
        setVetex(varW[i] + regWidth + offsetY, varH[i], 1, fragH); // 2

        fragW = varW[i + 1] / regWidth;
        fragH = varH[i + 1] / regHeight;
        setVetex(varW[i + 1] + regWidth + offsetY, varH[i + 1], 1, fragH); // 3
        setVetex(varW[i + 1] + offsetY, varH[i + 1], 0, fragH); // 4
        multibuffer.setVertices(vertices, 0, vertices.length);
    }

    /**
     * Keeps initFragW, initFragH and uvHeight from the last finishVerticesPolygon, so the new
     * quad's UVs stay on the same origin and scale as the quads that were shifted forward.
     */
    public void changeVerticesPolygon(float altura) {
        for (i = 0; i < vertices.length - 20; i = i + 5) {
            vertices[i] = vertices[i + 20];
            vertices[i + 1] = vertices[i + 21];
            vertices[i + 2] = vertices[i + 22];
            vertices[i + 3] = vertices[i + 23];
            vertices[i + 4] = vertices[i + 24];
        }
        id = vertices.length - 20;
        i = varH.length - 2;
        fragW = (varW[i]-initFragW) / regWidth;
        setVetex(varW[i], varH[i], fragW, v
                + (uvHeight * (1 - (((varH[i]) - initFragH) / regHeight))));          // 1
        setVetex(varW[i], altura, fragW, v
                + (uvHeight * (1 - (((altura) - initFragH) / regHeight))));          // 2
        fragW = (varW[i + 1]-initFragW) / regWidth;
        setVetex(varW[i + 1], altura, fragW, v
                + (uvHeight * (1 - (((altura) - initFragH) / regHeight))));          // 3
        setVetex(varW[i + 1], varH[i + 1], fragW, v
                + (uvHeight * (1 - (((varH[i + 1]) - initFragH) / regHeight))));      // 4

        multibuffer.setVertices(vertices, 0, vertices.length);
    }
}
