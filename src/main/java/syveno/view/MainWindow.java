/*
 * The application frame, holding a single NodePanel as its whole content; callers reach that panel
 * through getNodeView.
 */
package syveno.view;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import renneNor.NodePanel;

public class MainWindow extends JFrame {

	private static final long serialVersionUID = -7716999955661150170L;
	private final NodePanel nodeView;

	public MainWindow(String title, int width, int height) {
		super();
		this.setTitle(title);
		// Closing this window ends the program.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setSize(width, height);
		// Centring uses the current size, so it must come after setSize.
		this.setLocationRelativeTo(null);
		this.setBackground(Color.BLACK);
		nodeView = new NodePanel();
		getContentPane().add(nodeView);
	}

	/**
	 * Get the node view
	 * @return the nodeView
	 */
	public NodePanel getNodeView() {
		return nodeView;
	}

}
