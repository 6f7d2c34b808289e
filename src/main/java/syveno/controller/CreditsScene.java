package syveno.controller;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import syveno.generator.AsteroidEmitter;
import syveno.generator.IEmitterNode;
import syveno.view.GUIFactory;

import renneNor.LabelNode;
import renneNor.Node;
import renneNor.Scene;

/**
 *
 * Credit scene
 */
public class CreditsScene extends Scene {
    private MainControllerObserver observer;
    private static final String BACK_LABEL = "Back";
    private static final String CREATED_BY_LABEL = "Created By";
    private static final int LABEL_SPACING = 42;
    private IEmitterNode asteroidEmitter;
    final GUIFactory factory = new GUIFactory.Standard(); //init the factory

    /**
     * Constructor for the scene
     *
     * @param width scene's width
     * @param height scene's height
     */
    public CreditsScene(int width, int height) {
        super(width, height);

        //add background
        Node background = factory.createBackground(width, height);
        addChild(background);

        //back button
        Node back = factory.createMenuButton(BACK_LABEL);
        // The button's top sits at height minus its own height minus 10, so it ends 10 px above
        // the bottom edge and 10 px from the left. Its size is read after the factory has built
        // it.
        back.setPosition(new Point2D.Double(10, height - back.getSize().getHeight() - 10));
        back.setAlpha(1D);
        back.setScale(0.8, 0.8);
        // mouseClicked matches on this name, so the name and BACK_LABEL must stay equal.
        back.setName(BACK_LABEL);
        addChild(back);
        //created by label
        LabelNode createdBy = createCenteredLabel(
                CREATED_BY_LABEL,
                24);
        // The three labels are spaced LABEL_SPACING apart around the vertical centre. With height
        // 580 they sit at y 248, 290 and 332.
        createdBy.setPosition(new Point2D.Double(width / 2, height / 2 - LABEL_SPACING));
        addChild(createdBy);
        //Devs
        LabelNode dev1 = createCenteredLabel("Alex Rivers",
                40);
        dev1.setPosition(new Point2D.Double(width / 2, height / 2));
        addChild(dev1);
        LabelNode dev2 = createCenteredLabel("Jordan Hale",
                40);
        dev2.setPosition(new Point2D.Double(width / 2, height / 2 + LABEL_SPACING));
        addChild(dev2);
        //init emitter
        asteroidEmitter = new AsteroidEmitter(width, height, background);
        // Runs the emitter 6 simulated seconds ahead, so asteroids are already spread out on the
        // first frame.
        asteroidEmitter.advanceSimulationTime(6.0);
    }

    /**
     * Sets the Controller (Observer) for the Pattern. This Scene is an Observed
     * Subject
     *
     * @param observer the MainController passed through to commands.
     */
    public void setObserver(MainControllerObserver observer) {
        this.observer = observer;
    }
    /**
     * Util method to create a label
     *
     * @param text text of the label
     * @param fontSize size of the text
     * @return labelNode already configured
     */
    private LabelNode createCenteredLabel(final String text, final int fontSize) {
        LabelNode label = factory.createLabel(text, fontSize);
        // The 360x40 box uses a centred anchor, so positions given to these labels mark their
        // centre, not their corner.
        label.setSize(new Dimension(360, 40));
        label.setAnchorPoint(new Point2D.Double(0.5D, 0.5D));
        label.setHorizontalAlign(LabelNode.HorizontalAlignmentMode.H_ALIGN_CENTER);
        return label;
    }

    @Override
    protected void update(double seconds) {
        // Only the emitter animates here. The labels and button never change after construction.
        asteroidEmitter.advanceSimulationTime(seconds);
    }

   @Override
    public void mouseClicked(MouseEvent e) {
       final Node hittedNode = responderNodeAtPoint(e.getPoint());
       // Only the node named BACK_LABEL leads anywhere. The observer must be set before a click
       // arrives.
       if(hittedNode.getName().equals(BACK_LABEL))
           observer.commandMainMenu();
    }

}
