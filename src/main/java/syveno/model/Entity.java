package syveno.model;

import java.awt.Point;

/**
 * questa classe rappresenta una entità attiva del gioco: torre,nave, proiettile
 * ogni entità deve poter vivere e fare le proprie operazioni
 *
 */
public abstract class Entity extends Sprite
{
	private Model environment;
	private Point position;
	private int speed;
	private int count;

	/**
	 * costruttore, definisce l'ambiente, la posizione e la velocità della entità
	 *
	 * @param env
	 *          l'ambiente
	 * @param type
	 *          il numero dello sprite
	 * @param scopo
	 *          lo scopo dello sprite
	 * @param posizione
	 *          la posizione
	 * @param speed
	 *          la velocità
	 */
	Entity(final Model env, final int type, final Sprite.scopetype scopo, final Point posizione,
			final int speed)
	{
		super(type, scopo);
		// Stores the given point itself, unlike setPosition which copies; getPosition exposes it
		// for in-place moves.
		position = posizione;
		environment = env;
		this.speed = speed;
		// The first action comes after speed idle calls.
		count = speed;

	}

	abstract void live();

	public void setPosition(final Point p)
	{
		if (p == null)
			throw new IllegalArgumentException();
		position = new Point(p);
	}

	public Point getPosition()
	{
		return position;
	}

	public Model getEnvironment()
	{
		return environment;
	}

	public void setEnvironment(final Model env)
	{
		if (env == null)
			throw new IllegalArgumentException();
		environment = env;
	}

	/**
	 * restituisce la velocità dell'entità
	 *
	 * @return la velocità
	 */
	public int getSpeed()
	{
		return speed;
	}

	/**
	 * serve x capire se un entità si deve muovere
	 *
	 * @return true se l'entità può agire in questo ciclo
	 */
	public boolean canRun()
	{
		// Returns true once every speed + 1 calls: speed 0 acts every tick, speed 3 on the 4th,
		// 8th, ... call. A larger speed means slower.
		if (count > 0)
		{
			count--;
			return false;
		} else
		{
			count = speed;
			return true;
		}
	}

	@Override
	public String toString()
	{
		return "posizione " + position;
	}
}
