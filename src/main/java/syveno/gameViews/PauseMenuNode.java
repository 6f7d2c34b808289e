package syveno.gameViews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import syveno.view.GUIFactory;

import renneNor.Action;
import renneNor.Node;
import renneNor.SpriteNode;

/**
 * This class creates the Pause Menu node that is a specific type of Menu Node.
 * It's used to pause the current game creating a translucent Sprite Node 
 * putted above the game view and with a central overlapped buttons list
 */
public class PauseMenuNode extends Node{

	private static final GUIFactory FACTORY = new GUIFactory.Standard();
	private final PauseMenuNodeObserver observer;

	/**
	 * Class constructor
	 * 
	 * @param SceneSize is the scene size to be used to the background creation
	 * @param observer
	 */
	public PauseMenuNode(Dimension SceneSize, PauseMenuNodeObserver observer){

		super();
		setSize(SceneSize);
		setUserInteractionEnabled(true);
		this.observer = observer;

		// create background effect
		final SpriteNode background = new SpriteNode();
		background.setSize(SceneSize);
		background.setBackgroundColor(new Color(0,0,0,50));
		// Starts invisible. Alpha rises by 0.5 over 0.2 seconds, leaving a half-opaque overlay
		// above the game.
		background.setAlpha(0);
		addChild(background);

		// create buttons
		Node resumeButtonNode = FACTORY.createMenuButton("Resume");
		// Resume sits at the vertical middle and Main Menu 40 below it. The 70 offset matches the
		// end menu's button.
		resumeButtonNode.setPosition(new Point2D.Double(SceneSize.getWidth()/2 - 70, SceneSize.getHeight()/2));
		addChild(resumeButtonNode);
		Node mainMenuButtonNode = FACTORY.createMenuButton("Main Menu");
		mainMenuButtonNode.setPosition(new Point2D.Double(SceneSize.getWidth()/2 - 70, SceneSize.getHeight()/2+40));
		addChild(mainMenuButtonNode);

		// create animations
		Action fadeInAction = Action.fadeIn(0.2);
		resumeButtonNode.runAction(fadeInAction);
		mainMenuButtonNode.runAction(fadeInAction);
		Action backgroundFadeAction = Action.fadeAlphaBy(0.5, 0.2);
		background.runAction(backgroundFadeAction);
	}

	/**
	 * This interface defines the methods that observes the pause menu node in order to
	 * react to the user events
	 */
	public interface PauseMenuNodeObserver{
		// resume button clicked event handler
		public void commandResume();
		// main menu button clicked event handler
		public void commandMainMenu();
	}

	/**
	 * Overrides mouseClicked() method to manage the Node clicks.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		Node hittedNode = responderNodeAtPoint(e.getPoint());
		// Names are compared with the titles given to createMenuButton above, so both must stay
		// identical.
		if(hittedNode.getName().equals("Main Menu")){
			// Handle Main Menu button click
			observer.commandMainMenu();
		}else if(hittedNode.getName().equals("Resume")){
			// Handle Resume button click
			Action pauseOutAction = Action.sequence(Action.fadeOut(0.2), Action.removeFromParent());
			// The observer is notified as soon as the fade-and-remove sequence is started. It does
			// not wait for it to finish.
			runAction(pauseOutAction);
			observer.commandResume();
		}
	}
}
