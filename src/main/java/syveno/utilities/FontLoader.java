/*
 * Registers a TrueType font from the font resource folder, so later lookups by its family name can
 * find it.
 */
package syveno.utilities;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;

public class FontLoader {

    private static final String BASE_PATH = "/font/";

    private FontLoader() {
        // Private constructor
    }

    /**
     * Any failure, including a missing resource, is rethrown as an IllegalArgumentException with
     * no message or cause.
     */
    public static void loadFont(String name) {
        try (InputStream fontStream = FontLoader.class.getResourceAsStream(BASE_PATH+name)) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            ge.registerFont(font);
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }
}
