/*
 * Stand-in for the host platform and a language it loads: a graph read from a text file, each
 * node a configuration, so that the algorithms start from the command line.
 */
package graph;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obp2.algorithms.bitstate.BFS_BitState_DepthAware_CountDeadlocks;
import obp2.algorithms.bitstate.RandomExecutions;
import obp2.core.IConfiguration;
import obp2.core.IFiredTransition;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.IMarshaller;
import obp2.runtime.core.ITransitionRelation;
import obp2.runtime.core.ITreeProjector;
import obp2.runtime.core.TreeItem;

/**
 * A line `a b` is a transition from a to b, a line `a` makes a initial. The action of a
 * transition is its target node, so firing it needs nothing more.
 */
public class Graph implements ILanguageModule<Graph.Node, Graph.Node, Object>,
		ITransitionRelation<Graph.Node, Graph.Node, Object>, IMarshaller<Graph.Node>,
		ITreeProjector<Graph.Node> {

	/** A record, for the equality that RandomExecutions' hash sets need. */
	public record Node(String name) implements IConfiguration {
	}

	private final Set<Node> initialSet = new LinkedHashSet<>();
	private final Map<Node, List<Node>> successorMap = new HashMap<>();

	public Graph(List<String> lines) {
		for (String line : lines) {
			String[] names = line.trim().split("\\s+");
			if (names[0].isEmpty()) {
				continue;
			}
			Node source = new Node(names[0]);
			if (names.length == 1) {
				initialSet.add(source);
			} else {
				successorMap.computeIfAbsent(source, node -> new ArrayList<>())
						.add(new Node(names[1]));
			}
		}
	}

	public ILanguageModule<Node, Node, Object> getModule() {
		return this;
	}

	public ITransitionRelation<Node, Node, Object> getTransitionRelation() {
		return this;
	}

	public IMarshaller<Node> getMarshaller() {
		return this;
	}

	public ITreeProjector<Node> getTreeProjector() {
		return this;
	}

	public Set<Node> initialConfigurations() {
		return this.initialSet;
	}

	public Collection<Node> fireableTransitionsFrom(Node configuration) {
		return successorMap.getOrDefault(configuration, List.of());
	}

	public IFiredTransition<Node, Node, Object> fireOneTransition(Node configuration, Node action) {
		return () -> List.of(action);
	}

	public byte[] serializeConfiguration(Node configuration) {
		return configuration.name().getBytes(StandardCharsets.UTF_8);
	}

	public Node deserializeConfiguration(byte[] configuration) {
		return new Node(new String(configuration, StandardCharsets.UTF_8));
	}

	public TreeItem projectConfiguration(Node configuration) {
		return new TreeItem(configuration.name());
	}

	/**
	 * The host hands the bit-state search an untyped relation, hence the raw cast. The random
	 * executions do not end by themselves, so they run for about a second in a daemon thread.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void main(String[] args) throws Exception {
		Graph graph = new Graph(Files.readAllLines(Path.of(args[1])));
		if (args[0].equals("deadlocks")) {
			new BFS_BitState_DepthAware_CountDeadlocks<>((ITransitionRelation) graph,
					Arrays::hashCode).execute();
			return;
		}

		RandomExecutions<Node, Node> randomExecutions = new RandomExecutions<>(graph);
		Thread thread = new Thread(randomExecutions::execute);
		thread.setDaemon(true);
		thread.start();
		thread.join(1000);
		System.out.println(randomExecutions.metrics());
	}
}
