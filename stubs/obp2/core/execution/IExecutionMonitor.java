/* Stand-in for the host platform's API: the monitor of an execution. */
package obp2.core.execution;

public interface IExecutionMonitor {
	class Simple implements IExecutionMonitor {
	}
}
