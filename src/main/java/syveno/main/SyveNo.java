/*
 * Copies the bundled map_N.xml and rul_N.xml resources, with N counting up from 1, into the syveno
 * folder in the user's home. It stops each series at the first missing number. It then loads the
 * font and builds the main controller on the Swing event thread.
 */
package syveno.main;

import java.io.File;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import syveno.controller.MainController;
import syveno.soundEffect.MIDISoundBackground;
import syveno.utilities.FontLoader;

/**
 * classe main del progetto
 * 
 */
public class SyveNo
{

	/**
	 * avvio del controller principale
	 */
	public static void main(final String[] args) throws Exception
	{
		final String LEVELPATH = "/map/map_";
		final String RULEPATH = "/rul/rul_";
		final String LEVELDEST = System.getProperty("user.home") + "/syveno" + LEVELPATH;
		final String RULEDEST = System.getProperty("user.home") + "/syveno" + RULEPATH;
		// The counter is incremented before use, so the first file copied is number 1.
		int c = 0;
		try
		{
			// copia le mappe finché la risorsa successiva non esiste
			while (true)
			{
				c++;
				final String s = LEVELPATH + c + ".xml";
				// The leading slash resolves the path from the classpath root, whichever class is
				// used for the lookup.
				final URL url = MIDISoundBackground.class.getResource(s);
				final File dest = new File(LEVELDEST + c + ".xml");
				System.out.println(s + url);
				// For a missing resource, getResource returns null and the copy throws; the empty
				// catch is the loop's only way out.
				FileUtils.copyURLToFile(url, dest);
			}

		} catch (final Exception e)
		{
		}
		// The counter is reset so rules are numbered from 1 too.
		c = 0;
		try
		{
			// copia le regole finché la risorsa successiva non esiste
			while (true)
			{
				c++;
				final String s = RULEPATH + c + ".xml";
				final URL url = MIDISoundBackground.class.getResource(s);
				final File dest = new File(RULEDEST + c + ".xml");
				System.out.println(s + url);
				FileUtils.copyURLToFile(url, dest);
			}

		} catch (final Exception e)
		{
		}

		// Swing components must be created on the event thread, so the controller is built there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				FontLoader.loadFont("Vera.ttf");
				new MainController();
			}
		});

	}
}
