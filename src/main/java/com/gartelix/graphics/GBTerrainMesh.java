/*
 * Builds a textured strip of quads from a row of points, with x in varW and y in varH, and keeps
 * it in one Mesh drawn through GBTerrainBatch. Each point owns a slot of four vertices of five
 * floats (x, y, packed color, u, v), written through the shared cursor id. The finish methods
 * rebuild every slot for one shape, and the change methods scroll by dropping the first quad and
 * rebuilding the last one. The change methods reuse regWidth, regHeight and uvHeight from the
 * matching finish call, so that call must come first.
 */
package com.gartelix.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public class GBTerrainMesh {
	
	/**
	 * Five floats per vertex and four vertices per quad, so slot k starts at float k * 20.
	 */
	private float[] vertices;
	private short[] indices;
	
	/**
	 * u, v, u2 and v2 are the texture region in 0 to 1 coordinates; fragW and fragH hold the last
	 * coordinate computed while a quad is built.
	 */
	protected float u, v, u2, v2, fragW, fragH;
	private float regWidth, regHeight;
	
	protected float textWidth, textHeight;
	private float uvHeight;
	
	/**
	 * Pixels per world unit: region sizes are divided by it, so a 512-pixel-wide texture with
	 * ratio 32 spans 16 units.
	 */
	private final float ratio;
	private float offsetY;
	
	private float color = Color.WHITE.toFloatBits();
	
	/**
	 * varW holds the x and varH the y of each point; varWId and varHId are the next slots used by
	 * the one-argument setters.
	 */
	private float[] varW, varH;
	private int varWId, varHId;
	/**
	 * id is the write cursor into vertices, l is the read cursor into points, and size is the
	 * point count given at construction.
	 */
	private int id, l = 0, size;
	
	private Mesh multibuffer;
	
	private Texture texture;
	
	/**
	 * Loop counter shared by the builders; the change methods also set it to varH.length - 2 to
	 * pick the last pair of points.
	 */
	private int i = 0;
	
	public GBTerrainMesh (Texture texture, int pointsSize, float ratio) {
		this.ratio = ratio;
		this.texture = texture;
		this.textWidth = texture.getWidth();
		this.textHeight = texture.getHeight();
		setRegion(0, 0, (int) textWidth, (int) textHeight);
		// The default band offset is -10 divided by ratio, for example -0.3125 with ratio 32.
		this.offsetY = -10f / ratio;
		this.id = 0;
		this.size = pointsSize;
		this.varW = new float[size];
		this.varH = new float[size];
		createMultiMesh(pointsSize);
	}
	
	public void setRegion (Texture texture) {
		this.texture = texture;
		setRegion(0, 0, texture.getWidth(), texture.getHeight());
	}
	
	/**
	 * Converts a pixel rectangle to 0 to 1 coordinates: x 64 and width 64 on a 256-pixel-wide
	 * texture give u 0.25 and u2 0.5.
	 */
	public void setRegion(int x, int y, int width, int height) {
		float invTexWidth = 1 / (float)texture.getWidth();
		float invTexHeight = 1 / (float)texture.getHeight();
		setRegion(x * invTexWidth, y * invTexHeight, (x + width) * invTexWidth, (y + height) * invTexHeight);
		this.textWidth = Math.abs(width);
		this.textHeight = Math.abs(height);
	}
	
	public void setRegion(float u, float v, float u2, float v2) {
		int texWidth = texture.getWidth(), texHeight = texture.getHeight();
		this.textWidth = Math.round(Math.abs(u2 - u) * texWidth);
		this.textHeight = Math.round(Math.abs(v2 - v) * texHeight);
		// For a one-pixel region each edge moves a quarter texel inward, 0.25/256 on a 256-pixel
		// texture, so sampling stays within that texel.
		if (textWidth == 1 && textHeight == 1) {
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
	
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY / ratio;
	}
	
	/**
	 * Slots are filled in call order, and this class never resets varWId, so the first call after
	 * size of them throws ArrayIndexOutOfBoundsException.
	 */
	public void setVarWValue(float varWValue) {
		setVarWValue(varWId++, varWValue);
	}
	
	public void setVarWValue(int index, float varWValue) {
		this.varW[index] = varWValue;
	}
	
	public void setVarHValue(float varHValue) {
		setVarHValue(varHId++, varHValue);
	}
	
	public void setVarHValue(int index, float varHValue) {
		this.varH[index] = varHValue;
	}
	
	/**
	 * Keeps the caller's array itself. Its length sets how many points the builders read, while
	 * vertices holds only pointsSize slots.
	 */
	public void setVarW(float[] varW) {
		this.varW = varW;
	}
	
	public void setVarH(float[] varH) {
		this.varH = varH;
	}
	
	private void createMultiMesh(int size) {
		// Vertex-array data that is not static, sized for four vertices and six indices per point.
		multibuffer = new Mesh (Mesh.VertexDataType.VertexArray, false, size * 4, size * 6, 
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		vertices = new float[size * 5 * 4];
		int len = size * 6;
		indices = new short[len];
		// Indices are shorts, so vertex numbers must stay below 32768, which allows a size of up
		// to 8192.
		short j = 0;
		// Slot 1 gets indices 6 to 11, set to 4, 5, 6, 6, 7, 4.
		for (i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 0);
		}
		multibuffer.setIndices(indices);
	}
	
	public void setVetex(float x, float y, float u, float v) {
		vertices[id++] = x;
		vertices[id++] = y;
		vertices[id++] = color;
		vertices[id++] = u;
		vertices[id++] = v;
	}
	
	public void resetVertices() {
		for (int i = 0; i < varW.length; i++) {
			// Only x and y are overwritten, at the corners where the builders put point i: the
			// first corner of quad i and the last corner of quad i - 1.
			vertices[i * 20 + 0] = varW[i];
			// For i = 2 this writes floats 40 and 41, and also floats 35 and 36.
			vertices[i * 20 + 1] = varH[i];
			if (i > 0) {
				vertices[i * 20 - 5] = varW[i];
				vertices[i * 20 - 4] = varH[i];
			}
		}
	}
	
	public void finishVerticesPolygon(float bottom) {
		finishVerticesPolygon(bottom, texture.getHeight());
	}
	
	/**
	 * Each neighbouring pair of points gives a quad from the surface down to bottom, with corners
	 * top, bottom, bottom, top to match the index pattern. u is x / regWidth, and v runs from v at
	 * height regHeight to v2 at height 0, so with a 0 to 1 region and regHeight 16, a height of 4
	 * gives 0.75.
	 */
	public void finishVerticesPolygon(float bottom, float regHeight) {
		id = 0;
		uvHeight = v2 - v;
		regWidth = texture.getWidth() / ratio;
		this.regHeight = regHeight / ratio;
		// Writes varH.length - 1 quads; the last slot keeps whatever it held before.
		for (i = 0; i < varH.length - 1; i++) {
			fragW = varW[i] / regWidth;
			fragH = varH[i] / this.regHeight;
			setVetex(varW[i], varH[i],
					fragW,
					v + uvHeight * (1f - varH[i] / this.regHeight)
					);
			setVetex(varW[i], bottom,
					fragW,
					v + uvHeight * (1f - bottom / this.regHeight)
					);
			fragW = varW[i + 1] / regWidth;
			fragH = varH[i + 1] / this.regHeight;
			setVetex(varW[i + 1], bottom,
					fragW,
					v + uvHeight * (1f - bottom / this.regHeight)
					);
			setVetex(varW[i + 1], varH[i + 1],
					fragW,
					v + uvHeight * (1f - varH[i + 1] / this.regHeight)
					);
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	/**
	 * Shifts every vertex float left by one slot, then rebuilds the last slot from the last two
	 * points, using the sizes left by finishVerticesPolygon.
	 */
	public void changeVerticesPolygon(float bottom) {
		for (i = 0; i < vertices.length - 20; i++) {
			vertices[i] = vertices[i + 20]; // drop the first quad
		}
		id = vertices.length - 20;
		i = varH.length - 2;
		fragW = varW[i] / regWidth;
		fragH = varH[i] / regHeight;
		setVetex(varW[i], varH[i],
				fragW,
				v + uvHeight * (1f - varH[i] / regHeight)
				);
		setVetex(varW[i], bottom,
				fragW,
				v + uvHeight * (1f - bottom / regHeight)
				);
		fragW = varW[i + 1] / regWidth;
		fragH = varH[i + 1] / regHeight;
		setVetex(varW[i + 1], bottom,
				fragW,
				v + uvHeight * (1f - bottom / regHeight)
				);
		setVetex(varW[i + 1], varH[i + 1],
				fragW,
				v + uvHeight * (1f - varH[i + 1] / regHeight)
				);
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void finishVerticesTopStrip() {
		finishVerticesTopStrip(texture.getHeight());
	}
	
	/**
	 * Builds a band of height regHeight standing on the line plus offsetY, with v fixed at 0 on
	 * top and 1 below. A 64-pixel texture with ratio 32 and a point at y 5 gives edges at 4.6875
	 * and 6.6875 with the default offset.
	 */
	public void finishVerticesTopStrip(float regHeight) {
		id = 0;
		regWidth = texture.getWidth() / ratio;
		this.regHeight = regHeight / ratio;
		for (i = 0; i < varH.length - 1; i++) {
			fragW = varW[i] / regWidth;
			fragH = varH[i] / this.regHeight;
			setVetex(varW[i],
					varH[i] + this.regHeight + offsetY,
					fragW,
					0
					);
			setVetex(varW[i],
					varH[i] + offsetY,
					fragW,
					1
					);
			fragW = varW[i + 1] / regWidth;
			fragH = varH[i + 1] / this.regHeight;
			setVetex(varW[i + 1],
					varH[i + 1] + offsetY,
					fragW,
					1
					);
			setVetex(varW[i + 1],
					varH[i + 1] + offsetY + this.regHeight,
					fragW,
					0
					);
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void changeVerticesTopStrip() {
		for (i = 0; i < vertices.length - 20; i++) {
			vertices[i] = vertices[i + 20]; // drop the first quad
		}
		id = vertices.length - 20;
		i = varH.length - 2;
		fragW = varW[i] / regWidth;
		fragH = varH[i] / regHeight;
		setVetex(varW[i],
				varH[i] + regHeight + offsetY,
				fragW,
				0
				);
		setVetex(varW[i],
				varH[i] + offsetY,
				fragW,
				1
				);
		fragW = varW[i + 1] / regWidth;
		fragH = varH[i + 1] / regHeight;
		setVetex(varW[i + 1],
				varH[i + 1] + offsetY,
				fragW,
				1
				);
		setVetex(varW[i + 1],
				varH[i + 1] + offsetY + regHeight,
				fragW,
				0
				);
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void finishVerticesTopStripFromBottom(float bottom) {
		finishVerticesTopStripFromBottom(bottom, texture.getHeight());
	}
	
	/**
	 * Top corners sit on the line with v 0, and bottom corners take v from bottom as in
	 * finishVerticesPolygon.
	 */
	public void finishVerticesTopStripFromBottom(float bottom, float regHeight) {
		id = 0;
		uvHeight = v2 - v;
		regWidth = texture.getWidth() / ratio;
		this.regHeight = regHeight / ratio;
		for (i = 0; i < varH.length - 1; i++) {
			fragW = varW[i] / regWidth;
			fragH = varH[i] / this.regHeight;
			setVetex(varW[i],
					varH[i],
					fragW,
					0
					);
			setVetex(varW[i],
					bottom,
					fragW,
					v + uvHeight * (1f - bottom / this.regHeight)
					);
			fragW = varW[i + 1] / regWidth;
			fragH = varH[i + 1] / this.regHeight;
			setVetex(varW[i + 1],
					bottom,
					fragW,
					v + uvHeight * (1f - bottom / this.regHeight)
					);
			setVetex(varW[i + 1],
					varH[i + 1],
					fragW,
					0
					);
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void finishVerticesHover(float bottom) {
		id = 0;
		// The extra division by 1.4 makes u grow 1.4 times faster along x than in
		// finishVerticesBoxStripFromBottom.
		regWidth = texture.getWidth() / 1.4f / ratio;
		// Fills all varH.length slots: the last point's second pair repeats its own x, which gives
		// a zero-width quad.
		for (i = 0; i < varH.length; i++) {
			// first vertex
			fragW = varW[i] / regWidth;
			setVetex(varW[i], varH[i],
					fragW,
					0
					);
			setVetex(varW[i], bottom,
					fragW,
					1
					);
			if (i < varH.length - 1) {
				// second vertex
				fragW = varW[i + 1] / regWidth;
				setVetex(varW[i + 1], bottom,
						fragW,
						1
						);
				setVetex(varW[i + 1], varH[i + 1],
						fragW,
						0
						);
			} else {
				// second vertex
				fragW = varW[i] / regWidth;
				setVetex(varW[i], bottom,
						fragW,
						1
						);
				setVetex(varW[i], varH[i],
						fragW,
						0
						);
			}
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void finishVerticesBoxStripFromBottom(float bottom) {
		id = 0;
		regWidth = texture.getWidth() / ratio;
		for (i = 0; i < varH.length; i++) {
			// first vertex
			fragW = varW[i] / regWidth;
			setVetex(varW[i], varH[i],
					fragW,
					0
					);
			setVetex(varW[i], bottom,
					fragW,
					1
					);
			if (i < varH.length - 1) {
				// second vertex
				fragW = varW[i + 1] / regWidth;
				setVetex(varW[i + 1], bottom,
						fragW,
						1
						);
				setVetex(varW[i + 1], varH[i + 1],
						fragW,
						0
						);
			} else {
				// second vertex
				fragW = varW[i] / regWidth;
				setVetex(varW[i], bottom,
						fragW,
						1
						);
				setVetex(varW[i], varH[i],
						fragW,
						0
						);
			}
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	/**
	 * Each slot spans rows i and i + 1, from the points out to endX, with odd rows reaching extraX
	 * further for a stepped right edge. u and v are the position divided by the region size in
	 * world units.
	 */
	public void finishSkyMesh(float endX, float extraX) {
		id = 0;
		regWidth = texture.getWidth() / ratio;
		regHeight = texture.getHeight() / ratio;
		float endFrag = endX / regWidth;
		float endFragEx = extraX / regWidth;
		for (i = 0; i < varH.length; i++) {
			// first vertex
			fragW = varW[i] / regWidth;
			fragH = varH[i] / regHeight;
			setVetex(varW[i], varH[i],
					fragW,
					fragH
					);
			setVetex(endX + (i % 2 == 0 ? 0 : extraX), varH[i],
					endFrag + (i % 2 == 0 ? 0 : endFragEx),
					fragH
					);
			if (i < varH.length - 1) {
				// second vertex
				fragW = varW[i + 1] / regWidth;
				fragH = varH[i + 1] / regHeight;
				setVetex(endX + ((i + 1) % 2 == 0 ? 0 : extraX), varH[i + 1],
						endFrag + ((i + 1) % 2 == 0 ? 0 : endFragEx),
						fragH
						);
				setVetex(varW[i + 1], varH[i + 1],
						fragW,
						fragH
						);
			} else {
				// second vertex
				fragW = varW[i] / regWidth;
				fragH = varH[i] / regHeight;
				setVetex(endX + (i % 2 == 0 ? 0 : extraX), varH[i],
						endFrag + (i % 2 == 0 ? 0 : endFragEx),
						fragH
						);
				setVetex(varW[i], varH[i],
						fragW,
						fragH
						);
			}
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void finishCloudMesh(float endX) {
		id = 0;
		regWidth = texture.getWidth() / ratio;
		regHeight = texture.getHeight() / ratio;
		float endFrag = endX / regWidth;
		for (i = 0; i < varH.length; i++) {
			// first vertex
			fragW = varW[i] / regWidth;
			fragH = varH[i] / regHeight;
			setVetex(varW[i], varH[i],
					fragW,
					fragH
					);
			setVetex(endX, varH[i],
					endFrag,
					fragH
					);
			if (i < varH.length - 1) {
				// second vertex
				fragW = varW[i + 1] / regWidth;
				fragH = varH[i + 1] / regHeight;
				setVetex(endX, varH[i + 1],
						endFrag,
						fragH
						);
				setVetex(varW[i + 1], varH[i + 1],
						fragW,
						fragH
						);
			} else {
				// second vertex
				fragW = varW[i] / regWidth;
				fragH = varH[i] / regHeight;
				setVetex(endX, varH[i],
						endFrag,
						fragH
						);
				setVetex(varW[i], varH[i],
						fragW,
						fragH
						);
			}
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	public void draw(GBTerrainBatch terrainBatch) {
		terrainBatch.draw(multibuffer, texture, indices);
	}
	
	/**
	 * points holds size x,y pairs read in order, so it needs 2 * size floats; bottomX and bottomY
	 * give each point's lower corner.
	 */
	public void changeVerticesPolygon(float[] points, float[] bottomX, float[] bottomY) {
		l = 0;
		for (i = 0; i < size; i++) {
			varW[i] = points [l++];
			varH[i] = points [l++];
		}
		id = 0;
		// only positions are rewritten; color and texture coordinates are skipped
		for (i = 0; i < varW.length; i++) {
			// first vertex
			vertices[id++] = varW[i];
			vertices[id++] = varH[i];
			// Skips the color, u and v of this vertex, which keep their values from the last
			// build.
			id += 3;
			vertices[id++] = bottomX[i];
			vertices[id++] = bottomY[i];
			id += 3;
			if (i < varH.length - 1) {
				// second vertex
				vertices[id++] = bottomX[i + 1];
				vertices[id++] = bottomY[i + 1];
				id += 3;
				vertices[id++] = varW[i + 1];
				vertices[id++] = varH[i + 1];
				id += 3;
			} else {
				// second vertex
				vertices[id++] = bottomX[i];
				vertices[id++] = bottomY[i];
				id += 3;
				vertices[id++] = varW[i];
				vertices[id++] = varH[i];
				id += 3;
			}
		}
		multibuffer.setVertices(vertices, 0, vertices.length);
	}
	
	/**
	 * Returns the live array, so changes made by the caller alter what the next build reads.
	 */
	public float[] getVarW() {
		return varW;
	}

	public float[] getVarH() {
		return varH;
	}
	
}
