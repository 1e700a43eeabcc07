package com.gartelix.graphics;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

/**
 * Draws the meshes of GBTerrainMesh, which have the same vertices as GBTinyMesh's and hand over
 * their index array to draw whole.
 */
public class GBTerrainBatch extends GBTinyBatch {

	public void draw(Mesh mesh, Texture texture, short[] indices) {
		// Renders every index in the array; the mesh must already hold those indices.
		draw(mesh, texture, indices.length);
	}
}
