/* Stand-in for the host platform's API: the outcome of firing one transition. */
package obp2.core;

import java.util.Collection;

public interface IFiredTransition<C, A, X> {
	Collection<C> getTargets();
}
