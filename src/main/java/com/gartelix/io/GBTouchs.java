/*
 * Tracks which touch pointers are currently down and notifies an optional callback when a pointer
 * is newly added to or removed from the set.
 */
package com.gartelix.io;

import com.badlogic.gdx.math.MathUtils;

import java.util.HashSet;
import java.util.Set;

public class GBTouchs {
    public Set<Integer> touchIndices = new HashSet<Integer>();
    private int touchCount;
    private GBTouchCallback touchCallback;
    public void touchDown(int pointer) {
        // The count rises on every call, even for a pointer already held, and is capped at 10.
        // touchUp lowers it only for a pointer that was in the set, so two touchDown(0) calls and
        // one touchUp(0) leave it at 1.
        touchCount++;
        touchCount = MathUtils.clamp(touchCount, 0, 10);
        if (touchIndices.add(pointer)) {
            if (touchCallback != null) {
                touchCallback.justTouched(pointer);
            }
        }
    }    
    
    public void touchUp(int pointer) {
        if (touchIndices.remove(pointer)) {
            touchCount--;
            if (touchCallback != null) {
                touchCallback.justLifted(pointer);
            }
        }
    }
    
    public void setGBTouchCallback(GBTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
    
    public int getTotalTouchCount() {
        return touchCount;
    }
    
    public void reset() {
        touchIndices.clear();
        touchCount = 0;
    }
    
    public interface GBTouchCallback {
        public void justTouched(int pointer);
        public void justLifted(int pointer);
    }
}
