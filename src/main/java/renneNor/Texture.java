package renneNor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Texture
{
	/**
	 * This cache is shared by all callers and keyed by the exact file name.
	 */
	private static Map<String, Texture> textureMap = new HashMap<String, Texture>();
	private static final String BASE_PATH = "/images/";

	private BufferedImage image;
	private Dimension size;
	
	private Texture()
	{
		
	}
	
	private Texture(BufferedImage image)
	{
		this();
		
		this.image = image;
		// The size is taken once from the loaded image and never changes.
		this.size = new Dimension(this.image.getWidth(), this.image.getHeight());
	}
	
	/**
	 * Devuelve la textura con el nombre de archivo determinado. <br>
	 * Las texturas son cacheadas en un mapa con su nombre de archivo como llave, 
	 * si se realiza una petición de una textura que ya exista se devolverá la 
	 * textura previamente cargada.
	 * 
	 * @param name El nombre del archivo de imagen. No debe ser null.
	 * @return Una textura con el nombre especificado o null si 
	 * las imagenes no pudieron cargarse exitosamente.
	 */
	public static Texture textureWithName(String name)
	{
		Texture returnValue = null;
		
		// Empty names are rejected as well as null ones.
		if(name == null || name.length() == 0)
			throw new IllegalArgumentException("Texture name must not be null");
		
		if(textureMap.containsKey(name))
		{
			returnValue = textureMap.get(name);
		}
		else
		{
			returnValue = loadTexture(name);
			// Failed loads are not cached, so a later request with the same name tries to load
			// again.
			if(returnValue != null)
				textureMap.put(name, returnValue);
		}
		
		return returnValue;
	}

	/**
	 * Limpia el caché de texturas.
	 */
	public static void clearCache()
	{
		// This only drops cached entries. Textures already handed out keep their images.
		textureMap.clear();
	}

	/**
	 * Devuelve una textura a partir del archivo con el nombre determinado.
	 * 
	 * @param name El nombre del archivo de imagen. No debe ser null.
	 * @return La imagen cargada o null si la imagen no pudo cargarse exitosamente.
	 */
	private static Texture loadTexture(String name)
	{
		BufferedImage image = null;
		// Names are classpath resources under /images/. For example, "ship.png" resolves to
		// "/images/ship.png".
		String imgPath = BASE_PATH + name;
		URL imgURL = Texture.class.getResource(imgPath);
		if(imgURL != null)
		{
			try
			{
				image = ImageIO.read(imgURL);
			}
			catch(IOException e)
			{
				System.err.println("Couldn't load image: " + imgPath);
			}
			
			// ImageIO.read returns null when no installed reader understands the file, and that
			// case also ends in null.
			if(image != null)
			{
				return new Texture(image);
			}
			
		}
		else
		{
			System.err.println("Couldn't find file: " + imgPath);
		}

		return null;
	}

	/**
	 * Devuelve el objeto BufferedImage que representa la textura. 
	 * 
	 * @return El objeto BufferedImage.
	 */
	BufferedImage getImage()
	{
		return image;
	}

	/**
	 * Devuelve el tamaño de la textura. 
	 * 
	 * @return El tamaño de la textura.
	 */
	public Dimension getSize() 
	{
		return size;
	}

	@Override
	public String toString() 
	{
		return new StringBuilder()
				.append("Texture ")
				.append("[" + "image=")
				.append(image)
				.append("]")
				.toString();
	}
	
	
	
}
