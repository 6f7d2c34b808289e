package syveno.generator;

/**
 * an emitter update its state by another node.
 * 
 */
public interface IEmitterNode {
	/**
	 * seconds is the time elapsed since the previous call; implementations accumulate it.
	 */
	public void advanceSimulationTime(double seconds);
}
