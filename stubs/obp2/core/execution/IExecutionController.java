/* Stand-in for the host platform's API: what the host runs. */
package obp2.core.execution;

public interface IExecutionController<C, A> {
	IExecutionMonitor getMonitor();
}
