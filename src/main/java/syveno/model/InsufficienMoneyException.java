/*
 * Checked exception thrown when a purchase costs more than the money held.
 */
package syveno.model;

public class InsufficienMoneyException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InsufficienMoneyException()
	{
	}

	@Override
	public String toString()
	{
		return "denaro non sufficente per l'operazione richiesta";
	}

}
