package renneNor.test;

import java.awt.geom.Point2D;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import renneNor.Action;
import renneNor.Node;
import renneNor.Scene;

public class NodeTest 
{
	private Node baseNode;
	private Scene scene;

	@Before
	public void setUp() throws Exception 
	{
		baseNode = new Node(100, 100);
		// The update method is overridden with an empty body, so the scene does nothing per frame
		// in these tests.
		scene = new Scene(100, 100)
        {
            @Override
            protected void update(double seconds) { }
        };
	}
	
	@After
	public void tearDown() throws Exception 
	{
		baseNode.removeAllChildren();
		baseNode = null;
		scene = null;
	}
	
	/**
	 * Test sobre la inserción de nodos hijos
	 */
	@Test
	public void testNodeInsertion() 
	{
		Node childNode = new Node(20, 20);
		
		try
		{
			baseNode.addChild(childNode);
		}
		catch(IllegalArgumentException e)
		{
			Assert.fail("Fail");
		}
		
		Assert.assertNotNull("parent node must not be null", childNode.getParent());
		
		/*
		 * Verifica que no se pueda insertar un mismo nodo dos veces 
		 * en el mismo padre.
		 */
		 
		try
		{
			// Adding the same child to the same parent a second time must throw
			// IllegalArgumentException.
			baseNode.addChild(childNode);
			Assert.fail("Fail");
		}
		catch(IllegalArgumentException e)	{}
		
	}
	
	/**
	 * Test sobre la inserción de nodos hijos a través de indices
	 */
	@Test
	public void testNodeInsertionAtIndex() 
	{
		Node childNode = new Node(20, 20);
		
		try
		{
			// The node has no children, so index 2 is out of range while index 0 is accepted.
			baseNode.insertChildAtIndex(childNode, 2);
			Assert.fail("Fail");
		}
		catch(IndexOutOfBoundsException e) {}
		
		
		try
		{
			baseNode.insertChildAtIndex(childNode, 0);
		}
		catch(IllegalArgumentException e)
		{
			Assert.fail("Fail");
		}
		
		
	}
	
	/**
	 * Test sobre la eliminación de nodos hijos
	 */
	@Test
	public void testNodeRemoval() 
	{
		Node childNode = new Node(20, 20);
		
		baseNode.addChild(childNode);
		
		//Verifica la eliminación individual de nodos.
		childNode.removeFromParent();
		
		Assert.assertNull("parent node must be null", childNode.getParent());
		
		baseNode.addChild(childNode);
		
		//Verifica que se puedan eliminar todos los nodos hijos.
		baseNode.removeAllChildren();
		Assert.assertNull("parent node must be null", childNode.getParent());
		
		//Nos aseguramos que no se pueda eliminar nodos sin tener un nodo padre.
		childNode.removeFromParent();
		Assert.assertNull("parent node must be null", childNode.getParent());
	}
	
	
	/**
	 * Test sobre la conversión de coordenadas entre nodos
	 */
	@Test
	public void testCoordinateConversion()
	{
		Node childNode = new Node(20, 20);
		childNode.setPosition(new Point2D.Double(10, 10));
		scene.addChild(childNode);
		
		Point2D point = new Point2D.Double(14, 14);			//punto deseado
		// The child sits at (10,10) in the scene, so scene point (14,14) maps to 14 - 10 = 4 on
		// each axis. Converting in either direction must give the same (4,4).
		Point2D convertedPoint =  childNode.convertPointFrom(point, scene);	//punto devuelto
		Point2D convertedPoint2 = scene.convertPointTo(point, childNode);		//punto devuelto por el método inverso
		
		Assert.assertEquals("14 converted must be 4", 4, (int) convertedPoint.getX());
		Assert.assertEquals("14 converted must be 4", 4, (int) convertedPoint.getY()); 
		Assert.assertEquals("14 converted must be 4", 4, (int) convertedPoint2.getX());
		Assert.assertEquals("14 converted must be 4", 4, (int) convertedPoint2.getY());
		
	}
	
	
	/**
	 * Hit testing finds a scaled node where it is drawn, around its anchor
	 */
	@Test
	public void testHitTestingWithScaleAndAnchor()
	{
		Node childNode = new Node(20, 20);
		childNode.setAnchorPoint(new Point2D.Double(0.5, 0.5));
		childNode.setScale(2, 2);
		childNode.setPosition(new Point2D.Double(50, 50));
		scene.addChild(childNode);

		// Drawn from 50 - 20 * 0.5 * 2 = 30 to 70 on each axis.
		Assert.assertSame(childNode, scene.nodeAtPoint(new Point2D.Double(32, 50)));
		Assert.assertSame(childNode, scene.nodeAtPoint(new Point2D.Double(50, 68)));
		Assert.assertSame(scene, scene.nodeAtPoint(new Point2D.Double(75, 50)));
	}
	
	/**
	 * Test sobre la inserción de acciones sobre un nodo
	 */
	@Test
	public void testActionsInsertion()
	{
		
		try
		{
			// A null action must be rejected with IllegalArgumentException.
			baseNode.runAction(null);
			Assert.fail();
		}
		catch(IllegalArgumentException e)
		{
			
		}
		
		Action action = Action.fadeOut(10);
		
		try
		{
			baseNode.runAction(action);
		}
		catch(IllegalArgumentException e)
		{
			Assert.fail();
		}
	}
	
	/**
	 * Test sobre la eliminación de acciones de un nodo
	 */
	@Test
	public void testActionsRemoval()
	{
		boolean state;
		Action action = Action.fadeOut(10);
		 
		baseNode.runAction(action);
		
		// No update runs between runAction and this check, so the action must still be registered.
		state = baseNode.hasActions();
		Assert.assertTrue(state);
		
		baseNode.removeAllActions();
		
		state = baseNode.hasActions();
		Assert.assertFalse(state);

	}
}
