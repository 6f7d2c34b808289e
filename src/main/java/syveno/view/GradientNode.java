/*
 * A node that fills its whole area with a linear gradient. Start and end points are given as
 * fractions of the node size and turned into pixels at each draw, so the gradient follows any
 * resize.
 */
package syveno.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Arrays;

import renneNor.Node;

public class GradientNode extends Node {

	private float[] fractions;
	private Color[] colors;
	private Point2D start;
	private Point2D end;

	public GradientNode(Point2D start, Point2D end, float[] fractions, Color[] colors) {
		super();
		// The arrays are cloned, so later changes by the caller do not affect the gradient.
		this.fractions = fractions.clone();
		this.colors = colors.clone();
		this.start = start;
		this.end = end;
	}

	@Override
	protected void drawInContext(Graphics2D g) {
		super.drawInContext(g);
		// For example, with a size of 800x480 an end of (0.4, 1) becomes (320, 480).
		Point2D start = new Point2D.Float((float) this.start.getX() * getSize().width, (float) this.start.getY() * getSize().height);
		Point2D end = new Point2D.Float((float) this.end.getX() * getSize().width, (float) this.end.getY() * getSize().height);
		// LinearGradientPaint needs one colour per fraction, fractions that strictly increase from
		// 0 to 1, and distinct start and end points; otherwise it throws.
		MultipleGradientPaint gp = new LinearGradientPaint(start, end, fractions, colors);
		g.setPaint(gp);
		g.fill(new Rectangle(getSize()));
	}

	@Override
	public String toString() {
		return "GradientNode [fractions=" + Arrays.toString(fractions) + ", colors=" + Arrays.toString(colors) + ", start="
				+ start + ", end=" + end + "]";
	}
}
