/*
 * Callbacks through which the model tells its view about sprites, money, lives and the game's end.
 */
package syveno.model;

import java.awt.Point;

public interface GameModelObserver
{
	public void spriteAdd(Sprite sprite);

	public void spriteRemove(Sprite sprite, boolean explode);

	public void spriteMove(Sprite sprite, Point p);

	public void gameWin();

	public void gameOver();

	public void moneyChange(int money);

	public void liveChange(int lives);
}
