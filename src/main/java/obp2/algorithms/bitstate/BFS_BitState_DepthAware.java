package obp2.algorithms.bitstate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import obp2.core.IConfiguration;
import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;

/**
 * Breadth-first search that remembers each configuration as one bit of a fixed-size table, one
 * depth level at a time, and stops at the first configuration that the subclass accepts.
 * Configurations whose hashes collide count as one: the search trades completeness for memory.
 */
public abstract class BFS_BitState_DepthAware<C extends IConfiguration, A> {
	/**
	 * 2^24 bits, 2 MiB: the memory the search needs, however large the state space.
	 */
	private static final int tableSize = 1 << 24;

	private final ITransitionRelation<Object, Object, Object> runtime;
	protected final ILanguageModule<Object, Object, Object> languageModule;
	protected final SimpleTransitionRelation simpleTransitionRelation;
	private final Function<byte[], Integer> hashLambda;
	private final BitSet bitTable = new BitSet(tableSize);

	public BFS_BitState_DepthAware(
			ITransitionRelation<Object, Object, Object> runtime,
			Function<byte[], Integer> hashLambda) {
		this.runtime = runtime;
		this.languageModule = runtime.getModule();
		this.simpleTransitionRelation = new SimpleTransitionRelation(runtime);
		this.hashLambda = hashLambda;
	}

	/**
	 * No member of the state-space manager is needed, so it is set aside and the serialized
	 * bytes are hashed as they are.
	 */
	public BFS_BitState_DepthAware(
			ITransitionRelation<Object, Object, Object> runtime,
			IStateSpaceManager<C, A, Object> stateSpaceManager) {
		this(runtime, Arrays::hashCode);
	}

	/**
	 * Clears what a run keeps, so that each execute() starts afresh.
	 */
	protected void reset() {
		bitTable.clear();
	}

	protected abstract boolean checkAcceptation(byte[] configuration);

	public void execute() {
		reset();

		List<byte[]> level = new ArrayList<>();
		for (Object initial : runtime.initialConfigurations()) {
			takeIn(languageModule.getMarshaller().serializeConfiguration(initial), level);
		}

		while (!level.isEmpty()) {
			List<byte[]> nextLevel = new ArrayList<>();
			for (byte[] configuration : level) {
				if (checkAcceptation(configuration)) {
					return;
				}

				Iterator<byte[]> nextIterator = simpleTransitionRelation
						.nextIterator(configuration);
				while (nextIterator.hasNext()) {
					takeIn(nextIterator.next(), nextLevel);
				}
			}
			level = nextLevel;
		}
	}

	/**
	 * Adds the configuration to the level only if its bit was clear; floorMod keeps a negative
	 * hash inside the table.
	 */
	private void takeIn(byte[] configuration, List<byte[]> level) {
		int bit = Math.floorMod(hashLambda.apply(configuration), tableSize);
		if (!bitTable.get(bit)) {
			bitTable.set(bit);
			level.add(configuration);
		}
	}
}
