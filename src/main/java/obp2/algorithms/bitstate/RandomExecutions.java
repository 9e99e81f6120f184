/*
 * Explores a model by repeated random walks rather than exhaustive search. Each walk picks a
 * random initial configuration. It then keeps firing a random fireable action and moving to a
 * random resulting target until no target remains. Every visited configuration and every fired
 * transition is counted, and a map records how many walks ended at each depth. A set of seen
 * configurations gives the unique count. Metrics are rebuilt from these counters on every read.
 */
package obp2.algorithms.bitstate;

import announce4j.Announcer;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import obp2.core.IConfiguration;
import obp2.core.IFiredTransition;
import obp2.core.IStateSpaceManager;
import obp2.core.execution.IExecutionController;
import obp2.core.execution.IExecutionMonitor;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;

public class RandomExecutions<C extends IConfiguration, A> implements IExecutionController<C, A> {
	protected final Announcer announcer = new Announcer(true);

	protected final IExecutionMonitor.Simple monitor = new IExecutionMonitor.Simple();

	protected final ILanguageModule<C, A, Object> languageModule;
	protected final Random random = new Random();

	public RandomExecutions(ILanguageModule<C, A, Object> languageModule) {
		this.languageModule = languageModule;
	}

	public RandomExecutions(ITransitionRelation<C, A, Object> runtime,
			IStateSpaceManager<C, A, Object> stateSpaceManager) {
		this(runtime.getModule());
	}

	public Announcer getAnnouncer() {
		return this.announcer;
	}

	public IStateSpaceManager<C, A, Object> getStateSpaceManager() {
		return null;
	}

	public ITransitionRelation<C, A, Object> getRuntime() {
		return languageModule.getTransitionRelation();
	}

	@Override
	public IExecutionMonitor getMonitor() {
		return this.monitor;
	}

	protected final Set<C> known = new HashSet<>();
	/**
	 * The collection must not be empty, because Random.nextInt(0) throws IllegalArgumentException.
	 * The iterator is advanced randomIndex times and the next element is returned: with size 3 and
	 * randomIndex 2, the third element comes back.
	 */
	protected <T> T pickRandomly(Collection<T> collection) {
		int randomIndex = random.nextInt(collection.size());
		Iterator<T> configurationIterator = collection.iterator();
		for (int currentIndex = 0; currentIndex < randomIndex; currentIndex++) {
			configurationIterator.next();
		}

		return configurationIterator.next();
	}

	protected C randomInitial() {
		Set<C> intialConfigurationSet = getRuntime().initialConfigurations();
		// Returns null instead of throwing when there is no initial configuration; that null is
		// what ends the loop in execute.
		if (intialConfigurationSet.isEmpty()) {
			return null;
		}
		return pickRandomly(intialConfigurationSet);
	}

	/**
	 * Scratch set shared across calls and cleared after each pick; randomTarget is synchronized
	 * because it fills and clears this field.
	 */
	private final Set<C> targetSet = new HashSet<>();
	protected synchronized C randomTarget(C source, boolean deep) {
		Collection<A> actions = getRuntime().fireableTransitionsFrom(source);
		// Without deep, only one randomly chosen action is fired. With deep, every action is fired
		// and the target is drawn from the union of all their targets.
		if (!deep) {
			if (!actions.isEmpty()) {
				actions = Collections.singleton(pickRandomly(actions));
			}
		}

		for (A action : actions) {
			IFiredTransition<C, A, Object> firedTransition = getRuntime().fireOneTransition(source, action);
			// Counted once per fired action, so a deep step adds one for each fireable action.
			transitionCount = transitionCount.add(BigInteger.ONE);

			targetSet.addAll(firedTransition.getTargets());
		}

		// If there are no actions, or the actions produce no targets, the set stays empty and the
		// caller gets null, which ends the walk.
		if (targetSet.isEmpty()) {
			return null;
		}

		C randomTarget = pickRandomly(targetSet);
		targetSet.clear();

		return randomTarget;
	}

	public void execute() {
		int depth;
		C initial = randomInitial();
		while (initial != null) {
			configurationCount = configurationCount.add(BigInteger.ONE);
			known.add(initial);
			
			// Depth counts the configurations on the walk, starting at 1 for the initial one. A
			// walk whose initial configuration has no target ends at depth 1.
			depth = 1;
			
			C source = initial;
			C target = randomTarget(source, false);
			while (target != null) {
				configurationCount = configurationCount.add(BigInteger.ONE);
				known.add(target);
				
				source = target;
				target = randomTarget(source, false);
				
				depth++;
			}

			if (depth == 2847) {
				System.out.println(source);
			}

			executionCount = executionCount.add(BigInteger.ONE);
			// Keyed by end depth, in the order depths are first seen; each walk adds one to the
			// count for its final depth.
			depthDeadlockMap.put(
					depth, depthDeadlockMap.computeIfAbsent(depth, d -> 0) + 1);

			initial = randomInitial();
		}
	}
	
	public BigInteger configurationCount() {
		updateMetrics();
		// Reads from the freshly rebuilt metrics map, not directly from the field.
		return metrics.get(configurationCountKey);
	}

	public BigInteger stepCount() {
		return BigInteger.ZERO;
	}

	/*
	 * Metrics
	 */
	
	protected static String configurationCountKey = "confs";
	protected BigInteger configurationCount = BigInteger.ZERO;

	protected static String transitionCountKey = "trans";
	protected BigInteger transitionCount = BigInteger.ZERO;

	protected static String executionCountKey = "execs";
	protected BigInteger executionCount = BigInteger.ZERO;

	protected Map<Integer, Integer> depthDeadlockMap = new LinkedHashMap<>();

	protected Map<String, BigInteger> metrics = new LinkedHashMap<>();
	protected void updateMetrics() {
		metrics.clear();

		metrics.put(configurationCountKey, configurationCount);
		// Uses the size of the known set, so a configuration visited many times counts once here
		// even though each visit adds to confs.
		metrics.put("unique", BigInteger.valueOf(known.size()));
		
		metrics.put(transitionCountKey, transitionCount);
		metrics.put(executionCountKey, executionCount);
		
		// With fewer than three distinct end depths, every depth is listed; otherwise only the
		// smallest and the largest appear, each with its walk count.
		if (depthDeadlockMap.keySet().size() < 3) {
			for (Map.Entry<Integer, Integer> depthDeadlockCount : depthDeadlockMap.entrySet()) {
				metrics.put("dl@depth " + depthDeadlockCount.getKey(),
						BigInteger.valueOf(depthDeadlockCount.getValue()));
			}	
		} else {
			Iterator<Map.Entry<Integer, Integer>> iterator = depthDeadlockMap
					.entrySet().iterator();
			
			Map.Entry<Integer, Integer> current = iterator.next();
			
			int minDepth = current.getKey();
			int minCount = current.getValue();
			
			int maxDepth = current.getKey();
			int maxCount = current.getValue();
			
			while (iterator.hasNext()) {
				current = iterator.next();
				
				int depth = current.getKey();
				
				// A new minimum cannot also exceed maxDepth, since both start at the first entry,
				// so the max test is skipped. For depths {5:2, 3:1, 9:4} this gives dl@depth 3
				// (min) = 1 and dl@depth 9 (max) = 4.
				if (depth < minDepth) {
					minDepth = depth;
					minCount = current.getValue();
					continue;
				}
				
				if (depth > maxDepth) {
					maxDepth = depth;
					maxCount = current.getValue();
				}
			}
			
			metrics.put("dl@depth " + minDepth + " (min)", BigInteger.valueOf(minCount));
			metrics.put("dl@depth " + maxDepth + " (max)", BigInteger.valueOf(maxCount));
		}
	}

	public Map<String, BigInteger> metrics() {
		// Returns the instance's own map, which is cleared and refilled on the next call to
		// metrics or configurationCount.
		updateMetrics();
		return metrics;
	}
}
