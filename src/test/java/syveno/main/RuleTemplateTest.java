/*
 * Checks that ModelTest.main leaves a rule file at res/rul/model.xml and that reading it back with
 * XStream gives a rule with zero initial lives and an empty name. The test must run from the
 * project root, because both paths are relative.
 */
package syveno.main;

import java.io.File;
import java.io.FileReader;
import java.io.ObjectInputStream;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;

import org.junit.Assert;
import org.junit.Test;

import syveno.model.Rule;
import syveno.model.Unit;

public class RuleTemplateTest
{
	@Test
	public void modelTestWritesARuleFile() throws Exception
	{
		// Run from the project's root, where res/rul is.
		new File("res/rul").mkdirs();
		ModelTest.main(new String[0]);
		final XStream xstream = new XStream(new DomDriver());
		xstream.addPermission(AnyTypePermission.ANY);
		// Maps the XML element name "unit" to Unit.unitType, so the file's unit entries read back
		// as that enum.
		xstream.alias("unit", Unit.unitType.class);
		try (ObjectInputStream in = xstream.createObjectInputStream(new FileReader("res/rul/model.xml")))
		{
			final Rule rule = (Rule) in.readObject();
			Assert.assertEquals(0, rule.getInitialLives());
			Assert.assertEquals("", rule.getName());
		}
	}
}
