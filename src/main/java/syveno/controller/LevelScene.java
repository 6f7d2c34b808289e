package syveno.controller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import syveno.gameViews.EndMenuNode;
import syveno.gameViews.GameFactory;
import syveno.gameViews.MapNode;
import syveno.gameViews.PauseMenuNode;
import syveno.gameViews.TowerNode;
import syveno.generator.IEmitterNode;
import syveno.generator.StarfieldEmitter;
import syveno.model.Bullet;
import syveno.model.GameModelObserver;
import syveno.model.LevelMap;
import syveno.model.Model;
import syveno.model.Rule;
import syveno.model.Sprite;
import syveno.model.Unit;
import syveno.view.GUIFactory;

import renneNor.Action;
import renneNor.LabelNode;
import renneNor.Node;
import renneNor.Scene;
import renneNor.SpriteNode;
import renneNor.Texture;

/**
 * Level Scene. Observed by:
 * -the observer (MainController)
 * 
 * Observes:
 * -the Model which notifies about the level
 * -the pause and end menus
 * -MouseEvent
 */
public class LevelScene extends Scene implements
				GameModelObserver,
				PauseMenuNode.PauseMenuNodeObserver, EndMenuNode.EndMenuNodeObserver {
	
	private final LabelNode lives;
	private final LabelNode resources;
	private final Node content;
	
	private final SpriteNode pause;
	// For holding all the enemy unit sprites with their matching sprite nodes. 
	// These sprites are either updated(moved) or removed based on the game model
	private final Map<Sprite, Node> enemies = new HashMap<>();
	// For holding all the bullets fired by the towers
	private final Map<Sprite, Node> bullets = new HashMap<>();
	
	private static final int STATUS_BAR_HEIGHT = 52;
	private static final int INSET = 22;
	
	private static final String GAME_WIN = "You Win!";
	private static final String GAME_OVER = "Game Over!";
	
  private static final String LIVES = "Lives  ";
  private static final String RESOURCES = "Resources  ";
  
	private MainControllerObserver observer;
	private Model gameModel;
  
  // Factory for the Status bar
  private final GUIFactory factory = new GUIFactory.Standard();
  private final GameFactory gameFactory = new GameFactory.Standard();
  
  private IEmitterNode backgroundEmitter;
    
  /**
   * Constructs the game scene with its properties.
   * @param width Scene's width
   * @param height Scene's height
   * @param map map
	 * @param rule rule mode
	 * @param savePath path of the savefile
   * @throws IOException if the save file cannot be read
   */
  public LevelScene(int width, int height, LevelMap map, Rule rule, String savePath) throws IOException {
    super(width, height);
    
		final Node background = factory.createBackground(width, height);
    background.setName("Background");
		addChild(background);
    
    
    // Lives
    Node livesBg = factory.createStatusBarBackground(76, 22);
    livesBg.setPosition(new Point(10,10));
    addChild(livesBg);
    
    // Starts as "Lives  0". The liveChange call at the end of the constructor replaces it with the
    // rule's initial lives.
    lives = factory.createStatusBarItem(LIVES + "0");
    lives.setPosition(new Point(10, 10));
    lives.setSize(new Dimension(76, 22));
    
    // Resources
    Node resBg = factory.createStatusBarBackground(130, 22);
    // x = 76 + 10 + 10 = 96, which is the 10 px margin plus a 10 px gap after the lives box.
    resBg.setPosition(new Point((int)lives.getSize().getWidth() + 10 + 10, 10));
    addChild(resBg);
    
    resources = factory.createStatusBarItem(RESOURCES + 0);
    resources.setSize(new Dimension(130, 22));
    // Uses the same position as resBg, so the text sits inside its box.
    resources.setPosition(new Point((int)lives.getSize().getWidth() + 10 + 10, 10));

    // Adds all the labels and the containing box to the scene.
    addChild(lives);
    addChild(resources);
    
    // Pause button
    Texture pauseTexture = Texture.textureWithName("pausa.png");
    pause = new SpriteNode(pauseTexture);

    pause.setAnchorPoint(new Point2D.Double(0D, 0D));
    pause.setBackgroundColor(new Color(0, 0, 0, 50));
    pause.setCornerRadius(8D);
    // Leaves 22 px for the icon plus a 10 px right margin. With width 960 the icon's left edge is
    // at 928.
    pause.setPosition(new Point(width - 22 - 10, 10));
    // mouseClicked compares the hit node with pause, so this node has to take part in hit testing.
    pause.setUserInteractionEnabled(true);
    
    addChild(pause);
    
    // Initializes the background box.
    content = new Node(width - 44, height - STATUS_BAR_HEIGHT - INSET);
    content.setPosition(new Point2D.Double(INSET, STATUS_BAR_HEIGHT));
    content.setName("Game Content");

    addChild(content);
    
    // Fades in the game content
    Action fadeIn = Action.fadeIn(0.6);
    content.runAction(fadeIn);
    
    // Backgroung star emitter
		backgroundEmitter =
						new StarfieldEmitter(width, height, background);
		// Runs the starfield 6 simulated seconds ahead, so it is already filled when the level
		// appears.
		backgroundEmitter
						.advanceSimulationTime(6.0);
 
    
    // Initializes the model.
    createGameModel(map, rule, savePath);
    
    // Syncs up the model and scene by making sure the values match at startup.
    moneyChange(gameModel.getMoney());
    liveChange(gameModel.getRule().getInitialLives());
  }
  
 /**
	* creates the model
	*
  * @param map
  * @param rule
	* @param savePath 
  * @throws IOException if the save file cannot be read
  */
  private void createGameModel(LevelMap map, Rule rule, String savePath) throws IOException {
    try {
			// The model gets this scene as its observer, so callbacks can start from here on.
			gameModel = new Model(this, map, savePath, rule);
		} catch (IllegalArgumentException | IOException e) {
			Logger.getGlobal().log(Level.SEVERE, "Unable to init the model");
			// The scene is not built and has no observer yet: its caller goes back to the menu.
			throw e;
		}
    
    //Draw model's level map
    createLevelMap();
    //Draw enter and exit points
		createInOutPoints();
    //Draw towers pads
    createTowersPoints();
    
  }
  
 /**
	* creates the level map
	*
  */ 
  private void createLevelMap() {
    Node map = new MapNode(gameModel.getLevelMap());
    // The map is sized to content, so model coordinates and content coordinates line up.
    map.setSize(content.getSize());
    map.setAlpha(0.8);
    
    content.addChild(map);
  }
  
 /**
	* creates in and out markers
	*
  */ 
  private void createInOutPoints() {
    Point in = gameModel.getLevelMap().getIn();
    Point out = gameModel.getLevelMap().getOut();
    SpriteNode inNode = new SpriteNode(20, 20);
    inNode.setBackgroundColor(Color.WHITE);
    inNode.setAnchorPoint(new Point2D.Double(0.5D, 0.5D));
    inNode.setAlpha(0.8);
    // The marker is centred on the model's point, in content coordinates.
    inNode.setPosition(in);
    SpriteNode outNode = new SpriteNode(20, 20);
    outNode.setBackgroundColor(Color.WHITE);
    outNode.setAnchorPoint(new Point2D.Double(0.5D, 0.5D));
    outNode.setAlpha(0.8);
    outNode.setPosition(out);
    content.addChild(inNode);
    content.addChild(outNode);
  }
  
 /**
	* creates towers pads
	*
  */ 
  private void createTowersPoints() {
    List<Point> points = gameModel.getTowerSets();
    for(Point point : points) {
      // Adds one 30x30 pad for each point the model reports.
      Node node = new TowerNode(point, new Dimension(30, 30), gameModel);
      content.addChild(node);
    }
  }
  /**
	* starts the model
	*
  */ 
	public void start() {
		gameModel.start();
	}
 /**
	* shows pause screen
	*
  */ 
  private void showPausePanel() {
    Node panel = new PauseMenuNode(getSize(), this);
    addChild(panel);
  }
  
  /**
	* toggles the game pause
	*
  */
	public void togglePause() {
		// Pausing content only freezes its nodes. The model has to be paused and resumed
		// separately, and the two must stay in step.
		if(content.isPaused()) {
			content.setPaused(false);
      
      //resume game model
      gameModel.modelResume();
    } else {
      content.setPaused(true);
      
      //pause the model
      gameModel.modelPause();
      
      // The panel is added to the scene, not to content, so it stays outside the paused subtree.
      showPausePanel();
    }
	}

 /**
	* pausemenunode's delegate method for resuming
	*/	
  @Override
  public void commandResume() {
    // The guard means a resume while not paused is ignored, so modelResume is not called twice.
    if (content.isPaused()) {
      content.setPaused(false);
      //resume game model
      gameModel.modelResume();
    }
  }
  
 /**
	* pausemenunode's delegate method for going back to main menu
	*/
  @Override
  public void commandMainMenu() {
		// Stops the model before leaving, so it sends no further callbacks into a scene that is no
		// longer shown.
		gameModel.forceStop();
    observer.commandMainMenu();
  }
 
  
  @Override
  protected void update(double seconds) {
    backgroundEmitter.advanceSimulationTime(seconds);
  }
  
 /**
 * Handles any mouse clicks, as observed by the Scene.
 * @param e mouse event.
 */ 
  @Override
  public void mouseClicked(MouseEvent e) {
    final Node hittedNode = responderNodeAtPoint(e.getPoint());
    if (hittedNode == pause) {
      togglePause();
    }
  }
  
 /**
 * Sets the Controller (Observer) for the Pattern. This Scene is an Observed Subject
 * @param observer the MainController passed through to commands.
 */ 
  public void setObserver(MainControllerObserver observer) {
    this.observer = observer;
  }
 
  /**
 * Add a new spite to the level
 * @param s Sprite that spawned
 */ 
  @Override
  public void spriteAdd(Sprite s) {
    // Model callbacks are posted to the Swing event thread. enemies, bullets and every node change
    // are only touched there, in the order they were posted.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // A repeated add for a sprite already tracked is ignored. Sprites that are neither Unit
        // nor Bullet are ignored too.
        if(s instanceof Unit && !enemies.containsKey(s)) {
        Node sprite = gameFactory.createEnemy();
        enemies.put(s, sprite);
        Unit u = (Unit) s;
        Point unitPos = u.getPosition();
        Point pos = new Point((int)unitPos.getX(),(int) unitPos.getY());
        sprite.setPosition(pos);
        content.addChild(sprite);
       } else if(s instanceof Bullet && !bullets.containsKey(s)) {
         Bullet b = (Bullet) s;
         Node bullet = gameFactory.createBullet();
         bullets.put(s, bullet);
         Point pos = new Point((int)b.getPosition().getX(),(int) b.getPosition().getY());
         bullet.setPosition(pos);
         
         content.addChild(bullet);
        }
      }
    });
  }
  
  /**
 * Called to update w.r.t. the simulation
 * @param s The updated sprite
 * @param p The movement offset of the sprite
 */ 
  @Override
  public void spriteMove(Sprite s, Point p) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (s instanceof Unit && enemies.containsKey(s)) {
          Node sprite = enemies.get(s);
          // p is an offset added to the node's current position, and the int cast drops any
          // fraction. Moves for sprites that are not tracked are dropped.
          Point pos = new Point((int) (sprite.getPosition().getX() + p.getX()),
                  (int) (sprite.getPosition().getY() + p.getY()));
          sprite.setPosition(pos);
        } else if (s instanceof Bullet && bullets.containsKey(s)) {
          Node sprite = bullets.get(s);
          Point pos = new Point((int) (sprite.getPosition().getX() + p.getX()),
                  (int) (sprite.getPosition().getY() + p.getY()));
          sprite.setPosition(pos);
        }
      }
    });
  }
  
 /**
 * Removes a sprite from the scene.
 * @param s sprite being removed
 * @param boom killed in an explosion?
 */ 
  @Override
  public void spriteRemove(Sprite s, boolean boom) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if(s instanceof Unit && enemies.containsKey(s)) {
          Node node = enemies.get(s);
          
          // The enemy fades out for 1 s and then detaches. It leaves the map at once, so later
          // moves for it are ignored while it fades.
          Action fadeOut = Action.fadeOut(1);
          Action remove = Action.removeFromParent();
          Action seq = Action.sequence(fadeOut, remove);
             
          if(boom) {
            Node explosion = gameFactory.createExplosion();
            explosion.setPosition(node.getPosition());
            
            content.addChild(explosion);
          }
          node.runAction(seq);
          
          enemies.remove(s);
        } else if (s instanceof Bullet && bullets.containsKey(s)) {
          Node node = bullets.get(s);
          // Bullets detach at once with no fade. The explosion still uses the bullet's last
          // position.
          node.removeFromParent();
          bullets.remove(s);
          
          if(boom) {
            Node explosion = gameFactory.createExplosion();
            explosion.setPosition(node.getPosition());
            
            content.addChild(explosion);
          }
        }
      }
    });
  }
 /**
 * Called by the model at win time
 */ 
  @Override
  public void gameWin() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // LevelScene.this is needed because plain this here would be the Runnable.
        Node panel = new EndMenuNode(GAME_WIN, getSize(), LevelScene.this);
        addChild(panel);
        
        // Only the content nodes are frozen. The model is not paused here.
        content.setPaused(true);
      }
    });
  }
    
 /**
 * Called by the model at game over
 */ 
  @Override
  public void gameOver() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        Node panel = new EndMenuNode(GAME_OVER, getSize(), LevelScene.this);
        addChild(panel);
        
        content.setPaused(true);
      }
    });
  }
  
 /**
 * Called by the model when the resource change
 * @param nvalue The new money amount.
 */ 
  @Override
  public void moneyChange(int nvalue) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        resources.setText(RESOURCES + nvalue);
      }
    });
  }
  
 /**
 * Called when the number of lives changes.
 * @param nlives The new number of lives.
 */ 
  @Override
  public void liveChange(int nlives) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        lives.setText(LIVES + nlives);
      }
    });
  }
}
