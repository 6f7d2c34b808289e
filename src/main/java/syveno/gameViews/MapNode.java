package syveno.gameViews;

import java.awt.Color;
import java.awt.Graphics2D;

import syveno.model.LevelMap;
import syveno.model.Sprite;

import renneNor.Node;

/**
 *  This class is used to draw the current level map of the Game View
 */
public class MapNode extends Node {
	
	private final LevelMap map;
	
	/**
	 * Class constructor
	 * 
	 * This class is used to draw the actual map the player is playing on
	 * 
	 * @param map is the level map which will be drawn
	 */
	public MapNode(LevelMap map) {
		this.map = map;
	}
	
	/**
	 * Overrides drawInContext() method to draw the way path of the map
	 */
	@Override
	protected void drawInContext(Graphics2D g) {
	//draw way path
		Sprite[][] sprites = map.getMap();
		
		g.setColor(new Color(100, 100, 200, 100));
		
		for(int i = 0; i < sprites.length; i++) {
			for(int j = 0; j < sprites[i].length; j++) {
				if(sprites[i][j].getScope().equals(Sprite.scopetype.WAY)) {
					// Row i is y and column j is x. Each WAY cell paints a 40x40 square centred on
					// (j, i), e.g. cell [3][5] fills x 5-20, y 3-20.
					g.fillRect(j - 20,  i - 20, 40, 40);
				}
			}
		}
	}
}
