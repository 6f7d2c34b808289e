package renneNor;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Actions encapsulate a specific behaviour, like move a {@link Node} to a specific coordinate,
 * or playing an animation etc. Actions them selves do not do anything until you applied them to
 * a {@link Node}.
 * <p>
 * You can also combine multiple {@link Action}s to a chain. For example you can {@link SpriteNode#runAction(Action)}
 * wait( 2 ) and turn( 3.14 ) to make your sprite wait two seconds and then rotate.
 * You can do sequences like wait 2 seconds - turn( 3.14 ) - wait(1) - moveTo( (10,10), 2 ) just like that.
 * <p>
 * @see #moveBy(double, double, double)
 * @see #moveTo(double, double, double)
 * @see #rotateByAngle(double, double)
 * @see #fadeIn(double)
 * @see #fadeOut(double)
 * @see #fadeAlphaBy(double, double)
 * @see #waitFor(double)
 * @see #sequence(Action...)
 * @see #group(Action...)
 * @see #repeat(Action, int)
 * @see #repeatForever(Action)
 * @see #setTexture(Texture)
 * @see #animateWithTextures(Texture[], double)
 */
public final class Action implements Cloneable {

    /**
     * Scales the time passed to this action's internal behaviour on every update; a negative value
     * runs time backwards.
     */
    private double speed    = 1.0;                                  // negative speeds possible :)
    private double duration;
    private List<Object> actionParameters  = new ArrayList<>();
    private ActionType type;
    private IActionInternal iaction;

    private Action() {

    }

    @Override
    public Action clone() {
        // Nested actions are cloned deeply, so each copy owns its own children. Other parameters
        // are shared by reference.
        Action retVal = new Action();

        retVal.duration = this.duration;
        retVal.speed = this.speed;

        retVal.actionParameters = new ArrayList<>();
        for ( Object o : this.actionParameters ) {
            if ( o instanceof Action ) {
                Action a = (Action ) o;
                retVal.actionParameters.add( a.clone() );
            } else {
                retVal.actionParameters.add( o );
            }
        }

        retVal.type = this.type;
        // The copy starts with no internal state, so it is rebuilt on its first update and runs
        // from the beginning, whatever state the source was in.
        retVal.iaction = null;

        return retVal;
    }

    // Move Actions
    /**
     * Creates a new move action by translating this {@link Node} by the passed x and y values
     * in the passed duration
     * @param deltaX
     * @param deltaY
     * @param duration
     * @return a new Action instance
     */
    public static Action moveBy( double deltaX, double deltaY, double duration ) {
        // Velocity is worked out later as delta over duration; for example 10 over 2 seconds gives
        // 5 per second. A zero duration divides by zero.
        Action a = new Action();
        a.setType( ActionType.MOVE_BY );
        a.setDuration( duration );
        a.addActionParameter( deltaX );
        a.addActionParameter( deltaY );

        return a;
    }

    public static Action moveTo( double x, double y, double duration ) {
        // The target is absolute. The distance to it is measured from where the node is at the
        // first update, not when this action is created.
        Action a = new Action();
        a.setType( ActionType.MOVE_TO );
        a.setDuration( duration );
        a.addActionParameter( x );
        a.addActionParameter( y );

        return a;
    }

    // Rotate Actions
    /**
     * Creates a new rotation action that rotates the current {@link Node} around the z axis
     * by the given angle in the given duration.
     * @param rad
     * @param duration
     * @return
     */
    public static Action rotateByAngle( double rad, double duration ) {
        Action a = new Action();
        a.setType( ActionType.ROTATE_BY_ANGLE );
        a.setDuration( duration );
        a.addActionParameter( rad );

        return a;
    }

    // Fade Actions
    /**
     * Fades the current {@link Node} in within the specified duration
     * @param duration
     * @return
     */
    public static Action fadeIn( double duration ) {
        Action a = new Action();
        a.setType( ActionType.FADE_IN );
        a.setDuration( duration );

        return a;
    }

    public static Action fadeOut( double duration ) {
        Action a = new Action();
        a.setType( ActionType.FADE_OUT );
        a.setDuration( duration );

        return a;
    }

    public static Action fadeAlphaBy( double delta, double duration ) {
        Action a = new Action();
        a.setType( ActionType.FADE_ALPHA_BY );
        a.setDuration( duration );
        a.addActionParameter( delta );

        return a;
    }

    // Other Actions
    public static Action waitFor( double duration ) {
        Action a = new Action();
        a.setType( ActionType.WAIT_FOR );
        a.setDuration( duration );

        return a;
    }

    /**
     * Creates an {@link Action} that when run will run all of the chains {@link Action}s
     * one after another. This action will be done after all of the {@link Action}s have
     * been run.
     * @param actions
     * @return
     */
    public static Action sequence( Action...actions ) {
        // Needs at least one action, because the first one is read as soon as the internal action
        // is built.
        Action a = new Action();
        a.setType( ActionType.SEQUENCE );

        for ( Action ac : actions ) {
            a.actionParameters.add( ac.clone() );       // clone the actions delivered because
                                                        // two actions could use the same internal instance
        }

        return a;
    }

    /**
     * Same as {@link #sequence(Action...)} but will run all of the {@link Action}s in parallel.
     * Also this action will only be {@link #isDone()} when all of its chain actions
     * are done.
     * @param actions
     * @return
     */
    public static Action group( Action...actions ) {
        Action a = new Action();
        a.setType( ActionType.GROUP );

        for ( Action ac : actions ) {
            // Cloned for the same reason as in sequence: each child needs its own internal state.
            a.actionParameters.add( ac.clone() );
        }

        return a;
    }

    /**
     * A count of 0 or 1 still runs the action once, because the count is only checked after a run
     * completes.
     */
    public static Action repeat( Action action, int count ) {
        Action a = new Action();
        a.setType( ActionType.REPEAT_COUNT );
        // Clone first, so that rebuilding the child between runs never touches the caller's
        // instance.
        a.actionParameters.add( action.clone() );
        a.actionParameters.add( count );

        return a;
    }

    public static Action repeatForever( Action action ) {
        Action a = new Action();
        a.setType( ActionType.REPEAT_FOREVER );
        a.actionParameters.add( action.clone() );
        a.actionParameters.add( Integer.MAX_VALUE );

        return a;
    }

    // Animation Actions
    public static Action setTexture( Texture texture ) {
        Action a = new Action();
        a.setType( ActionType.SET_TEXTURE );
        a.actionParameters.add( texture );

        return a;
    }

    public static Action animateWithTextures( Texture[] textures, double secondsPerFrame ) {
        Action a = new Action();
        a.setType( ActionType.ANIMATE_WITH_TEXTURE );
        a.actionParameters.add( textures );
        // Total time is frames times seconds per frame; for example 4 textures at 0.25 seconds
        // give 1.0 second. The per-frame time is recovered from this when the action is built.
        a.duration = secondsPerFrame * textures.length;

        return a;
    }

    public static Action removeFromParent() {
        Action a = new Action();
        a.setType( ActionType.REMOVE_FROM_PARENT );

        return a;
    }

    /**
     * Updates this action for the passed {@link Node}.
     * <p>
     * Internal use only!
     * @param layer the Node this Action is applied to
     * @param deltaTime the passed time since the last update
     */
    void update( Node layer, double deltaTime ) {
        // The internal action is built lazily on the first update, so an action that has not been
        // updated has none yet.
        if ( this.iaction == null ) {
            this.generateInternalAction();
        }

        double delta = deltaTime * this.speed;
        // The last update only uses the time that is left, so a timed action ends at its duration.
        if ( this.iaction instanceof AbstractActionInternal ) {
            delta = Math.min( delta, ( (AbstractActionInternal) this.iaction ).remainingTime );
        }
        this.iaction.update( layer, delta );
    }

    /**
     * Returns true if the time of this {@link Action} has passed. This only true if
     * the {@link Action} has been applied to a {@link Node}
     * @return
     */
    boolean isDone() {
        // Only valid after at least one update, because that is when the internal action is
        // created.
        return iaction.isDone();
    }



    /**
     * Sets the speed of this {@link Action} relative to the universal time scale.
     * @param speed
     */
    public void setSpeed( double speed ) {
        this.speed = speed;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setDuration( double duration ) {
        this.duration = duration;
    }

    public double getDuration() {
        return this.duration;
    }



    @Override
    public String toString() {
        return super.toString() + "Action [iaction=" + iaction + ", duration=" + duration + ", speed=" + speed
            + "]";
    }


    private void setType( ActionType type ) {
        this.type = type;
    }

    private void addActionParameter( Object p ) {
        this.actionParameters.add( p );
    }

    /*
     * Builds the internal action from the stored type and parameters.
     */
    private void generateInternalAction() {
        switch( this.type ) {
            case MOVE_BY:
                this.generateMoveBy();
                break;
            case MOVE_TO:
                this.generateMoveTo();
                break;
            case ROTATE_BY_ANGLE:
                this.generateRotateByAngle();
                break;
            case FADE_IN:
                this.generateFadeIn();
                break;
            case FADE_OUT:
                this.generateFadeOut();
                break;
            case FADE_ALPHA_BY:
                this.generateFadeAlphaBy();
                break;
            case WAIT_FOR:
                this.generateWaitFor();
                break;
            case SEQUENCE:
                this.generateSequence();
                break;
            case GROUP:
                this.generateGroup();
                break;
            case REPEAT_COUNT:
                this.generateRepeatCount();
                break;
            case REPEAT_FOREVER:
                this.generateRepeatForever();
                break;
            case SET_TEXTURE:
                this.generateSetTexture();
                break;
            case ANIMATE_WITH_TEXTURE:
                this.generateAnimateWithTextures();
                break;
            case REMOVE_FROM_PARENT:
                this.generateRemoveFromParent();
                break;
            default:
                break;
        }
    }

    private void generateMoveBy() {
        // Converted to a per-second rate once; each update moves by rate times elapsed time.
        final double x = (Double) this.actionParameters.get( 0 ) / this.duration;
        final double y = (Double) this.actionParameters.get( 1 ) / this.duration;

        this.iaction = new AbstractActionInternal() {

            @Override
            public void update( Node layer, double deltaTime ) {
                layer.setPosition( new Point2D.Double(
                    layer.getPosition().getX() + x * deltaTime,
                    layer.getPosition().getY() + y * deltaTime ) );

                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateMoveTo() {
        final double targetX = (Double) this.actionParameters.get( 0 );
        final double targetY = (Double) this.actionParameters.get( 1 );

        this.iaction = new AbstractActionInternal() {

            private double x;
            private double y;
            private boolean firstRun = true;

            @Override
            public void update( Node layer, double deltaTime ) {
                // Measured only once. Later updates keep the same velocity even if something else
                // moves the node.
                if ( this.firstRun ) {
                    // velocity towards the target, measured from the position at the first update
                    this.x = ( targetX - layer.getPosition().getX() ) / Action.this.duration;
                    this.y = ( targetY - layer.getPosition().getY() ) / Action.this.duration;
                    this.firstRun = false;
                }

                layer.setPosition( new Point2D.Double(
                    layer.getPosition().getX() + this.x * deltaTime,
                    layer.getPosition().getY() + this.y * deltaTime ) );

                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateRotateByAngle() {
        final double rad = (Double) this.actionParameters.get( 0 ) / this.duration;

        this.iaction = new AbstractActionInternal() {

            @Override
            public void update( Node layer, double deltaTime ) {
                layer.setZRotation( layer.getZRotation() + rad * deltaTime );

                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateFadeIn() {
        this.iaction = new AbstractActionInternal() {

            // Full opacity spread over the duration; for example 0.5 seconds gives 2.0 per second.
            private double delta = 1.0 / getDuration();
            private boolean firstRun = true;

            @Override
            public void update( Node layer, double deltaTime ) {
                if ( this.firstRun ) {
                    // Forced to zero so the fade always starts from fully transparent, whatever
                    // the alpha was before.
                    layer.setAlpha( 0.0 );      // start fully transparent
                    this.firstRun = false;
                }

                layer.setAlpha( layer.getAlpha() + delta * deltaTime );

                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateFadeOut() {
        this.iaction = new AbstractActionInternal() {

            // Decreases from the current alpha and does not reset it first.
            private double delta = 1.0 / getDuration();

            @Override
            public void update( Node layer, double deltaTime ) {
                layer.setAlpha( layer.getAlpha() - delta * deltaTime );

                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateFadeAlphaBy() {
        final double delta = (Double) this.actionParameters.get( 0 );

        this.iaction = new AbstractActionInternal() {

            // A rate per second; for example delta 0.6 over 2 seconds gives 0.3 per second.
            private double rate = delta / getDuration();

            @Override
            public void update( Node layer, double deltaTimeSinceLastUpdate ) {
                layer.setAlpha( layer.getAlpha() + this.rate * deltaTimeSinceLastUpdate );

                this.updateTime( deltaTimeSinceLastUpdate );
            }

        }.setDuration( this.duration );
    }

    private void generateWaitFor() {
        this.iaction = new AbstractActionInternal() {

            @Override
            public void update( Node layer, double deltaTime ) {
                this.updateTime( deltaTime );
            }

        }.setDuration( this.duration );
    }

    private void generateGroup() {
        // The children are rebuilt here, so the group restarts them from scratch.
        final Action[] actions = new Action[this.actionParameters.size()];

        for ( int i = 0; i < actions.length; i++ ) {
            actions[i] = (Action) this.actionParameters.get( i );
            actions[i].generateInternalAction();
        }

        this.iaction = new IActionInternal() {

            // The children that have finished, so they are neither updated nor asked again.
            private final boolean[] done = new boolean[actions.length];

            @Override
            public void update( Node layer, double deltaTime ) {
                // update every action in the group that is still running
                for ( int i = 0; i < actions.length; i++ ) {
                    if ( !this.done[i] ) {
                        actions[i].update( layer, deltaTime );
                    }
                }
            }

            // Done only when all children are done, so the group lasts as long as its longest
            // child. Every running child is asked once per update, so sequences and repeats move on.
            @Override
            public boolean isDone() {
                boolean allDone = true;
                for ( int i = 0; i < actions.length; i++ ) {
                    this.done[i] = this.done[i] || actions[i].isDone();
                    allDone = allDone && this.done[i];
                }

                return allDone;
            }
        };
    }

    private void generateSequence() {
        final Action[] actions = new Action[this.actionParameters.size()];

        for ( int i = 0; i < actions.length; i++ ) {
            actions[i] = (Action) this.actionParameters.get( i );
            actions[i].generateInternalAction();
        }

        this.iaction = new IActionInternal() {

            private int i = 0;
            private Action currentAction = actions[this.i];

            @Override
            public void update( Node layer, double deltaTime ) {
                // Only the current child is updated. The switch to the next child happens in
                // isDone, so that child first runs on the following update.
                this.currentAction.update( layer, deltaTime );
            }

            @Override
            public boolean isDone() {
                if ( this.currentAction.isDone() ) {
                    if ( ++this.i < actions.length ) {
                        this.currentAction = actions[this.i];
                    } else {
                        return true;
                    }
                }

                return false;
            }

        };
    }

    private void generateRepeatCount() {
        final Action action = (Action) this.actionParameters.get( 0 );
        final int count = (Integer) this.actionParameters.get( 1 );

        this.iaction = new IActionInternal() {

            private int repeatCount = count;

            @Override
            public void update( Node layer, double deltaTime ) {
                action.update( layer, deltaTime );
            }

            @Override
            public boolean isDone() {
                // Has a side effect: each call that sees the child finished uses up one
                // repetition.
                if ( action.isDone() ) {
                    this.repeatCount--;
                    if ( this.repeatCount <= 0 ) {
                        return true;
                    } else {
                        // load next action to repeat
                        action.generateInternalAction();
                        return false;
                    }
                }

                return false;
            }

        };
    }

    private void generateRepeatForever() {
        final Action action = (Action) this.actionParameters.get( 0 );

        this.iaction = new IActionInternal() {

            @Override
            public void update( Node layer, double deltaTime ) {
                action.update( layer, deltaTime );
            }

            @Override
            public boolean isDone() {
                // Never reports done. Each time the child finishes it is rebuilt and run again.
                if ( action.isDone() ) {
                    // load next action to repeat
                    action.generateInternalAction();
                    return false;
                }

                return false;
            }

        };
    }

    private void generateSetTexture() {
        final Texture texture = (Texture) this.actionParameters.get( 0 );

        this.iaction = new IActionInternal() {

            private boolean done = false;

            @Override
            public void update( Node layer, double deltaTimeSinceLastUpdate ) {
                ((SpriteNode) layer).setTexture( texture );
                // Finishes after a single update.
                this.done = true;
            }

            @Override
            public boolean isDone() {
                return this.done;
            }
        };
    }

    private void generateAnimateWithTextures() {
        final Texture[] textures = (Texture[]) this.actionParameters.get( 0 );

        this.iaction = new IActionInternal() {

            private int textureIndex = 0;
            // Gives back the seconds per frame from the total duration.
            private double textureTimePerFrame = getDuration() / textures.length;
            private double currentTime = 0;

            @Override
            public void update( Node layer, double deltaTimeSinceLastUpdate ) {
                // Frame i is shown once the elapsed time reaches i times the frame time. Time is
                // advanced after this check, so frame 0 appears on the very first update.
                if ( ( this.currentTime >= ( this.textureTimePerFrame * this.textureIndex ) )
                    && ( this.textureIndex < textures.length ) ) {
                    ((SpriteNode) layer).setTexture( textures[this.textureIndex++] );
                }

                this.currentTime += deltaTimeSinceLastUpdate;
            }

            @Override
            public boolean isDone() {
                // Done only after every frame has been shown and the full duration has passed; for
                // example with 4 frames at 0.25 seconds, once more than 1.0 second has passed.
                if ( ( this.textureIndex >= textures.length )
                     && ( this.currentTime > ( this.textureTimePerFrame * this.textureIndex ) ) ) {
                    return true;
                }

                return false;
            }
        };
    }

    private void generateRemoveFromParent() {
        this.iaction = new IActionInternal() {

            @Override
            public void update( Node layer, double deltaTime ) {
                layer.removeFromParent();
            }

            @Override
            public boolean isDone() {
                // Reports done at once; the removal itself happens in update.
                return true;
            }

        };
    }


    private abstract class AbstractActionInternal implements IActionInternal {

        protected double remainingTime;

        @Override
        public abstract void update( Node layer, double deltaTime );

        @Override
        public boolean isDone() {
            // Done once no time remains. For example, with a duration of 2 and steps of 0.5, the
            // fourth step leaves 0 and finishes it.
            return this.remainingTime <= 0.0;
        }

        /**
         * Call this method at the end of the update method to decrease
         * the internal counter.
         * @param deltaTime
         * @return
         */
        public double updateTime( double deltaTime ) {
            // Must be called at the end of each subclass update; without it isDone never becomes
            // true.
            this.remainingTime -= deltaTime;
            return this.remainingTime;
        }

        public AbstractActionInternal setDuration( double duration ) {
            this.remainingTime = Action.this.duration;
            return this;
        }

    }


    private interface IActionInternal {

        public void update( Node layer, double deltaTime );
        public boolean isDone();
    }

    private static enum ActionType {
        MOVE_BY,
        MOVE_TO,
        ROTATE_BY_ANGLE,
        FADE_IN,
        FADE_OUT,
        FADE_ALPHA_BY,
        WAIT_FOR,
        SEQUENCE,
        GROUP,
        REPEAT_COUNT,
        REPEAT_FOREVER,
        SET_TEXTURE,
        ANIMATE_WITH_TEXTURE,
        REMOVE_FROM_PARENT;
    }

}
