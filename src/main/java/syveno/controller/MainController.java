package syveno.controller;

import syveno.soundEffect.MIDISoundBackground;
import syveno.view.MainWindow;

import renneNor.Scene;

/**
 * Main controller, used to manage the window and the scene transitions.
 * Observes:
 * -the scenes (MainMenuScene, MapSelectionScene, CreditsScene, LevelScene)
 * 
 */
public class MainController implements MainControllerObserver {
  
  private static final String APP_NAME = "Space Rush";
  private static final int GAME_WIDTH = 960;
  private static final int GAME_HEIGHT = 580;
  /**
   * The window is 22 px taller than the scene to make room for the title bar. 580 + 22 = 602.
   */
  private static final int TITLE_BAR_HEIGHT = 22;
  
  private final MainWindow mainWindow;
  private final MainMenuScene mainMenu;
  private SettingsController settingsController;

  /**
   * Main Controller, single instance. Creates the main components and shows the menu.
   */ 
  public MainController() {
    mainWindow =
        new MainWindow(APP_NAME, GAME_WIDTH,
            GAME_HEIGHT+TITLE_BAR_HEIGHT);
		
		// Plays on its own thread, so the constructor does not wait on MIDISoundBackground.play().
		startBackgroundMusic();
    
    //Build the mainMenu with a reference to controller & size
    mainMenu = new MainMenuScene(GAME_WIDTH, GAME_HEIGHT);
    mainMenu.setObserver(this);
    presentScene(mainMenu);
    mainWindow.setVisible(true);
  }
  
  	private void startBackgroundMusic() {
		final Thread t =
						new Thread() {
							@Override
							public void run() {
								MIDISoundBackground.play();
							}
						};

		t.start();
	}

  /**
   * Simple method to snap a scene into the window
   * @param scene Scene to show
   */
  private void presentScene(Scene scene) {
    mainWindow.getNodeView().presentScene(scene);
  }
  
  @Override
  public void commandNewGame() {
    // A new selection scene is built on every request.
    MapSelectionScene ms = new MapSelectionScene(GAME_WIDTH, GAME_HEIGHT);
    ms.setObserver(this);
    presentScene(ms);
  }
  
  @Override
  public void commandSettings() {
    // Created on first request, then reused on later ones.
    if (settingsController == null) {
      settingsController = new SettingsController();
    }
    settingsController.showWindow();
  }
  
  @Override
  public void commandCredits() {
    CreditsScene creditsScene = new CreditsScene(GAME_WIDTH, GAME_HEIGHT);
    creditsScene.setObserver(this);
    presentScene(creditsScene);
  }
  
  @Override
  public void commandMainMenu() {
    presentScene(mainMenu);
  }
  
	@Override
	public void commandStartLevel(final LevelScene scene) {
		// The scene is presented before start, so it is on screen when the model begins sending
		// callbacks.
		presentScene(scene);
		scene.start();
	}
}
