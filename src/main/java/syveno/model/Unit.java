package syveno.model;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class Unit extends Entity //classe "unita`" astratta, definita per ottenere diversi tipi di unita`.
{
	/**
	 * Health is scaled by 1 + diff * 0.1. For example, with diff 2 a health of 200 becomes 240.
	 */
	private static transient Float KDIFF = 0.1f;
	
	public enum unitType   //enumeration "unitType" con i diversi tipi di unita'. 
	{
		STUPID,
		DEFICENT,
		SMART
	}
	
	/**
	  * 
	  * enumeration "dircetion" con le quattro direzioni nelle quali puo` muoversi l'unita'.
	  */
	enum direction  
	{
		UP,
		DOWN,
		LEFT,
		RIGHT
	}
	
	private int     health;  //attributo per la vita (salute) dell'unita'.
	private int     profit;  //attributo per la quantita` di danaro che si ottiene dall'avere sconfitto l'unita`.
	
	/**
	 * costruttore della classe Unit.
	 * 
	 * @param represent costante rappresentativa del tipo di oggetto. 
	 * @param health   valore corrispondente alla quantita` di vita.
	 * @param speed    valore corrispondente alla velocita` dell'entita'.
	 * @param ricavo   valore corrispondente al ricavo di danaro in seguito allo sconfiggere l'unita`.
	 */
	public Unit(Point posizione,Model env,int represent,Sprite.scopetype scope,int health,int speed,int ricavo)
	{
		super(env,represent,scope,posizione,speed);
		// Difficulty is read when the unit is built, so later changes do not affect units that
		// already exist. This may also trigger the first load of the settings file.
		this.health = (int) (health * (1 + Settings.getSetting().getDiff() * KDIFF));
		this.profit = ricavo;
	}
	
	/**
	 * Ritorna lo stato di vita dell'unita`.
	 */
	public boolean isAlive()
	{
		// Health can drop below zero through hit. Any value of 0 or less counts as dead.
		if (this.health>0)
			return true;
		else
			return false; 
	}
	
	/**
	 * ritorna il valore corrispondente alla vita.
	 */
	public int getHealth()
	{
		return this.health;
	}
	
	/**
	 * metodo per implementare il meccanismo dello 'hit', quando l'unita` riceve un colpo. 
	 * Modifica l'attributo della vita (health) in relazione a quanti "danni" riceve. 
	 */
	public void hit(int damage)
	{
		// There is no lower bound, and a negative damage raises health.
		health -= damage;
	}
	
	/**
	 * ritorna il valore corrispondente al profitto che si ottiene nel caso in cui l'unita` viene sconfitta.
	 */
	public int getProfit()
	{
		return this.profit;
	}
	
	//metodo che definisce la direzione da prendere tenendo conto dei pesi delle sprite vicine. Da implementare a seconda delle varie classi-unità.
	public abstract direction detDir(List<direction> dirpos,List<Integer> pesi);
	
	/**
	 * Sposta l'unita' di una casella lungo la strada verso l'uscita.
	 */
	void live() 
	{
		List<direction> dirpos = new ArrayList<direction>();
		List<Integer> spritepos = new ArrayList<Integer>();
		// Only neighbours whose num is strictly below this cell's num are candidates, so a unit
		// never steps back or onto an equal number.
		int actualnum = this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()).getNum();
		
		/*
		 * controllo se a destra c'e' una sprite scope WAY con indice minore di quello attuale
		 * */
		try
		{
			// An IllegalArgumentException from getSpriteAt only skips this neighbour.
			if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()+1, (int)this.getPosition().getY()).getScope()==Sprite.scopetype.WAY)
				if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()+1, (int)this.getPosition().getY()).getNum() < actualnum)
				{
					dirpos.add(direction.RIGHT);
					spritepos.add(this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()+1, (int)this.getPosition().getY()).getNum());
				}
		}
		catch(IllegalArgumentException e)
		{ }
		
		/*
		 * controllo se a sinistra c'e' una sprite scope WAY con indice minore di quello attuale
		 * */
		try
		{
			if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()-1, (int)this.getPosition().getY()).getScope()==Sprite.scopetype.WAY)
				if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()-1, (int)this.getPosition().getY()).getNum() < actualnum)
				{
					dirpos.add(direction.LEFT);
					spritepos.add(this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX()-1, (int)this.getPosition().getY()).getNum());
				}
		}
		catch(IllegalArgumentException e)
		{ }
			
		/*
		 * controllo se sopra c'e' una sprite scope WAY con indice minore di quello attuale
		 * */
		try
		{
			if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()-1).getScope()==Sprite.scopetype.WAY)
				if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()-1).getNum() < actualnum)
				{
					dirpos.add(direction.UP);
					spritepos.add(this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()-1).getNum());
				}
		}
		catch(IllegalArgumentException e)
		{ }
			
		/*
		 * controllo se sotto c'e' una sprite scope WAY con indice minore di quello attuale
		 * */	
		try
		{
			if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()+1).getScope()==Sprite.scopetype.WAY)
				if (this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()+1).getNum() < actualnum)
				{
					dirpos.add(direction.DOWN);
					spritepos.add(this.getEnvironment().getLevelMap().getSpriteAt((int)this.getPosition().getX(), (int)this.getPosition().getY()+1).getNum());
				}
		}
		catch(IllegalArgumentException e)
		{ }
		
		// The lists are parallel: pesi at index i is the num of the cell in direction i. They are
		// filled in the order RIGHT, LEFT, UP, DOWN, which decides ties. A null result leaves the
		// unit where it is.
		direction dirselect = this.detDir(dirpos, spritepos);
		
		if (dirselect != null)
		{
			// move unit in model and in view
			switch (dirselect) 
			{
				case UP:
					// The model position changes first. The view then gets the one-cell step as a
					// delta.
					this.getPosition().translate(0, -1);
					this.getEnvironment().getView().spriteMove(this, new Point(0,-1));
					break;
				case DOWN:
					this.getPosition().translate(0, 1);
					this.getEnvironment().getView().spriteMove(this, new Point(0,1));
					break;
				case LEFT:
					this.getPosition().translate(-1, 0);
					this.getEnvironment().getView().spriteMove(this, new Point(-1,0));
					break;
				case RIGHT:
					this.getPosition().translate(1, 0);
					this.getEnvironment().getView().spriteMove(this, new Point(1,0));
					break;
				default:
					break;
			}
				
			// kills unit when is passed
			if (this.getPosition().equals(this.getEnvironment().getLevelMap().getOut()))
			{
				// adds to model one passed unit more
				this.getEnvironment().getRule().unitIsPassed();
					
				//removes unit from view
				this.getEnvironment().getView().spriteRemove(this , false);
				// Setting health to 0 makes isAlive false, so towers stop targeting the unit.
				this.health = 0;
			}
		}
	}
	
	/*
	 * metodo che restituisce la vita dell'unita` seguita dalla descrizione dell'entita`.
	 */
	public String toString()
	{
		StringBuilder des = new StringBuilder();
		des.append(this.health);
		des.append("---");
		des.append(super.toString());
		return des.toString();
	}

	public static class deficiencyUnit extends Unit {  //classe delle unita` che scelgono la strada col peso maggiore.
		private static int HEALTH = 200;
		private static int SPEED = 4;
		private static int RICAVO = 50;
		
		public deficiencyUnit() { 
			// Built without position or environment. Rule.initialize sets both before use.
			super(null,null,0,Sprite.scopetype.ENTITY,HEALTH,SPEED,RICAVO);
		}
		
		@Override
		public direction detDir(List<direction> dirpos, List<Integer> pesi) {   //algoritmo del metodo astratto implementato.
			// Picks the highest num, with the last one winning on ties. Because temp starts at 0,
			// a neighbour with a negative num is never picked, and the result can be null.
			int temp = 0;
			direction dirselect = null;
			if (dirpos.size()>0)
			{
				for (int c = 0; c < dirpos.size(); c++)
					if (pesi.get(c) >= temp)
					{
						temp = pesi.get(c);
						dirselect = dirpos.get(c);
					}
					
				return dirselect;
			}
			else
				return null;
		}		
}
	
	// Classe contenente le unità stupide (in contrapposizione con le smart).
	public static class stupidUnit extends Unit {   
		private static int HEALTH = 150;
		private static int SPEED = 4;
		private static int RICAVO = 30;
			
		public stupidUnit() { 
			super(null,null,0,Sprite.scopetype.ENTITY,HEALTH,SPEED,RICAVO);
		}

		@Override
		public direction detDir(List<direction> dirpos, List<Integer> pesi) {   //algoritmo del metodo astratto implementato.
			Random rnd1 = new Random();
			if (dirpos.size() > 0)
			{
				// Picks uniformly among the candidates and ignores pesi.
				return dirpos.get(rnd1.nextInt(dirpos.size()));
			}
			
			return null;
		}
	}
	
	public static class smartUnit extends Unit {   //classe delle unità smart (opposte alle stupid).
		private static int HEALTH = 250;
		private static int SPEED = 3;
		private static int RICAVO = 80;
		
		public smartUnit() { 
			super(null,null,0,Sprite.scopetype.ENTITY,HEALTH,SPEED,RICAVO);
		}

		@Override
		public direction detDir(List<direction> dirpos, List<Integer> pesi) {  //algoritmo del metodo astratto implementato.
			// Picks the lowest num, with the last one winning on ties.
			int temp = Integer.MAX_VALUE;
			direction dirselect = null;
			if (dirpos.size()>0)
			{
				for (int c = 0; c < dirpos.size(); c++)
					if (pesi.get(c) <= temp)
					{
						temp = pesi.get(c);
						dirselect = dirpos.get(c);
					}
					
				return dirselect;
			}
			else
				return null;
		}
	}
}
