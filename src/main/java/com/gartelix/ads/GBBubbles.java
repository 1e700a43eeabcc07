/*
 * Holds up to five ad bubbles in a list whose order is both draw order and touch priority: later
 * entries draw on top and get touches first, and touchDown moves the touched bubble to the end.
 * Every mutator keeps noOfBubbles equal to the list size, and the loops use it as their bound.
 * While bubble 0 is staying, only it is updated, drawn and touched, and the mask is not drawn.
 * resize passes the half-extents down to each bubble, and they also set the off-screen start
 * positions.
 */
package com.gartelix.ads;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartelix.ads.view.GBMoreView;

import java.util.ArrayList;

public class GBBubbles {
	private ArrayList<GBBubble> bubbles;
	private int noOfBubbles;
	private float cX, cY;
	/**
	 * Pick which side each axis starts from, off-screen past the far edge or at or below zero.
	 */
	public boolean right, top;
	public GBMoreView view;
	private boolean isOnlyFirst;

	public GBBubbles(GBMoreView view) {
		this.view = view;
		bubbles = new ArrayList<GBBubble>();
	}

	public int getNoOfBubbles() {
		return noOfBubbles;
	}

	public ArrayList<GBBubble> getGBBubbles() {
		return bubbles;
	}

	public void addBubble(GBBubble bubble) {
		bubbles.add(bubble);
		noOfBubbles = bubbles.size();
	}

	public void removeBubble(GBBubble bubble) {
		bubbles.remove(bubble);
		noOfBubbles = bubbles.size();
	}
	
	public void removeBubble(int index) {
		bubbles.remove(index);
		noOfBubbles = bubbles.size();
	}

	public void onTopBubble(GBBubble bubble) {
		bubbles.remove(bubble);
		bubbles.add(bubble);
		noOfBubbles = bubbles.size();
	}

	public void clear() {
		bubbles.clear();
		noOfBubbles = bubbles.size();
	}

	public void align(boolean right, boolean top) {
		this.right = right;
		this.top = top;
	}

	public void init(ArrayList<Integer> nonInstalledIDs) {
		int size = nonInstalledIDs.size();
		// No more than five bubbles are created, however many IDs are passed.
		if(size > 5) {
			size = 5;
		}
		for(int i=0; i<size; i++) {
			addBubble(new GBBubble(view, nonInstalledIDs.get(i)));
		}
	}

	public void resetToStart(){
		isOnlyFirst = false;
		for(int i=0; i<noOfBubbles; i++) {
			bubbles.get(i).resetToStart(getInitPositionX(i), getInitPositionY(i));
		}
	}

	public boolean onlyFirst(){
		// Bubble 0 is placed and frozen, while the rest are reset to move.
		isOnlyFirst = false;
		if(noOfBubbles > 0) {
			bubbles.get(0).onlyFirst(getInitPositionX(0), getInitPositionY(0));
			for(int i=1; i<noOfBubbles; i++) {
				bubbles.get(i).resetToStart(getInitPositionX(i), getInitPositionY(i));
			}
			isOnlyFirst = true;
			return true;
		}
		return false;
	}

	public boolean isOnlyFirst() {
		return isOnlyFirst;
	}

	public float getInitPositionX(int i) {
		// Spacing is 7.5% more than a diameter, and bubble 0 sits right at the edge. With radius
		// 47, i = 2 and cX = 240, x = 480 + 47*2*2*1.075 = 682.1.
		if(right) {
			return (cX * 2f) + ((bubbles.get(i).getRadius() * i) * 2f * 1.075f);
		} else {
			return (-(bubbles.get(i).getRadius() * i) * 2f * 1.075f);
		}
	}

	public float getInitPositionY(int i) {
		if(top) {
			return (cY * 2f) + ((bubbles.get(i).getRadius() * i) * 2f * 1.075f);
		} else {
			return (-(bubbles.get(i).getRadius() * i) * 2f * 1.075f);
		}
	}

	public void update(float deltaTime) {
		for(int i=0; i<noOfBubbles; i++) {
			bubbles.get(i).update(deltaTime);
			// When bubble 0 stays, this returns after updating it alone, so the others freeze and
			// collisions are skipped.
			if(bubbles.get(0).isStay()) {
				return;
			}
		}
		// pairwise collision check
		for(int i=0; i<(noOfBubbles-1); i++) {
			GBBubble b1 = bubbles.get(i);
			for(int j=i+1; j<noOfBubbles; j++) {
				if(b1.collide(bubbles.get(j))) return;
			}
		}
	}

	public void render(Sprite mask, SpriteBatch batch) {
		if(noOfBubbles > 0) {
			// The mask is drawn behind the bubbles only in normal mode.
			if(!bubbles.get(0).isStay()) {
				mask.draw(batch);
			}
			for(int i=0; i<noOfBubbles; i++) {
				bubbles.get(i).render(batch);
				if(bubbles.get(0).isStay()) {
					return;
				}
			}
		}
	}

	public boolean touchDown(float x, float y) {
		if (noOfBubbles > 0) {
			if(!bubbles.get(0).isStay()) {
				// Tests from the topmost down so the visible bubble takes the touch.
				for(int i=(noOfBubbles-1); i>=0; i--) {
					if(bubbles.get(i).touchDown(x, y)) {
						onTopBubble(bubbles.get(i));
						return true;
					}
				}
				return false;
			} else {
				if(bubbles.get(0).touchDown(x, y)) {
					// Moving bubble 0 to the end makes another bubble index 0, while contains has
					// already cleared the touched one's stay flag.
					onTopBubble(bubbles.get(0));
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	public boolean touchUp(float x, float y) {
		if (noOfBubbles > 0) {
			if(!bubbles.get(0).isStay()) {
				// Every bubble gets the release until one reports a tap, because non-taps return
				// false.
				for(int i=(noOfBubbles-1); i>=0; i--) {
					if(bubbles.get(i).touchUp(x, y)) {
						return true;
					}
				}
				return false;
			} else {
				return bubbles.get(0).touchUp(x, y);
			}
		} else {
			return false;
		}
	}

	public boolean touchDragged(float x, float y) {
		if (noOfBubbles > 0) {
			if(!bubbles.get(0).isStay()) {
				// The first bubble that is held takes the drag.
				for(int i=(noOfBubbles-1); i>=0; i--) {
					if(bubbles.get(i).touchDragged(x, y)) {
						return true;
					}
				}
				return false;
			} else {
				return bubbles.get(0).touchDragged(x, y);
			}
		} else {
			return false;
		}
	}

	public void resize(float cX, float cY) {
		this.cX = cX;
		this.cY = cY;
		for(int i=0; i<noOfBubbles; i++) {
			bubbles.get(i).resize(this.cX, this.cY);
		}
	}
	
	public boolean enabled() {
		// Active only when bubbles exist and bubble 0 is not staying.
		if (noOfBubbles > 0) {
			return !bubbles.get(0).isStay(); 
		}
		return false;
	}

	public void resume() {
		for(int i=0; i<noOfBubbles; i++) {
			bubbles.get(i).resume();
		}
	}
}
