package syveno.model;

public class Sprite {
	/**
	 * This enum indicates the scop (Type) of sprite. 
	 * In particular:
	 * The scop ENTITY indicated if the candidate is a Unit (or similar)
	 * the scop WAY is reffer to the way where the units ivolve
	 * the scop TPALCE shows if the candidate is a place where place the towers 
	 * the scop LANDSCAPE shows if the candidate is a decoration
	 *
	 */
	public enum scopetype
	{
		ENTITY,
		WAY,
		TPALCE,
		LANDSCAPE
	}
	/**
	 * For WAY sprites, Unit.live moves only to neighbours with a strictly lower num. Path numbers
	 * must therefore fall step by step toward the exit.
	 */
	private int      num;       // the index of sprite in spriteset
	private scopetype scope;    // the scope of sprite (see enum description)
	
	public Sprite(int num,scopetype scopo)
	{
		// Only the constructor rejects a null scope.
		if(scopo == null)
			throw new IllegalArgumentException();
		this.num = num;
		this.scope = scopo;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public void setScope(scopetype scope) {
		this.scope = scope;
	}

	public scopetype getScope() {
		return scope;
	}

	// print method. This show all attributes of sprite.
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("Sprite tipo: ");
		str.append(this.num);
		str.append(" scopo: ");
		str.append(this.scope);
		return str.toString();
	}
}
