package syveno.model;

import java.io.Serializable;

/**
 * opzione di gioco selezionabile dal giocatore: una mappa o una regola, con
 * nome e descrizione
 *
 */
public class GameOption implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;

	public GameOption(final String desc, final String name)
	{
		this.description = desc;
		this.name = name;
	}

	/**
	 * restituisce il nome dell'opzione
	 *
	 * @return il nome
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * restituisce la descrizione dell'opzione
	 *
	 * @return la descrizione
	 */
	public String getDescription()
	{
		return description;
	}
}
