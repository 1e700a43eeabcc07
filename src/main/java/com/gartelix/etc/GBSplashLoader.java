/*
 * Lets the asset manager produce a splash object: the background step does nothing, and the
 * synchronous step builds a fresh, empty instance.
 */
package com.gartelix.etc;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Asset loader for GBSplash; the splash needs no file and no dependencies.
 */
public class GBSplashLoader extends AsynchronousAssetLoader<GBSplash,
		AssetLoaderParameters<GBSplash>> {

	GBSplash gbSplash;
		
	public GBSplashLoader(FileHandleResolver resolver) {
		super(resolver);
	}
	
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
			AssetLoaderParameters<GBSplash> parameter) {
	}

	/**
	 * Runs after loadAsync; each call returns a new instance and ignores the file, its name and
	 * the parameters.
	 */
	@Override
	public GBSplash loadSync(AssetManager manager, String fileName, FileHandle file,
			AssetLoaderParameters<GBSplash> parameter) {
		
		return new GBSplash();
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			AssetLoaderParameters<GBSplash> parameter) {
		
		// A null result tells the asset manager there is nothing to queue first.
		return null;
	}

}
