/*
 * Root node that a NodePanel presents, with a per-frame update hook.
 */
package renneNor;

public abstract class Scene extends Node {

	private NodePanel panel;

	public Scene(int width, int height) {
		super(width, height);
		setUserInteractionEnabled(true);
	}

	void setPanel(NodePanel panel) {
		this.panel = panel;
	}

	public NodePanel getPanel() {
		return this.panel;
	}

	@Override
	public void addChild(Node node) {
		// Marks the child, and through setScene its subtree, with this scene.
		node.setScene(this);
		super.addChild(node);
	}

	@Override
	public void insertChildAtIndex(Node node, int idx) {
		node.setScene(this);
		super.insertChildAtIndex(node, idx);
	}

	protected abstract void update(double seconds);
}
