package syveno.gameViews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import syveno.model.Tower;

import renneNor.LabelNode;
import renneNor.Node;
import renneNor.SpriteNode;

/**
 * This class creates the tower menu to be displayed over a free tilemap
 */
public class TowerMenuNode extends Node {
	// dimension of circle element
	private final static int CIRCLE_DIM = 26;

	private Node laser;
	private Node cannon;
	private Node railgun;
	private final Node close;
	// menu observer for event management
	private final TowerMenuNodeObserver observer;
	/**
	 * Class constructor
	 * 
	 * @param observer is the menu observer
	 * @param empty is true if the current tilemap is free
	 */
	public TowerMenuNode(TowerMenuNodeObserver observer, boolean empty) {
		super();
		// Fixed 100x100 box. The options sit at offsets up to 46+26=72 inside it, while the close
		// button at x=-34 extends to the left.
		setSize(new Dimension(100, 100));
		setAlpha(0); // allow to run animation
		setUserInteractionEnabled(true);
		this.observer = observer;

		// On an occupied tile only the close button exists. laser, cannon and railgun stay null,
		// so no click can match them.
		if(empty){
			// create three tower building options (laser, cannon, railgun)
			laser = createCircleNode("L", CIRCLE_DIM, CIRCLE_DIM);
			// Laser to the right, cannon diagonally and railgun below form an arc of options
			// around the corner.
			laser.setPosition(new Point(46, 0));
			laser.setName("Laser");
			laser.setUserInteractionEnabled(true);
			addChild(laser);

			cannon = createCircleNode("C", CIRCLE_DIM, CIRCLE_DIM);
			cannon.setPosition(new Point(30, 30));
			cannon.setName("Cannon");
			cannon.setUserInteractionEnabled(true);
			addChild(cannon);

			railgun = createCircleNode("R", CIRCLE_DIM, CIRCLE_DIM);
			railgun.setPosition(new Point(0, 46));
			railgun.setName("Railgun");
			railgun.setUserInteractionEnabled(true);
			addChild(railgun);
		}
		
		// add a close button in case the user changes their mind
		close = createCircleNode("X", CIRCLE_DIM, CIRCLE_DIM);
		close.setPosition(new Point(-34, 0));
		close.setName("Close");
		// Close has no branch of its own in mouseClicked. Any click that matches no option still
		// reaches closeMenu.
		addChild(close);
	}

	/**
	 * Private method to create a SpriteNode with the specified text as a label
	 * in the center
	 * 
	 * @param text is the text the LabelNode has to show
	 * @param width is the text text width 
	 * @param height is the text height
	 * 
	 * @return a SpriteNode with a text node inside showing text 
	 */
	private Node createCircleNode(String text, int width, int height) {
		// create a circle shape using Sprite
		SpriteNode circle = new CircleNode(width, height);
		circle.setBackgroundColor(Color.BLACK);

		// create a label with the letter represented by the circle
		LabelNode label = new LabelNode(text);
		// The label takes the circle's size so the letter is laid out over the whole circle.
		label.setSize(new Dimension(width, height));
		label.setColor(Color.WHITE);
		label.setFontSize(16);
		circle.addChild(label);
		return circle;
	}

	/**
	 * This interface defines the methods that observes the class
	 */
	public interface TowerMenuNodeObserver{
		// add new tower of specified type
		public void addTower(Tower.towertype type);
		// exit menu
		public void closeMenu();
	}

	/**
	 * Overrides mouseClicked() method to manage the menu element clicks
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		Point coordinate = e.getPoint();
		// The event point is converted from scene coordinates into this node's space before
		// hit-testing the children.
		Point2D convertedPoint = convertPointFrom(coordinate, getScene());

		Node hittedNode = responderNodeAtPoint(convertedPoint);
		if(hittedNode == cannon){
			// Handle Cannon click
			observer.addTower(Tower.towertype.CANNON);
		}else if(hittedNode == laser){
			// Handle Laser click
			observer.addTower(Tower.towertype.LASER);
		}else if(hittedNode == railgun){
			// Handle Railgun click
			observer.addTower(Tower.towertype.RAILGUN);
		}
		// Runs after every click, including after a tower is added, so the menu always closes.
		observer.closeMenu();
	}

}
