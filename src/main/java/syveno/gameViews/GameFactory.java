package syveno.gameViews;

import java.awt.geom.Point2D;

import syveno.model.Tower;

import renneNor.Action;
import renneNor.Node;
import renneNor.SpriteNode;
import renneNor.Texture;

/**
 * This interface defines the abstract methods used from the Game View
 */
public interface GameFactory {
	/**
	 * Create a spaceship Node
	 * 
	 * @return a sprite Node where the spaceship is already drawn with animation
	 */
	public Node createSpaceShip();
	
	/**
	 * Create an enemy Node
	 * 
	 * @return a sprite Node where the enemy is already drawn and rotated
	 */
	public Node createEnemy();
	
	/**
	 * Create a Star Node (a single star)
	 * 
	 * @return a sprite Node where the star is already drawn and rotated
	 */
	public Node createStar();
	
	/**
	 * Create an Explosion Node
	 * 
	 * @return a sprite Node where the explosion is already drawn with animation
	 */
	public Node createExplosion();
	
	/**
	 * Create a Tower Projectile Node
	 * 
	 * @return a sprite Node where the bullet is already drawn with animation
	 */
	public Node createBullet();
	
	/**
	 * Create a Tower Node
	 * 
	 * @param type is the type of tower to build
	 * 
	 * @return a sprite Node where the tower is already drawn with animation
	 */
	public Node createTower(Tower.towertype type);

	/**
	 * This class create the game specific Nodes
	 */
	public static class Standard implements GameFactory{

		/**
		 * Overrides createSpaceShip() abstract method
		 */
		@Override
		public Node createSpaceShip() {
			// retrive spaceship image from assets and draw it
			Texture spaceshipTexture = Texture.textureWithName("spaceship.png");
			SpriteNode spaceship = new SpriteNode(spaceshipTexture);
			// Starts transparent so the one-second fade-in below can reveal it.
			spaceship.setAlpha(0);
			spaceship.setScale(0.2, 0.2);

			//create animation and run it
			Action fadeAction = Action.fadeIn(1);
			spaceship.runAction(fadeAction);
			
			return spaceship;
		}

		/**
		 * Overrides createTower() abstract method
		 */
		@Override
		public Node createTower(Tower.towertype type) {
			// ringTexture stays null for every type except LASER, and it is only read inside the
			// LASER branch below.
			Texture towerTexture = null;
			Texture ringTexture = null;
			
			//retrive and assign proper images to the building
			if(type.equals(Tower.towertype.LASER)) {
				towerTexture = Texture.textureWithName("tower-laser.png");
				ringTexture = Texture.textureWithName("tower-laser-ring.png");
			}else if(type.equals(Tower.towertype.CANNON)) {
				towerTexture = Texture.textureWithName("tower-cannon.png");
			}else if(type.equals(Tower.towertype.RAILGUN)){
				towerTexture = Texture.textureWithName("tower-railgun.png");
			}else {
				// Any other tower type falls back to a placeholder image.
				towerTexture = Texture.textureWithName("placeholder.png");
			}
			
			SpriteNode tower = new SpriteNode(towerTexture);
			tower.setAlpha(0);
			tower.setScale(0.35, 0.35);

			//add ring animation in case of laser building
			if(type.equals(Tower.towertype.LASER)) {
				SpriteNode ring = new SpriteNode(ringTexture);
				ring.setAlpha(0.6);
				// Both rings are centred within the tower's size. The second is turned a quarter
				// turn so the two do not coincide.
				ring.setPosition(new Point2D.Double(tower.getSize().getWidth()/2, tower.getSize().getHeight()/2));
				tower.addChild(ring);
				
				SpriteNode ring2 = new SpriteNode(ringTexture);
				ring2.setAlpha(0.6);
				ring2.setPosition(new Point2D.Double(tower.getSize().getWidth()/2, tower.getSize().getHeight()/2));
				ring2.setZRotation(Math.PI/2);
				tower.addChild(ring2);
				
				// Both rings run the same endless rotation, so they turn in step and keep their
				// quarter-turn offset.
				Action rotationAction = Action.rotateByAngle(1, 0.4);
				rotationAction = Action.repeatForever(rotationAction);
				ring.runAction(rotationAction);
				ring2.runAction(rotationAction);
			}
			
			//fade in tower building
			Action fadeAction = Action.fadeIn(0.6);
			tower.runAction(fadeAction);
			
			return tower;
		}

		/**
		 * Overrides createEnemy() abstract method
		 */
		@Override
		public Node createEnemy() {
			// retrive enemy image from assets and draw it
			Texture enemyTexture = Texture.textureWithName("asteroid.png");
			SpriteNode enemy = new SpriteNode(enemyTexture); 
			enemy.setAlpha(0);
			enemy.setScale(0.26, 0.26);
			
			//create fade in animation and run it
			Action fadeAction = Action.fadeIn(1);
			enemy.runAction(fadeAction);
			
			//create gyration animation and run it
			Action rotationAnimation = Action.rotateByAngle(1, 1);
			rotationAnimation = Action.repeatForever(rotationAnimation);
			enemy.runAction(rotationAnimation);
			
			return enemy;
		}

		/**
		 * Overrides createStar() abstract method
		 */
		@Override
		public Node createStar() {
			Texture texture = Texture.textureWithName("star.png");
			SpriteNode star = new SpriteNode(texture);
			//create rotation animation and run it
			Action rotationAnimation = Action.rotateByAngle(1, 1);
			rotationAnimation = Action.repeatForever(rotationAnimation);
			star.runAction(rotationAnimation);
			
			return star;
		}

		/**
		 * Overrides createExplosion() abstract method
		 */
		@Override
		public Node createExplosion() {
			// retrive assets from animation and create it

			Texture e1 = Texture.textureWithName("e-1.png");
			Texture e2 = Texture.textureWithName("e-2.png");
			Texture e3 = Texture.textureWithName("e-3.png");
			Texture e4 = Texture.textureWithName("e-4.png");
			Texture e5 = Texture.textureWithName("e-5.png");
			Texture e6 = Texture.textureWithName("e-6.png");

			// Starts on the first frame so something is shown before the animation advances.
			SpriteNode explosion = new SpriteNode(e1);
			explosion.setScale(0.3, 0.3);
			
			Action createAction = Action.animateWithTextures(new Texture[] {e1, e2, e3, e4, e5, e6}, 0.05);

			// Six frames at 0.05 each play for about 0.3 seconds. The node then removes itself
			// from its parent, so callers need not.
			Action seq = Action.sequence(createAction, Action.removeFromParent());
			
			explosion.runAction(seq);
			
			return explosion;
		}

		/**
		 * Overrides createBullet() abstract method
		 */
		@Override
		public Node createBullet() {
			// retrive assets from animation and create it

			Texture t1 = Texture.textureWithName("shot-frame1.png");
			Texture t2 = Texture.textureWithName("shot-frame2.png");
			Texture t3 = Texture.textureWithName("shot-frame3.png");
			Texture t4 = Texture.textureWithName("shot-frame4.png");
			Texture t5 = Texture.textureWithName("shot-frame5.png");

			SpriteNode bullet = new SpriteNode(t1);
			bullet.setScale(0.6, 0.6);
			
			Action createAction = Action.animateWithTextures(new Texture[] {t1, t2, t3, t4, t5}, 0.05);
			// Five frames at 0.05 each loop forever. Nothing here removes the bullet, so whoever
			// adds it must remove it.
			createAction = Action.repeatForever(createAction);
			bullet.runAction(createAction);
			
			return bullet;
		}
	}
}
