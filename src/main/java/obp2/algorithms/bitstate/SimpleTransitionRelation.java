package obp2.algorithms.bitstate;

import java.util.Iterator;

import obp2.runtime.core.IMarshaller;
import obp2.runtime.core.ITransitionRelation;

/**
 * The transition relation seen on serialized configurations, since a bit-state search keeps
 * nothing but bytes between one step and the next.
 */
public class SimpleTransitionRelation {
	private final ITransitionRelation<Object, Object, Object> runtime;
	private final IMarshaller<Object> marshaller;

	public SimpleTransitionRelation(ITransitionRelation<Object, Object, Object> runtime) {
		this.runtime = runtime;
		this.marshaller = runtime.getModule().getMarshaller();
	}

	/**
	 * Lazy, so that a caller asking only whether there is a successor fires one action at most.
	 */
	public Iterator<byte[]> nextIterator(byte[] configuration) {
		Object source = marshaller.deserializeConfiguration(configuration);

		return runtime.fireableTransitionsFrom(source).stream()
				.flatMap(action -> runtime.fireOneTransition(source, action).getTargets().stream())
				.map(marshaller::serializeConfiguration)
				.iterator();
	}
}
