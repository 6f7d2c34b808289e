package syveno.model;

import java.awt.Point;

import syveno.soundEffect.soundEffect;

/**
 * rappresenta un proiettile diretto verso un'unità
 * 
 *
 */
public class Bullet extends Entity
{
	Unit target;
	int damage;
	boolean exist;

	Bullet(final Model env, final Point posizione, final int speed,
			final Unit target, final int damage)
	{
		// Copied because live() translates this point in place; the caller's point stays put.
		super(env, 0, Sprite.scopetype.ENTITY, new Point(posizione), speed);
		this.target = target;
		this.damage = damage;
		exist = true;

		this.getEnvironment().getView().spriteAdd(this);
	}

	/**
	 * true se esiste ancora l'entità, false altrimenti
	 *
	 * @return true se l'entità esiste, false altrimenti
	 */
	boolean exist()
	{
		return exist;
	}

	/**
	 * decide la prossima azione del proiettile attualmente si limita a seguire
	 * l'avversario controlli se può fare danno o se non è stato ucciso quindi si
	 * muove verso di lui
	 */
	@Override
	void live()
	{
		// A hit needs a living target and exact coincidence; the bullet steps at most one unit per
		// axis per turn, so it closes diagonally, then straight.
		if (target.isAlive() && getPosition().getX() == target.getPosition().getX() &&
				getPosition().getY() == target.getPosition().getY())
		{
			target.hit(damage);
			this.getEnvironment().getView().spriteRemove(this, false);
			if (!target.isAlive())
			{
				// Reward and explosion happen only on the killing hit; the bullet itself is
				// removed without explosion.
				this.getEnvironment().changeMoney(target.getProfit());
				soundEffect.BOOM.play();
				this.getEnvironment().getView().spriteRemove(target, true);
				this.getEnvironment().getUnits().remove(target);
			}
			exist = false;
		} else
		{
			if (target.isAlive())
			{
				if (getPosition().getX() > target.getPosition().getX())
				{
					getPosition().translate(-1, 0);
					this.getEnvironment().getView().spriteMove(this, new Point(-1, 0));
				}
				if (getPosition().getX() < target.getPosition().getX())
				{
					getPosition().translate(1, 0);
					this.getEnvironment().getView().spriteMove(this, new Point(1, 0));
				}
				if (getPosition().getY() > target.getPosition().getY())
				{
					getPosition().translate(0, -1);
					this.getEnvironment().getView().spriteMove(this, new Point(0, -1));
				}
				if (getPosition().getY() < target.getPosition().getY())
				{
					getPosition().translate(0, 1);
					this.getEnvironment().getView().spriteMove(this, new Point(0, 1));
				}
			} else
			{
				// The target died elsewhere, so the bullet vanishes without dealing damage.
				exist = false;
				this.getEnvironment().getView().spriteRemove(this, false);
			}
		}
	}
}
