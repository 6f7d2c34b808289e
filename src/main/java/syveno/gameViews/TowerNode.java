package syveno.gameViews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import syveno.model.InsufficienMoneyException;
import syveno.model.Model;
import syveno.model.Tower;

import renneNor.Action;
import renneNor.Node;
import renneNor.SpriteNode;

/**
 * This class creates the tower node above the game node.
 * It is used by the user to place towers
 */
public class TowerNode extends Node implements TowerMenuNode.TowerMenuNodeObserver{

	private Node tower;
	private TowerMenuNode menu;
	private SpriteNode range;
	final private SpriteNode background;
	final private Model gameModel;

	/**
	 * Class constructor
	 * 
	 * @param position is the node position in the scene
	 * @param size is node size
	 * @param gameModel game logic allows to retrive tower data
	 */
	public TowerNode(Point2D position, Dimension size, Model gameModel) {
		super();
		setPosition(position);
		setSize(size);
		this.gameModel = gameModel;

		// create background effect
		background = new SpriteNode();
		background.setSize(size);
		background.setBackgroundColor(Color.CYAN);
		background.setAlpha(0.7);
		background.setCornerRadius(30);
		addChild(background);

		// allow to be contacted by user events
		setAnchorPoint(new Point2D.Double(0.5,0.5));
		setName("Tower Point");
		setUserInteractionEnabled(true);
	}

	/**
	 * Overrides mouseClicked() method to manage the tower opening and closing
	 * handler
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Towers are found by comparing x and y with this node's position, the same coordinates
		// passed to gameModel.addTower.
		Tower tower = towerAtPoint(getPosition());
		if(tower != null) {
			showRange(tower);
		}
		showMenu(tower);
		// create tower menu animation
		menu.runAction(Action.fadeAlphaBy(0.8, 0.3));
	}

	/**
	 * Overrides mousePressed() method to manage the background color changing
	 * graphics effect
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		background.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Overrides mouseReleased() method to manage the background color changing
	 * graphics effect
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		background.setBackgroundColor(Color.CYAN);
	}

	/**
	 * Overrides mouseExited() method a close handler when the user mouse exit the
	 * node view
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// closeMenu dereferences menu, so it is called only while a menu is open.
		if(menu != null){
			closeMenu();
		}
	}

	/**
	 * Private method to build and display the tilemap menu
	 * 
	 * @param tower is not null if the current tilemap is occupied by another tower
	 */
	private void showMenu(Tower tower) {
		if(this.menu != null)
			return;
		this.menu = new TowerMenuNode(this, (tower == null));
		// The node is anchored at its centre. Subtracting half the size puts the menu at the
		// node's top-left corner in parent coordinates.
		menu.setPosition(new Point2D.Double(getPosition().getX()-(getSize().getWidth()/2), getPosition().getY()-(getSize().getHeight()/2)));
		// Menu and range circle go on the parent, not this node, so closeMenu must remove each one
		// from there.
		getParent().addChild(menu);
	}
	
	
	// private method to obtain the player current tower selected
	private Tower towerAtPoint(Point2D pos) {
		ArrayList<Tower> towersList = gameModel.getTowers();
		for(Tower tower : towersList) {
			Point towerPos = tower.getPosition();
			if(towerPos.equals(pos))
				return tower;
		}
		return null;
	}

	// private method which allows to show the current tower selected range
	private void showRange(Tower tower) {
		int range = 0;
		if(tower != null)
			range = tower.getRange();
		if(range > 0){
			// The diameter is twice the range. For example, range 100 gives a 200x200 circle
			// centred on the tower point.
			this.range = new CircleNode(range * 2, range * 2);
			this.range.setAnchorPoint(new Point2D.Double(0.5, 0.5));
			this.range.setBackgroundColor(Color.GREEN);
			this.range.setPosition(getPosition());
			this.range.setAlpha(0);
			// create a circle showing range of selected object
			this.range.runAction(Action.fadeAlphaBy(0.3, 0.3));
			this.getParent().addChild(this.range);
		}
	}

	/**
	 * This interface defines the methods that observes the class
	 */
	public interface TowerNodeObserver{
		// add new tower of specified type
		public void addTower(Tower.towertype type, Point2D pos)throws InsufficienMoneyException;
	}

	/**
	 * Overrides addTower() method to perform adding new tower type in current tower position
	 */
	@Override
	public void addTower(Tower.towertype type) {
		// One tower per node: once a tower sprite exists, later requests are ignored.
		if(tower == null) {
			try {
				// The model is updated first. If it throws for lack of money, no sprite is created
				// or added.
				gameModel.addTower((int)getPosition().getX(), (int)getPosition().getY(), type);
				tower = (new GameFactory.Standard()).createTower(type);
				tower.setPosition(new Point2D.Double(getSize().getWidth()/2, getSize().getHeight()/2));
				addChild(tower);
			}catch(InsufficienMoneyException e) {
				System.out.println("Soldini insufficienti");
			}
		}
	}

	/**
	 * Overrides closeMenu() method to remove the tower menu from view
	 */
	@Override
	public void closeMenu() {
		// Called by the menu after every click and on mouse exit. Both fields are cleared so the
		// next click builds a fresh menu.
		menu.removeFromParent();
		menu = null;
		if(range != null) {
			range.removeFromParent();
			range = null;
		}
	}
}
