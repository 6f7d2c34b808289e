package syveno;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;

import org.junit.Assert;

import syveno.model.LevelMap;
import syveno.model.Rule;
import syveno.model.StateSaved;
import syveno.model.Unit;

/**
 * Short maps, rules and save files for the tests, in the forms the game reads them.
 */
public final class Fixtures
{
	private Fixtures()
	{
	}

	/**
	 * A rule as the game has it: read back from XStream, so its counters start as a rule file's do.
	 */
	public static Rule rule(final int lives, final Unit.unitType[]... waves)
	{
		final ArrayList<ArrayList<Unit.unitType>> list = new ArrayList<>();
		for (final Unit.unitType[] wave : waves)
			list.add(new ArrayList<>(Arrays.asList(wave)));
		final XStream xstream = new XStream(new DomDriver());
		xstream.addPermission(AnyTypePermission.ANY);
		return (Rule) xstream.fromXML(xstream.toXML(new Rule(lives, list, "test", "Test")));
	}

	/**
	 * A straight path from (10 + length, 100) in to the exit at (10, 100), with pads beside it.
	 */
	public static LevelMap straightMap(final int length, final Point... pads)
	{
		final Point out = new Point(10, 100);
		final Point in = new Point(10 + length, 100);
		return new LevelMap(in, out, new Point[][] { { out, in } }, pads, "test", "Test");
	}

	/**
	 * Writes a save file as Model.gameEnded does.
	 */
	public static void save(final String path, final int money) throws Exception
	{
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path)))
		{
			out.writeUTF(new XStream(new DomDriver()).toXML(new StateSaved(money)));
		}
	}

	public static void waitFor(final String what, final BooleanSupplier condition) throws InterruptedException
	{
		final long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}
}
