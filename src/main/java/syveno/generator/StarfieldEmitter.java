/*
 * Fills the target node with star nodes, one for every 0.02 seconds of simulated time. Each star
 * starts invisible and fades in to a random opacity. It drifts slightly for a random lifetime,
 * then fades out and removes itself. As with the asteroid emitter, count holds the leftover time
 * between calls to advanceSimulationTime.
 */
package syveno.generator;

import java.awt.geom.Point2D;

import syveno.gameViews.GameFactory;

import renneNor.Action;
import renneNor.Node;

/**
 * really stupid emitter class
 *
 */
public class StarfieldEmitter implements IEmitterNode {

    private int width;
    private int height;
    private Node target;

    private double count;

    final private GameFactory gameFactory;

    public StarfieldEmitter(int width, int height, Node target) {
        gameFactory = new GameFactory.Standard();
        this.width = width;
        this.height = height;
        this.target = target;

    }

    private Point2D randomPoint() {

        return new Point2D.Double(Math.random() * width, Math.random() * height);
    }

    private Action moveAndFadeAction() {
        int direction = Math.random() > .5 ? -1 : 1;

        // The lifetime is between 4 and 13. The wait of life - 1 plus the one-unit fade ends
        // exactly when the move ends.
        double life = Math.random() * 9 + 4;
        Action action = Action.moveBy(Math.random() * 16 * direction,
                                      Math.random() * 10 * direction, life);
        Action waitAction = Action.waitFor(life - 1);
        Action fadeAction = Action.fadeOut(1);
        Action removeAction = Action.removeFromParent();

        Action seq = Action.sequence(waitAction, fadeAction, removeAction);

        return Action.group(action, seq);
    }

    private void insertRandomNode() {
        // Stars are smaller than asteroids, with a scale from 0.05 up to about 0.19.
        double rand = Math.random() / 7 + 0.05;

        Node node = gameFactory.createStar();
        // Alpha is zeroed first so the fade-in ends at the random amount added, somewhere from 0
        // up to 1.
        node.setAlpha(0);
        node.runAction(Action.fadeAlphaBy(Math.random(), 1));
        node.setPosition(randomPoint());
        node.setScale(rand, rand);
        node.runAction(moveAndFadeAction());

        target.addChild(node);
    }

    @Override
    public void advanceSimulationTime(double seconds) {
        count += seconds;

        // At this spacing, one second of time adds about fifty stars.
        while (count > 0.02) {
            insertRandomNode();
            count -= 0.02;
        }

    }

}
