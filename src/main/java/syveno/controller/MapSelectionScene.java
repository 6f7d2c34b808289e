package syveno.controller;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import syveno.model.GameOption;
import syveno.model.LevelMap;
import syveno.model.Rule;
import syveno.model.StateSaved;
import syveno.model.Unit;
import syveno.view.ButtonNode;
import syveno.view.GUIFactory;

import renneNor.Node;
import renneNor.Scene;

/**
 * Map Selection Scene.
 * Observed by:
 * -the observer (MainController)
 * 
 * Observes:
 * -MouseEvent
 * 
 */
public class MapSelectionScene extends Scene {

  private static final String BACK_LABEL = "Back";
  private static final String DATAPATH = System.getProperty("user.home") + "/syveno";
  private static final String LEVELPATH = DATAPATH + "/map/map_";
  private static final String RULEPATH = DATAPATH + "/rul/rul_";
  private static final String SAVEPATH = "save";
  private static final String SAVEFILE = SAVEPATH + "/state";
  /**
   * Money of a new save file: enough for two towers of any type (they cost 100 to 200).
   */
  private static final int START_MONEY = 400;

  private final int width;
  private final int height;
  private final XStream xstream = new XStream(new DomDriver());

  private final Node back;
  private final List<Node> mapButtons = new ArrayList<>();
  private final List<File> mapFiles = new ArrayList<>();
  private final List<ButtonNode> ruleButtons = new ArrayList<>();
  private final List<File> ruleFiles = new ArrayList<>();
  private int selectedRule;

  private MainControllerObserver observer;

  /**
   * Creates the map selection scene with a button for each map and rule file.
   * @param width Scene's width
   * @param height Scene's height
   */
  public MapSelectionScene(int width, int height) {
    super(width, height);
    this.width = width;
    this.height = height;
    // Reads only the types that map and rule files hold.
    xstream.alias("unit", Unit.unitType.class);
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.addPermission(ArrayTypePermission.ARRAYS);
    xstream.allowTypes(new Class[] { Rule.class, GameOption.class, List.class, ArrayList.class,
        Unit.unitType.class, Point.class, String.class });

    final GUIFactory factory = new GUIFactory.Standard();
    addChild(factory.createBackground(width, height));

    // Maps on the left, modes on the right. Files are numbered from 1 and the numbering stops at
    // the first missing number, as in SyveNo.
    for (int c = 1; new File(LEVELPATH + c + ".xml").exists(); c++) {
      final File file = new File(LEVELPATH + c + ".xml");
      try {
        final Node button = factory.createMenuButton(readMap(file).getName());
        button.setPosition(new Point(width/2 - 200, 70 + 40 * c));
        addChild(button);
        mapButtons.add(button);
        mapFiles.add(file);
      } catch (IOException | ClassNotFoundException e) {
        Logger.getGlobal().log(Level.SEVERE, "Unable to read " + file, e);
      }
    }
    for (int c = 1; new File(RULEPATH + c + ".xml").exists(); c++) {
      final File file = new File(RULEPATH + c + ".xml");
      try {
        final ButtonNode button = (ButtonNode) factory.createMenuButton(readRule(file).getName());
        button.setPosition(new Point(width/2 + 50, 70 + 40 * c));
        addChild(button);
        ruleButtons.add(button);
        ruleFiles.add(file);
      } catch (IOException | ClassNotFoundException e) {
        Logger.getGlobal().log(Level.SEVERE, "Unable to read " + file, e);
      }
    }
    selectRule(0);

    back = factory.createMenuButton(BACK_LABEL);
    back.setPosition(new Point(10, height - 42));
    addChild(back);
  }

  /**
   * Reads a map file: the LevelMap constructor's arguments, in order.
   */
  private LevelMap readMap(File file) throws IOException, ClassNotFoundException {
    try (ObjectInputStream in = xstream.createObjectInputStream(new FileReader(file))) {
      return new LevelMap((Point) in.readObject(), (Point) in.readObject(),
          (Point[][]) in.readObject(), (Point[]) in.readObject(),
          (String) in.readObject(), (String) in.readObject());
    }
  }

  /**
   * Reads a rule file, as ModelTest writes it.
   */
  private Rule readRule(File file) throws IOException, ClassNotFoundException {
    try (ObjectInputStream in = xstream.createObjectInputStream(new FileReader(file))) {
      return (Rule) in.readObject();
    }
  }

  /**
   * Selects the mode and highlights its button only.
   */
  private void selectRule(int index) {
    selectedRule = index;
    for (int i = 0; i < ruleButtons.size(); i++) {
      ruleButtons.get(i).setHighlight(i == index);
    }
  }

  /**
   * Creates the save file, with the starting money, when it is missing. Written as Model does.
   */
  private void ensureSaveFile() throws IOException {
    if (new File(SAVEFILE).exists()) {
      return;
    }
    new File(SAVEPATH).mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(SAVEFILE))) {
      out.writeUTF(new XStream(new DomDriver()).toXML(new StateSaved(START_MONEY)));
    }
  }

  private void startLevel(File mapFile) {
    try {
      final LevelMap map = readMap(mapFile);
      final Rule rule = readRule(ruleFiles.get(selectedRule));
      ensureSaveFile();
      final LevelScene scene = new LevelScene(width, height, map, rule, SAVEFILE);
      scene.setObserver(observer);
      observer.commandStartLevel(scene);
    } catch (IOException | ClassNotFoundException e) {
      Logger.getGlobal().log(Level.SEVERE, "Unable to start the level", e);
      observer.commandMainMenu();
    }
  }

  @Override
  protected void update(final double seconds) {
  }

  @Override
  public void mouseClicked(final MouseEvent e) {
    final Node hittedNode = responderNodeAtPoint(e.getPoint());
    if (hittedNode == back) {
      observer.commandMainMenu();
    } else if (mapButtons.contains(hittedNode)) {
      startLevel(mapFiles.get(mapButtons.indexOf(hittedNode)));
    } else if (ruleButtons.contains(hittedNode)) {
      selectRule(ruleButtons.indexOf(hittedNode));
    }
  }

  /**
   * Sets the Controller (Observer) for the Pattern. This Scene is an Observed Subject
   * @param observer the MainController passed through to commands.
   */ 
  public void setObserver(final MainControllerObserver observer) {
    this.observer = observer;
  }
}
