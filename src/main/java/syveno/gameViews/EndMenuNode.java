package syveno.gameViews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import syveno.view.GUIFactory;

import renneNor.Action;
import renneNor.LabelNode;
import renneNor.Node;
import renneNor.SpriteNode;

/**
 * This class creates the End Menu node that is a specific type of Menu Node.
 * It's shown at the end of the current game creating a translucent Sprite Node 
 * putted above the game view, with a title and a central main menu button
 */
public class EndMenuNode extends Node{

	private final SpriteNode background;
	private static final GUIFactory FACTORY = new GUIFactory.Standard();
	private final EndMenuNodeObserver observer;

	/**
	 * Class constructor
	 * 
	 * @param title is the menu title
	 * @param SceneSize is the scene size to be used to the background creation
	 * @param observer
	 */
	public EndMenuNode(String title, Dimension SceneSize, EndMenuNodeObserver observer){

		super();
		setSize(SceneSize);
		setUserInteractionEnabled(true);
		this.observer = observer;

		// create background effect
		background = new SpriteNode();
		background.setSize(SceneSize);
		background.setBackgroundColor(new Color(0,0,0,50));
		// Starts invisible. The fade at the end raises alpha by 0.5 over 0.2, leaving a
		// half-opaque dark overlay on the game.
		background.setAlpha(0);
		addChild(background);

		// create title label
		LabelNode nameLabel = new LabelNode(title);
		// The label is 800 wide, so subtracting 400 centres it horizontally. It sits a quarter of
		// the way down the scene.
		nameLabel.setPosition(new Point2D.Double(SceneSize.getWidth()/2 - 400, SceneSize.getHeight()/4));
		nameLabel.setSize(new Dimension(800, 160));
		nameLabel.setColor(Color.WHITE);
		nameLabel.setFontSize(96);
		nameLabel.setFont("Futura");
		addChild(nameLabel);

		// create buttons
		Node mainMenuButtonNode = FACTORY.createMenuButton("Main Menu");
		// Same placement as the pause menu's Main Menu button: 70 left of centre and 40 below the
		// vertical middle.
		mainMenuButtonNode.setPosition(new Point2D.Double(SceneSize.getWidth()/2 - 70, SceneSize.getHeight()/2+40));
		addChild(mainMenuButtonNode);

		// create animations
		Action fadeInAction = Action.fadeIn(0.2);
		nameLabel.runAction(fadeInAction);
		mainMenuButtonNode.runAction(fadeInAction);
		Action backgroundFadeAction = Action.fadeAlphaBy(0.5, 0.2);
		background.runAction(backgroundFadeAction);
	}

	/**
	 * This interface defines the methods that observes the end menu node in order to
	 * react to the user events
	 */
	public interface EndMenuNodeObserver{
		// main menu button clicked event handler
		public void commandMainMenu();
	}

	/**
	 * Overrides mouseClicked() method to manage the Node clicks.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		Node hittedNode = responderNodeAtPoint(e.getPoint());
		// The name must match the title passed to createMenuButton above; renaming one without the
		// other silently stops the click.
		if(hittedNode.getName().equals("Main Menu")){
			// Handle Main Menu button click
			observer.commandMainMenu();
		}
	}
}
