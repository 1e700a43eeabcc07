/*
 * Plays GBTCall transitions between two screens of a test game and checks where the two cameras
 * end. Each slide is rendered frame by frame until the game's screen becomes the new one. The new
 * camera must then be back at the centre and the old one a viewport away. The fade hands over on
 * its first frame without moving either camera.
 */
package com.gartelix.etc;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.gartelix.GBHeadless;
import com.gartelix.GBTestGame;
import com.gartelix.basic.GBStage;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

public class GBTCallTest {

    @After
    public void stop() {
        // Clears GBStage.game after each test, so the static field does not keep this test's game.
        GBStage.game = null;
    }

    @Test
    public void cameraSlideEndsOnTheNewScreenInEachDirection() {
        GBHeadless.start(800, 480);
        GBTestGame game = new GBTestGame();
        game.create();
        GBTCall.FX[] effects = {GBTCall.FX.BACKWARD, GBTCall.FX.FORWARD, GBTCall.FX.UPWARD, GBTCall.FX.DOWNWARD};
        // Where the old camera ends, one viewport away: the old screen leaves as the new one comes.
        float[][] oldEnds = {{1200, 240}, {-400, 240}, {400, -240}, {400, 720}};
        for (int i = 0; i < effects.length; i++) {
            OrthographicCamera oldCamera = new OrthographicCamera(800, 480), newCamera = new OrthographicCamera(800, 480);
            oldCamera.position.set(400, 240, 0);
            newCamera.position.set(400, 240, 0);
            GBTestGame.Screen next = new GBTestGame.Screen();
            game.setScreen(new GBTCall(game.getScreen(), oldCamera, next, newCamera, effects[i]));
            game.render();
            // After one frame the new camera must be more than 1 unit off centre, so the slide has
            // started rather than jumped; the message names the effect.
            assertNotEquals(effects[i].toString(), 0, newCamera.position.dst(400, 240, 0), 1);
            // At most 100 frames are allowed for the transition to hand the game over to the next
            // screen.
            for (int frame = 0; frame < 100 && game.getScreen() != next; frame++)
                game.render();
            assertSame(next, game.getScreen());
            assertEquals(0, newCamera.position.dst(400, 240, 0), 0.01f);
            assertEquals(0, oldCamera.position.dst(oldEnds[i][0], oldEnds[i][1], 0), 0.01f);
        }
    }

    @Test
    public void fadeSwitchesToTheNewScreenWithBothCamerasLeftInPlace() {
        GBHeadless.start(800, 480);
        GBTestGame game = new GBTestGame();
        game.create();
        OrthographicCamera oldCamera = new OrthographicCamera(800, 480), newCamera = new OrthographicCamera(800, 480);
        oldCamera.position.set(400, 240, 0);
        newCamera.position.set(400, 240, 0);
        GBTestGame.Screen next = new GBTestGame.Screen();
        game.setScreen(new GBTCall(game.getScreen(), oldCamera, next, newCamera, GBTCall.FX.FADEIN));
        // A single render is enough for the fade to switch screens.
        game.render();
        assertSame(next, game.getScreen());
        assertEquals(240, oldCamera.position.y, 0);
        assertEquals(240, newCamera.position.y, 0);
    }
}
