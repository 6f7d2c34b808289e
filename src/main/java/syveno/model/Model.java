package syveno.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * classe rappresentate il modello del gioco, in essa si matene lo status del
 * gioco la mappa attuale le unità inmovimento etcc.. tramite il thread permette
 * al gioco di svolgersi
 *
 */
public class Model extends Thread
{
	/**
	 * One tick sleeps TIMEDELAY ms; units enter one every ENTRYDELAY + 1 = 301 ticks, so at least
	 * about 1.2 s apart.
	 */
	private final static int TIMEDELAY = 4;
	private final static int ENTRYDELAY = 300;
	private LevelMap map;
	private Rule rule;
	private String savePath;
	private ArrayList<Tower> towers;
	private ArrayList<Unit> units;
	private ArrayList<Unit> tempUnits;
	private ArrayList<Bullet> bullets;
	private GameModelObserver view;
	private int money;
	/**
	 * Volatile because pause and stop are set from other threads while run() reads them.
	 */
	private volatile boolean paused, stopped;

	/**
	 * costruisce un modello imponendo la vista, la mappa del gioco e regole
	 * l'attuale livello, inoltre definisce il path dove salvare i dati del
	 * salvataggio
	 *
	 * @param map
	 *          la mappa
	 * @param vista
	 *          la vista dell'utente
	 * @param pathSave
	 *          posizione dove salvare
	 * @param rule
	 *          la regola
	 * @throws IllegalArgumentException
	 *           se uno dei parametri è null;
	 * @throws IOException
	 *           se il salvataggio non può essere letto
	 */
	public Model(final GameModelObserver vista, final LevelMap map,
			final String pathSave, final Rule rule) throws IllegalArgumentException,
			IOException
	{
		if (map == null || pathSave == null || rule == null)
			throw new IllegalArgumentException();
		final XStream xstream = new XStream(new DomDriver());
		// Deserialization accepts only null, primitives, String and StateSaved; any other type in
		// the save file fails.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { StateSaved.class, String.class });
		this.map = map;
		this.rule = rule;
		this.view = vista;
		// Runs before the lists exist, so getTowers() and getUnits() still return null during it.
		this.rule.initialize(this);
		towers = new ArrayList<Tower>();
		units = new ArrayList<Unit>();
		tempUnits = new ArrayList<Unit>();
		bullets = new ArrayList<Bullet>();
		this.savePath = pathSave;

		// The save file must already exist: an object stream holding one UTF string of XML, as
		// written by gameEnded.
		try (final FileInputStream fisM = new FileInputStream(pathSave);
				final ObjectInputStream oisM = new ObjectInputStream(fisM))
		{
			final StateSaved xml = (StateSaved) xstream.fromXML(oisM.readUTF());
			money = xml.getDenaro();
		}
	}

	/**
	 * restituisce le torri piazzate
	 *
	 * @return la lista delle torri
	 */
	public ArrayList<Tower> getTowers()
	{
		return towers;
	}

	/**
	 * restituisce le unità in gioco
	 *
	 * @return la lista delle unità
	 */
	public ArrayList<Unit> getUnits()
	{
		return units;
	}

	/**
	 * restuisce la mappa dell'istanza
	 *
	 * @return la mappa
	 */
	public LevelMap getLevelMap()
	{
		return map;
	}

	/**
	 * restitusice la regola del wave
	 *
	 * @return la regola
	 */
	public Rule getRule()
	{
		return rule;
	}

	/**
	 * restituisce la vista principale
	 *
	 * @return la vista
	 */
	public GameModelObserver getView()
	{
		return view;
	}

	/**
	 * restituisce il denaro posseduto
	 *
	 * @return il denaro
	 */
	public int getMoney()
	{
		return money;
	}

	/**
	 * cambia l'importo totale se non ho abbatstanza denaro restiruisce false
	 * altrimenti true
	 *
	 * @param c
	 *          l'importo da sommare
	 * @return true se il cambiamento è valido
	 */
	public boolean changeMoney(final int c)
	{
		// A change that would go below zero is refused, and the view is not notified.
		if (money + c < 0)
			return false;
		money += c;
		view.moneyChange(money);
		return true;
	}

	/**
	 * aggiunge la torre x volontà dell'utente
	 *
	 * @param x
	 *          ascissa
	 * @param y
	 *          ordinata
	 * @param tipo
	 *          tipo di torre
	 * @throws InsufficienMoneyException
	 *           se il denaro non è sufficiente.
	 */
	public void addTower(final int x, final int y, final Tower.towertype tipo)
			throws InsufficienMoneyException
	{
		Tower add;

		// Out-of-range coordinates also throw IllegalArgumentException, from getSpriteAt.
		if (map.getSpriteAt(x, y).getScope() != Sprite.scopetype.TPALCE)
			throw new IllegalArgumentException();
		switch (tipo)
		{
			case LASER:
				add = new Tower.Laser(new Point(x, y), this);
				break;
			case CANNON:
				add = new Tower.Cannon(new Point(x, y), this);
				break;
			case RAILGUN:
				add = new Tower.Railgun(new Point(x, y), this);
				break;
			default:
				throw new IllegalArgumentException();
		}
		// The tower is built before payment; without enough money it is dropped and nothing is
		// added.
		if (changeMoney(-add.getCost()))
			// The game thread loops over the towers while it holds their lock.
			synchronized (towers)
			{
				towers.add(add);
			}
		else
			throw new InsufficienMoneyException();
	}

	/**
	 * metoodo da utilizzare e per aggiungere un proiettile alla lista solo per
	 * classi di tipo friend
	 *
	 * @param b
	 *          il proiettile
	 */
	public void addBullet(final Bullet b)
	{
		// Must not be called while run() iterates the bullets; towers live in a separate loop.
		bullets.add(b);
	}

	/**
	 * restituisce una lista del piazzamento delle torri in base al langscape
	 *
	 * @return la lista dei piazzamenti
	 */
	public ArrayList<Point> getTowerSets()
	{
		final ArrayList<Point> result = new ArrayList<>();
		final int maxX = getLevelMap().getMap()[0].length;
		final int maxY = getLevelMap().getMap().length;
		for (int x = 0; x < maxX; x++)
			for (int y = 0; y < maxY; y++)
				if (getLevelMap().getSpriteAt(x, y).getScope() == Sprite.scopetype.TPALCE)
					result.add(new Point(x, y));
		return result;
	}

	public void modelPause()
	{
		paused = true;
	}

	public void modelResume()
	{
		paused = false;
	}

	/**
	 * torna true se e il gioco e finito
	 *
	 * @return true se fine false altrimenti
	 */
	private boolean gameEnded()
	{
		// Called in the loop test and again after the loop, so the save is rewritten on every true
		// result.
		final boolean result = (units.size() == 0 && tempUnits.size() == 0 && rule
				.waveLeft() == 0) ||
				rule.gameOver();
		if (result)
		{
			final XStream xstream = new XStream(new DomDriver());

			try (final FileOutputStream fosM = new FileOutputStream(savePath);
					final ObjectOutputStream oosM = new ObjectOutputStream(fosM))
			{
				final StateSaved state = new StateSaved(money);
				// writeUTF limits the XML to 65535 bytes of modified UTF-8.
				oosM.writeUTF(xstream.toXML(state));
			} catch (final Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void run()
	{
		super.run();
		int contDelay = ENTRYDELAY;
		while (!stopped && !gameEnded())
		{
			while (paused && !stopped)
			{
				try
				{
					Thread.sleep(100);
				} catch (final InterruptedException e)
				{
				}
			}
			// A new wave is fetched only when the field and the queue are both empty, so waves
			// never overlap.
			if (units.size() == 0 && tempUnits.size() == 0)
				tempUnits.addAll(rule.nextWave());
			if (tempUnits.size() > 0)
				if (contDelay == 0)
				{
					final Unit temp = tempUnits.get(0);
					tempUnits.remove(0);
					view.spriteAdd(temp);
					units.add(temp);
					contDelay = ENTRYDELAY;
				} else
					contDelay--;

			// Collected, then removed after the loop, so the list is not modified during
			// iteration.
			final ArrayList<Bullet> removeBullet = new ArrayList<Bullet>();
			for (final Bullet b : bullets)
				if (b.exist())
				{
					if (b.canRun())
						b.live();
				} else
					removeBullet.add(b);
			bullets.removeAll(removeBullet);

			synchronized (towers)
			{
				for (final Tower t : towers)
					if (t.canRun())
						t.live();
			}
			final ArrayList<Unit> removingunit = new ArrayList<>();
			// Once the rule reports game over, every unit is removed this tick.
			for (final Unit u : units)
				if (!u.isAlive() || rule.gameOver())
					removingunit.add(u);
				else if (u.canRun())
					u.live();
			getUnits().removeAll(removingunit);
			try
			{
				sleep(TIMEDELAY);
			} catch (final InterruptedException e)
			{
			}
		}
		// A forced stop with the game still running ends with neither notification.
		if (gameEnded())
			if (!rule.gameOver())
				view.gameWin();
			else
				view.gameOver();
	}

	public void forceStop()
	{
		stopped = true;
		interrupt();
	}
}
