/*
 * Groups simulation regions into an ordered list of layers and forwards each rendering or setup
 * call either to every layer in list order or to the single layer at a given index. It keeps no
 * state of its own besides that list, so the order in which layers were passed in or added is the
 * order in which the full-list methods reach them.
 */
package com.gartelix.ui.simulation;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GBSimulationRegionContainer {
	/**
	 * Shared, mutable list of layers; the full-list methods walk it from first to last, and the
	 * indexed methods read it directly.
	 */
	public List<GBSimulationRegion> layers;
	
	/**
	 * The varargs array is copied into an ArrayList because Arrays.asList alone is fixed-size,
	 * which would make the later add and addAll calls throw.
	 */
	public GBSimulationRegionContainer(GBSimulationRegion... simulationRegion){
		layers = new ArrayList<GBSimulationRegion>(Arrays.asList(simulationRegion));
	}
	
	public void addGBSimulationRegion(GBSimulationRegion simulationRegion) {
		layers.add(simulationRegion);
	}
	
	public void addMultiGBSimulationRegion(GBSimulationRegion... simulationRegion) {
		layers.addAll(Arrays.asList(simulationRegion));
	}

	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.render(camera, batch, deltaTime);
	}
	
	/**
	 * Index-based overloads like this one reach exactly one layer; an index outside the list makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).render(camera, batch, deltaTime);
	}
	
	public void render(float x,float y, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.render(x,y, batch, deltaTime);
	}
	
	public void render(float x,float y, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).render(x,y, batch, deltaTime);
	}
	
	public void renderInX(OrthographicCamera camera, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.renderInX(camera, batch, deltaTime);
	}
	
	public void renderInX(OrthographicCamera camera, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).renderInX(camera, batch, deltaTime);
	}
	
	public void renderInX(float x,float y, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.renderInX(x,y, batch, deltaTime);
	}
	
	public void renderInX(float x,float y, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).renderInX(x,y, batch, deltaTime);
	}
	
	public void renderInY(OrthographicCamera camera, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.renderInY(camera, batch, deltaTime);
	}
	
	public void renderInY(OrthographicCamera camera, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).renderInY(camera, batch, deltaTime);
	}
	
	public void renderInY(float x,float y, SpriteBatch batch, float deltaTime){
		for(GBSimulationRegion layer: layers)
			layer.renderInY(x,y, batch, deltaTime);
	}
	
	public void renderInY(float x,float y, SpriteBatch batch, float deltaTime, int index){
		layers.get(index).renderInY(x,y, batch, deltaTime);
	}
	
	/**
	 * Setup calls such as this one are applied to every layer so that the whole stack changes
	 * together; the indexed overloads change just one layer.
	 */
	public void setAutoParallax(boolean autoParallax){
		for(GBSimulationRegion layer: layers)
			layer.setAutoParallax(autoParallax);
	}
	
	public void setAutoParallax(int index, boolean autoParallax){
		layers.get(index).setAutoParallax(autoParallax);
	}
	
	public void zoomable(boolean isZoomable){
		for(GBSimulationRegion layer: layers)
			layer.zoomable(isZoomable);
	}
	
	public void zoomable(int index, boolean isZoomable){
		layers.get(index).zoomable(isZoomable);
	}
	
	/**
	 * Forwards the same camera start coordinates to each layer, so all layers are initialised from
	 * one shared position.
	 */
	public void initCamPosition(float camX,float camY){
		for(GBSimulationRegion layer: layers)
			layer.initCamPosition(camX, camY);
	}
	
	public void initCamPosition(int index, float camX,float camY){
		layers.get(index).initCamPosition(camX, camY);
	}
	
	public void initCamViewport(float camW,float camH){
		for(GBSimulationRegion layer: layers)
			layer.initCamViewport(camW, camH);
	}
	
	public void initCamViewport(int index, float camW,float camH){
		layers.get(index).initCamViewport(camW, camH);
	}
}
