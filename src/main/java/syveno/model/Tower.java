package syveno.model;

import java.awt.Point;
import java.util.Random;

public abstract class Tower extends Entity {

	/**
	 * This enum shows witch type of tower the player wants to build.
	 * 
	 */
	public enum towertype
	{
		LASER,
		CANNON,
		RAILGUN
	}
	/**
	 * Index 0 is for deficiencyUnit, 1 for stupidUnit and 2 for smartUnit, matching detDamage in
	 * each subclass.
	 */
	private int[] damage;      // vector of damage (one every type of unit)
	private int      range;     // the range within which units can be targeted
	private int      cost;      // cost for build a tower
	private int      bulletSpeed; // the bullet speed
	
	Tower(Point posizione, Model env, Sprite.scopetype scope,int[] damage, int range,int speed,int bulletSpeed,int costo)
	{
		super(env,0,scope,posizione,speed);
		// Each subclass passes its own static DAMAGE array, so every tower of that type shares one
		// array.
		this.setDamage(damage);
		this.setRange(range);
		this.cost = costo;
		this.bulletSpeed = bulletSpeed;
	}
	
	

	public int getCost() {
		return cost;
	}

	// returns the vector of damage
	public int[] getDamage() {
		// Returns the shared array itself. Changing an element changes the damage of every tower
		// of the same type.
		return damage;
	}

	// sets the vector of damage
	public void setDamage(int[] damage) {
		this.damage = damage;
	}

	// returns the range
	public int getRange() {
		return range;
	}

	// sets the range
	public void setRange(int range) {
		this.range = range;
	}

	// executes the live operation at every step
	void live() {
		
		// gets the target unit
		// At most one bullet per call. With no living unit in range, nothing is fired.
		Unit target = this.getTarget();
		
		// if it exists
		if (target != null)
		{
			try {
				//creates a new bullet against the unit over it is and with the tower as source
				this.getEnvironment().addBullet(new Bullet(this.getEnvironment(), this.getPosition(), this.bulletSpeed, target, this.detDamage(target)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// retuns the unit to be shooted
	public abstract Unit getTarget();
	
	// returns the damage to make against a specifical enemy
	public abstract int detDamage(Unit nemico) throws Exception;
	
	public static class Laser extends Tower
	{
		private static final int[] DAMAGE = {30,30,20};
		private static final int RANGE = 90;
		private static final int SPEED = 100;
		private static final int COSTO = 100;
		private static final int BULLET_SPEED = 1;

		Laser(Point posizione, Model env) {
			super(posizione, env, Sprite.scopetype.ENTITY, DAMAGE, RANGE,SPEED,BULLET_SPEED,COSTO);
		}

		@Override
		public Unit getTarget()
		{
			// Starts at 10000, so a unit that far or farther from the exit is never picked.
			double dist = 10000;
			Unit target = null;
			// cerco l'unita' piu' vicina all'uscita e che sia all'interno del raggio della torre
			for (Unit nemico : this.getEnvironment().getUnits())
			{
				// Targets the living unit in range that is closest to the exit. Because the test
				// is strict, the first of equal candidates is kept.
				if (nemico.isAlive()&&(nemico.getPosition().getLocation().distance(this.getPosition())<=this.getRange()))
					if (nemico.getPosition().getLocation().distance(nemico.getEnvironment().getLevelMap().getOut())<dist)
					{
						dist = nemico.getPosition().getLocation().distance(nemico.getEnvironment().getLevelMap().getOut());
						target = nemico;
					}
			}
			return target;
		}

		@Override
		public int detDamage(Unit nemico) throws Exception
		{
			if (nemico instanceof Unit.deficiencyUnit)
				return DAMAGE[0];
			if (nemico instanceof Unit.stupidUnit)
				return DAMAGE[1];
			if (nemico instanceof Unit.smartUnit)
				return DAMAGE[2];
			
			// returned when the class is not defined
			throw new Exception("Danno non calcolabile poich\u00e8 non riferito a nessuna classe");
		}	
		
		
		
		
	}
	
	public static class Cannon extends Tower
	{
		private static final int[] DAMAGE = {120,160,240};
		private static final int RANGE = 120;
		private static final int SPEED = 400;
		private static final int COSTO = 150;
		private static final int BULLET_SPEED = 2;
		
		Cannon(Point posizione, Model env) {
			super(posizione, env, Sprite.scopetype.ENTITY, DAMAGE, RANGE,SPEED,BULLET_SPEED,COSTO);
		}
		
		@Override
		public Unit getTarget()
		{
			double dist = 10000;
			Unit target = null;
			
			// cerco l'Unita' piu' vicina alla torre e che sia all'interno del suo raggio
			for (Unit nemico : this.getEnvironment().getUnits())
			{
				// Targets the living unit in range that is closest to this tower.
				if (nemico.isAlive()&&(nemico.getPosition().getLocation().distance(this.getPosition())<=this.getRange()))
					if (nemico.getPosition().getLocation().distance(this.getPosition())<dist)
					{
						dist = nemico.getPosition().getLocation().distance(this.getPosition());
						target = nemico;
					}
			}
			return target;
		}
		
		@Override
		public int detDamage(Unit nemico) throws Exception
		{
			// Damage is random for two unit types. For example 160 * 0.5 gives 80. The result runs
			// from 0 to 159, because nextDouble is below 1 and the cast truncates.
			Random rnd = new Random();
			if (nemico instanceof Unit.deficiencyUnit)
				return (int) (DAMAGE[0]*rnd.nextDouble());
			if (nemico instanceof Unit.stupidUnit)
				return (int) (DAMAGE[1]*rnd.nextDouble());
			if (nemico instanceof Unit.smartUnit)
				return DAMAGE[2];
			
			// returned when the class is not defined
			throw new Exception("Danno non calcolabile poich\u00e8 non riferito a nessuna classe");
		}
		
		
	}
	
	public static class Railgun extends Tower
	{
		private static final int[] DAMAGE = {70,80,80};
		private static final int RANGE = 120;
		private static final int SPEED = 200;
		private static final int COSTO = 200;
		private static final int BULLET_SPEED = 1;
		
		Railgun(Point posizione, Model env) {
			super(posizione, env, Sprite.scopetype.ENTITY, DAMAGE, RANGE,SPEED,BULLET_SPEED,COSTO);
		}
		
		@Override
		public Unit getTarget()
		{
			// Starts at 0 with a strict test, so a unit exactly on the tower's cell is never
			// picked.
			double dist = 0;
			Unit target = null;
			// cerco l'unita' piu' lontana dalla torre ma ancora all'interno del suo raggio
			for (Unit nemico : this.getEnvironment().getUnits())
			{
				// Targets the living unit that is farthest from the tower but still in range.
				if (nemico.isAlive()&&(nemico.getPosition().getLocation().distance(this.getPosition())<=this.getRange()))
					if (nemico.getPosition().getLocation().distance(this.getPosition())>dist)
					{
						dist = nemico.getPosition().getLocation().distance(this.getPosition());
						target = nemico;
					}
			}
			return target;
		}
		
		@Override
		public int detDamage(Unit nemico) throws Exception
		{
			if (nemico instanceof Unit.deficiencyUnit)
				return DAMAGE[0];
			if (nemico instanceof Unit.stupidUnit)
				return DAMAGE[1];
			if (nemico instanceof Unit.smartUnit)
				return DAMAGE[2];
			
			// returned when the class is not defined
			throw new Exception("Danno non calcolabile poich\u00e8 non riferito a nessuna classe");
		}
		
		
	}
	
}
