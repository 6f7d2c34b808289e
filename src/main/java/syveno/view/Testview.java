/*
 * Implements the game model observer by printing one console line per event, with a second line
 * when a sprite is removed. It lets model events be followed without the graphical view. The
 * explosion flag and the point are only printed or ignored, never acted on.
 */
package syveno.view;

import java.awt.Point;

import syveno.model.GameModelObserver;
import syveno.model.Sprite;

public class Testview implements GameModelObserver{

	@Override
	public void spriteAdd(Sprite sprite) {
		System.out.println("+>"+sprite);
		
	}

	@Override
	public void spriteRemove(Sprite sprite, boolean explosion) {
		System.out.println("->"+sprite);
		System.out.println("\u00c8 stata rimossa la sprite"+sprite);		
	}

	@Override
	public void spriteMove(Sprite sprite, Point point) {	
		System.out.println("sprite "+ sprite +"spostata di "+point);
	}

	@Override
	public void gameWin() {
		System.out.println("GIOCO VINTO");
	}

	@Override
	public void gameOver() {
		System.out.println("GIOCO PERSO");
		
	}

	@Override
	public void moneyChange(int money) {
		System.out.println("SOLDI CAMBIATI: ORA SONO "+money);
		
	}

	@Override
	public void liveChange(int lives) {
		System.out.println("VITE CAMBIATE: ORA SONO "+lives);
		
	}

}
