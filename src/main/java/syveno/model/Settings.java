package syveno.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Settings implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int diff;
	private boolean sound = true;
	private boolean effect = true;
	
	/**
	 * Settings live in a syveno folder under the user's home directory.
	 */
	private static final String PATHNAME = System.getProperty("user.home") + "/syveno";
	private static final String FILENAME = "/settings";
	/**
	 * Cached instance, so the file is read at most once per run once loading succeeds.
	 */
	private static Settings instance;
	
	/**
	 * Private, so instances come only from getSetting or from the file.
	 */
	private Settings()
	{
		
	}
	
	// this method return an instance of settings. If it is null it is created
	public static Settings getSetting()
	{
		// Load settings from file
		if (instance==null)
		{
			ObjectInputStream reader = null;
			FileInputStream fisM = null;
			try 
			{
				// creates settings folder whether is not existent
				(new File(PATHNAME)).mkdirs();  

				// try load file
				fisM = new FileInputStream(PATHNAME + FILENAME);
				reader = new ObjectInputStream(fisM);
				// Any failure here, such as a missing or unreadable file, leaves instance null and falls
				// through to the defaults below.
				instance = (Settings) reader.readObject();
			}
			catch (Exception e)
			{
				// there was an error
				e.printStackTrace();
			}
			finally 
			{
				// Closing the file also covers a reader that could not be made from it.
				if (fisM != null)
				   try 
				   {
					   fisM.close();
				   } 
				   catch (IOException e) 
				   {
				   }
			}
			
			// settings file not found. This is created
			if (instance == null)
			{
				// Defaults: diff 0, with sound and effect on.
				instance = new Settings();
			}
		}
		return instance;
	}
	
	// this method saves the settings
	private void save()
	{
		ObjectOutputStream writer = null;
		try 
		{
			// set file settings
			FileOutputStream fosM = new FileOutputStream(PATHNAME + FILENAME);
			writer = new ObjectOutputStream(fosM);
			
			// write setting in file
			writer.writeObject(this);
			writer.close();
		} 
		catch (Exception e) 
		{
			// there was an error
			e.printStackTrace();
		}
	}

	public int getDiff() {
		return diff;
	}


	public void setDiff(int diff) {
		this.diff = diff;
		// Each setter rewrites the whole file at once. A failed write is only printed.
		this.save();
	}


	public boolean isSound() {
		return sound;
	}


	public void setSound(boolean sound) {
		this.sound = sound;
		this.save();
	}


	public boolean isEffect() {
		return effect;
	}


	public void setEffect(boolean effect) {
		this.effect = effect;
		this.save();
	}
	
	
}
