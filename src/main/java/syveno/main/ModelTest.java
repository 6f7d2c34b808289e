/*
 * Builds a sample Rule with two waves, each holding a single DEFICENT unit. It writes that rule as
 * XML to res/rul/model.xml through an XStream object stream and prints any failure instead of
 * throwing it.
 */
package syveno.main;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import syveno.model.Rule;
import syveno.model.Unit;

public class ModelTest
{
	public static void main(final String[] args) throws Exception {
		final XStream xstream = new XStream(new DomDriver());
		final String RULEPATH = "res/rul/model.xml";
		final File f = new File(RULEPATH);
		final ArrayList<ArrayList<Unit.unitType>> waves = new ArrayList<>();
		final ArrayList<Unit.unitType> firstWave = new ArrayList<>();
		firstWave.add(Unit.unitType.DEFICENT);
		final ArrayList<Unit.unitType> secondWave = new ArrayList<>();
		secondWave.add(Unit.unitType.DEFICENT);
		waves.add(firstWave);
		waves.add(secondWave);
		final Rule r = new Rule(0, waves, "", "");

		try
		{
			// Values of the unit type enum are written under the element name "unit".
			xstream.alias("unit", Unit.unitType.class);

			final FileOutputStream fosM = new FileOutputStream(f);
			final OutputStreamWriter writer = new OutputStreamWriter(fosM);
			final ObjectOutputStream oosM = xstream.createObjectOutputStream(writer);

			oosM.writeObject(r);

			// Closing the object stream writes the closing XML and flushes the writer to the file.
			oosM.close();
		} catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
