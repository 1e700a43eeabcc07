package com.gartelix.basic;

import java.util.ArrayList;

/**
 * This {@linkplain GBScreenViews} holds a bunch of {@linkplain GBScreenView}
 * within it. And it is easy adding and remove various {@linkplain GBScreenView}
 * to the screen.
 * 
 */
public class GBScreenViews {

	private ArrayList<GBScreenView> views;
	/**
	 * A cached copy of views.size() that every mutator refreshes; the loops depend on it, so
	 * changing the list through getGBScreenViews() leaves it stale.
	 */
	private int noOfViews;
	private boolean batchOperations;

	/**
	 * Constructs a {@linkplain GBScreenViews}
	 */
	public GBScreenViews() {
		this.views = new ArrayList<GBScreenView>();
	}

	/**
	 * @return return no. of {@linkplain GBScreenView}'s in the
	 *         {@linkplain GBScreenViews}
	 */
	public int getNoOfViews() {
		return this.noOfViews;
	}

	/**
	 * @return return the {@linkplain ArrayList} of {@linkplain GBScreenView}'s
	 *         in the {@linkplain GBScreenViews}
	 */
	public ArrayList<GBScreenView> getGBScreenViews() {
		return this.views;
	}

	/**
	 * Add a new screenView to the ArrayList and hence displays it as a screen.
	 * 
	 * @param screenView
	 *            is the screen to display
	 */
	protected void addView(GBScreenView screenView) {
		views.add(screenView);
		noOfViews = views.size();
	}

	/**
	 * Add a new screenView to the ArrayList at particular index.
	 * 
	 * @param index
	 * @param screenView
	 */
	public void addView(int index, GBScreenView screenView) {
		views.add(index, screenView);
		noOfViews = views.size();
	}

	/**
	 * Move a particular ScreenView to the top of the {@linkplain GBScreenView}
	 * 
	 * @param screenView
	 *            is the screen to move to top
	 */
	public void moveToTop(GBScreenView screenView) {
		// When the view was absent this still adds it.
		views.remove(screenView);
		views.add(screenView);
		noOfViews = views.size();
	}

	/**
	 * Remove a ScreenView from the ArrayList and hence to stop displaying it as
	 * a screen.
	 * 
	 * @param screenView
	 *            is the the current displaying
	 */
	public void removeView(GBScreenView screenView) {
		views.remove(screenView);
		noOfViews = views.size();
	}

	/**
	 * Remove a ScreenView at particular index from the ArrayList and hence to
	 * stop displaying it as a screen.
	 * 
	 * @param index
	 */
	public void removeView(int index) {
		views.remove(index);
		noOfViews = views.size();
	}

	/**
	 * clear the ArrayList hence to stop displaying it as a screen.
	 */
	public void clear() {
		views.clear();
		noOfViews = views.size();
	}

	/**
	 * initiates all the child {@linkplain GBScreenView}'s resources
	 */
	public void init() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).init();
		}
	}

	/**
	 * Perform fading in of all {@linkplain GBScreenView}'s
	 */
	public void fadeIn() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).fadeIn();
		}
	}

	/**
	 * Perform fading out of all {@linkplain GBScreenView}'s
	 */
	public void fadeOut() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).fadeOut();
		}
	}

	/**
	 * check whether any child is active and hence needs the batch
	 */
	public void checkForBatchOp() {
		batchOperations = false;
		for (int i = 0; i < noOfViews; i++) {
			if (views.get(i).isActive()) {
				batchOperations = true;
				break;
			}
		}
	}

	/**
	 * perform the updating and presentation of all the childs
	 * {@linkplain GBScreenView}'s object
	 * 
	 * @param deltaTime
	 *            is the change in time of every frame
	 */
	public void render(float deltaTime) {
		// The batch is opened only when some view is active, and at most once for all views, so
		// the views must not call begin or end themselves.
		checkForBatchOp();

		if (batchOperations)
			GBStage.batch.begin();

		// Each view is updated then drawn before the next one, so later views see earlier ones
		// already drawn.
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).update(deltaTime);
			views.get(i).present(deltaTime);
		}

		if (batchOperations)
			GBStage.batch.end();
	}

	/**
	 * pause all the childs {@linkplain GBScreenView}'s resources
	 */
	public void pause() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).pause();
		}
	}

	/**
	 * resume all the childs {@linkplain GBScreenView}'s resources
	 */
	public void resume() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).resume();
		}
	}

	/**
	 * dispose all the childs {@linkplain GBScreenView}'s resources
	 */
	public void dispose() {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).dispose();
		}
	}

	/**
	 * pass the back key press event to child
	 * {@linkplain GBScreenView}'s {@code backKeyPressed()} methods
	 */
	public boolean backKeyPressed() {
		boolean eventConsumed = false;
		// Input goes top first, from the last added view, and stops at the first view that
		// consumes it.
		for (int i = noOfViews - 1; i >= 0; i--) {
			eventConsumed = views.get(i).backKeyPressed();
			if (eventConsumed)
				break;
		}
		return eventConsumed;
	}

	/**
	 * pass the touch down event to child {@linkplain GBScreenView}'s
	 * {@code touchDown()} methods the touch gesture of participating event
	 * childs is stopped from reaching to further children.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean eventConsumed = false;
		for (int i = noOfViews - 1; i >= 0; i--) {
			eventConsumed = views.get(i).touchDown(x, y, pointer, button);
			if (eventConsumed)
				break;
		}
		return eventConsumed;
	}

	/**
	 * pass the touch up event to child {@linkplain GBScreenView}'s
	 * {@code touchUp()} methods the touch gesture of participating event childs
	 * is stopped from reaching to further children.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean eventConsumed = false;
		for (int i = noOfViews - 1; i >= 0; i--) {
			eventConsumed = views.get(i).touchUp(x, y, pointer, button);
			if (eventConsumed)
				break;
		}
		return eventConsumed;
	}

	/**
	 * pass the touch drag event to child {@linkplain GBScreenView}'s
	 * {@code touchDragged()} methods the touch gesture of participating event
	 * childs is stopped from reaching to further children.
	 */
	public boolean touchDragged(int x, int y, int pointer) {
		boolean eventConsumed = false;
		for (int i = noOfViews - 1; i >= 0; i--) {
			eventConsumed = views.get(i).touchDragged(x, y, pointer);
			if (eventConsumed)
				break;
		}
		return eventConsumed;
	}

	/**
	 * pass the screen resize event to child {@linkplain GBScreenView}'s
	 * {@code resize()} methods
	 */
	public void resize(int width, int height) {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).resize(width, height);
		}
	}

	/**
	 * pass the key down event to child {@linkplain GBScreenView}'s
	 * {@code keyDown()} methods
	 */
	public boolean keyDown(int keycode) {
		// Key events go to every view and are never marked consumed.
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).keyDown(keycode);
		}
		return false;
	}

	/**
	 * pass the key up event to child {@linkplain GBScreenView}'s
	 * {@code keyUp()} methods
	 */
	public boolean keyUp(int keycode) {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).keyUp(keycode);
		}
		return false;
	}

	/**
	 * pass the key typed event to child {@linkplain GBScreenView}'s
	 * {@code keyTyped()} methods
	 */
	public boolean keyTyped(char character) {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).keyTyped(character);
		}
		return false;
	}

	/**
	 * pass the scroll event to child {@linkplain GBScreenView}'s
	 * {@code scrolled()} methods
	 */
	public boolean scrolled(int amount) {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).scrolled(amount);
		}
		return false;
	}

	/**
	 * pass the mouse move event to child {@linkplain GBScreenView}'s
	 * {@code mouseMoved()} methods
	 */
	public boolean mouseMoved(int screenX, int screenY) {
		for (int i = 0; i < noOfViews; i++) {
			views.get(i).mouseMoved(screenX, screenY);
		}
		return false;
	}

	/**
	 * @return return either {@linkplain GBScreenView} is doing batch operations
	 *         or not
	 */
	public boolean isBatchOperations() {
		return batchOperations;
	}
}
