/*
 * Spawns enemy nodes under the target node as simulated time advances, one for every 0.1 seconds
 * accumulated. Each node is placed at a random point inside width by height and given a random
 * scale. It then drifts, fades and removes itself. advanceSimulationTime is the only entry point;
 * it drives the private helpers in turn and keeps the leftover time in count.
 */
package syveno.generator;

import java.awt.geom.Point2D;

import syveno.gameViews.GameFactory;

import renneNor.Action;
import renneNor.Node;

public class AsteroidEmitter implements IEmitterNode
{

	private int width;
	private int height;
	private Node target;

	private double count;

	private final GameFactory gameFactory;

	public AsteroidEmitter(final int width, final int height, final Node target) {
		gameFactory = new GameFactory.Standard();
		this.width = width;
		this.height = height;
		this.target = target;

	}

	private Point2D randomPoint() {

		return new Point2D.Double(Math.random() * width, Math.random() * height);
	}

	private Action moveAndFadeAction() {
		// One sign is shared by both axes, so each node drifts either right and down or left and
		// up.
		final int direction = Math.random() > 0.5 ? -1 : 1;

		final Action action = Action.moveBy(Math.random() * 600 * direction,
				Math.random() * 400 * direction, 10);
		// The 9 of waiting plus 1 of fading equals the move's 10, so the node is removed just as
		// its move ends.
		final Action waitAction = Action.waitFor(9);
		final Action fadeAction = Action.fadeOut(1);
		final Action removeAction = Action.removeFromParent();

		final Action seq = Action.sequence(waitAction, fadeAction, removeAction);

		return Action.group(action, seq);
	}

	private void insertRandomNode() {
		// Scale falls in the range 0.2 up to 0.45, exclusive.
		final double rand = Math.random() / 4 + 0.2;

		final Node node = gameFactory.createEnemy();
		node.setPosition(randomPoint());
		node.setScale(rand, rand);
		node.runAction(moveAndFadeAction());

		target.addChild(node);
	}

	@Override
	public void advanceSimulationTime(final double seconds) {
		count += seconds;

		// The remainder carries over between calls, so a step of 0.25 inserts two nodes and keeps
		// about 0.05 for the next call.
		while (count > 0.1) {
			insertRandomNode();
			count -= 0.1;
		}

	}

}
