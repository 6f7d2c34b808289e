/*
 * Builds the main menu: a background, a large title label and four buttons that start invisible
 * and fade in on a timer, while the whole scene fades in from transparent. Clicks are matched by
 * identity against the button nodes and forwarded to the observer, except Quit, which ends the
 * process. setObserver has to be called before a Start, Credits or Settings click arrives, since
 * mouseClicked calls the observer directly.
 */
package syveno.controller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import syveno.view.GUIFactory;

import renneNor.Action;
import renneNor.LabelNode;
import renneNor.Node;
import renneNor.Scene;

/**
 * Main Menu Scene.
 * Observed by:
 * -the observer (MainController)
 * 
 * Observes:
 * -MouseEvent
 * 
 */
public class MainMenuScene extends Scene {
  
  private static final String GAME_TITLE = "SyveNo";
  private static final String START_LABEL = "Start Game";
  private static final String CREDITS_LABEL = "Credits";
  private static final String SETTINGS_LABEL = "Settings";
  private static final String QUIT_LABEL = "Quit";
  private static final int TITLE_WIDTH = 960;
  private static final int TITLE_HEIGHT = 220;
  
  private LabelNode gameTitle;
  
  private final Node start;
  private final Node credits;
  private final Node settings;
  private final Node quit;
  
  private MainControllerObserver observer;
	
	/**
	 * Creates the main menu scene.
	 * @param width Scene's width
	 * @param height Scene's height
	 */
  public MainMenuScene(int width, int height) {
    super(width, height);
    final GUIFactory factory = new GUIFactory.Standard();
    //add background
    final Node background = factory.createBackground(width, height);
    addChild(background);
    
		//add game title
    initSplashScreen();
    
    // Add buttons:
    start = factory.createMenuButton(START_LABEL);
    // Buttons form a column 40 px apart below the centre; at 960x580 they sit at x 410, y 330,
    // 370, 410 and 450.
    start.setPosition(new Point(width/2 - 70, height/2 + 40));
    // Starts fully transparent so the fade-in actions reveal it.
    start.setAlpha(0);
    addChild(start);
    
    credits = factory.createMenuButton(CREDITS_LABEL);
    credits.setPosition(new Point(width/2 - 70, height/2 + 80));
    credits.setAlpha(0);
    addChild(credits);
    
    settings = factory.createMenuButton(SETTINGS_LABEL);
    settings.setPosition(new Point(width/2 - 70, (height/2)+120));
    settings.setAlpha(0);
    addChild(settings);
		
    quit = factory.createMenuButton(QUIT_LABEL);
    quit.setPosition(new Point(width/2 - 70, (height/2)+160));
    quit.setAlpha(0);
    addChild(quit);
    
    //actions
    Action wait = Action.waitFor(2.0);
    Action fadeIn = Action.fadeIn(1.0);
    Action moveUp = Action.moveBy(0, -4, 0.2);
    Action moveDown = Action.moveBy(0, 4, 0.2);
    Action move = Action.sequence(moveUp, moveDown);
    Action repeatedMove = Action.repeatForever(move);
    // Start waits 2 s, fades in over 1 s, then bobs up and down 4 px every 0.4 s forever; the
    // other buttons only wait and fade.
    Action startSequence = Action.sequence(wait, fadeIn, repeatedMove);
    Action fadeInSequence = Action.sequence(wait, fadeIn);
    
    //run all actions on buttons
    start.runAction(startSequence);
    credits.runAction(fadeInSequence);
    settings.runAction(fadeInSequence);
    quit.runAction(fadeInSequence);
    
    // The title waits only 1 s, so it appears before the buttons.
    Action waitTitle = Action.waitFor(1.0);
    Action titleSequence = Action.sequence(waitTitle, fadeIn);
    gameTitle.runAction(titleSequence);
    
    // The scene's own 1 s fade overlaps the title's wait.
    setAlpha(0.0);
    runAction(Action.fadeIn(1.0));
  }
  
  private void initSplashScreen() {
    gameTitle = new LabelNode(GAME_TITLE);
    // Centres the title horizontally; with a 960-wide scene x is 0, and y is height/6, about 96.7
    // for 580.
    gameTitle.setPosition(new Point2D.Double(
          getSize().getWidth()/2 - TITLE_WIDTH/2,
          getSize().getHeight()/6));
    gameTitle.setSize(new Dimension(TITLE_WIDTH, TITLE_HEIGHT));
    gameTitle.setColor(Color.WHITE);
    gameTitle.setFontSize(160);
    gameTitle.setFont("Bitstream Vera Sans");
    gameTitle.setAlpha(0.0);
    addChild(gameTitle);
  }
  
  @Override
  protected void update(final double seconds) {
  }
  
  @Override
  public void mouseClicked(final MouseEvent e) {
    // Clicks that land on anything other than the four buttons are ignored.
    final Node hittedNode = responderNodeAtPoint(e.getPoint());
    if (hittedNode == start) {
      observer.commandNewGame();
    }
    else if (hittedNode == credits) {
      observer.commandCredits();
    }
    else if (hittedNode == settings) {
      observer.commandSettings();
    }
    else if (hittedNode == quit) {
      System.exit(0);
    }
  }
  
  /**
   * Sets the Controller (Observer) for the Pattern. This Scene is an Observed Subject
   * @param observer the MainController passed through to commands.
   */ 
  public void setObserver(final MainControllerObserver observer) {
    this.observer = observer;
  }
}
