/*
 * Drives the whole game as a player would: SyveNo.main starts it once for the class, and the
 * window, its NodePanel and the MainController are kept in static fields for every test. Clicks
 * become press and release events on the panel at the scene point of a node's middle, and nodes
 * are found by walking the scene tree by name, type or texture. Each test starts at the main menu
 * with the save directory deleted; Swing state is read through onEdt, and model threads are
 * awaited by polling with Fixtures.waitFor.
 */
package syveno.controller;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.sound.midi.Sequencer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import syveno.Fixtures;
import syveno.gameViews.CircleNode;
import syveno.gameViews.EndMenuNode;
import syveno.gameViews.PauseMenuNode;
import syveno.gameViews.TowerMenuNode;
import syveno.gameViews.TowerNode;
import syveno.main.SyveNo;
import syveno.model.Settings;
import syveno.model.Unit;
import syveno.soundEffect.MIDISoundBackground;
import syveno.view.MainWindow;
import syveno.view.SettingsWindow;

import renneNor.LabelNode;
import renneNor.Node;
import renneNor.NodePanel;
import renneNor.Scene;
import renneNor.SpriteNode;
import renneNor.Texture;

/**
 * The jobs a player does, through MainController and the clicks that NodePanel routes.
 */
public class GameTest
{
	/**
	 * Relative to the working directory, the same file MapSelectionScene writes when it is
	 * missing.
	 */
	private static final String SAVE = "save/state";

	private static MainWindow window;
	private static NodePanel panel;
	private static MainController controller;
	private static boolean musicStarted;

	@BeforeClass
	public static void start() throws Exception
	{
		// SyveNo.main copies the maps and rules, then opens the window with the main menu.
		SyveNo.main(new String[0]);
		// Waits until exactly one MainWindow exists and is visible.
		Fixtures.waitFor("the window", () -> windows().size() == 1 && windows().get(0).isVisible());
		window = windows().get(0);
		panel = window.getNodeView();
		// The controller is read from the main menu scene's private observer field.
		final Field observer = MainMenuScene.class.getDeclaredField("observer");
		observer.setAccessible(true);
		controller = (MainController) observer.get(panel.getScene());
		// Recorded here because a later test turns the music off.
		Fixtures.waitFor("the music", () -> sequencer() != null && sequencer().isRunning());
		musicStarted = true;
	}

	@Before
	public void setUp() throws Exception
	{
		// A test may end inside a level or another scene; going back to the menu and deleting save
		// makes each level start create a fresh save file.
		if (!(panel.getScene() instanceof MainMenuScene))
			onEdt(() -> controller.commandMainMenu());
		FileUtils.deleteDirectory(new File("save"));
	}

	@Test
	public void startOpensTheMainMenuWithDataFontAndMusic() throws Exception
	{
		final String home = System.getProperty("user.home") + "/syveno/";
		// Files that SyveNo.main places under the user's home.
		for (final String file : new String[] { "map/map_1.xml", "map/map_2.xml", "rul/rul_1.xml", "rul/rul_2.xml" })
			Assert.assertTrue(file, new File(home + file).exists());
		Assert.assertTrue(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames()).contains("Bitstream Vera Sans"));
		Assert.assertEquals("Space Rush", window.getTitle());
		Assert.assertEquals(960, window.getWidth());
		Assert.assertEquals(602, window.getHeight());
		Assert.assertTrue(window.isVisible());
		Assert.assertTrue(panel.getScene() instanceof MainMenuScene);
		Assert.assertTrue(musicStarted);
	}

	@Test
	public void startGameShowsTheMapSelection() throws Exception
	{
		clickNamed("Start Game");
		Assert.assertTrue(panel.getScene() instanceof MapSelectionScene);
	}

	@Test
	public void chosenModeAndMapStartTheLevelAndBackReturns() throws Exception
	{
		final Scene menu = panel.getScene();
		clickNamed("Start Game");
		// The first child sprite's background is yellow for the selected mode and white for the
		// others; Normal is selected when the scene opens.
		Assert.assertEquals(Color.YELLOW, buttonColor("Normal"));
		clickNamed("Back");
		Assert.assertSame(menu, panel.getScene());

		clickNamed("Start Game");
		// Hard takes the highlight from Normal.
		clickNamed("Hard");
		Assert.assertEquals(Color.YELLOW, buttonColor("Hard"));
		Assert.assertEquals(Color.WHITE, buttonColor("Normal"));
		clickNamed("Canyon");
		// The missing save file is made with the starting money; the mode is Hard's five lives.
		Assert.assertTrue(panel.getScene() instanceof LevelScene);
		Assert.assertTrue(new File(SAVE).exists());
		Assert.assertEquals("Lives  5", label("Lives").getText());
		Assert.assertEquals("Resources  400", label("Resources").getText());
		((LevelScene) panel.getScene()).commandMainMenu();

		// A save file that cannot be read starts no level: the player is back at the menu.
		new FileOutputStream(SAVE).close();
		// ensureSaveFile keeps the existing empty file, so the failure leads to startLevel's
		// commandMainMenu and the same menu object returns.
		clickNamed("Start Game");
		clickNamed("Canyon");
		Assert.assertSame(menu, panel.getScene());
	}

	@Test
	public void levelDrawsTheMapAndUnitsWalkFromTheEntry() throws Exception
	{
		// A save with 250 is in place, so the level shows that amount and not the starting 400.
		Fixtures.save(SAVE, 250);
		final LevelScene level = startLevel("Zigzag");
		Assert.assertEquals("Lives  10", label("Lives").getText());
		Assert.assertEquals("Resources  250", label("Resources").getText());
		// Zigzag has six TowerNode pads.
		Assert.assertEquals(6, all(level, n -> n instanceof TowerNode).size());

		// Units appear as the model spawns them, so the test polls.
		Fixtures.waitFor("a unit", () -> !enemies(level).isEmpty());
		final Node unit = enemies(level).get(0);
		// Zigzag's entry is (30, 460); units walk right from it.
		Assert.assertEquals(460, unit.getPosition().getY(), 0);
		// More than 5 pixels right of the entry's x of 30.
		Fixtures.waitFor("a step", () -> unit.getPosition().getX() > 35);
		level.commandMainMenu();
	}

	@Test
	public void towersAreBoughtOnPadsOnlyWithEnoughMoney() throws Exception
	{
		final LevelScene level = startLevel("Canyon");
		// Canyon's pad at (345, 355); clicking it opens one TowerMenuNode.
		final Node pad = pad(level, 345, 355);
		click(pad);
		final TowerMenuNode menu = (TowerMenuNode) one(level, n -> n instanceof TowerMenuNode);
		click(one(menu, n -> "Laser".equals(n.getName())));
		// A Laser takes 100 of the 400; the menu closes and the pad gains a second child.
		Assert.assertEquals("Resources  300", label("Resources").getText());
		Assert.assertTrue(all(level, n -> n instanceof TowerMenuNode).isEmpty());
		Assert.assertEquals(2, pad.getChildren().length);

		// A pad with a tower shows its range and offers no tower; a click elsewhere closes it.
		click(pad);
		// Widths over 100 skip smaller circles; the range circle is 180 wide.
		Assert.assertEquals(180, one(level, n -> n instanceof CircleNode && n.getSize().width > 100).getSize().width);
		Assert.assertNull(findNamed(level, "Laser"));
		clickAt(450, 250);
		Assert.assertTrue(all(level, n -> n instanceof TowerMenuNode).isEmpty());

		// A Railgun takes 200 more, leaving 100; the Cannon is then refused, so money stays at 100
		// and the pad keeps a single child.
		buy(pad(level, 555, 355), "Railgun");
		Assert.assertEquals("Resources  100", label("Resources").getText());
		final Node poor = pad(level, 645, 145);
		buy(poor, "Cannon");
		Assert.assertEquals("Resources  100", label("Resources").getText());
		Assert.assertEquals(1, poor.getChildren().length);
		level.commandMainMenu();
	}

	@Test
	public void pauseFreezesTheLevelUntilResumeAndMainMenuStopsIt() throws Exception
	{
		final LevelScene level = startLevel("Canyon");
		Fixtures.waitFor("a unit", () -> !enemies(level).isEmpty());
		// (939, 21), near the scene's top right, opens the pause menu.
		clickAt(939, 21);
		final PauseMenuNode pause = (PauseMenuNode) one(level, n -> n instanceof PauseMenuNode);
		final Node content = findNamed(level, "Game Content");
		Assert.assertTrue(content.isPaused());
		final Node unit = enemies(level).get(0);
		// The settled position is taken after the pause, and 500 ms later x has not changed.
		final double x = settledPosition(unit).getX();
		Thread.sleep(500);
		onEdt(() -> { });
		Assert.assertEquals(x, unit.getPosition().getX(), 0);

		click(one(pause, n -> "Resume".equals(n.getName())));
		Assert.assertFalse(content.isPaused());
		// After Resume the unit moves on, and the old pause menu is removed in time.
		Fixtures.waitFor("a step", () -> unit.getPosition().getX() > x);
		Fixtures.waitFor("the menu to go", () -> pause.getParent() == null);

		clickAt(939, 21);
		// A moment later, as a player clicks, so the model is already waiting in its pause.
		Thread.sleep(100);
		// The old menu is excluded by identity; Main Menu must both show the main menu scene and
		// end the model's thread within 5 s.
		click(findNamed(one(level, n -> n instanceof PauseMenuNode && n != pause), "Main Menu"));
		Assert.assertTrue(panel.getScene() instanceof MainMenuScene);
		// gameModel is a private Thread field of LevelScene.
		final Field model = LevelScene.class.getDeclaredField("gameModel");
		model.setAccessible(true);
		((Thread) model.get(level)).join(5000);
		Assert.assertFalse(((Thread) model.get(level)).isAlive());
		// The stopped model moves nothing more, though the level is no longer paused.
		onEdt(() -> content.setPaused(false));
		// Compared with equals, so the unit must not move at all.
		final Point2D stopped = settledPosition(unit);
		Thread.sleep(500);
		onEdt(() -> { });
		Assert.assertEquals(stopped, unit.getPosition());
	}

	@Test
	public void levelEndsWithWinOrGameOverAndKeepsTheMoney() throws Exception
	{
		// An absolute path outside the save directory, so setUp's deletion does not touch it.
		final String save = new File("end").getAbsolutePath();
		Fixtures.save(save, 321);
		// Two lives: the one unit that passes costs one, and the waves are over.
		Assert.assertEquals("Lives  1", label(endLevel(save, 2, "You Win!"), "Lives").getText());
		// One life and one passing unit give Game Over, and the 0 money is written back as the
		// denaro element.
		Fixtures.save(save, 0);
		endLevel(save, 1, "Game Over!");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(save)))
		{
			Assert.assertTrue(in.readUTF().contains("<denaro>0</denaro>"));
		}
		Fixtures.save(save, 321);
		endLevel(save, 2, "You Win!");
		// The next level starts with the money the last one wrote.
		final LevelScene next = new LevelScene(960, 580, Fixtures.straightMap(20), Fixtures.rule(1), save);
		onEdt(() -> { });
		// The new level is never shown; its Resources label comes from the file the last level
		// wrote.
		Assert.assertEquals("Resources  321", label(next, "Resources").getText());
	}

	@Test
	public void creditsShowDriftingAsteroidsAndBackReturns() throws Exception
	{
		final Scene menu = panel.getScene();
		clickNamed("Credits");
		final Scene credits = panel.getScene();
		Assert.assertTrue(credits instanceof CreditsScene);
		// Asteroid sprites exist in the credits scene straight away.
		Assert.assertFalse(enemies(credits).isEmpty());
		clickNamed("Back");
		Assert.assertSame(menu, panel.getScene());
	}

	@Test
	public void settingsAreKeptAndTakeEffect() throws Exception
	{
		clickNamed("Settings");
		// The visible SettingsWindow is picked among all frames.
		final SettingsWindow settings = (SettingsWindow) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof SettingsWindow && f.isVisible()).findFirst().get();
		final JPanel controls = (JPanel) settings.getContentPane().getComponent(0);
		// Controls are taken by index in the panel: 1 the combo box, 3 the button, 5 and 7 the
		// check boxes.
		final JComboBox<?> difficulty = (JComboBox<?>) controls.getComponent(1);
		final JCheckBox music = (JCheckBox) controls.getComponent(5);
		final JCheckBox effect = (JCheckBox) controls.getComponent(7);
		new File("save").mkdirs();
		// A save with 10 money is put in place; after the button at index 3 is clicked, the save
		// directory is empty.
		Fixtures.save(SAVE, 10);
		try
		{
			onEdt(() -> {
				difficulty.setSelectedIndex(2);
				((JButton) controls.getComponent(3)).doClick();
				music.doClick();
				effect.doClick();
			});
			// Unticking music stops the sequencer.
			Assert.assertFalse(sequencer().isRunning());
			Assert.assertEquals(0, new File("save").list().length);

			// Read again from the file, as at the next start.
			final Field cached = Settings.class.getDeclaredField("instance");
			cached.setAccessible(true);
			// Clearing the cached instance makes getSetting read the settings again.
			cached.set(null, null);
			Assert.assertEquals(2, Settings.getSetting().getDiff());
			Assert.assertFalse(Settings.getSetting().isSound());
			Assert.assertFalse(Settings.getSetting().isEffect());
			// Difficulty 2 shows in a new unit's health.
			Assert.assertEquals(240, new Unit.deficiencyUnit().getHealth());
		} finally
		{
			// Restores difficulty 0 with music and effects on, for later tests and the next start.
			Settings.getSetting().setDiff(0);
			Settings.getSetting().setSound(true);
			Settings.getSetting().setEffect(true);
			onEdt(() -> settings.dispose());
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void quitEndsTheProgram() throws Exception
	{
		final int[] status = { -1 };
		// Allows every permission but records the exit code and throws, so Quit cannot end the
		// test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(final Permission perm)
			{
			}

			@Override
			public void checkExit(final int code)
			{
				status[0] = code;
				throw new SecurityException();
			}
		});
		try
		{
			clickNamed("Quit");
		} catch (final AssertionError e)
		{
			// The SecurityException from the EDT arrives as the cause of onEdt's AssertionError.
			Assert.assertTrue(e.getCause() instanceof SecurityException);
		} finally
		{
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		// Quit exits with status 0.
		Assert.assertEquals(0, status[0]);
	}

	private LevelScene endLevel(final String save, final int lives, final String title) throws Exception
	{
		// A 20-long straight map and one DEFICENT unit, started through the controller as
		// MapSelectionScene does.
		final LevelScene level = new LevelScene(960, 580, Fixtures.straightMap(20), Fixtures.rule(lives,
				new Unit.unitType[] { Unit.unitType.DEFICENT }), save);
		level.setObserver(controller);
		onEdt(() -> controller.commandStartLevel(level));
		// The end menu's Main Menu button marks the end; the title is the one label ending with
		// "!".
		Fixtures.waitFor(title, () -> findNamed(level, "Main Menu") != null);
		final LabelNode titleLabel = (LabelNode) one(one(level, n -> n instanceof EndMenuNode),
				n -> n instanceof LabelNode && ((LabelNode) n).getText().endsWith("!"));
		Assert.assertEquals(title, titleLabel.getText());
		click(findNamed(level, "Main Menu"));
		Assert.assertTrue(panel.getScene() instanceof MainMenuScene);
		// After the click, the save file holds a denaro element, read with readUTF as
		// Fixtures.save writes it.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(save)))
		{
			Assert.assertTrue(in.readUTF().contains("<denaro>"));
		}
		return level;
	}

	/**
	 * The position once the moves the model sent before it stopped or paused are drawn.
	 */
	private static Point2D settledPosition(final Node node) throws Exception
	{
		// Waits for moves already sent, then flushes the EDT; the clone keeps this moment's value.
		Thread.sleep(100);
		onEdt(() -> { });
		return (Point2D) node.getPosition().clone();
	}

	private LevelScene startLevel(final String map) throws Exception
	{
		clickNamed("Start Game");
		clickNamed(map);
		return (LevelScene) panel.getScene();
	}

	private void buy(final Node pad, final String tower) throws Exception
	{
		click(pad);
		click(findNamed(panel.getScene(), tower));
	}

	private Node pad(final Scene level, final int x, final int y)
	{
		// Point2D equals compares coordinates, so a Point matches the node's position.
		return one(level, n -> n instanceof TowerNode && n.getPosition().equals(new Point(x, y)));
	}

	private static Sequencer sequencer()
	{
		try
		{
			// Read by reflection; any failure becomes an AssertionError.
			final Field sequencer = MIDISoundBackground.class.getDeclaredField("sequencer");
			sequencer.setAccessible(true);
			return (Sequencer) sequencer.get(null);
		} catch (final ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private Color buttonColor(final String name)
	{
		// The button's first child sprite carries its color.
		return ((SpriteNode) findNamed(panel.getScene(), name).getChildren()[0]).getBackgroundColor();
	}

	private LabelNode label(final String prefix) throws Exception
	{
		// Flushes the EDT first so pending label changes are applied.
		onEdt(() -> { });
		return label(panel.getScene(), prefix);
	}

	private static LabelNode label(final Scene scene, final String prefix)
	{
		return (LabelNode) one(scene, n -> n instanceof LabelNode && ((LabelNode) n).getText().startsWith(prefix));
	}

	/**
	 * Asteroids: the sprites the game factory makes for enemies.
	 */
	private static List<Node> enemies(final Scene scene)
	{
		final List<Node> result = new ArrayList<>();
		// Compared with ==, so only sprites holding this same Texture object count; collected on
		// the EDT.
		final Texture asteroid = Texture.textureWithName("asteroid.png");
		onEdt(() -> result.addAll(all(scene, n -> n instanceof SpriteNode && ((SpriteNode) n).getTexture() == asteroid)));
		return result;
	}

	private static Node findNamed(final Node root, final String name)
	{
		// First match in depth-first order, or null.
		final List<Node> found = all(root, n -> name.equals(n.getName()));
		return found.isEmpty() ? null : found.get(0);
	}

	private static Node one(final Node root, final Predicate<Node> test)
	{
		final List<Node> found = all(root, test);
		// Fails unless exactly one node matches.
		Assert.assertEquals(1, found.size());
		return found.get(0);
	}

	private static List<Node> all(final Node root, final Predicate<Node> test)
	{
		final List<Node> found = new ArrayList<>();
		// Only descendants are tested, not the root; each child comes before its subtree.
		for (final Node child : root.getChildren())
		{
			if (test.test(child))
				found.add(child);
			found.addAll(all(child, test));
		}
		return found;
	}

	private void clickNamed(final String name) throws Exception
	{
		click(findNamed(panel.getScene(), name));
	}

	/**
	 * Clicks the middle of a node, in the scene's coordinates.
	 */
	private void click(final Node node) throws Exception
	{
		// Offset to the middle is size × scale × (0.5 − anchor): width 100, scale 1 and anchor 0
		// give +50, while anchor 0.5 gives 0.
		double x = node.getSize().getWidth() * node.getXScale() * (0.5 - node.getAnchorPoint().getX());
		double y = node.getSize().getHeight() * node.getYScale() * (0.5 - node.getAnchorPoint().getY());
		// Adds the positions of each ancestor below the scene, without their scales.
		for (Node n = node; !(n instanceof Scene); n = n.getParent())
		{
			x += n.getPosition().getX();
			y += n.getPosition().getY();
		}
		clickAt(x, y);
	}

	/**
	 * Presses and releases the mouse on the panel where the scene shows (x, y).
	 */
	private void clickAt(final double x, final double y) throws Exception
	{
		onEdt(() -> {
			final Scene scene = panel.getScene();
			// Scene point to panel pixel: with the scene at x 50 and scale 1, x 10 lands on pixel
			// 60.
			final int px = (int) Math.round(scene.getPosition().getX() + x * scene.getXScale());
			final int py = (int) Math.round(scene.getPosition().getY() + y * scene.getYScale());
			// Press then release at the same pixel, the way NodePanel is fed a click here.
			panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
			panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static void onEdt(final Runnable r)
	{
		try
		{
			SwingUtilities.invokeAndWait(r);
		} catch (final InterruptedException | InvocationTargetException e)
		{
			// The cause is rethrown so errors from the EDT, such as quitEndsTheProgram's
			// SecurityException, show in the test.
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
	}

	private static List<MainWindow> windows()
	{
		final List<MainWindow> result = new ArrayList<>();
		// getFrames also lists frames no longer shown, so callers check visibility.
		for (final Frame frame : Frame.getFrames())
			if (frame instanceof MainWindow)
				result.add((MainWindow) frame);
		return result;
	}
}
