/*
 * Commands a scene sends to its controller to change screens or start a level.
 */
package syveno.controller;

public interface MainControllerObserver {
  public void commandNewGame();
	public void commandStartLevel(LevelScene scene);
  public void commandSettings();
  public void commandCredits();
  public void commandMainMenu();
}
