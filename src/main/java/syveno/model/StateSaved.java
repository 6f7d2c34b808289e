/*
 * Holds one serializable int, denaro, which is set at construction and can be read or replaced
 * later; any int value is accepted.
 */
package syveno.model;

import java.io.Serializable;

public class StateSaved implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int denaro;
	
	public StateSaved(int denaro)
	{
		this.denaro = denaro;
	}

	public int getDenaro() {
		return denaro;
	}

	public void setDenaro(int denaro) {
		this.denaro = denaro;
	}
}
