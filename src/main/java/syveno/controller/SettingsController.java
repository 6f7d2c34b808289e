package syveno.controller;

import syveno.view.SettingsWindow;

/**
 * Settings controller, used by MainController to show the settings window.
 */
public class SettingsController {

  private SettingsWindow settingsWindow;

  /**
   * Shows the settings window, built on the first request and reused on later ones.
   */
  public void showWindow() {
    if (settingsWindow == null) {
      settingsWindow = new SettingsWindow();
    }
    settingsWindow.setVisible(true);
  }
}
