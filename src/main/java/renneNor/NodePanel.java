/*
 * Hosts a current Scene in a Swing panel and, during a scene change, the outgoing one as well. A
 * background thread ticks about 60 times a second. Each tick posts an update task to the event
 * thread, then blocks on a semaphore until that task finishes, so frames never overlap. Painting
 * draws the outgoing scene beneath the current one and drops it once its fade actions end. Mouse
 * presses and releases are mapped into scene coordinates and routed to the interaction-enabled
 * node under the pointer, so that a click fires only when press and release hit the same node.
 */
package renneNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.concurrent.Semaphore;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//JPanel: Ganz gewöhnliches Panel für ein GUI
public final class NodePanel extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;

	private Thread runLoop;
	private static final double FRAME_TIME = 1.0 / 60.0; // 60 Frames per second
	// Alle 60stel Sekunden 1x aktualisieren, 1x zeichnen

	private final Semaphore mutex; // "Erlaubnis"

	private Scene scene;
	private Scene previousScene;

	/**
	 * previousNode keeps the node that a later press replaced, until a release away from it sends
	 * it mouseExited.
	 */
	private Node previousNode;
	/**
	 * currentNode is the responder hit by the latest press, and it stays set after the release.
	 */
	private Node currentNode;

	/**
	 * The length passed to both the fade-out and the fade-in actions started by a scene change.
	 */
	private static final float FADE_TIME = 0.4f;

	/**
	 * Only skips updates and action evaluation; frame tasks are still posted and still release the
	 * semaphore, so the loop never stalls.
	 */
	private boolean paused;

	private Thread newRunLoop() {
		return new Thread() {
			@Override
			public void run() { // Aktualisierung der Nodes + Panel-Anzeige
				long beforeTime = System.nanoTime();
				while (true) {
					// Scene updates, actions and repaint requests all run on the event thread. The
					// outgoing scene is updated too, so that its fade-out action can finish.
					SwingUtilities.invokeLater(new Runnable() { //
						public void run() {
							Scene scene = getScene();
							boolean paused = isPaused();
							// Aktualisierung einer jetzigen Szene
							if (scene != null && !paused) {
								scene.update(FRAME_TIME);
								scene.evaluateActions(FRAME_TIME);
								repaint(); // für addaction wichtig?
							}
							scene = getPreviousScene();
							if (scene != null && !paused) {
								scene.update(FRAME_TIME);
								scene.evaluateActions(FRAME_TIME);
								repaint(); // für addaction wichtig?
							}
							mutex.release(); // Frame fertig: Run-Loop darf weiterlaufen
						}
					});
					// Warte bis der Frame im Event-Thread abgearbeitet ist
					try {
						// Waits for the posted task's release, so at most one frame task is
						// pending at any time.
						mutex.acquire();
					} catch (InterruptedException e) {
						return; // removeNotify: the panel is no longer shown
					}

					long timeDiff = System.nanoTime() - beforeTime;
					// This is the remaining frame time in milliseconds. A frame that took 5 ms
					// gives (16,666,666 - 5,000,000) / 1,000,000 = 11 ms, and an overrun still
					// sleeps 2 ms.
					long sleep = (long) (FRAME_TIME * 1000000000.0D - timeDiff) / 1000000L;
					if (sleep < 0)
						sleep = 2;
					try {
						Thread.sleep(sleep); // Nichts tun: Thread ist inaktiv
					} catch (InterruptedException e) {
						return;
					}

					// Zurücksetzen im nächsten Durchgang
					beforeTime = System.nanoTime();
				}
			}
		};
	}

	/**
	 * Fits the scene inside the panel with its aspect ratio kept, and centres it. For example, an
	 * 800x600 scene in a 400x600 panel is wider than the panel, so ratio = 400/800 = 0.5 and the y
	 * offset is (600 - 300) / 2 = 150.
	 */
	private void resize() {
		Dimension sceneDim = getScene().getSize();
		Dimension componentSize = getSize();
		double ratio = 1.0;
		if (sceneDim.equals(componentSize)) { // Normalfall: Größe = selbe Größe
			getScene().setScale(ratio, ratio);
			getScene().setPosition(new Point(0, 0));
		} else {
			double sceneRatio = sceneDim.getWidth() / sceneDim.getHeight();
			double windowRatio = componentSize.getWidth() / componentSize.getHeight();
			if (sceneRatio > windowRatio) { // Szene breiter als Fenster
				ratio = componentSize.getWidth() / sceneDim.getWidth();
			} else {
				ratio = componentSize.getHeight() / sceneDim.getHeight();
			}
			getScene().setScale(ratio, ratio);
			getScene().setPosition(new Point((int) ((componentSize.getWidth() - sceneDim.getWidth() * ratio) / 2),
					(int) ((componentSize.getHeight() - sceneDim.getHeight() * ratio) / 2)));
		}
	}

	public NodePanel() {
		super(true);
		setBackground(Color.BLACK); // Hintergundfarbe
		addMouseListener(this);
		// Zero initial permits, so each acquire waits for exactly one release from a frame task.
		mutex = new Semaphore(0);
		runLoop = newRunLoop(); // Aktualisierung der Spiel-Nodes, gestartet in addNotify
		addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) { // Vergrößerung
				if (NodePanel.this.getScene() != null) {
					resize();
				}
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}

	/**
	 * The run loop runs while the panel is shown: it starts here and ends in removeNotify.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		runLoop.start();
	}

	@Override
	public void removeNotify() {
		runLoop.interrupt();
		// A Thread can be started only once, so a fresh one is built for the next addNotify.
		runLoop = newRunLoop(); // for the next addNotify
		super.removeNotify();
	}

	public NodePanel(LayoutManager layout) {
		throw new UnsupportedOperationException();
	}

	public NodePanel(boolean isDoubleBuffered) {
		throw new UnsupportedOperationException();
	}

	public NodePanel(LayoutManager layout, boolean isDoubleBuffered) {
		throw new UnsupportedOperationException();
	}

	public Scene getScene() {
		return scene;
	}

	private Scene getPreviousScene() {
		return previousScene;
	}

	private void applyTransition() {
		if (previousScene != null && scene != null) {
			previousScene.runAction(Action.fadeOut(FADE_TIME));
			scene.runAction(Action.fadeIn(FADE_TIME));
		}
	}

	/**
	 * The old scene becomes previousScene, which keeps it updating and painting while it fades
	 * out. Presenting again mid-fade replaces it.
	 */
	public void presentScene(Scene scene) {
		if (this.scene != null) {
			previousScene = this.scene;
			this.scene.setPanel(null);
		}
		scene.setPanel(this);
		this.scene = scene;
		applyTransition();
		resize();
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponents(g);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		Graphics2D g2 = (Graphics2D) g;
		RenderingHints rh = new RenderingHints( // Anti-Aliasing
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_RENDERING, // Rendering-Qualität
				RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHints(rh);

		// Drawn first so the current scene paints over it. When hasActions turns false, the
		// fade-out has ended.
		if (previousScene != null) { // Alte Szene zeichnen, nach Ende der Übergangs-Aktionen entfernen
			previousScene.display(g2, 1.0, 1.0, 1.0);
			if (!previousScene.hasActions()) {
				previousScene = null;
			}
		}
		if (scene != null) { // Aktuelle Szene zeichnen
			scene.display(g2, 1.0, 1.0, 1.0);
		}
	}

	/**
	 * Subtracts the scene offset, then divides by the scale through a relative translate. For
	 * example, a press at (300, 200) with position (100, 0) and scale 0.5 becomes (200, 200), then
	 * (400, 400).
	 */
	private void convertEventPoint(MouseEvent e, Scene sc) {
		Point2D pos = sc.getPosition();
		e.translatePoint((int) -pos.getX(), (int) -pos.getY());
		Point point = e.getPoint();
		e.translatePoint((int) (point.getX() / sc.getXScale() - point.getX()),
				(int) (point.getY() / sc.getYScale() - point.getY()));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Scene sc = getScene();
		if (sc != null) {
			convertEventPoint(e, sc);
			Node hittedNode = sc.responderNodeAtPoint(e.getPoint());
			// The click goes first and only when the release lands on the node that took the
			// press; the release follows it.
			if (currentNode != null && hittedNode == currentNode) {
				currentNode.mouseClicked(e);
				currentNode.mouseReleased(e);
			} else if (currentNode != null) {
				currentNode.mouseReleased(e);
			}
			if (previousNode != null && previousNode != hittedNode) {
				previousNode.mouseExited(e);
				previousNode = null;
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Scene sc = getScene();
		if (sc != null) {
			convertEventPoint(e, sc);
			Node hittedNode = sc.responderNodeAtPoint(e.getPoint());
			// responderNodeAtPoint yields either null or an interaction-enabled node, so a miss
			// falls back to the scene itself.
			if (hittedNode != null && hittedNode.isUserInteractionEnable()) {
				hittedNode.mousePressed(e);
			} else {
				sc.mousePressed(e);
			}
			if (currentNode != null && currentNode != hittedNode) {
				previousNode = currentNode;
				currentNode = null;
			}
			currentNode = hittedNode;
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

}
