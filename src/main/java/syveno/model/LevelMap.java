package syveno.model;

import java.awt.Point;
import java.io.Serializable;

/**
 * rappresenta la mappa del gioco, contiene le informazioni su come è strutturato
 * il percorso e dove sono i piazzamenti torri
 *
 */
public class LevelMap extends GameOption implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Point in;
	private Point out;
	private Sprite[][] map;

	public LevelMap(final Point in, final Point out, final Point[][] wayPoints,
			final Point[] towers, final String desc, final String name)
	{
		super(desc, name);
		generateMap(in, out, wayPoints, towers);
	}

	/**
	 * genera la mappa e il percorso in base agli ingressi
	 *
	 * @param in
	 *          l'ingresso
	 * @param out
	 *          l'uscita
	 * @param mappa
	 *          i punti percorso
	 * @param towers
	 *          i piazzamenti delle torri
	 */
	private void generateMap(final Point in, final Point out, final Point[][] mappa,
			final Point[] towers)
	{
		int x = 916;
		int y = 508;
		this.in = in;
		this.out = out;
		// The grid is always 916 by 508, indexed map[y][x], whatever points are given.
		map = new Sprite[y][x];
		int wayNum = 0;
		for (final Point[] line : mappa)
		{
			// Reads the four neighbours of each segment start that lie on the grid; a segment
			// that starts next to a placed path cell numbers on from it.
			if (line[0].getY() + 1 < y && map[((int) line[0].getY()) + 1][(int) line[0].getX()] != null &&
					map[((int) line[0].getY()) + 1][(int) line[0].getX()].getNum() < wayNum)
				wayNum = map[((int) line[0].getY()) + 1][(int) line[0].getX()].getNum() + 1;
			if (line[0].getY() > 0 && map[((int) line[0].getY()) - 1][(int) line[0].getX()] != null &&
					map[((int) line[0].getY()) - 1][(int) line[0].getX()].getNum() < wayNum)
				wayNum = map[((int) line[0].getY()) - 1][(int) line[0].getX()].getNum() + 1;
			if (line[0].getX() + 1 < x && map[((int) line[0].getY())][(int) line[0].getX() + 1] != null &&
					map[((int) line[0].getY())][(int) line[0].getX() + 1].getNum() < wayNum)
				wayNum = map[((int) line[0].getY())][(int) line[0].getX() + 1].getNum() + 1;
			if (line[0].getX() > 0 && map[((int) line[0].getY())][(int) line[0].getX() - 1] != null &&
					map[((int) line[0].getY())][(int) line[0].getX() - 1].getNum() < wayNum)
				wayNum = map[((int) line[0].getY())][(int) line[0].getX() - 1].getNum() + 1;
			int fX = (int) line[0].getX();
			final int sX = (int) line[1].getX();
			int fY = (int) line[0].getY();
			final int sY = (int) line[1].getY();
			int cX = fX;
			int cY = fY;
			// Steps both axes at once, so a segment runs diagonally until one coordinate matches,
			// then straight; (0,0) to (2,1) numbers (0,0), (1,1), (2,1) consecutively.
			while (fX != sX || fY != sY)
			{
				map[cY][cX] = new Sprite(wayNum++, Sprite.scopetype.WAY);
				if (fX > sX)
				{
					fX--;
					cX = fX;
				}

				if (fX < sX)
				{
					fX++;
					cX = fX;
				}

				if (fY > sY)
				{
					fY--;
					cY = fY;
				}

				if (fY < sY)
				{
					fY++;
					cY = fY;
				}
			}
			// Marks the end cell, which the loop never writes; a segment with equal ends gets one
			// cell.
			map[cY][cX] = new Sprite(wayNum++, Sprite.scopetype.WAY);
		}
		// Towers are placed after the path, so a tower on a path cell replaces it.
		for (final Point tower : towers)
		{
			map[tower.y][tower.x] = new Sprite(0, Sprite.scopetype.TPALCE);
		}
		// Every remaining cell becomes landscape, so no cell is ever null.
		for (int i = 0; i < y; i++)
			for (int j = 0; j < x; j++)
				if (map[i][j] == null)
					map[i][j] = new Sprite(0, Sprite.scopetype.LANDSCAPE);
	}

	/**
	 * restituisce il punto di ingresso
	 *
	 * @return locazione
	 */
	public Point getIn()
	{
		return in;
	}

	/**
	 * restituisce il punto di uscita
	 *
	 * @return locazione
	 */
	public Point getOut()
	{
		return out;
	}

	/**
	 * restuisce la matrice rappresentante la mappa
	 *
	 * @return matrice
	 */
	public Sprite[][] getMap()
	{
		return map;
	}

	/**
	 * restuisce lo sprite alla coordinata
	 *
	 * @param x
	 *          ascissa
	 * @param y
	 *          ordinata
	 * @return lo sprite alla coordinata
	 * @throw IllegalArgumentException se coordinate sono fuori range;
	 */
	public Sprite getSpriteAt(final int x, final int y)
	{
		if (x < map[0].length && y < map.length && y >= 0 && x >= 0)
			return map[y][x];
		throw new IllegalArgumentException();
	}

	@Override
	public String toString()
	{
		String s = "LevelMap [dim=" + map[0].length + "," + map.length + ", in=" + in +
				", out=" + out + ", map=" + "]" + "\n";
		// Concatenates once per cell, so on the full grid this builds a very large string.
		for (final Sprite[] row : map)
		{
			for (final Sprite sprite : row)
			{
				s += sprite.getScope() == Sprite.scopetype.WAY ? "  " + sprite.getNum() +
						"  " : (sprite.getScope() == Sprite.scopetype.TPALCE ? "  T  " : "  .  ");
			}
			s += "\n";
		}
		return s;
	}

}
