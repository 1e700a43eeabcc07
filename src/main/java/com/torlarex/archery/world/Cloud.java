/*
 * Scrolls a cloud sprite to the left. Whenever the cloud's bounds fully contain the sun rectangle,
 * it fades in an overlay sprite and a shared effect sprite while fading the cloud out, by 0.002
 * alpha per update call, then fades them back. updateCloudsPos moves the cloud, update drives the
 * fade and render draws it.
 */
package com.torlarex.archery.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Cloud
{  
  private Sprite cloud;

  private Sprite apearence;

  private Rectangle sunRect;

  private Rectangle cloudRect;

  private Sprite enmtEffect;

  private boolean isEnmtEffect;

  private boolean isApearence;

  private boolean isOpGoing;

  private float enAlpha = 0;

  private float clAlpha = 1f;

  public Cloud(Sprite cloudSprite, Sprite apearenceSprite, Vector2 pos,Rectangle sunRect, Sprite enmtEffect)
  {
    // Both sprites are copied, so this cloud's position and alpha changes leave the source sprites
    // untouched. The effect sprite, by contrast, is kept by reference, and its alpha is
    // overwritten on every update.
    cloud = new Sprite(cloudSprite);
    cloud.setPosition(pos.x, pos.y);

    apearence = new Sprite(apearenceSprite);
    apearence.setPosition(pos.x, pos.y);

    this.sunRect=sunRect;
    this.enmtEffect=enmtEffect;

    cloudRect = new Rectangle();
  }

  public void setPosition(float x, float y)
  {
    cloud.setPosition(x, y);
    apearence.setPosition(x, y);
  }

  public void update()
  {
    updateApearenceEffect();
  }

  public void updateCloudsPos(float moveX)
  {
    float x = cloud.getX();

    // Once the cloud is past x = -600, it wraps to a random x between 800 and 1200 instead of
    // moving, so a wrapping frame skips that frame's moveX step.
    if (x < -600)
    {
      cloud.setX(MathUtils.random(800, 1200));
      apearence.setX(cloud.getX());
    }
    else
    {
      cloud.setX(x - moveX);
      apearence.setX(x - moveX);
    }
  }

  private void updateApearenceEffect()
  {
    cloudRect.set(cloud.getBoundingRectangle());

    // contains requires the whole sun rectangle to lie inside the cloud bounds; mere overlap only
    // starts the fade back.
    if (cloudRect.contains(sunRect)){
      isEnmtEffect = true;
      isApearence = true;
    }
    else
    {
      isEnmtEffect = false;
      isOpGoing = true;
    }

    if (isEnmtEffect)
    {
      if (enAlpha < 0.99f)
      {
        enAlpha += 0.002f;
        clAlpha -= 0.002f;
      }
      else
        isOpGoing = true;
    }

    if (isOpGoing)
    {
      if (enAlpha > 0f)
      {
        enAlpha -= 0.002f;
        clAlpha += 0.002f;
      }
      else _reset();
    }

    apearence.setAlpha(enAlpha);
    enmtEffect.setAlpha(enAlpha);

    cloud.setAlpha(clAlpha);
  }
  
  /**
   * Restores full cloud opacity and hides the overlay, ending the effect until the sun is covered
   * again.
   */
  private void _reset(){
    enAlpha=0;
    clAlpha=1f;

    isApearence = false;
    isOpGoing = false;
  }

  public void render(SpriteBatch batch)
  {
    cloud.draw(batch);

    if (isApearence)
      apearence.draw(batch);
  }


}
