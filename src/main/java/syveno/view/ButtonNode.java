/*
 * A menu button node made of a rounded background sprite with a text label on top. Its background
 * shows the press and highlight state, and it passes mouse events on to the next responder.
 */
package syveno.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import renneNor.LabelNode;
import renneNor.Node;
import renneNor.SpriteNode;

public class ButtonNode extends Node {

	private final LabelNode label;
	private final SpriteNode background = new SpriteNode();
	/**
	 * Remembered so that releasing the mouse can restore yellow rather than white.
	 */
	private boolean highlight = false;
	
    public ButtonNode(String text) {
    	super();
        // The background, the label and the node itself all use the same 150x32 size, so the label
        // covers the whole button.
        background.setSize(new Dimension(150, 32));
        background.setBackgroundColor(Color.WHITE);
        setName(text);
        background.setCornerRadius(10);
        addChild(background);
        label = new LabelNode(text);
        label.setSize(new Dimension(150, 32));
        label.setHorizontalAlign(LabelNode.HorizontalAlignmentMode.H_ALIGN_LEFT);
        label.setFont("Bitstream Vera Sans");
        label.setFontSize(22);
        addChild(label);
        setSize(new Dimension(150, 32));
        // Without this the node would not receive the mouse overrides below.
        setUserInteractionEnabled(true);
    }
    
    public void setHighlight(boolean state) {
    	this.highlight = state;
    	updateBackground();
    }
    
    private void updateBackground() {
    	if(highlight) {
    		background.setBackgroundColor(Color.YELLOW);
    	} else {
    		background.setBackgroundColor(Color.WHITE);
    	}
    }
    
    
    @Override
    public void mousePressed(MouseEvent e) {
    	// Light gray marks the press, and updateBackground undoes it on release; each event still
    	// goes on to nextResponder, so a parent can act on it.
    	background.setBackgroundColor(Color.LIGHT_GRAY);
        nextResponder().mousePressed(e);
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
    	updateBackground();
        nextResponder().mouseReleased(e);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        nextResponder().mouseClicked(e);
    }
}
