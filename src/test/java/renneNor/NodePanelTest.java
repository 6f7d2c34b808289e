/*
 * Checks NodePanel with a 100 by 100 scene whose update only counts its calls, so updates[0] tells
 * whether the run loop is ticking. Swing work goes through onEdt, and images are drawn offscreen
 * by calling paintComponent directly.
 */
package renneNor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * The panel that shows a scene: its run loop, its sizing and the drawing of the nodes.
 */
public class NodePanelTest
{
	private final int[] updates = { 0 };
	private final Scene scene = new Scene(100, 100)
	{
		@Override
		protected void update(double seconds)
		{
			updates[0]++;
		}
	};
	private final NodePanel panel = new NodePanel();

	@Test
	public void runLoopRunsOnlyWhileThePanelIsShown() throws Exception
	{
		// A real frame is shown, so this test needs a display.
		final JFrame frame = new JFrame();
		onEdt(() -> {
			frame.add(panel);
			panel.presentScene(scene);
			frame.setSize(200, 200);
			frame.setVisible(true);
		});
		waitForUpdates(0);
		onEdt(frame::dispose);
		// The sleep and the empty EDT task let any update already queued run before the count is
		// taken; 300 ms later it must not have grown.
		Thread.sleep(200);
		onEdt(() -> { });
		final int stopped = updates[0];
		Thread.sleep(300);
		onEdt(() -> { });
		Assert.assertEquals(stopped, updates[0]);

		// Showing the frame again must restart the loop and push the count past stopped.
		onEdt(() -> frame.setVisible(true));
		waitForUpdates(stopped);
		onEdt(frame::dispose);
	}

	@Test
	public void sceneIsPlacedAgainWhenThePanelGetsBackItsSize() throws Exception
	{
		onEdt(() -> {
			panel.setSize(100, 100);
			panel.presentScene(scene);
			panel.setSize(200, 100);
		});
		onEdt(() -> { });
		// A 200-wide panel places the 100-wide scene at x 50, which is (200 − 100) / 2; the empty
		// task before lets the resize be handled.
		Assert.assertEquals(new Point2D.Double(50, 0), scene.getPosition());
		onEdt(() -> panel.setSize(100, 100));
		onEdt(() -> { });
		Assert.assertEquals(new Point2D.Double(0, 0), scene.getPosition());
	}

	@Test
	public void bordersWithoutBackgroundAndRescaledNodesAreDrawnAsSet() throws Exception
	{
		final SpriteNode first = new SpriteNode(20, 20);
		first.setBorderColor(Color.GREEN);
		first.setBorderWidth(2);
		first.setPosition(new Point2D.Double(10, 10));
		final SpriteNode second = new SpriteNode(20, 20);
		second.setBorderColor(Color.BLUE);
		second.setBorderWidth(2);
		second.setPosition(new Point2D.Double(50, 10));
		final SpriteNode box = new SpriteNode(10, 10);
		box.setBackgroundColor(Color.RED);
		box.setPosition(new Point2D.Double(10, 60));
		scene.addChild(first);
		scene.addChild(second);
		scene.addChild(box);
		panel.setSize(100, 100);
		panel.presentScene(scene);

		BufferedImage image = draw();
		// Only the border is drawn: the inside keeps the panel's black.
		Assert.assertEquals(Color.BLACK.getRGB(), image.getRGB(60, 20));
		Assert.assertEquals(Color.BLACK.getRGB(), image.getRGB(25, 65));
		// At scale 1 the red box misses (25, 65); doubled, it covers that point.
		box.setScale(2, 2);
		image = draw();
		Assert.assertEquals(Color.RED.getRGB(), image.getRGB(25, 65));
	}

	private BufferedImage draw()
	{
		// No alpha channel, so pixels compare equal to opaque Color values.
		final BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		panel.paintComponent(g);
		g.dispose();
		return image;
	}

	private void waitForUpdates(final int count) throws InterruptedException
	{
		// Fails after 10 s unless the count rises above the given value.
		final long end = System.currentTimeMillis() + 10000;
		while (updates[0] <= count)
		{
			Assert.assertTrue("the run loop updates the scene", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void onEdt(final Runnable r) throws InvocationTargetException, InterruptedException
	{
		// invokeAndWait blocks until r has run, so an empty task also waits for earlier queued EDT
		// work.
		SwingUtilities.invokeAndWait(r);
	}
}
