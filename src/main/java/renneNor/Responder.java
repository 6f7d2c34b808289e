package renneNor;

import java.awt.event.MouseEvent;

/**
 * Events pass along nextResponder until it returns null.
 */
public interface Responder {
	public void mousePressed(MouseEvent e);

	/**
	 * Allows to react if the user releases the mouse.
	 * 
	 * @param e the mouse event
	 */
	public void mouseReleased(MouseEvent e);

	public void mouseExited(MouseEvent e);

	public void mouseEntered(MouseEvent e);

	/**
	 * Performs a click at the responder
	 * 
	 * @param e the mouse event
	 */
	public void mouseClicked(MouseEvent e);

	/**
	 * Returns the next responder.
	 * 
	 * @return the next responder, or null if there is none
	 */
	public Responder nextResponder();
}
