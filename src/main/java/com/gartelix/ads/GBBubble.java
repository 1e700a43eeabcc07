/*
 * Runs one floating ad bubble. It loads the ad's icon from external storage, or downloads and
 * caches it, then moves the bubble by its velocity and bounces it off the walls and off other
 * bubbles. On render it plays a squash animation and cross-fades between the icon and the download
 * sprite. The touch handlers let the user drag the bubble or tap it, and a tap reports the click
 * to the view and removes the bubble. The wall test reads cX and cY, which stay zero until resize
 * sets them, and the stay flag stops all movement until the bubble is touched.
 */
package com.gartelix.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ads.GBCallbackAd.GBAdType;
import com.gartelix.ads.view.GBMoreView;
import com.gartelix.net.GBDownloadAdapter;

public class GBBubble {
	public int adIndex = 0;
	public GBMoreView view;

	private String name;
	private Sprite spriteBubble, spriteIcon, spriteDownload;

	private Circle bound;
	private float radiusInner, radiusDownload;
	private Vector2 velocity = new Vector2(), position = new Vector2();
	/**
	 * cX and cY are half-extents, so the walls sit at radius and cX*2 - radius. offset pulls the
	 * collision radius 3 units inside the bubble sprite's edge.
	 */
	private float cX, cY, radius, offset = 3f;
	/**
	 * time is the 0..1 progress of the current squash phase, and stopWatch counts the hold at full
	 * alpha.
	 */
	private float time, interpolation, stopWatch;
	
	private float alpha = MathUtils.random(1f);
	private int dirAlpha = +1;
	private float speed = 0.06f, widthExp = 0.4f, heightExp = 0.4f, dir = 1.0f;
	/**
	 * Counts squash phases. setZooming only takes effect while this is 0.
	 */
	private int twoTimes = 0;

	private boolean touchDown, touchMove, stay, showBack, stopFading;
	private boolean zooming;
	private float deltaX, deltaY, oldX, oldY, dX, dY;
	private final float velMax;

	public GBBubble(GBMoreView view, int adIndex) {
		this.view = view;
		velMax = MathUtils.random(50f, 80f);
		velocity.set(velMax * MathUtils.random(0.8f, 1f), velMax);

		spriteBubble = new Sprite(view.adManager.spriteBubble);
		spriteDownload = new Sprite(view.adManager.spriteDownload);

		radiusDownload = spriteDownload.getWidth() / 2f;
		bound = new Circle();
		updateBound();
		// Collision radius is half the bubble sprite's width minus offset, so a 100-wide sprite
		// gives 47.
		radius = spriteBubble.getWidth() / 2f - offset;

		init(adIndex);
	}

	public float getRadius() {
		return radius;
	}

	public void resetToStart(float px, float py) {
		stay = false;
		position.set(px, py);
		velocity.set(velMax * MathUtils.random(0.8f, 1f), velMax);
		managePosition();
	}

	private void updateBound() {
		bound.set(position.x, position.y, radius);
	}

	public void onlyFirst(float px, float py) {
		stay = true;
		position.set(px, py);
		velocity.set(velMax * MathUtils.random(0.8f, 1f), velMax);
		managePosition();
	}

	public boolean isStay() {
		return stay;
	}

	public void init(int adIndex) {
		this.adIndex = adIndex;
		touchDown = false;
		touchMove = false;
		// Disposes the previous icon's texture when the bubble is reused for another ad index.
		if (spriteIcon != null)
			spriteIcon.getTexture().dispose();
		spriteIcon = null;
		String id = view.getAdName(this.adIndex);
		if (id != null) {
			// The cached file name holds both the ad name and its ID, and the copy under
			// gamewallet/ is looked up by that name.
			name = "i_" + id + "_" + view.getAdID(this.adIndex) + ".png";
			if (!Gdx.files.external("gamewallet/" + name).exists()) {
				view.adManager.log(name + " doesn't exists");
				// Not cached yet: the icon is downloaded, doCaching writes the bytes to external
				// storage only when it is available, and then it defers to the adapter's own
				// handling.
				view.adManager.downloader.downloadImage(GBAdManager.defaultSite + "css/images/more/", name, new GBDownloadAdapter() {
					@Override
					public void downloadedImage(Texture texture) {
						view.adManager.callbackAd.adServed(GBAdType.GBMore, GBBubble.this.name);
						fixFull(texture);
					}

					@Override
					public void doCaching(String name, byte[] data) {
						if (Gdx.files.isExternalStorageAvailable())
							Gdx.files.external("gamewallet/" + name).writeBytes(data, false);

						super.doCaching(name, data);
					}

					@Override
					public void downloadFailed(String failedURI) {
						spriteIcon = null;
						view.adManager.callbackAd.failedToLoad(GBAdType.GBMore, failedURI);
					}
				});
			} else {
				view.adManager.log(name + " exists");
				view.adManager.callbackAd.adServed(GBAdType.GBMore, name);
				// The texture is built inside postRunnable because libGDX textures must be created
				// on the rendering thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						fixFull("gamewallet/" + name);
					}
				});
			}
		} else {
			spriteIcon = null;
			view.adManager.callbackAd.failedToLoad(GBAdType.GBMore, "NO_MORE_ADS");
		}
	}

	private void fixFull(String external) {
		try {
			fixFull(new Texture(Gdx.files.external(external)));
		} catch (Exception e) {
			view.adManager.callbackAd.failedToLoad(GBAdType.GBMore, "ERROR_CREATING_TEXTURE");
		}
	}

	private void fixFull(Texture texture) {
 		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
 		spriteIcon = new Sprite(texture);
 		radiusInner = spriteIcon.getWidth() / 2f;
	}

	public void update(float deltaTime) {
		// A held bubble is not moved by its velocity, because the drag sets its position. A
		// staying bubble only gets the wall check.
		if (!stay) {
			if (!touchDown) {
				position.add(velocity.x * deltaTime, velocity.y * deltaTime);
				manageSpirtePosition();
				changeVelByWalls();
			}
		} else {
			// boundary check
			changeVelByWalls();
		}
	}

	public void setZooming(boolean zooming) {
		setZooming(zooming, false);
	}

	public void setZooming(boolean zooming, boolean inHor) {
		// Requests are ignored while a squash runs, so the first request wins. dir -1, used for
		// the side walls, first narrows the bubble and makes it taller, and dir 1 first flattens
		// it.
		if(twoTimes == 0) {
			this.zooming = zooming;
			if(this.zooming) {
				twoTimes++;
			}
			if(inHor) {
				dir = -1f;
			} else {
				dir = 1f;
			}
		}
	}

	/**
	 * Positions the bubble and only the overlay currently shown, while managePosition places all
	 * three sprites.
	 */
	private void manageSpirtePosition() {
		spriteBubble.setPosition(position.x - spriteBubble.getWidth() / 2f, position.y - spriteBubble.getHeight() / 2f);
		if (!showBack) {
			if (spriteIcon != null)
				spriteIcon.setPosition(position.x - radiusInner, position.y - radiusInner);
		} else {
			spriteDownload.setPosition(position.x - radiusDownload, position.y - radiusDownload);
		}
	}

	private void managePosition() {
		spriteBubble.setPosition(position.x - spriteBubble.getWidth() / 2f, position.y - spriteBubble.getHeight() / 2f);
		if(spriteIcon != null) {
			spriteIcon.setPosition(position.x - radiusInner, position.y - radiusInner);
		}
		spriteDownload.setPosition(position.x - radiusDownload, position.y - radiusDownload);
	}

	public boolean collide(GBBubble other) {
		boolean collided = false;
		// Held bubbles are skipped. On overlap both bubbles get new velocities pointing away from
		// each other.
		if (!touchDown && !other.touchDown) {
			if (overlaps(other)) {
				changeVelBy(other.getPositionX(), other.getPositionY());
				other.changeVelBy(getPositionX(), getPositionY());
				collided = true;
			}
		}
		return collided;
	}

	public void changeVelByWalls() {
		// Setting the sign with abs instead of negating keeps the velocity pointing inward even if
		// the bubble is still past the wall next frame. For example, cX = 240 puts the right wall
		// at 480 - radius.
		if (position.x > cX * 2f - radius) {
			velocity.x = -Math.abs(velocity.x);
			setZooming(true, true);
		} else if (position.x < radius) {
			velocity.x = +Math.abs(velocity.x);
			setZooming(true, true);
		}
		if (position.y > cY * 2f - radius) {
			velocity.y = -Math.abs(velocity.y);
			setZooming(true);
		} else if (position.y < radius) {
			velocity.y = +Math.abs(velocity.y);
			setZooming(true);
		}
	}

	public void changeVelBy(float ox, float oy) {
		// Points from the other centre to this one at full speed: this at (10,0) and other at
		// (0,0) gives (velMax, 0).
		velocity.set(position.x - ox, position.y - oy).nor().scl(velMax);
		// Only the first call can start a squash. So when the x values differ the horizontal
		// squash is chosen, and the y branch matters only for equal x.
		if(position.x > ox) {
			setZooming(true, true);
		} else if(position.x < ox) {
			setZooming(true, true);
		}
		if(position.y > oy) {
			setZooming(true);
		} else if(position.y < oy) {
			setZooming(true);
		}
	}

	private float getPositionX() {
		return position.x;
	}

	private float getPositionY() {
		return position.y;
	}

	public void render(SpriteBatch batch) {
		if(zooming) {
			// With speed 0.06 a phase takes 17 renders, with time clamped to 1. twoTimes goes 1→2
			// after the first phase and 2→3 after the second, then resets to 0. dir flips each
			// phase, so the bubble squashes one way and then the other.
			if(time < 1f) {
				time += speed;
				if(time > 1f) time = 1f;
				interpolation = Interpolation.circleOut.apply(time);
				spriteBubble.setSize(spriteBubble.getWidth() + widthExp * interpolation * dir, spriteBubble.getHeight() - heightExp * interpolation * dir);
				if(time == 1f) {
					twoTimes++;
					time = 0f;
					dir *= -1f;
					if(twoTimes >= 3) {
						twoTimes = 0;
						setZooming(false);
					}
				}
			}
		}

		if (!stopFading) {
			// The download sprite fades faster than the icon: 0.015 against 0.01 per render.
			if (!showBack) {
				alpha += 0.01f * dirAlpha;
			} else {
				alpha += 0.015f * dirAlpha;
			}
			alpha = MathUtils.clamp(alpha, 0f, 1f);
		}
		spriteBubble.draw(batch);
		if (!showBack) {
			if (spriteIcon != null) {
				spriteIcon.draw(batch, alpha);
			}
		} else {
			spriteDownload.draw(batch, alpha);
		}
		if (!stopFading) {
			// Exact comparison works because clamp returns exactly 0 or 1. The icon fades in,
			// holds, and fades out; the view then switches to the download sprite, which fades in
			// and out with no hold, and then switches back.
			if (alpha == 1f) {
				dirAlpha *= -1;
				if (!showBack) {
					stopFading = true;
				}
			} else if (alpha == 0f) {
				dirAlpha *= -1;
				showBack = !showBack ? true : false;
			}
		} else {
			// The hold lasts about 400 renders at 0.005 each before fading resumes.
			stopWatch += 0.005f;
			if (stopWatch > 2.0f) {
				stopWatch = 0f;
				stopFading = false;
			}
		}
	}

	public boolean contains(float x, float y) {
		boolean contains = false;
		updateBound();
		if (bound.contains(x, y)) {
			// Touching a staying bubble also tells the view to leave only-first mode.
			if(stay) {
				view.manageOnlyFirst(false);
				stay = false;
			}
			contains = true;
		}
		return contains;
	}

	public boolean overlaps(GBBubble o) {
		updateBound();
		return bound.overlaps(o.getBound());
	}

	public Circle getBound() {
		updateBound();
		return bound;
	}

	public boolean touchDown(float x, float y) {
		boolean handled = true;
		if(contains(x, y)) {
			// Grab offset from the centre, so dragging keeps the finger on the same spot of the
			// bubble.
			deltaX = x - position.x;
			deltaY = y - position.y;
			oldX = x;
			oldY = y;
				
			touchDown = true;
			touchMove = false;
		} else {
			handled = false;
		}
		return handled;
	}

	public boolean touchUp(float x, float y) {
		boolean handled = false;
		if (touchDown) {
			// Release velocity takes the sign of the last drag delta on each axis, and zero counts
			// as positive. dX and dY are not reset between drags.
			if (dX < 0) velocity.x = -velMax;
			else velocity.x = +velMax;
			if (dY < 0) velocity.y = -velMax;
			else velocity.y = +velMax;
			
			// A tap means no move passed the threshold and the release is inside the bubble. It
			// reports the click and removes the bubble from its owner.
			if(!touchMove) {
				if (contains(x, y)) {
					view.adClicked(adIndex);
					touchDown = false;
					touchMove = false;
					view.gbAd.removeBubble(this);
					return true;
				}
			}
		}
		touchDown = false;
		touchMove = false;
		// Any release that is not a tap returns false.
		return handled;
	}

	public boolean touchDragged(float x, float y) {
		boolean handled = true;
		if (touchDown) {
			dX = x - oldX;
			dY = y - oldY;
			oldX = x;
			oldY = y;
			
			if(!touchMove) {
				// Movement counts as a drag once a single event moves more than 2 units along its
				// dominant axis.
				if(Math.abs(dX) > Math.abs(dY)) {
					if(Math.abs(dX) > 2f) {
						touchMove = true;
					}
				} else {
					if(Math.abs(dY) > 2f) {
						touchMove = true;
					}
				}
			}
			
			position.set(x - deltaX, y - deltaY);
			manageSpirtePosition();
		} else {
			touchDown = false;
			touchMove = false;
			handled = false;
		}
		return handled;
	}
	
	public void resize(float cX, float cY) {
		this.cX = cX;
		this.cY = cY;
	}

	public void resume() {}

	public String getName() {
		return name;
	}
}
