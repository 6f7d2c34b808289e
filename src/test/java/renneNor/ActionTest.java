/*
 * Checks renneNor actions as the panel's loop drives them: nodes sit in a bare 100 by 100 scene,
 * evaluateActions is called directly to step time, and the tests assert position, alpha, parent
 * and completion counts.
 */
package renneNor;

import java.awt.geom.Point2D;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Actions as NodePanel drives them: the scene evaluates its tree once a frame.
 */
public class ActionTest
{
	private static final double FRAME = 1.0 / 60.0;

	private Scene scene;
	private Node node;

	@Before
	public void setUp()
	{
		// The empty update leaves evaluateActions as the only thing that moves nodes.
		scene = new Scene(100, 100)
		{
			@Override
			protected void update(double seconds) { }
		};
		node = new Node(10, 10);
		scene.addChild(node);
	}

	private void frames(int count)
	{
		for (int i = 0; i < count; i++)
			scene.evaluateActions(FRAME);
	}

	@Test
	public void completionRunsOnceWhenTheActionEnds()
	{
		// Cell 0 counts node's completions, cell 1 counts other's.
		final int[] runs = { 0, 0 };
		final Action move = Action.moveBy(10, 0, 0.5);
		final Node other = new Node(10, 10);
		scene.addChild(other);
		// One action on two nodes: each runs its own copy.
		node.runAction(move, () -> runs[0]++);
		other.runAction(move, () -> runs[1]++);
		// 29 frames are about 0.483 s, short of the 0.5 s move; three more reach about 0.533 s.
		frames(29);
		Assert.assertEquals("not before the duration", 0, runs[0] + runs[1]);
		frames(3);
		Assert.assertArrayEquals(new int[] { 1, 1 }, runs);
		Assert.assertEquals(10, other.getPosition().getX(), 1e-9);
		Assert.assertFalse(node.hasActions());
		frames(30);
		Assert.assertArrayEquals(new int[] { 1, 1 }, runs);
		Assert.assertEquals(10, node.getPosition().getX(), 1e-9);
	}

	@Test
	public void speedScalesTimeOnceAndTimedActionsStopAtTheirDuration()
	{
		// Five 0.5 s steps give 2.5 s against a 2 s move, yet x stops at 10.
		node.runAction(Action.moveBy(10, 0, 2));
		for (int i = 0; i < 5; i++)
			scene.evaluateActions(0.5);
		Assert.assertEquals(10, node.getPosition().getX(), 1e-9);

		final Node fast = new Node(10, 10);
		scene.addChild(fast);
		final Action twice = Action.moveBy(10, 0, 2);
		// Speed 2 makes 30 frames (0.5 s) count as 1 s of the 2 s move, so x is 5.
		twice.setSpeed(2);
		fast.runAction(twice);
		frames(30);
		Assert.assertEquals(5, fast.getPosition().getX(), 1e-9);
		frames(40);
		Assert.assertEquals(10, fast.getPosition().getX(), 1e-9);

		final Node back = new Node(10, 10);
		scene.addChild(back);
		final Action backwards = Action.moveBy(10, 0, 2);
		// Speed -1 runs the move backwards: 0.5 s is a quarter of it, so 10 × 0.25 = 2.5 to the
		// left.
		backwards.setSpeed(-1);
		back.runAction(backwards);
		frames(30);
		Assert.assertEquals(-2.5, back.getPosition().getX(), 1e-9);
	}

	@Test
	public void groupsStopEachPartAtItsOwnEnd()
	{
		node.runAction(Action.group(Action.waitFor(1), Action.moveBy(10, 0, 0.5),
				Action.sequence(Action.moveBy(0, 5, 0.25), Action.fadeOut(0.25))));
		// 70 frames (about 1.17 s) outlast the longest part, the 1 s wait.
		frames(70);
		Assert.assertFalse(node.hasActions());
		Assert.assertEquals(10, node.getPosition().getX(), 1e-9);
		Assert.assertEquals(5, node.getPosition().getY(), 1e-9);
		Assert.assertEquals(0, node.getAlpha(), 1e-9);
	}

	@Test
	public void sequencesRepeatsAndGroupsRunTheirPartsInTurn()
	{
		node.runAction(Action.sequence(Action.group(Action.moveBy(6, 0, 0.25), Action.fadeOut(0.25)),
				Action.repeat(Action.moveBy(0, 2, 0.1), 3), Action.removeFromParent()));
		// The group takes 0.25 s and the repeat 3 × 0.1 s; at 16 frames (about 0.267 s) y is still
		// 0, and by 46 frames the node is removed with y near 6.
		frames(16);
		Assert.assertEquals(6, node.getPosition().getX(), 0.5);
		Assert.assertEquals(0, node.getAlpha(), 0.05);
		Assert.assertEquals(0, node.getPosition().getY(), 0);
		frames(10);
		Assert.assertSame(scene, node.getParent());
		frames(20);
		Assert.assertNull(node.getParent());
		Assert.assertEquals(6, node.getPosition().getY(), 1.1);
	}

	@Test
	public void pausedNodesAndTheirChildrenStandStill()
	{
		final Node child = new Node(5, 5);
		node.addChild(child);
		// Pausing the parent stops the child's move; once resumed, 40 frames cover the 0.5 s.
		child.runAction(Action.moveTo(10, 0, 0.5));
		node.setPaused(true);
		frames(40);
		Assert.assertEquals(new Point2D.Double(0, 0), child.getPosition());
		node.setPaused(false);
		frames(40);
		Assert.assertEquals(10, child.getPosition().getX(), 0.5);
	}
}
