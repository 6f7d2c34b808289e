package syveno.gameViews;

import java.awt.Dimension;
import java.awt.Graphics2D;

import renneNor.SpriteNode;

/**
 * This class creates a circle shaped node
 */
public class CircleNode extends SpriteNode {

	/**
	 * Class constructor
	 * 
	 * @param width is the width of the element size
	 * @param height is the height of the element size
	 */
	public CircleNode(int width, int height) {
		super(width, height);
	}

	/**
	 * Overrides drawInContext() method to draw a round related node.
	 */
	@Override
	protected void drawInContext(Graphics2D g) {
		g.setColor(getBackgroundColor());
		Dimension size = getSize();
		// The oval fills the node's full bounds, so it is only a circle when width equals height.
		// Fractional sizes are rounded down.
		g.fillOval(0, 0, (int) Math.floor(size.getWidth()), (int) Math.floor(size.getHeight()));
	}
}
