/*
 * Runs one round of a 2D archery game in a 20 by 12 unit world: the player drags behind a bow
 * pivot to aim and pull, then releases to launch an arrow along a ballistic path, and scores by
 * where the arrow tip meets the target. The touch handlers change the bow and arrow pose and, on
 * release, set the launch velocity. update advances the flight, moves the target, and checks for
 * hits and borders, while render draws the string, the preview dots and the sprites. Even modes
 * put the bow on the left and odd modes on the right; modes 2 to 5 swing the target up and down,
 * and modes 0, 1, 4 and 5 move it to a new random spot after each hit. isResetWorld locks touch
 * input from release until resetWorld, and state switches from RUNNING to a short PAUSE after each
 * hit.
 */
package com.torlarex.archery.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.gartelix.aspect.GBCamera;
import com.torlarex.archery.Assets;

public class GameWorld {  
	
	private int score;
	private boolean isGameOver;	    	
    private int state;
    private boolean isResetWorld;
    /**
     * Arrows left. A shot that hits or leaves the world takes one, a centre hit gives it back, and
     * the game ends when the count reaches zero.
     */
    private int remArrow = 19;
    float distance;
    
    /**
     * State codes stored in state: RUNNING flies the arrow and checks hits, while PAUSE only
     * counts time before the next shot.
     */
    private final int RUNNING = 1;
    private final int PAUSE = 2;
    
    private float gravity = -10;
    /**
     * Step count n passed to getTrajectoryPoint during flight; resetWorld sets it back to 1 and
     * each RUNNING update adds one, so flight speed follows the call rate, not deltaTime.
     */
    private int timeStamp = 1;
    

    private Rectangle rectTarget;
    private Circle circleHeadPoint;    
    
    private boolean isGoingUp;

    private GBCamera cam;
    
    private Sprite arrowSprite;
    private Sprite bowSprite;
    private Sprite targetFront;
    private Sprite targetBack;
    
    private final float WORLD_WIDTH = 20;
    private final float WORLD_HEIGHT = 12;
    private float cX;
    private float cY;
    /**
     * Bow pivot x: 2.5 for even modes and 2.5 from the right edge for odd modes; the bow and arrow
     * rotate around this point and POSITION_Y.
     */
    private final float POSITION_X;
    private final float POSITION_Y = 2.5f;
    /**
     * Half the height of the target's swing around currentTargetY, used by upDownTarget.
     */
    private float maxGoInY;
    private float currentTargetY;    
    /**
     * Target centre; targetConditionY changes as the target swings, while currentTargetY keeps the
     * centre of the swing.
     */
    private float targetConditionX;
    private float targetConditionY;
    /**
     * touchCondX and touchCondY equal the pivot; rotate only aims for touches below the pivot and
     * on the shooter's side of it.
     */
    private float touchCondX;
    private float touchCondY = 2.5f;
    /**
     * Limits for moveX, the accumulated pull: [-0.8, -0.125] in even modes and [0.125, 0.8] in odd
     * modes, so the first stretch already yields a pull of at least 0.125.
     */
    private float minMoveX;
    private float maxMoveX;
    private float offsetPoint = 0.15f;
    /**
     * Launch multiplier 1 + |moveX|, set by strechArrowPos. It is 0 before the first pull and
     * after each release, and touchUp uses that to ignore a release with no pull.
     */
    private float maxStrech;
    private float maxStrechT = 0.3f;
    private float degree;
    private float radiusBow;	        
    private float radiusArr;
    /**
     * Puts the arrow sprite's left edge one unit behind the pivot before the pull is added.
     */
    private float arrowX1 = -1;
    /**
     * Angles in degrees of the two bow tips around the pivot at zero rotation; newXY adds the
     * current rotation to find where the string attaches.
     */
    private float[] bowAngle = new float[2];
    private float dX;
    /**
     * Pull that touchDown passes to strechArrowPos, capped at maxStrechT.
     */
    private float strechOffset;
    private float moveX = 0;
    private float oldX;
    private float angle1;
    private float initX;
    private float initY;
    
    private Assets assets;
    private ShapeRenderer shapeRender;    
    
    private final Vector2 bowInitPosition[] = new Vector2[2];
    private Vector2 bowsTempPos[] = new Vector2[2];        
    private Vector2 arrTempPos = new Vector2();
    
    /**
     * Arrow pivot in flight; while the player aims it stays equal to startingPosition.
     */
    private Vector2 position;
    private Vector2 startingPosition;
    private Vector2 velocity = new Vector2();
    private Array<Vector2> traPoints = new Array<>();    

    /**
     * True from release until resetWorld; it gates both the flight step in update and the preview
     * drawing.
     */
    private boolean isDrawPoints;

    private int mode;
    
    // animation Hero
    private AnimationState animationState;
    private SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;
			
	public GameWorld(int mode) {
		assets = Assets.getAssetInstance();
		shapeRender = new ShapeRenderer();
		circleHeadPoint = new Circle();
		
		this.mode = mode;
		cam = new GBCamera(WORLD_WIDTH, WORLD_HEIGHT);
		cam.position.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2, 0);				
		cam.update();
		
		cX = cam.getVirtualWidth() / 2;
		cY = cam.getVirtualHeight() / 2;
		
		arrowSprite = new Sprite(assets.arrow);
		bowSprite = new Sprite(assets.bow);
		targetFront = new Sprite(assets.fronthalf);
		targetBack = new Sprite(assets.backhalf);
		
		POSITION_X = this.mode % 2 == 0 ? 2.5f : cX * 2 - 2.5f;
		 
		//Vi tri ban cung tren man hinh
		switch (this.mode) {
		case 0:
		case 2:
		case 4:
			// Bow on the left and target centre 3 units from the right edge. Pulls move the arrow
			// leftwards, so moveX stays negative.
			targetConditionX = WORLD_WIDTH - 3;
			targetConditionY = 6;
			touchCondX = 2.5f;
			minMoveX = -0.8f;
			maxMoveX = -0.125f;
			
			setArrowRotate(45);
			setSpritePos(arrowSprite);			
			
			
			setBowRotate(45);
			
			break;
		case 1:
		case 3:
		case 5:
			// Mirror of the case above: bow on the right, target 3 units from the left edge,
			// target sprites flipped horizontally, and moveX stays positive.
			targetConditionX = 3;
			targetConditionY = 6;
			touchCondX = cX * 2 - 2.5f;
			
			maxMoveX = 0.8f;
			minMoveX = 0.125f;
			
			setArrowRotate(135);
			setSpritePos(arrowSprite);
			
			setBowRotate(135);			
			
			targetFront.setFlip(true, false);			
			targetBack.setFlip(true, false);
			
			break;

		default:
			break;
		}
		
		//cac thong so cua game
		if(this.mode == 2 || this.mode == 3) {
			// Modes 2 and 3 swing the target 3 units each way and the other modes 0.5, though
			// upDownTarget never runs in modes 0 and 1.
			maxGoInY = 3.0f;
		} else {
			maxGoInY = 0.5f;
		}
		
		currentTargetY = targetConditionY;
		
		setState(RUNNING);
		
		startingPosition = new Vector2(POSITION_X, POSITION_Y);
		position = new Vector2(startingPosition);
		
		targetFront.setPosition(targetConditionX - targetFront.getWidth() / 2, targetConditionY - targetFront.getHeight() / 2);
		targetBack.setPosition(targetConditionX - targetBack.getWidth() / 2, targetConditionY - targetBack.getHeight() / 2);
		
		//set up bow        
        bowSprite.setOrigin(1, bowSprite.getOriginY());
        // The bow rotates around a point one unit in from its left edge, and that point is placed
        // on the pivot.
        bowSprite.setPosition(POSITION_X - bowSprite.getOriginX(), POSITION_Y - bowSprite.getOriginY());
         
        arrowSprite.setPosition(POSITION_X - arrowSprite.getOriginX(), POSITION_Y - arrowSprite.getOriginY());

        // Rest positions of the bow tips: half the bow height above and below the pivot, shifted
        // back by half the arrow width less offsetPoint.
        bowInitPosition[0] = new Vector2(POSITION_X - arrowSprite.getWidth() / 2 + offsetPoint, POSITION_Y + bowSprite.getHeight() / 2);
        bowInitPosition[1] = new Vector2(POSITION_X - arrowSprite.getWidth() / 2 + offsetPoint, POSITION_Y - bowSprite.getHeight() / 2);
        
		for (int i = 0; i < bowsTempPos.length; i++) {
			bowsTempPos[i] = new Vector2();
		}
        
        
		// Distance from the pivot to a tip; the two tips are mirrored about POSITION_Y, so one
		// radius serves both.
		radiusBow = (float) Math.sqrt((POSITION_X - bowInitPosition[0].x) * (POSITION_X - bowInitPosition[0].x) + (POSITION_Y - bowInitPosition[0].y) * (POSITION_Y - bowInitPosition[0].y));		

		for (int i = 0; i < bowAngle.length; i++) {
			bowAngle[i] = getAngle(bowInitPosition[i]);
		}
				
		
		rectTarget = new Rectangle();
		// The hit box is a thin 0.55 by 2.85 strip centred on the target, and only the arrow tip
		// point is tested against it.
		rectTarget.setWidth(0.55f);
		rectTarget.setHeight(2.85f);
		
		setCircleHeadPointPos(arrowSprite);
		
		setTargetRectangle(targetConditionX, targetConditionY);
		
		// Computes the string endpoints for the starting pose, so the first frame draws the
		// string.
		newPos();
		
		animationHero();
	}
	
	/**
	 * Places the hero skeleton 2 units below the world centre and loops the "sleeping" animation
	 * on track 0.
	 */
	private void animationHero() {
		
		AnimationStateData stateData = new AnimationStateData(assets.heroSkeltonData);
		animationState = new AnimationState(stateData);
		
		animationState.setTimeScale(1);
		
		skeleton = new Skeleton(assets.heroSkeltonData);
		skeleton.setX(cX);
		skeleton.setY(cY - 2);
			
		skeletonRenderer = new SkeletonRenderer();
		animationState.setAnimation(0, "sleeping", true);
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Entering PAUSE restarts the timer that update compares with maxTime.
		if(state == PAUSE) {    			
			time = 0;
		}
		
		this.state = state;
	}
	
	public int getRemArrow() {		
		return remArrow;
	}

	public void setRemArrow(int remArrow) {
		this.remArrow = remArrow;
	}

	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public boolean isGameOver() {
		return isGameOver;
	}

	public void setGameOver(boolean isGameOver) {
		this.isGameOver = isGameOver;
	}

	private void setTargetRectangle(float x, float y) {
		rectTarget.setPosition(x - rectTarget.getWidth() / 2, y - rectTarget.getHeight() / 2);		
	}
	
	/**
	 * Places the hit point at the arrow tip: from the rotation origin in world space it moves
	 * width minus originX along the rotation. For a 2-unit-wide arrow with originX 1.5 at 0
	 * degrees, the tip lies 0.5 right of the origin.
	 */
	private void setCircleHeadPointPos(Sprite sprite) {
		float angle = sprite.getRotation();
		float radius = sprite.getWidth() - sprite.getOriginX();
		float x = (float) (sprite.getX() + sprite.getOriginX() + radius * Math.cos(angle * MathUtils.degreesToRadians));
		float y = (float) (sprite.getY() + sprite.getOriginY() + radius * Math.sin(angle * MathUtils.degreesToRadians));

		circleHeadPoint.setX(x);
		circleHeadPoint.setY(y);
	}
	
	/**
	 * Angle in degrees from the pivot to the point, measured from +x: atan2(dx, dy) measures from
	 * +y, and (a - 90) * -1 converts it. A point straight above the pivot gives 90.
	 */
	private float getAngle(Vector2 one) {
		return (float) (Math.toDegrees(Math.atan2(one.x - POSITION_X, one.y - POSITION_Y)) - 90) * -1;
	}
	
	/**
	 * Must run after any change to the arrow's rotation or position, because dragArrowPoint draws
	 * the string only from these cached points.
	 */
	private void newPos() {        
        newArrXY();
        for (int i = 0; i < bowsTempPos.length; i++) {
			newXY(i);
		}
    }
	
	private void newXY(int i) {
        angle1 = (arrowSprite.getRotation() + bowAngle[i]) * MathUtils.degreesToRadians;
        bowsTempPos[i].x = (float) (POSITION_X + radiusBow * Math.cos(angle1));
        bowsTempPos[i].y = (float) (POSITION_Y + radiusBow * Math.sin(angle1));
    }
    
	/**
	 * Nock point, placed radiusArr behind the pivot and opposite the arrow's heading. After a pull
	 * that puts the arrow x at pivot - 1.5, radiusArr = 1.5 - 0.15 = 1.35.
	 */
	private void newArrXY() {
        angle1 = (180 + arrowSprite.getRotation()) * MathUtils.degreesToRadians;
        radiusArr = POSITION_X - arrowSprite.getX() - offsetPoint;
        arrTempPos.x = (float) (POSITION_X + radiusArr * Math.cos(angle1));
        arrTempPos.y = (float) (POSITION_Y + radiusArr * Math.sin(angle1));
    }
	
	/**
	 * Shapes are drawn first in their own begin/end blocks, outside the sprite batch. The arrow is
	 * drawn between the two target sprites, so the later one covers it where they overlap.
	 */
	public void render(SpriteBatch batch, float deltaTime) {					
		dragArrowPoint();
				
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();		
		// render hero animation		
		skeletonRenderer.draw(batch, skeleton);
		
		// render cung
		bowSprite.draw(batch);
		
		// render targetFront
		targetFront.draw(batch);
		
		// render arrow
		arrowSprite.draw(batch);
		
		// render targetBack
		targetBack.draw(batch);
		
		batch.end();
	}
	
	private void renderTargetRectangle() {
		shapeRender.begin(ShapeType.Filled);
		shapeRender.setColor(Color.RED);
		shapeRender.rect(rectTarget.x, rectTarget.y, rectTarget.width, rectTarget.height);
		shapeRender.circle(circleHeadPoint.x, circleHeadPoint.y, 0.1f, 5);
		shapeRender.end();
	}
	
	/**
	 * Draws the two string lines from the nock to the bow tips, a red dot on the pivot and then
	 * the preview path, all with the camera's projection set here.
	 */
	private void dragArrowPoint() {
        shapeRender.setProjectionMatrix(cam.combined);
        shapeRender.begin(ShapeType.Line);
        shapeRender.setColor(Color.BLACK);
        shapeRender.line(arrTempPos, bowsTempPos[0]);
        shapeRender.line(arrTempPos, bowsTempPos[1]);
        shapeRender.end();
        
        shapeRender.begin(ShapeType.Filled);
        shapeRender.setColor(Color.RED);        
        shapeRender.circle(POSITION_X, POSITION_Y, 0.1f, 20);
        shapeRender.end();
        
        drawTrajectoryPoints();
    }
	
	private void drawTrajectoryPoints() {
        if (isDrawPoints) {
            shapeRender.begin(ShapeType.Point); 
            shapeRender.setColor(Color.BLACK);
            
            for (Vector2 point : traPoints) {                
            	shapeRender.point(point.x, point.y, 0);
            	
            }
            shapeRender.end();
        }   
    }
	
	/**
	 * In RUNNING, the flight position is copied to the sprite and the tip point refreshed before
	 * collisions are tested, so hits use this frame's pose.
	 */
	public void update(float deltaTime) {

		// animation Hero
		updateHeroAnimation(deltaTime);
		
		switch (state) {
		case RUNNING:
			if (isDrawPoints) {
				// Flight steps at 0.0165 s against 0.016 for the preview, so the arrow follows
				// nearly the dotted curve but covers a little more of it per step.
				position.set(getTrajectoryPoint(startingPosition, velocity, timeStamp++, 0.0165f));
				
				rotateArrowToEnd();
			}			
			
			//target di chuyen tu tren xuong
			switch (mode) {
			case 0:
			case 1:
				break;			

			default:
				upDownTarget();
				break;
			}
			
			updateArrowSpritePos();
			
			setCircleHeadPointPos(arrowSprite);
			
			checkCollision();
			
			break;
		case PAUSE:
			// Once PAUSE has lasted past maxTime (0.3 s), the next shot is prepared. With no
			// arrows left it sets game over and breaks out before the timer is touched.
			if (time > maxTime) {
				setState(RUNNING);				
				resetWorld();
								
				// set X target
				switch (mode) {
				case 0:
				case 1:
				case 4:
				case 5:
					resetTargetPoint();
					break;			

				default:
					break;
				}
				// check end game				
				if (remArrow == 0) {	
					isGameOver = true;
					break;
				}
				time = 0;
			}
			
			time+=deltaTime;
			
			break;
		}
	}
	
	 private void updateHeroAnimation(float deltaTime) {
		//Animation da phu dung cho skeleton (ve vi tri ma xuong mau dat ra ban dau -> phai dat no vao gan dong (gap lai)
		animationState.apply(skeleton);
		// cap nhap thoi gian cho animation o nhan vat
		animationState.update(deltaTime);
		// cap nhap lai transform tren toan bo man hinh de no khong lay ve vi tri goc no
		skeleton.updateWorldTransform();
	}

	/**
	 * Moves the target 0.05 per update between currentTargetY - maxGoInY and currentTargetY +
	 * maxGoInY, reversing at each end; with maxGoInY 3 one sweep takes about 120 updates. Only the
	 * y of the sprites and the hit box changes.
	 */
	private void upDownTarget() {				
		//target di chuyen tu duoi len
		if(isGoingUp) {
			if(targetConditionY < maxGoInY + currentTargetY) {
				targetConditionY += 0.05f;
			} else
				isGoingUp = false;
		} else {
			if(targetConditionY > currentTargetY - maxGoInY) {
				targetConditionY -= 0.05f;
			} else				
				isGoingUp = true;
		}
		
		setTargetRectY(targetConditionY);
		
		targetFront.setY(targetConditionY - targetFront.getHeight() / 2);
		targetBack.setY(targetConditionY - targetBack.getHeight() / 2);
	}
	
	private void setTargetRectY(float y) {
		rectTarget.setY(y - rectTarget.getHeight() / 2);
	}

	private void checkCollision() {
		checkCollisionToBorder();
		checkCollisionToTarget();
	}

	private void checkCollisionToTarget() {
		// distance is the tip's height above the bottom of the front target sprite, as a percent
		// of 3 units. A tip 1.35 above that bottom gives 45.
		if(rectTarget.contains(circleHeadPoint.x, circleHeadPoint.y )) {
			// play sound shoot
			assets.shootSound.playSound();
			//Check Percent
			distance = ((circleHeadPoint.y - (targetConditionY - targetFront.getHeight() / 2)) / 3) * 100;	            
			// Bands are symmetric about 50: 0-10 and 90-100 score 1, and each band inward adds
			// one. Any other value, including the 40-60 centre, lands in the 5-point branch, whose
			// remArrow++ cancels the remArrow-- below.
			if(distance > 0 && distance <= 10 || distance > 90 && distance <= 100 ) {
				score += 1;
			} else if(distance > 10 && distance <= 20 || distance > 80 && distance <= 90) {
				score += 2;
			} else if(distance > 20 && distance <= 30 || distance > 70 && distance <= 80) {
				score += 3;
			} else if(distance > 30 && distance <= 40 || distance > 60 && distance <= 70 ) {
				score += 4;
			} else {
				score += 5;
				remArrow++;
			}	            	
			// PAUSE stops flight and collision checks, so the arrow stays where it hit until
			// update resets the world.
			setState(PAUSE);
			remArrow--;
		}		
	}

	private void checkCollisionToBorder() {
		// The shot is out of bounds when the tip passes 0.5 units beyond any edge of the camera's
		// virtual area. The arrow is spent and the bow reset at once, with no pause.
		if(circleHeadPoint.x > cX * 2 + 0.5f || circleHeadPoint.y > cY * 2 + 0.5f || circleHeadPoint.y < -0.5f || circleHeadPoint.x < -0.5f) {
			// Losing the last arrow this way ends the game.
			if(remArrow == 1) {
				remArrow--;
				isGameOver = true;
				resetWorld();
			} else {
				remArrow--;
				resetWorld();
			}	
		}		
	}
	
	/**
	 * Puts the arrow back on the bow, centres its origin and clears flight data; clearing
	 * isResetWorld turns touch input back on.
	 */
	private void resetWorld() {
		isDrawPoints = false;
		isResetWorld = false;
		position.set(startingPosition);
        timeStamp = 1;        
        velocity.set(0, 0);
        traPoints.clear();
        // The arrow takes the bow's rotation, so the next shot starts from the last aim.
        setArrowRotate(bowSprite.getRotation());
        setSpritePos(arrowSprite);   
        arrowSprite.setOriginCenter();
        bowSprite.setOrigin(1, bowSprite.getOriginY());        
        bowSprite.setPosition(POSITION_X - bowSprite.getOriginX(), POSITION_Y - bowSprite.getOriginY());
        
        arrowSprite.setPosition(POSITION_X - arrowSprite.getOriginX(), POSITION_Y - arrowSprite.getOriginY());
        newPos();
	}
	
	/**
	 * While aiming, position equals the pivot and originX equals the pivot's distance from the
	 * sprite's left edge, so this leaves a pulled arrow where strechArrowPos put it.
	 */
	private void updateArrowSpritePos() {
		arrowSprite.setPosition(position.x - arrowSprite.getOriginX(), position.y - arrowSprite.getOriginY());
	}
	
	/**
	 * Points the arrow along its motion since the last step; setVelocity must set prePos to the
	 * launch point before the first step.
	 */
	private void rotateArrowToEnd() {
		nextPos.set(position);		
        float deltaY = nextPos.y - prePos.y;
        float deltaX = nextPos.x - prePos.x;
        prePos.set(nextPos);
        
        //Gocs quay dua tren huong di chuyen mui tên
        final float angleInRadians = (float) Math.atan2(deltaX, deltaY);
        // With atan2(dx, dy) measured from +y, 90 minus it (turned into degrees) gives
        // the heading from +x in degrees.
        arrowSprite.setRotation(90 - MathUtils.radiansToDegrees * angleInRadians);
	}
	/**
	 * Picks a new random target: x 8..17 for modes 0 and 4, 3..9 for modes 1 and 5, and y 5..8 for
	 * all. The swing centre follows the new y and its range drops to 0.5.
	 */
	private void resetTargetPoint() {
		float targetRendX;
		float targetRendY;
		
		switch (mode) {
		case 0:
		case 4:
			targetRendX = MathUtils.random(8f, 17f);
			targetRendY = MathUtils.random(5f, 8f);
			break;

		default:
			targetRendX = MathUtils.random(3f, 9f);
			targetRendY = MathUtils.random(5f, 8f);
			break;
		}
		targetConditionX = targetRendX;
		targetConditionY = targetRendY;
		
		targetFront.setPosition(targetConditionX - targetFront.getWidth() / 2, targetConditionY - targetFront.getHeight() / 2);
		targetBack.setPosition(targetConditionX - targetBack.getWidth() / 2, targetConditionY - targetBack.getHeight() / 2);
		currentTargetY = targetConditionY;
		maxGoInY = 0.5f;
		
		setTargetRectangle(targetConditionX, targetConditionY);
	}
	
	private void setArrowRotate(float degree) {
		arrowSprite.setRotation(degree);
	}

	private void setBowRotate(float degree) {
        bowSprite.setRotation(degree);          // Thiet lap goc quay cho sprite bowSprite (cung) bang gia tri 'degree'
        setPropSprite(bowSprite);               // Goi phuong thuc setPropSprite voi tham so la sprite bowSprite
    }

	private void setPropSprite(Sprite sprite) {
        setSpritePos(sprite);                   // Goi phuong thuc setSpritePos voi tham so la sprite 'sprite'
    }
        
	private void setSpritePos(Sprite sprite) {
        sprite.setPosition(POSITION_X - sprite.getOriginX(), POSITION_Y - sprite.getOriginY());
    }
    
	/**
	 * Adds the pull to moveX, clamps it, and places the arrow so that originX becomes 1 + |moveX|
	 * in both mode groups, the same value as maxStrech. In an even mode, moveX -0.5 gives
	 * maxStrech 1.5 and arrow x = pivot - 1.5, so the tail sits 0.5 further back.
	 */
	private void strechArrowPos(float strechPointX) {		
		moveX += strechPointX;		
		moveX = MathUtils.clamp(moveX, minMoveX, maxMoveX);
		
		maxStrech = (mode % 2 == 0 ? -1 : 1) * moveX + 1;
        
        arrowSprite.setPosition(POSITION_X + arrowX1 + (mode % 2 != 0 ? -1 : 1) * moveX, POSITION_Y - arrowSprite.getOriginY());
		arrowSprite.setOrigin(POSITION_X - arrowSprite.getX(), arrowSprite.getOriginY());
       
    	newPos();        
	}
		
	private float time;
	private float maxTime = 0.3f;
	private Vector2 nextPos = new Vector2();
	private Vector2 prePos = new Vector2();
	
	/**
	 * Arms the shot: it turns on flight and preview, computes the launch velocity, fills 60
	 * preview points at 0.016 s steps and sets prePos for the first heading.
	 */
	private void setVelocity() {
		
		isDrawPoints = true;
				
		// tempRadius grows with the target's distance from the pivot, so a farther target gets a
		// faster launch for the same pull.
		float tempRadius = (float) Math.sqrt((targetConditionX + targetBack.getWidth() / 3 - POSITION_X) * 
				(targetConditionX + targetBack.getWidth() / 2 - POSITION_X) + (targetConditionY + targetBack.getHeight() / 2 - POSITION_Y) * (targetConditionY + targetBack.getHeight() / 2 - POSITION_Y));
		angle1 = arrowSprite.getRotation() * MathUtils.degreesToRadians;
		
		// Launch speed is maxStrech * 1.2 * tempRadius along the arrow's rotation; maxStrech is 1
		// + |moveX|, the pull value from strechArrowPos, so a deeper pull means a larger
		// maxStrech only within the clamped moveX range.
		velocity.x = (float) (maxStrech * 1.2f * tempRadius * Math.cos(angle1));
        velocity.y = (float) (maxStrech * 1.2f * tempRadius * Math.sin(angle1));
        
        traPoints.clear();
        for (int i = 0; i < 60; i++) {
        	traPoints.add(getTrajectoryPoint(startingPosition, velocity, i, 0.016f) );        			
		}
        
        prePos.set(startingPosition);
         
    }
	
	/**
	 * Closed form for n steps under constant gravity: start + n*t*v + (n*n + n)/2 * t*t*g. With t
	 * 0.016 and g -10, at n = 60 gravity pulls the point 1830 * 0.00256 = 4.68 units below the
	 * straight line.
	 */
	private Vector2 getTrajectoryPoint(Vector2 startingPosition,
            Vector2 startingVelocity, float n, float deltaTime) {

		float t = deltaTime; // seconds per frame
		Vector2 stepVelocity = new Vector2(t * startingVelocity.x, t
			* startingVelocity.y); // m/s
		Vector2 stepGravity = new Vector2(0, t * t * gravity); // m/s/s
		
		return new Vector2(startingPosition.x + n * stepVelocity.x + (n * n + n) / 2
		* stepGravity.x, startingPosition.y + n * stepVelocity.y + (n * n + n)
		/ 2 * stepGravity.y);
	}
	
	/**
	 * Starts a pull only when the touch is on the shooter's side of the pivot; touch coordinates
	 * are divided by 40 before they are compared with world positions. oldX keeps the touch x for
	 * later drag deltas.
	 */
	public boolean touchDown(float x, float y) {
		if(!isResetWorld) {
			switch (state) {
			case RUNNING:				
				initX = x /40;
				initY = y /40;
											
				switch (mode) {
				case 0:
				case 2:
				case 4:
					if(initX <= POSITION_X) {
						oldX = initX;
						
						float angle = arrowSprite.getRotation();
						float radius = arrowSprite.getOriginX();
									
						// dX is the horizontal gap from the arrow's tail to the touch. The tail
						// sits originX behind the pivot along the arrow's rotation, and the gap is
						// capped at maxStrechT before it becomes the first pull.
						dX =  initX - (float) (POSITION_X - radius * Math.cos(angle * MathUtils.degreesToRadians));
						strechOffset = Math.min(dX, maxStrechT);
						
						rotate();
						strechArrowPos(strechOffset);
					}
					break;
				case 1:
				case 3:
				case 5:
					if(initX >= POSITION_X) {
						oldX = initX;
						
						float angle = arrowSprite.getRotation();
						float radius = arrowSprite.getOriginX();
						dX =  initX - (float) (POSITION_X - radius * Math.cos(angle * MathUtils.degreesToRadians));
						strechOffset = Math.min(dX, maxStrechT);
						
						rotate();
						strechArrowPos(strechOffset);
					}
					break;

				default:
					break;
				}				
				break;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Aims the bow and arrow along the direction from the touch to the pivot, only for touches
	 * below the pivot on the shooter's side. Even modes: a touch 1 left and 1 below gives 450 - 45
	 * = 405, the same heading as 45. Odd modes: 1 right and 1 below gives 45 + 450 = 495, that is
	 * 135.
	 */
	private void rotate() {
		// Rotate bow and arrow toward the touch point
		switch (mode) {
		case 0:
		case 2:
		case 4:
			if (initX <= touchCondX && initY <= touchCondY) {
				float sx = touchCondX - initX;
	            float sy = touchCondY - initY;
	            degree = (float) (450 - Math.toDegrees(Math.atan2(sx, sy)));
	            		            
	            setArrowRotate(degree);
	            setBowRotate(degree);
			}
			break;
		case 1:
		case 3:
		case 5:
			if (initX >= touchCondX && initY <= touchCondY) {
				float sx = initX - touchCondX;
	            float sy = touchCondY - initY;
	            degree = (float) (Math.toDegrees(Math.atan2(sx, sy)) + 450);
	            		            
	            setArrowRotate(degree);
	            setBowRotate(degree);
			}
		default:	
				break;
		}
				
	}
	
	/**
	 * Fires only after a pull (maxStrech > 0) and only if the release point is still on the
	 * shooter's side. Afterwards maxStrech and moveX go back to 0 and isResetWorld blocks input
	 * until resetWorld.
	 */
	public boolean touchUp(float x, float y) {
		if(!isResetWorld && maxStrech > 0) {
			switch (state) {
			case RUNNING:
				initX = x /40;
				initY = y /40;
				
				switch (mode) {
				case 0:
				case 2:
				case 4:
					if (initX < POSITION_X) {
						// play sound fire
						assets.fireSound.playSound();
						
						// setVelocity reads maxStrech, so the reset of maxStrech to 0 has to come
						// after it.
						afterArrowReleaseToBow();
						setVelocity();
						
						maxStrech = 0;
						moveX = 0;
						
						isResetWorld = true;
					}
					
					break;

				default:
						if (initX > POSITION_X) {
							//play sound fire
							assets.fireSound.playSound();
																
							afterArrowReleaseToBow();
							
							setVelocity();
							
							maxStrech = 0;			
							moveX = 0;
							
							isResetWorld = true;
						}
						break;
				}
				
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * Recomputes the tips from the bow's rotation and puts the nock halfway between them, so the
	 * released string is drawn straight.
	 */
	private void afterArrowReleaseToBow() {		
		for (int i = 0; i < bowAngle.length; i++) {
            angle1 = (bowSprite.getRotation() + bowAngle[i]) * MathUtils.degreesToRadians;
            bowsTempPos[i].x = (float) (POSITION_X + radiusBow * Math.cos(angle1));
            bowsTempPos[i].y = (float) (POSITION_Y + radiusBow * Math.sin(angle1));
        }
        arrTempPos.x = (bowsTempPos[0].x + bowsTempPos[1].x) / 2;
        arrTempPos.y = (bowsTempPos[0].y + bowsTempPos[1].y) / 2;
	}
	
	/**
	 * Each drag re-aims and adds the change in touch x since the last event to the pull. The outer
	 * check accepts touches up to half the bow height above the pivot, but the pull applies only
	 * below it.
	 */
	public boolean touchDragged(float x, float y) {
		if(!isResetWorld) {
			switch (state) {
			case RUNNING:
				initX = x /40;
				initY = y /40;

				switch (mode) {
				case 0:
				case 2:
				case 4:
					if (initX <= POSITION_X && initY <= POSITION_Y + bowSprite.getHeight() / 2) {
						//Lay ve trao do qua trinh keo
						dX = initX - oldX;
						oldX = initX;
						strechOffset = MathUtils.clamp(dX, -maxStrechT, 0);
						
						rotate();
						
						if (initX <= touchCondX && initY <= touchCondY) {
							strechArrowPos(dX);
						}
						
					}
					break;
				case 1:
				case 3:
				case 5:
					if (initX >= POSITION_X && initY <= POSITION_Y + bowSprite.getHeight() / 2) {
						//Lay ve trao do qua trinh keo
						dX = initX - oldX;
						oldX = initX;
						strechOffset = MathUtils.clamp(dX, maxStrechT, 0);
						
						rotate();
						
						if (initX >= touchCondX && initY <= touchCondY) {
							strechArrowPos(dX);
						}
						
					}					
					break;

				default:
					break;
				}
				
				break;
			}
		}
		return false;
	}

	/**
	 * Releases the ShapeRenderer created in the constructor.
	 */
	public void dispose() {
		shapeRender.dispose();
	}
}
