package syveno.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Rule extends GameOption implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int									   lives;			// Number of lives per match
	private transient int                          countunit = 0;   // number of units that occurred
	/**
	 * Transient, so deserialization leaves this at 0, as a new rule starts, and leaves waves and
	 * environment null.
	 */
	private transient int                          countwave = 0;   // number of wave occurred
	private transient ArrayList<ArrayList<Unit>>   waves;           // the matrix waves with units
	private ArrayList<ArrayList<Unit.unitType>>    wavesName;       // the structure needed for generate waves
	private transient Model                        environment;     // in-game environment
	private String                                 description;     
	
	public Rule(int lives, ArrayList<ArrayList<Unit.unitType>> waves, String desc , String nome)
	{
		super(desc, nome);
		this.lives = lives;
		this.wavesName = waves;
	}
	
	
	// method for initialize the object. This set "waves" list with units.
	public void initialize(Model mod)
	{
		// Not valid operation
		if (mod == null)
			throw new IllegalArgumentException();
		
		// Each call rebuilds every wave with brand-new units, dropping any built by an earlier
		// call.
		waves = new ArrayList<ArrayList<Unit>>();
		environment = mod;
		// Each inner list of wavesName becomes one wave, kept in the same order.
		for(ArrayList<syveno.model.Unit.unitType> arr : wavesName)
		{
			ArrayList<Unit> ondata = new ArrayList<Unit>();
			for (syveno.model.Unit.unitType tipo : arr)
			{
				// Initialization of unit according to its type
				Unit unit;
				switch (tipo){
					case STUPID:
						unit = new syveno.model.Unit.stupidUnit();
						break;
					case DEFICENT:
						unit = new syveno.model.Unit.deficiencyUnit();
						break;
					case SMART:
						unit = new syveno.model.Unit.smartUnit();
						break;
					default:
						// Reached only if unitType gains a constant that this switch does not
						// handle.
						throw new IllegalArgumentException("Unit\u00ef\u00bf\u00bd nemica non disponibile nel costuttore");
				}

				// Setting of unit attibrutes
				unit.setEnvironment(mod);
				// Every unit starts on the map's entry cell.
				unit.setPosition(mod.getLevelMap().getIn());
				ondata.add(unit);
			}
			this.waves.add(ondata);
		}
	}
	
	/**
	 * Method for increase the number of passed units 
	 */
	public void unitIsPassed()
	{
		// Needs initialize first, since environment is null until then. The count is not capped.
		this.countunit++;
		// The view gets the lives left, e.g. 10 lives after 3 passes shows 7. This can go below
		// zero if units keep passing.
		environment.getView().liveChange(this.lives - this.countunit);
	}
	
	/**
	 *  Reutun number of initial lives
	 */
	public int getInitialLives()
	{
		return this.lives;
	}
	
	/**
	 *  Reutun true if the mach is lose
	 */
	public boolean gameOver()
	{
		// With lives set to 0, the match counts as lost from the start.
		if (this.countunit >= this.lives)
			return true;
		else
			return false;
	}
	
	/**
	 *  Return all waves left 
	 */
	public int waveLeft()
	{
		return waves.size() - this.countwave ;
	}
	
	/**
	 * return next wave of units
	 */
	public ArrayList<Unit> nextWave()
	{
		if (this.waveLeft() <= 0)
			throw new IllegalStateException();
		this.countwave++;
		
		// return the wave selecteded
		return waves.get(this.countwave-1);
	}
	
	
	
}
