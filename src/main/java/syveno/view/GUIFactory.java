/*
 * Declares how the views build their common nodes: the screen background, menu buttons, status bar
 * items and their backing, and plain labels. The nested Standard class is the concrete
 * implementation, with fixed colours, sizes and font.
 */
package syveno.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

import renneNor.LabelNode;
import renneNor.Node;
import renneNor.SpriteNode;

public interface GUIFactory {
	
	/**
	 * Create Background
	 */
	public abstract Node createBackground(int width, int height);

	/**
	 * Create Element in the Menù
	 * @param text
	 */
	public abstract Node createMenuButton(String text);

	/**
	 * Create Label STatus bar
	 * @param text
	 */
	public abstract LabelNode createStatusBarItem(String text);

	public abstract Node createStatusBarBackground(int width, int height);

	public abstract LabelNode createLabel(String text, int fontSize);
	
    /**
     * All text it makes is set in Bitstream Vera Sans.
     */
    public static class Standard implements GUIFactory {

    	public Node createBackground(int width, int height) {
    		// The gradient runs from the top-left corner to 40% of the width at the bottom edge,
    		// going blue, black at 20% of the way, then blue again.
    		GradientNode background = new GradientNode(
    				new Point(0, 0), new Point2D.Float(0.4f, 1f),
    				new float[] { 0f, 0.2f, 1f },
    				new Color[] { Color.BLUE, Color.BLACK, Color.BLUE });
    		background.setSize(new Dimension(width, height));
    		background.setName("Background");
    		return background;
    	}
    	
    	
    	
        public Node createMenuButton(String text) {
            return new ButtonNode(text);
        }
        
        public LabelNode createStatusBarItem(String text) 
        {
            LabelNode label = new LabelNode(text);
            // The position is absolute, so every item made here lands at (16,442) unless the
            // caller moves it.
            label.setPosition(new Point(16,442));
            label.setSize(new Dimension(94,22));
            label.setColor(Color.WHITE);
            label.setFontSize(14);
            label.setFont("Bitstream Vera Sans");
            return label;
        }
        public Node createStatusBarBackground(int width, int height) 
        {
            SpriteNode bg = new SpriteNode(width,height);
            // Alpha 50 of 255 gives a mostly transparent black behind the status bar.
            bg.setBackgroundColor(new Color(0,0,0,50));
            bg.setCornerRadius(8);
            return bg;
        }



		/**
		 * Left- and bottom-aligned white text at the size given by the caller.
		 */
		@Override
		public LabelNode createLabel(String text, int fontSize) {
            LabelNode levelTitle = new LabelNode(text);
    		levelTitle.setHorizontalAlign(LabelNode.HorizontalAlignmentMode.H_ALIGN_LEFT);
    		levelTitle.setVerticalAlign(LabelNode.VerticalAlignMode.V_ALIGN_BOTTOM);
    		levelTitle.setFontSize(fontSize);
    		levelTitle.setColor(Color.WHITE);
    		levelTitle.setFont("Bitstream Vera Sans");
    		return levelTitle;
		}
    }
}
