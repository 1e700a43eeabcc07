package com.gartelix.aspect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * 
 * The GBCamera. This helps in scaling the game to the screen. The virtual width
 * & height are fitted within the Max. Width & Max. Height given while
 * constructing the camera. The camera's projection & spatial values are
 * updated as per screen size.
 * 
 */
public class GBCamera extends OrthographicCamera {

	private float aspect;
	private float virtualWidth, virtualHeight;
	public boolean log;
	private Vector3 tmp = new Vector3();
	public Vector2 origin = new Vector2();
	private final float maxWidth, maxHeight;

	/**
	 * Created camera with flexible width and height
	 * 
	 * @param maxWidth
	 * @param maxHeight
	 */
	public GBCamera(float maxWidth, float maxHeight) {
		super();
		// A zero near plane is kept; update() passes its absolute value to the projection.
		near = 0;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		// Sizing reads Gdx.graphics, so the camera can only be built once the graphics backend
		// exists.
		align();
	}

	/**
	 * aligns the orthographic viewport and sets the camera to the center of
	 * screen.
	 */
	public void align() {
		resize();
		// Centres the camera on the virtual area, shifted by origin; origin (0,0) gives the plain
		// centre.
		setPosition(viewportWidth / 2, viewportHeight / 2);
		update();
	}

	/**
	 * resize the orthographic viewport with screen width and height.
	 */
	public void resize() {
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * resize the orthographic viewport with given width and height.
	 */
	public void resize(float width, float height) {
		calGBViewport(width, height);
		// setToOrtho sets the viewport to the virtual size, so viewportWidth and viewportHeight
		// match virtualWidth and virtualHeight until changed.
		setToOrtho(false, virtualWidth, virtualHeight);
		if (log) {
			logAspect();
		}
	}

	/**
	 * set the position for the camera, offset by the origin
	 */
	public void setPosition(float x, float y) {
		position.set(x - (viewportWidth * origin.x), y - (viewportHeight * origin.y), 0f);
	}

	/**
	 * update the projection, view and combined matrices and the frustum
	 */
	@Override
	public void update() {
		// The bounds are shifted by origin times the virtual size, which undoes the offset
		// setPosition applied, so origin moves the frame without moving what is seen.
		float left = (-viewportWidth * zoom) / 2 + (virtualWidth * origin.x);
		float right = (viewportWidth * zoom) / 2 + (virtualWidth * origin.x);
		float top = (viewportHeight * zoom) / 2 + (virtualHeight * origin.y);
		float bottom = (-viewportHeight * zoom) / 2 + (virtualHeight * origin.y);

		projection.setToOrtho(left, right, bottom, top, Math.abs(near), Math.abs(far));
		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		// Combined becomes projection times view, the order needed to map world points to clip
		// space.
		Matrix4.mul(combined.val, view.val);

		invProjectionView.set(combined);
		// The inverse feeds the frustum and screen-to-world unprojection, so it must be rebuilt
		// after every change to combined.
		Matrix4.inv(invProjectionView.val);
		frustum.update(invProjectionView);
	}

	/**
	 * calculate the virtual width & height from previous width and height. and
	 * adjusts it's best feat within the maxWidth and maxHeight provided
	 */
	public void calGBViewport(float width, float height) {
		virtualWidth = width;
		virtualHeight = height;

		// Example with max 854x480 on a 1920x1080 screen: sclW is about 2.248, giving virtual
		// 854x480.4, which exceeds 480, so height is clamped to 480 and width becomes 1920/2.25,
		// about 853.3.
		float sclW = width / maxWidth;
		float sclH = height / maxHeight;

		/*
		 * if width is more than height
		 */
		if (width > height) {
			// let width be maximum
			virtualWidth = maxWidth;

			// get height by scaling factor of width
			virtualHeight = height / sclW;

			// check if height is more than maxHeight
			if (virtualHeight > maxHeight) {

				// height would be max then
				virtualHeight = maxHeight;

				// get width by scaling factor of height
				virtualWidth = width / sclH;
			}
		} else {
			/*
			 * if height is not less than width
			 */
			virtualHeight = maxHeight;
			// Portrait case: height is pinned first and width is derived, then clamped against
			// maxWidth.
			virtualWidth = width / sclH;

			if (virtualWidth > maxWidth) {
				virtualWidth = maxWidth;
				virtualHeight = height / sclW;
			}
		}
		
		calAspect();
	}

	/**
	 * calculate the Aspect Ratio
	 */
	public void calAspect() {
		// The ratio is always at least 1, whatever the orientation; a zero dimension gives
		// infinity or NaN.
		if (virtualWidth > virtualHeight) {
			aspect = virtualWidth / virtualHeight;
		} else {
			aspect = virtualHeight / virtualWidth;
		}
	}

	/**
	 * @return return Aspect Ratio
	 */
	public float getAspectRatio() {
		return aspect;
	}

	/**
	 * @return return modified Width
	 */
	public float getVirtualWidth() {
		return virtualWidth;
	}

	/**
	 * @return return modified Height
	 */
	public float getVirtualHeight() {
		return virtualHeight;
	}

	/**
	 * logs the Aspect Ratio in console.
	 */
	public void logAspect() {
		Gdx.app.log("AR", aspect + "");
	}

	/**
	 * @return Max. Width received while constructing camera
	 */
	public float getMaxWidth() {
		return maxWidth;
	}

	/**
	 * @return Max. Height received while constructing camera
	 */
	public float getMaxHeight() {
		return maxHeight;
	}
}
