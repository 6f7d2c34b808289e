/*
 * Tests for a level's rules: tower placement on pads, money and its cost, waves, lives, the pause
 * and stop of the model's thread, and the save file. Before each test, setUp writes a fresh save
 * with 400 money. Each test then builds a Model from a view, a map, that save path and a Rule. The
 * Testview subclasses record or count the model's callbacks. The walk helper follows a map's
 * numbered way cells from entry to exit, and two tests use it to check maps.
 */
package syveno.model;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import syveno.Fixtures;
import syveno.view.Testview;

/**
 * The rules of a level: towers, waves, lives and the save file.
 */
public class ModelRulesTest
{
	/**
	 * The one-unit wave that most tests use as their only wave.
	 */
	private static final Unit.unitType[] ONE_UNIT = { Unit.unitType.DEFICENT };

	/**
	 * Path of the save file for the current test, recreated before each test.
	 */
	private String save;

	@Before
	public void setUp() throws Exception
	{
		// Creates the file in the working directory; a null suffix gives the default ".tmp".
		save = File.createTempFile("state", null, new File(".")).getPath();
		Fixtures.save(save, 400);
	}

	/**
	 * Reads the first UTF string of a Java object stream; the tests search it for the <denaro>
	 * element, which holds the money.
	 */
	private static String saved(final String path) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path)))
		{
			return in.readUTF();
		}
	}

	@Test
	public void towersKillUnitsForTheirProfit() throws Exception
	{
		final List<Sprite> exploded = new ArrayList<>();
		final List<Sprite> added = new ArrayList<>();
		// A one-element array, because the anonymous view can only capture effectively final
		// locals yet must set the flag.
		final boolean[] won = { false };
		final Model model = new Model(new Testview() {
			@Override
			public void spriteAdd(final Sprite sprite)
			{
				added.add(sprite);
			}

			@Override
			public void spriteRemove(final Sprite sprite, final boolean explosion)
			{
				if (explosion)
					exploded.add(sprite);
			}

			@Override
			public void spriteMove(final Sprite sprite, final Point point)
			{
			}

			@Override
			public void gameWin()
			{
				won[0] = true;
			}
		}, Fixtures.straightMap(200, new Point(110, 120), new Point(110, 80), new Point(90, 120),
				new Point(130, 80)), save, Fixtures.rule(1, ONE_UNIT));
		// One laser on each of the four pads uses up exactly the 400 starting money, as the next
		// assertion checks.
		for (final Point pad : model.getTowerSets())
			model.addTower(pad.x, pad.y, Tower.towertype.LASER);
		Assert.assertEquals(0, model.getMoney());
		model.start();
		// Waits at most 30 seconds; if the level is still running by then, the win assertion
		// fails.
		model.join(30000);
		Assert.assertTrue(won[0]);
		Assert.assertEquals(1, exploded.size());
		Assert.assertTrue(exploded.get(0) instanceof Unit);
		Assert.assertTrue(added.stream().anyMatch(s -> s instanceof Bullet));
		// Money goes from 0 to 50 when the single unit is killed, and the save file records that
		// same 50.
		Assert.assertEquals(50, model.getMoney());
		Assert.assertTrue(saved(save).contains("<denaro>50</denaro>"));
	}

	@Test
	public void aUnitHitByTwoBulletsInOneTickPaysOnce() throws Exception
	{
		final Model model = new Model(new Testview(), Fixtures.straightMap(20), save, Fixtures.rule(1, ONE_UNIT));
		// The model is never started, so the unit from the first wave is put in play by hand and
		// the bullets are run directly.
		final Unit unit = model.getRule().nextWave().get(0);
		model.getUnits().add(unit);
		// Each bullet deals damage equal to the unit's full health, so both of them would kill it;
		// the money must still grow by its profit only once.
		final Bullet first = new Bullet(model, unit.getPosition(), 0, unit, unit.getHealth());
		final Bullet second = new Bullet(model, unit.getPosition(), 0, unit, unit.getHealth());
		first.live();
		second.live();
		Assert.assertEquals(400 + unit.getProfit(), model.getMoney());
	}

	@Test
	public void aPausedModelStopsWhenForced() throws Exception
	{
		final Model model = new Model(new Testview(), Fixtures.straightMap(20), save, Fixtures.rule(1, ONE_UNIT));
		// Pausing before start means the thread starts paused, so forceStop must end it even while
		// paused.
		model.modelPause();
		model.start();
		Thread.sleep(200);
		model.forceStop();
		model.join(5000);
		Assert.assertFalse(model.isAlive());
	}

	@Test
	public void towersNeedAPadAndEnoughMoney() throws Exception
	{
		// Rewrites the save with 150 money: enough for a cannon but not for a railgun.
		Fixtures.save(save, 150);
		final Model model = new Model(new Testview(), Fixtures.straightMap(200, new Point(50, 120)), save,
				Fixtures.rule(1, ONE_UNIT));
		// The three points are off by y, off by x, and off the map; each must be refused with
		// IllegalArgumentException.
		for (final Point notAPad : new Point[] { new Point(50, 100), new Point(60, 120), new Point(-1, 120) })
			try
			{
				model.addTower(notAPad.x, notAPad.y, Tower.towertype.LASER);
				Assert.fail(notAPad.toString());
			} catch (final IllegalArgumentException e)
			{
			}
		try
		{
			model.addTower(50, 120, Tower.towertype.RAILGUN);
			Assert.fail();
		} catch (final InsufficienMoneyException e)
		{
		}
		// The refused placements leave both the money and the tower list unchanged.
		Assert.assertEquals(150, model.getMoney());
		Assert.assertTrue(model.getTowers().isEmpty());
		model.addTower(50, 120, Tower.towertype.CANNON);
		Assert.assertEquals(0, model.getMoney());
		Assert.assertEquals(1, model.getTowers().size());
	}

	@Test
	public void wavesComeInTurnAndPassedUnitsUseUpTheLives() throws Exception
	{
		final LevelMap map = Fixtures.straightMap(20);
		// Two waves (one unit, then two units), and a first argument of 2, which the unitIsPassed
		// calls below use up as lives.
		final Rule rule = Fixtures.rule(2, ONE_UNIT, new Unit.unitType[] { Unit.unitType.STUPID, Unit.unitType.SMART });
		new Model(new Testview(), map, save, rule);
		// Both waves are counted as left once the model has been built with the rule.
		Assert.assertEquals(2, rule.waveLeft());
		final List<Unit> first = rule.nextWave();
		Assert.assertEquals(1, first.size());
		Assert.assertEquals(map.getIn(), first.get(0).getPosition());
		Assert.assertEquals(2, rule.nextWave().size());
		Assert.assertEquals(0, rule.waveLeft());
		try
		{
			// Asking for a wave after the last one throws IllegalStateException.
			rule.nextWave();
			Assert.fail();
		} catch (final IllegalStateException e)
		{
		}
		rule.unitIsPassed();
		Assert.assertFalse(rule.gameOver());
		rule.unitIsPassed();
		Assert.assertTrue(rule.gameOver());

		// A rule made by its constructor, as ModelTest makes one, counts its waves the same way.
		final ArrayList<ArrayList<Unit.unitType>> waves = new ArrayList<>();
		waves.add(new ArrayList<>(Arrays.asList(ONE_UNIT)));
		final Rule made = new Rule(1, waves, "One unit", "Made");
		new Model(new Testview(), map, save, made);
		Assert.assertEquals(1, made.waveLeft());
		Assert.assertEquals(1, made.nextWave().size());
		Assert.assertEquals("One unit", made.getDescription());
	}

	@Test
	public void testviewPrintsEachEventOfALostLevel() throws Exception
	{
		// Keeps the real stream so the finally block can restore it; otherwise later output would
		// go into the buffer.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final Model model = new Model(new Testview(), Fixtures.straightMap(20), save, Fixtures.rule(1, ONE_UNIT));
		System.setOut(new PrintStream(printed, true));
		try
		{
			model.start();
			model.join(30000);
		} finally
		{
			System.setOut(out);
		}
		final String text = printed.toString();
		// With no towers on a 20-wide map, the unit moves one step left at a time, passes the
		// exit, takes the lives to 0 and loses the game; the money saved stays 400.
		for (final String event : new String[] { "+>", "spostata di java.awt.Point[x=-1,y=0]", "->",
				"VITE CAMBIATE: ORA SONO 0", "GIOCO PERSO" })
			Assert.assertTrue(event, text.contains(event));
		Assert.assertTrue(saved(save).contains("<denaro>400</denaro>"));
	}

	@Test
	public void shippedMapsLeadFromTheEntryToTheExitPastThePads() throws Exception
	{
		final XStream xstream = new XStream(new DomDriver());
		xstream.addPermission(AnyTypePermission.ANY);
		for (final String name : new String[] { "/map/map_1.xml", "/map/map_2.xml" })
			try (ObjectInputStream in = xstream.createObjectInputStream(
					new InputStreamReader(getClass().getResourceAsStream(name))))
			{
				// The resource stream holds, in order, the entry, the exit, the path segments, the
				// pads and two strings, matching LevelMap's constructor arguments.
				final LevelMap map = new LevelMap((Point) in.readObject(), (Point) in.readObject(),
						(Point[][]) in.readObject(), (Point[]) in.readObject(), (String) in.readObject(),
						(String) in.readObject());
				final List<Point> path = walk(map);
				// Every pad must be within 90 of some point that a walking unit passes.
				for (final Point pad : new Model(new Testview(), map, save, Fixtures.rule(1)).getTowerSets())
					Assert.assertTrue(name + " pad " + pad, path.stream().anyMatch(p -> p.distance(pad) <= 90));
			}
	}

	@Test
	public void pathsMayStartOnTheBorderAndBranchOffBesideAPath()
	{
		// The exit is on the left border; the second segment starts beside the first, not on it.
		final Point out = new Point(0, 100);
		final Point in = new Point(30, 130);
		// The second segment starts at (20,101), one below the first segment's row; the walk from
		// (30,130) must still reach it.
		final LevelMap map = new LevelMap(in, out, new Point[][] { { out, new Point(40, 100) },
				{ new Point(20, 101), new Point(20, 130) }, { new Point(20, 130), in } }, new Point[0], "test", "Test");
		Assert.assertTrue(walk(map).contains(new Point(20, 101)));
	}

	/**
	 * Walks as a unit does, always to a neighbour with a lower number, from the entry to the exit.
	 */
	private static List<Point> walk(final LevelMap map)
	{
		final List<Point> path = new ArrayList<>();
		Point at = new Point(map.getIn());
		while (!at.equals(map.getOut()))
		{
			path.add(at);
			// Every step has to strictly lower this number, so the walk can never come back to a
			// point.
			final int num = map.getSpriteAt(at.x, at.y).getNum();
			Point next = null;
			// Later matches overwrite earlier ones, so among several lower neighbours the last one
			// in the order right, left, down, up wins.
			for (final Point step : new Point[] { new Point(at.x + 1, at.y), new Point(at.x - 1, at.y),
					new Point(at.x, at.y + 1), new Point(at.x, at.y - 1) })
				if (map.getSpriteAt(step.x, step.y).getScope() == Sprite.scopetype.WAY
						&& map.getSpriteAt(step.x, step.y).getNum() < num)
					next = step;
			// Fails the test when no neighbouring way cell has a lower number; the exit itself is
			// never added to the path.
			Assert.assertNotNull(map.getName() + " stops at " + at, next);
			at = next;
		}
		return path;
	}
}
