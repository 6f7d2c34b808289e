package renneNor;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tree element: each node has at most one parent. The scene reference is pushed down to the whole
 * subtree whenever it changes.
 */
public class Node implements Responder {

	/**
	 * Define the node name
	 */
	private String name = ""; // by default, the name is an empty string
	/**
	 * Define the size of sprite
	 */
	private Dimension size = new Dimension(0, 0);
	/**
	 * Define the position of the node
	 */
	private Point2D position = new Point2D.Double(0.0, 0.0);
	/**
	 * Define anchor point of node. You can change the rotation or scale center.
	 * 
	 */
	private Point2D anchorPoint = new Point2D.Double(0.0, 0.0);

	private BufferedImage cache;

	private double zRotation; // rotate: in radians
	private double xScale = 1.0;
	private double yScale = 1.0;

	private double alpha = 1.0; // opacity, range 0.0 -> 1.0

	private boolean paused; // pause actions running. default: false
	private boolean hidden; // hide (not display) node. default: false

	private Scene scene;
	private Node parent;

	private List<Node> children = new ArrayList<>();
	private List<Action> actions = new LinkedList<>();
	private Map<Action, Runnable> completions = new HashMap<>();

	private boolean userInteractionEnabled;

	/**
	 * Easy to attach some data to the node
	 */
	private Object userData;

	public Node() {

	}

	/**
	 * The no-arg constructor leaves the size at 0x0, which disables rasterizing.
	 */
	public Node(int width, int height) {
		this();
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Size must be > 0");
		}
		setSize(new Dimension(width, height));
	}

	/**
	 * @adds a child node.
	 */
	public void addChild(Node node) {
		if (node == null) {
			throw new IllegalArgumentException("Node can't be null");
		}
		if (node == this) {
			throw new IllegalArgumentException("A node can't be the child of itself");
		}
		// A node must be removed from its old parent before it is added again.
		if (node.getParent() != null) {
			throw new IllegalArgumentException("A node can't have already a parent");
		}
		children.add(node);
		addChild_internal(node);
	}

	/**
	 * @inserts a child at a certain index (z-order).
	 */
	public void insertChildAtIndex(Node node, int idx) {
		if (node == null) {
			throw new IllegalArgumentException("Node can't be null");
		}
		if (node == this) {
			throw new IllegalArgumentException("A node can't be the child of itself");
		}
		if (node.getParent() != null) {
			throw new IllegalArgumentException("A node can't have already a parent");
		}
		if (idx < 0 || idx > children.size()) {
			throw new IndexOutOfBoundsException();
		}
		children.add(idx, node);
		addChild_internal(node);
	}

	private void removeChild(Node node) {
		if (node == null) {
			throw new IllegalArgumentException("Node can't be null");
		}
		node.setParent(null);
		node.setScene(null);
		children.remove(node);
	}

	/**
	 * @removes all children.
	 */
	public void removeAllChildren() {
		// A copy, because removeFromParent removes from children during the loop.
		for (Node node : new ArrayList<>(children)) {
			node.removeFromParent();
		}
	}

	/**
	 * @removes node from parent.
	 */
	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
			setScene(null);
		}
	}

	/**
	 * @returns the first node containing p, or null if no node contains the
	 *          coordinate. Containment is determined purely by the bounding box.
	 *          Children are tested in reverse order so that the "top most" node is
	 *          returned. Returns this node if it contains the specified point and
	 *          none of its children contains the point.
	 * 
	 */
	public Node nodeAtPoint(Point2D p) {
		Node returnValue = null;
		Point2D convertedPoint = null;

		Rectangle frame = null;

		// Frame origin is offset by the anchor. For example, width 100 with anchor 0.5 gives x =
		// -50, so p is expected in coordinates whose origin is the anchor.
		double x = -size.getWidth() * anchorPoint.getX();
		double y = -size.getHeight() * anchorPoint.getY();

		// A node without a scene is tested at its raw size. Once attached, offset, width and height
		// use its own scale, as display draws it: width 100, anchor 0.5, xScale 2 spans x -100..100.
		if (scene == null) {
			frame = new Rectangle((int) x, (int) y, (int) size.getWidth(), (int) size.getHeight());
		} else {
			frame = new Rectangle((int) (x * xScale), (int) (y * yScale), (int) (size.getWidth() * xScale), (int) (size.getHeight() * yScale));
		}

		// Children are only searched when this frame contains p. A child reaching outside its
		// parent's frame is never hit there.
		if (frame.contains(p)) {
			returnValue = this;

			// display draws children in list order, so later children are on top. Testing from the
			// end makes the first hit the topmost one.
			for (int i = children.size() - 1; i >= 0; i--) {
				Node node = children.get(i);
				convertedPoint = convertPointTo(p, node);
				Node testedNode = node.nodeAtPoint(convertedPoint);
				if (testedNode != null) {
					returnValue = testedNode;
					break;
				}
			}

		}

		return returnValue;
	}

	public Node responderNodeAtPoint(Point2D p) {
		Node node = this.nodeAtPoint(p);
		while (node != null && !node.isUserInteractionEnable()) {
			node = node.getParent();
		}
		return node;
	}

	/**
	 * @converts a point from the given node's coordinate system to this node's
	 *          coordinate system.
	 * 
	 */
	public Point2D convertPointFrom(Point2D point, Node node) {
		// Returns the caller's own object here, not a copy.
		if (node == this) {
			return point;
		}
		if (node == null) {
			return new Point2D.Double();
		}
		Point2D cPoint = new Point2D.Double(point.getX(), point.getY());
		Node cNode = node.getParent();
		// Both loops stop at the first node without a scene, so the scene root's position is never
		// included. Only positions count; scale, rotation and anchor are ignored.
		while (cNode != null && cNode.scene != null) {
			Point2D parentPoint = cNode.getPosition();
			cPoint.setLocation(cPoint.getX() + parentPoint.getX(), cPoint.getY() + parentPoint.getY());
			cNode = cNode.getParent();
		}

		cNode = this;
		while (cNode != null && cNode.scene != null) {
			Point2D parentPoint = cNode.getPosition();
			cPoint.setLocation(cPoint.getX() - parentPoint.getX(), cPoint.getY() - parentPoint.getY());
			cNode = cNode.getParent();
		}
		return cPoint;
	}

	/**
	 * @converts a point from this node's coordinate system to the given node's
	 *          coordinate system.
	 * 
	 */
	public Point2D convertPointTo(Point2D point, Node node) {
		if (node == this) {
			return point;
		}
		if (node == null) {
			return new Point2D.Double();
		}
		Point2D cPoint = new Point2D.Double(point.getX(), point.getY());
		// For a direct child, both loops cancel except the child's own position. p (30,20) with
		// the child at (10,5) gives (20,15). If the child has no scene, the point comes back
		// unchanged.
		Node cNode = node.getParent();
		while (cNode != null && cNode.scene != null) {
			Point2D parentPoint = cNode.getPosition();
			cPoint.setLocation(cPoint.getX() + parentPoint.getX(), cPoint.getY() + parentPoint.getY());
			cNode = cNode.getParent();
		}

		cNode = node;
		while (cNode != null && cNode.scene != null) {
			Point2D parentPoint = cNode.getPosition();
			cPoint.setLocation(cPoint.getX() - parentPoint.getX(), cPoint.getY() - parentPoint.getY());
			cNode = cNode.getParent();
		}
		return cPoint;

	}

	// Setters

	private void setParent(Node node) {
		parent = node;
	}

	/**
	 * Scene is passed on only if this node is attached; setScene recurses through the subtree.
	 */
	private void addChild_internal(Node node) {
		node.setParent(this);
		if (scene != null) {
			node.setScene(scene);
		}
	}

	void setScene(Scene scene) {
		this.scene = scene;

		for (Node node : children) {
			node.setScene(scene);
		}
	}

	void evaluateActions(double seconds) {
		if (!paused) {
			// Iterates a copy so finished actions can be removed. A finishing action still gets
			// its last update this tick. Paused also stops all descendants.
			for (Action action : new ArrayList<>(actions)) {
				action.update(this, seconds);
				if (action.isDone()) {
					actions.remove(action);
					// Runs once, on the frame that finds the action done.
					Runnable completion = completions.remove(action);
					if (completion != null) {
						completion.run();
					}
				}

			}
			// A copy so actions that change the child list don't break iteration.
			for (Node node : new ArrayList<>(children)) {
				node.evaluateActions(seconds);
			}
		}
	}

	/**
	 * Drops caches in the whole subtree so the next display re-rasterizes.
	 */
	void invalidateCache() {
		setNeedsDisplay();
		for (Node node : children) {
			node.invalidateCache();
		}
	}

	protected void drawInContext(Graphics2D g) {

	}

	private void rasterizeNode(double xScale, double yScale) {
		// Cache is sized for the cumulative scale, e.g. width 100 at scale 1.5 gives ceil(150.5) =
		// 151 px. setScale clears it in the whole subtree.
		cache = new BufferedImage((int) Math.ceil(size.getWidth() * xScale + 0.5),
				(int) Math.ceil(size.getHeight() * yScale + 0.5), BufferedImage.TYPE_INT_ARGB);
		Graphics2D gc = cache.createGraphics();
		RenderingHints rh = new RenderingHints( // Anti-Aliasing
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_RENDERING, // Rendering-Qualität
				RenderingHints.VALUE_RENDER_QUALITY);
		gc.scale(xScale, yScale);
		gc.setRenderingHints(rh);
		drawInContext(gc);
		gc.dispose();
	}

	private AlphaComposite makeComposite(double alpha) {
		return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha);
	}

	// xScale/yScale = Skalierung des Parents
	// this.xScale/this.yScale = Node-Skalierung
	void display(Graphics2D g, double xScale, double yScale, double currentAlpha) {
		if (hidden) {
			return;
		}

		double xSceneScale = xScale;
		double ySceneScale = yScale;
		xScale *= this.xScale;
		yScale *= this.yScale;

		// Rasterized once per invalidation. Zero-size nodes are drawn directly every frame
		// instead.
		if (shouldRasterize() && cache == null && size.getWidth() > 0 && size.getHeight() > 0) { // Neues "Bild
																									// erzeugen"??
			rasterizeNode(xScale, yScale);
		}

		Composite originalComposite = g.getComposite();
		double originalAlpha = currentAlpha;
		// Alpha combines by subtraction, not multiplication. Inherited 0.8 with alpha 0.5 gives
		// 0.3, and the result is clamped at 0.
		currentAlpha -= (1.0 - alpha);
		if (currentAlpha < 0.0) {
			currentAlpha = 0.0;
		}
		if (currentAlpha < 1.0) {
			g.setComposite(makeComposite(currentAlpha));
		}

		// Position auswählen
		double x = position.getX();
		double y = position.getY();

		// Verschiebung basierend auf des Anchor
		x -= size.getWidth() * this.anchorPoint.getX() * this.xScale;
		y -= size.getHeight() * this.anchorPoint.getY() * this.yScale;

		// Truncated to int so the identical ints can be subtracted at the end, returning g exactly
		// to its entry transform for the next sibling.
		g.translate((int) (x * xSceneScale), (int) (y * ySceneScale));
		// Rotates about the anchor: move to it, rotate, move back.
		if (zRotation != 0.0) {
			int xTranslation = (int) (size.getWidth() * this.anchorPoint.getX() * xScale);
			int yTranslation = (int) (size.getHeight() * this.anchorPoint.getY() * yScale);
			g.translate(xTranslation, yTranslation);
			g.rotate(zRotation);
			g.translate(-xTranslation, -yTranslation);
		}
		if (cache != null) {
			// The cache was rasterized at the cumulative scale, so it is drawn without g.scale.
			g.drawImage(cache, null, 0, 0);
		} else {
			g.scale(xScale, yScale); // Skalierungs-Parameter des Parents wird beachtet
			drawInContext(g);
			// Undoes the scale by its inverse; both scales must be nonzero or this becomes
			// Infinity.
			g.scale(1.0 / xScale, 1.0 / yScale);
		}

		// Composite is restored before children, which set their own from currentAlpha.
		g.setComposite(originalComposite);

		Node[] children = getChildren();
		for (Node subNode : children) { // Hier Child-Nodes auf gleicher Ebene
			subNode.display(g, xScale, yScale, currentAlpha);
		}
		currentAlpha = originalAlpha;

		// Undone in reverse order of application so siblings sharing g start from the same state.
		if (zRotation != 0.0) {
			int xTranslation = (int) (size.getWidth() * this.anchorPoint.getX() * xScale);
			int yTranslation = (int) (size.getHeight() * this.anchorPoint.getY() * yScale);
			g.translate(xTranslation, yTranslation);
			g.rotate(-zRotation);
			g.translate(-xTranslation, -yTranslation);
		}

		g.translate(-(int) (x * xSceneScale), -(int) (y * ySceneScale));

	}

	// Getters

	public String getName() {
		return name;
	}

	public Point2D getAnchorPoint() {
		return anchorPoint;
	}

	public double getXScale() {
		return xScale;
	}

	public double getYScale() {
		return yScale;
	}

	/**
	 * Returns the internal object; mutating it bypasses setSize and leaves the cache stale.
	 */
	public Dimension getSize() {
		return size;
	}

	public double getAlpha() {
		return alpha;
	}

	public Point2D getPosition() {
		return position;
	}

	/**
	 * A new array, so changing it does not alter the tree.
	 */
	public Node[] getChildren() {
		Node[] returnValue = new Node[children.size()];
		children.toArray(returnValue);
		return returnValue;
	}

	public Node getParent() {
		return parent;
	}

	public Node getScene() {
		return scene;
	}

	public double getZRotation() {
		return zRotation;
	}

	public Object getUserData() {
		return userData;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isUserInteractionEnable() {
		return this.userInteractionEnabled;
	}

	// Action-methods

	/**
	 * @runs an action. The action will be cloned.
	 */
	public void runAction(Action action) {
		if (action == null) {
			throw new IllegalArgumentException("Action can't be null");
		}
		// Cloned, so one Action instance can be run on several nodes.
		actions.add(action.clone());
	}

	/**
	 * @runs an action. The action will be cloned. The completion must not be null.
	 * 
	 */
	public void runAction(Action action, Runnable completion) {
		if (action == null) {
			throw new IllegalArgumentException("Action can't be null");
		}

		if (completion == null) {
			throw new IllegalArgumentException("Completation can't be null");
		}

		Action copy = action.clone();
		actions.add(copy);
		completions.put(copy, completion);
	}

	/**
	 * 
	 * @return `true` if the node has any running actions.
	 */
	public boolean hasActions() {
		if (actions.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @removes all attached actions.
	 * 
	 */
	public void removeAllActions() {
		actions.clear();
		completions.clear();
	}

	// Setters

	public void setName(String name) {
		this.name = name;
	}

	public void setAnchorPoint(Point2D anchorPoint) {
		this.anchorPoint = new Point2D.Double(anchorPoint.getX(), anchorPoint.getY()); // TODO by primitives?????
			
	}

	public void setScale(double xScale, double yScale) {
		this.xScale = xScale;
		this.yScale = yScale;
		invalidateCache();
	}

	public void setSize(Dimension size) {
		this.size = new Dimension(size);
		setNeedsDisplay();
	}

	protected void setNeedsDisplay() {
		cache = null;
	}

	public void setAlpha(double alpha) {
		if (alpha < 0) {
			this.alpha = 0.0;
		} else if (alpha > 1) {
			this.alpha = 1.0;
		} else {
			this.alpha = alpha;
		}
	}

	public void setPosition(Point2D pos) {
		this.position = new Point2D.Double(pos.getX(), pos.getY()); // TODO by primitives?????
	}

	public void setZRotation(double zRotation) {
		this.zRotation = zRotation;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setUserInteractionEnabled(boolean status) {
		userInteractionEnabled = status;
	}

	@Override
	public String toString() {
		return new StringBuilder("Node [name=").append(name).append(", bounds=").append(size).append(", position=")
				.append(position).append(", anchorPoint=").append(anchorPoint).append("]").toString();
	}

	/**
	 * Override to return false for content that must be redrawn every frame.
	 */
	protected boolean shouldRasterize() {
		return true;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Responder nextResponder = nextResponder();
		if (nextResponder != null)
			nextResponder.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Responder nextResponder = nextResponder();
		if (nextResponder != null)
			nextResponder.mouseReleased(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Responder nextResponder = nextResponder();
		if (nextResponder != null)
			nextResponder.mouseClicked(e);
	}

	@Override
	public Responder nextResponder() {
		// Skips ancestors with interaction disabled; null ends the chain and the event is dropped.
		Node parent = getParent();
		if (parent == null)
			return null;
		while (parent != null && !parent.isUserInteractionEnable()) {
			parent = parent.getParent();
		}
		return parent;
	}

}
