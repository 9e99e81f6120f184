/*
 * Compares what the deadlock-counting bit-state search prints to System.out on small graphs with
 * the expected text.
 */
package obp2.algorithms.bitstate;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;

import graph.Graph;
import obp2.runtime.core.ITransitionRelation;

public class BFS_BitState_DepthAware_CountDeadlocksTest {
	/**
	 * Kept so restoreOut can undo the redirection printedDeadlocks makes.
	 */
	private final PrintStream standardOut = System.out;

	@After
	public void restoreOut() {
		System.setOut(standardOut);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String printedDeadlocks(Function<byte[], Integer> hashLambda, int runs,
			String... lines) {
		BFS_BitState_DepthAware_CountDeadlocks<?, ?> search = new BFS_BitState_DepthAware_CountDeadlocks<>(
				(ITransitionRelation) new Graph(List.of(lines)), hashLambda);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		for (int run = 0; run < runs; run++) {
			search.execute();
		}
		return printed.toString();
	}

	@Test
	public void printsEachDeadlockInBreadthFirstOrderFromOneOnEveryRun() {
		String once = String.format("deadlock 1 :  c%ndeadlock 2 :  d%n");
		// From a the levels are {a}, {b, c}, {d}; b's edge back to a finds a's bit set, and c and
		// d have no successors.
		assertEquals(once + once, printedDeadlocks(Arrays::hashCode, 2,
				"a", "a b", "b a", "a c", "b d"));
	}

	@Test
	public void takesInOneConfigurationPerBitEvenForANegativeHash() {
		// floorMod(-1, 2^24) is 16777215 for both a and b, so only a, the first initial, is taken
		// in.
		assertEquals(String.format("deadlock 1 :  a%n"),
				printedDeadlocks(bytes -> -1, 1, "a", "b"));
	}
}
