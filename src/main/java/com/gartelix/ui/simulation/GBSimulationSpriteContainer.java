/*
 * Holds an ordered list of sprite strips and forwards rendering and the auto-parallax switch to
 * each of them in list order. The list is copied into an ArrayList, so further strips can be added
 * after construction.
 */
package com.gartelix.ui.simulation;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GBSimulationSpriteContainer {
	public List<GBSimulationSprite> layers;
	
	public GBSimulationSpriteContainer(GBSimulationSprite... simulationSprite){
		layers = new ArrayList<GBSimulationSprite>(Arrays.asList(simulationSprite));
	}
	
	public void addGBSimulationSprite(GBSimulationSprite simulationSprite) {
		layers.add(simulationSprite);
	}
	
	public void addMultiGBSimulationSprite(GBSimulationSprite... simulationSprite) {
		layers.addAll(Arrays.asList(simulationSprite));
	}

	/**
	 * Each strip advances its own parallax state during render, so the method should be called
	 * once per frame.
	 */
	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime){
		for(GBSimulationSprite layer: layers)
			layer.render(camera, batch, deltaTime);
	}
	
	public void setAutoParallax(boolean autoParallax){
		for(GBSimulationSprite layer: layers)
			layer.setAutoParallax(autoParallax);
	}
}
