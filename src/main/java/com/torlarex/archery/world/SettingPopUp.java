/*
 * Builds a settings popup from GBElements placed in one GBContainer, which a GBPopup shows with a
 * scaling animation. A full-screen mask is drawn under it while it is focused. The touch handlers
 * act only while the popup is focused and not scaling. touchDown plays the click sound for a
 * pressed element, and touchUp toggles the matching preference and swaps that element's sprites.
 * While focused, every touch is consumed by returning true, so input never reaches what lies
 * beneath.
 */
package com.torlarex.archery.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.aspect.GBAligner;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.torlarex.archery.Assets;
import com.torlarex.archery.pre.GamePreferences;

public class SettingPopUp
{

  /**
   * Singletons read when the field is initialised, so the constructor's sprite choices reflect the
   * preferences at construction time.
   */
  private GamePreferences gamePref = GamePreferences.getGamePrefInstance();

  private Assets assets = Assets.getAssetInstance();

  public GBContainer settingContainer;

  private GBElement closeButton;

  private GBElement lefthanded;

  private GBElement righthanded;

  private GBElement sound;

  private GBElement leftcheck;

  private GBElement rightcheck;

  private GBElement music;

  private GBPopup popUp;

  private Sprite mask;

  public SettingPopUp()
  {

    settingContainer = new GBContainer(0, 0);

    GBElement pop = new GBElement(assets.back, "back");
    pop.setElementInitPosition(0, 0);
    settingContainer.addElement(pop);

    closeButton = new GBElement(assets.close, "cross");
    closeButton.setElementInitPosition(190, 155);
    // The same asset is passed as the down sprite, so pressing shows the same image as the normal
    // state.
    closeButton.setDownSprite(assets.close, 1);
    settingContainer.addElement(closeButton);

    lefthanded = new GBElement(assets.lefthanded, "lefthanded");
    lefthanded.setElementInitPosition(20, 0 + 95);
    lefthanded.setDownSprite(assets.lefthanded, 1);
    settingContainer.addElement(lefthanded);

    righthanded = new GBElement(assets.righthanded, "righthanded");
    righthanded.setElementInitPosition(20, -2);
    righthanded.setDownSprite(assets.righthanded, 1);
    settingContainer.addElement(righthanded);

    // Sound and music icons are picked from the current preferences. touchUp later swaps both the
    // normal and the down sprite so the two stay in step.
    sound = new GBElement(gamePref.isCanPlaySound() ? assets.soundon : assets.soundoff, "sound");
    sound.setElementInitPosition(-50, -107 + 2);
    sound.setDownSprite(gamePref.isCanPlaySound() ? assets.soundon : assets.soundoff , 1);
    settingContainer.addElement(sound);

    // leftcheck is on when isRight is false and rightcheck when it is true, so exactly one
    // checkbox shows as on.
    leftcheck = new GBElement(!gamePref.isRight() ? assets.checkon : assets.checkoff, "leftcheck");
    leftcheck.setElementInitPosition(-165, 0 + 95);
    leftcheck.setDownSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff, 1);
    settingContainer.addElement(leftcheck);

    rightcheck = new GBElement(gamePref.isRight() ? assets.checkon : assets.checkoff, "rightcheck");
    rightcheck.setElementInitPosition(-165, -2);
    rightcheck.setDownSprite(gamePref.isRight() ? assets.checkon : assets.checkoff, 1);
    settingContainer.addElement(rightcheck);

    music = new GBElement(gamePref.isCanPlayMusic() ? assets.musicon : assets.musicoff, "music");
    music.setElementInitPosition(50, -107 + 2);
    music.setDownSprite(gamePref.isCanPlayMusic() ? assets.musicon: assets.musicoff, 1);
    settingContainer.addElement(music);

    popUp = new GBPopup(settingContainer);
    popUp.setScaleSpeed(2);
    popUp.setMinScale(0, 1);

    mask = new Sprite(assets.mask);
    // Sized to cover an 800 by 480 area and drawn behind the popup only while it is focused.
    mask.setSize(800, 480);
  }

  public boolean isFocused()
  {
    return popUp.isFocused;
  }

  public void update(Vector3 touchPoint, float deltaTime)
  {
    // Only advances the popup's scaling animation; input arrives through the touch methods below.
    popUp.update(deltaTime);
  }

  public void draw(SpriteBatch batch)
  {
    // The mask is drawn before the popup so it sits underneath it.
    if (isFocused()) mask.draw(batch);
    popUp.draw(batch);
  }

  public boolean scalingInProgress()
  {
    return popUp.scalingInProgress();
  }

  public void startScaling()
  {
    popUp.startScaling();
  }
  
  /**
   * Uses the same startScaling call as the close button. Returning true tells the caller the back
   * key was handled here.
   */
  public boolean backKeyPressed(){
    if (isFocused())
    {
      startScaling();
      return true;
    }
    return false;
    
  }

  public boolean touchDown(float x, float y, int pointer)
  {
    // Ignored while scaling or unfocused; returning false lets the caller pass the touch
    // elsewhere.
    if (!popUp.scalingInProgress() && isFocused())
    {

      // Checks run in order and the first element accepting the touch wins, so one touch plays at
      // most one click sound.
      if (sound.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (music.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (closeButton.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (rightcheck.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (leftcheck.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (righthanded.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      if (lefthanded.touchDown(x, y, pointer))
      {
        assets.clickSound.playSound();
        return true;
      }

      // A touch inside the focused popup that hits no element is still consumed.
      return true;
    }
    return false;
  }

  public boolean touchUp(float x, float y, int pointer)
  {
    if (!popUp.scalingInProgress() && isFocused())
    {

      if (sound.touchUp(x, y, pointer))
      {

        // The sprites are set from the new preference value, and handleMusic runs after the toggle
        // so it sees the updated setting.
        gamePref.setCanPlaySound(gamePref.isCanPlaySound() ? false : true);
        sound.setSprite(gamePref.isCanPlaySound() ? assets.soundon: assets.soundoff);
        sound.setDownSprite(gamePref.isCanPlaySound() ? assets.soundon: assets.soundoff, 1);
        
        assets.music.handleMusic();

        return true;
      }

      if (music.touchUp(x, y, pointer))
      {

        gamePref.setCanPlayMusic(gamePref.isCanPlayMusic() ? false : true);
        music.setSprite(gamePref.isCanPlayMusic() ? assets.musicon: assets.musicoff);
        music.setDownSprite(gamePref.isCanPlayMusic() ? assets.musicon: assets.musicoff, 1);
        
        assets.music.handleMusic();

        return true;
      }

      // The click sound was already played on touchDown; here the popup only starts scaling.
      if (closeButton.touchUp(x, y, pointer))
      {
        popUp.startScaling();
        return true;
      }

      // All four handedness controls toggle isRight rather than setting a fixed side. For example,
      // with isRight true, releasing on righthanded makes it false and leftcheck then shows
      // checkon. Both checkboxes are refreshed after each toggle.
      if (leftcheck.touchUp(x, y, pointer))
      {

        gamePref.setRight(gamePref.isRight() ? false : true);
        leftcheck.setSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff);
        leftcheck.setDownSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff, 1);

        rightcheck.setSprite(gamePref.isRight() ? assets.checkon : assets.checkoff);
        rightcheck.setDownSprite(gamePref.isRight() ? assets.checkon : assets.checkoff, 1);

        return true;
      }
      

      if (rightcheck.touchUp(x, y, pointer))
      {

        gamePref.setRight(gamePref.isRight() ? false : true);
        leftcheck.setSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff);
        leftcheck.setDownSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff, 1);

        rightcheck.setSprite(gamePref.isRight() ? assets.checkon : assets.checkoff);
        rightcheck.setDownSprite(gamePref.isRight() ? assets.checkon : assets.checkoff, 1);
        
        return true;
      }
      

      if (lefthanded.touchUp(x, y, pointer))
      {

        gamePref.setRight(gamePref.isRight() ? false : true);
        leftcheck.setSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff);
        leftcheck.setDownSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff, 1);

        rightcheck.setSprite(gamePref.isRight() ? assets.checkon : assets.checkoff);
        rightcheck.setDownSprite(gamePref.isRight() ? assets.checkon : assets.checkoff, 1);
        
        return true;
      }
      
      

      if (righthanded.touchUp(x, y, pointer))
      {

        gamePref.setRight(gamePref.isRight() ? false : true);
        leftcheck.setSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff);
        leftcheck.setDownSprite(!gamePref.isRight() ? assets.checkon : assets.checkoff, 1);

        rightcheck.setSprite(gamePref.isRight() ? assets.checkon : assets.checkoff);
        rightcheck.setDownSprite(gamePref.isRight() ? assets.checkon : assets.checkoff, 1);
        
        return true;
      }
      
      

      return true;
    }
    return false;
  }

  public boolean touchDragged(float x, float y, int pointer)
  {
    // Drags are forwarded to sound, music, close and the two checkboxes, in that order.
    if (!popUp.scalingInProgress() && isFocused())
    {

      if (sound.touchDragged(x, y, pointer))
      {
        return true;
      }

      if (music.touchDragged(x, y, pointer))
      {
        return true;
      }

      if (closeButton.touchDragged(x, y, pointer))
      {
        return true;
      }

      if (leftcheck.touchDragged(x, y, pointer))
      {
        return true;
      }

      if (rightcheck.touchDragged(x, y, pointer))
      {
        return true;
      }

      // As with touches, a drag that no listed element accepts is still consumed while focused.
      return true;
    }
    return false;
  }

  public void align(float cX, float cY)
  {
    // Centres the settings container on the point cX, cY using the shared aligner from Assets.
    assets.aligner.container(settingContainer, GBAligner.ALIGN.CENTER, GBAligner.ALIGN.CENTER, cX, cY);
  }
}
