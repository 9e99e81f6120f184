/*
 * Runs the inherited depth-aware bit-state breadth-first search while counting deadlocks. Each
 * configuration passed to the acceptance check is tested for successors, and one with none is
 * numbered and printed as a projected tree. Nothing is ever accepted, so the check only observes
 * the search.
 */
package obp2.algorithms.bitstate;

import java.util.Iterator;
import java.util.function.Function;

import obp2.core.IConfiguration;
import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;
import obp2.runtime.core.TreeItem;

public class BFS_BitState_DepthAware_CountDeadlocks<C extends IConfiguration, A>
		extends BFS_BitState_DepthAware<C, A> {

	private int deadlockCount;

	public BFS_BitState_DepthAware_CountDeadlocks(
			ITransitionRelation<Object, Object, Object> runtime,
			Function<byte[], Integer> hashLambda) {
		super(runtime, hashLambda);
	}

	public BFS_BitState_DepthAware_CountDeadlocks(
			ITransitionRelation<Object, Object, Object> runtime,
			IStateSpaceManager<C, A, Object> stateSpaceManager) {
		super(runtime, stateSpaceManager);
	}

	@Override
	protected void reset() {
		super.reset();

		// Resets the counter so that a new run numbers its deadlocks from 1 again.
		deadlockCount = 0;
	}

	private static <C> String projectConfiguration(
			ILanguageModule<C, ?, ?> languageModule, byte[] configuration) {
		// Turns the raw bytes back into a configuration, projects it to a tree, and uses that
		// tree's text for printing.
		C original = languageModule.getMarshaller()
				.deserializeConfiguration(configuration);

		TreeItem treeItem = languageModule.getTreeProjector()
				.projectConfiguration(original);

		return treeItem.toString();
	}

	private void checkDeadlock(byte[] configuration) {
		Iterator<byte[]> nextIterator = simpleTransitionRelation
				.nextIterator(configuration);

		// A deadlock is a configuration whose successor iterator is empty from the start. The
		// counter is incremented before printing, so the first deadlock prints as 1.
		if (!nextIterator.hasNext()) {
			deadlockCount++;

			String originalString = projectConfiguration(languageModule,
					configuration);

			System.out.println("deadlock " + deadlockCount + " :  "
					+ originalString);
		}
	}

	@Override
	protected boolean checkAcceptation(byte[] configuration) {
		checkDeadlock(configuration);

		return false;
	}
}
