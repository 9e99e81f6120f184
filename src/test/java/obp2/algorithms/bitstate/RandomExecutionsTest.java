/*
 * Checks the metrics map of the random executions after a short run, with three hand-set depths,
 * and with nothing to run.
 */
package obp2.algorithms.bitstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import graph.Graph;

public class RandomExecutionsTest {
	/**
	 * Left open so each test appends its depth entries and the closing brace.
	 */
	private static final String noCounts = "{confs=0, unique=0, trans=0, execs=0";

	private static RandomExecutions<Graph.Node, Graph.Node> randomExecutions(String... lines) {
		return new RandomExecutions<>(new Graph(List.of(lines)));
	}

	@Test
	public void countsExecutionsAndListsTwoDepthsInFull() throws InterruptedException {
		RandomExecutions<Graph.Node, Graph.Node> executions = randomExecutions(
				"a", "a b", "a c", "c d");
		// Daemon, as the executions do not end by themselves; the sleep lets some finish.
		Thread thread = new Thread(executions::execute);
		thread.setDaemon(true);
		thread.start();
		Thread.sleep(300);

		Map<String, BigInteger> metrics = executions.metrics();
		// b and d are the dead ends, at depths 2 and 3.
		assertEquals(Set.of("confs", "unique", "trans", "execs", "dl@depth 2", "dl@depth 3"),
				metrics.keySet());
		assertTrue(metrics.get("execs").signum() > 0);
		assertTrue(metrics.get("unique").intValue() <= 4);
	}

	@Test
	public void listsOnlyTheShallowestAndDeepestOfThreeDepths() {
		RandomExecutions<Graph.Node, Graph.Node> executions = randomExecutions();
		executions.depthDeadlockMap.put(5, 1);
		executions.depthDeadlockMap.put(3, 2);
		executions.depthDeadlockMap.put(9, 4);
		// Depth 5 lies between, so it is left out.
		assertEquals(noCounts + ", dl@depth 3 (min)=2, dl@depth 9 (max)=4}",
				executions.metrics().toString());
	}

	@Test
	public void endsAtOnceWithoutInitialConfiguration() {
		// A lone line marks an initial; here there is none.
		RandomExecutions<Graph.Node, Graph.Node> executions = randomExecutions("a b");
		executions.execute();
		assertEquals(noCounts + "}", executions.metrics().toString());
	}
}
