/*
 * SpriteNode draws a node's optional background fill, optional border and optional texture image
 * in its own coordinates. drawInContext paints them in that order after the base node, so the
 * texture always sits on top. Each setter calls setNeedsDisplay so a change shows on the next
 * redraw, and rasterizing is requested only while a background color is set.
 */
package renneNor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class SpriteNode extends Node
{
	private Texture texture;
	
	private Color borderColor;
	
	private Color backgroundColor;
	
	private double borderWidth;
	
	private double cornerRadius;

	public SpriteNode(Texture texture)
	{
		this.texture = texture;
		// The node takes the texture's pixel size, so the texture passed here must not be null;
		// the anchor of 0.5, 0.5 centers it on its position.
		this.setSize(this.texture.getSize());
		this.setAnchorPoint(new Point2D.Double(0.5, 0.5));
	}
	
	public SpriteNode()
	{
		super();
	}
	
	public SpriteNode(int width, int height)
	{
		super(width, height);
	}
	
	/**
	 * Renderiza el objeto en el contexto g. <br>
	 * Dibuja el fondo y el borde si tienen color, y el contenido de la imagen 
	 * dado que la textura no sea null.
	 * 
	 * @param g El contexto grafico donde se dibuja la imagen.
	 */
	@Override
	protected void drawInContext(Graphics2D g)
	{
		super.drawInContext(g);
		
		if (backgroundColor != null || borderColor != null)
		{	
			g.setColor(backgroundColor);
			
			if (backgroundColor != null && cornerRadius > 0)
			{
				// Shape is inset by half the border width so a stroke centered on its edge stays
				// inside the node: a 100-wide node with border 4 fills from x 2 with width 96.
				g.fillRoundRect((int) Math.floor(borderWidth / 2),(int) Math.floor(borderWidth / 2), (int) Math.floor(this.getSize().getWidth() - borderWidth), (int) Math.floor(this.getSize().getHeight() - borderWidth), (int) cornerRadius, (int) cornerRadius);
			}
			else if (backgroundColor != null)
			{
				g.fillRect(0, 0, (int) this.getSize().getWidth(), (int) this.getSize().getHeight());
			}
			
			// A border is stroked only when its width is positive, so setting a border color alone
			// draws nothing.
			if (borderWidth > 0)
			{
				g.setStroke(new BasicStroke((float) borderWidth));
				g.setColor(borderColor);
				
				if (cornerRadius > 0)
				{
					g.drawRoundRect((int) Math.floor(borderWidth / 2),(int) Math.floor(borderWidth / 2), (int) Math.floor(this.getSize().getWidth() - borderWidth), (int) Math.floor(this.getSize().getHeight() - borderWidth), (int) this.getCornerRadius(), (int) this.getCornerRadius());
				}
				else 
				{
					g.drawRect(0, 0, (int) this.getSize().getWidth(), (int) this.getSize().getHeight());
				}
			}
		}
		
		if (texture != null)
			g.drawImage(this.texture.getImage(), null, 0, 0);
	}
	
	@Override
	public String toString() 
	{
		return new StringBuilder()
				.append("SpriteNode ")
				.append("[" + "texture=")
				.append(texture)
				.append("]")
				.toString();
	}
	
	//Getters & Setters

	public Texture getTexture()
	{
		return texture;
	}

	public Color getBackgroundColor() 
	{
		return backgroundColor;
	}
	
	public Color getBorderColor() 
	{
		return borderColor;
	}

	public double getBorderWidth() 
	{
		return borderWidth;
	}

	public double getCornerRadius() 
	{
		return cornerRadius;
	}	
	
	public void setTexture(Texture texture)
	{
		this.texture = texture;
		this.setNeedsDisplay();
	}
	
	public void setBackgroundColor(Color color) 
	{
		// Stores an opaque copy, since new Color(int) ignores the alpha bits; a null color throws
		// here.
		this.backgroundColor = new Color(color.getRGB());
		this.setNeedsDisplay();
	}

	public void setBorderColor(Color color) 
	{
		this.borderColor = new Color(color.getRGB());
		this.setNeedsDisplay();
	}

	public void setBorderWidth(double width) 
	{
		this.borderWidth = width;
		this.setNeedsDisplay();
	}

	public void setCornerRadius(double radius) 
	{
		this.cornerRadius = radius;
		this.setNeedsDisplay();
	}
	
	@Override
	protected boolean shouldRasterize() 
	{
		return backgroundColor != null ? true : false;
	}
}
