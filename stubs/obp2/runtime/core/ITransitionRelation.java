/* Stand-in for the host platform's API: the semantics of a language. */
package obp2.runtime.core;

import java.util.Collection;
import java.util.Set;

import obp2.core.IFiredTransition;

public interface ITransitionRelation<C, A, X> {
	ILanguageModule<C, A, X> getModule();

	Set<C> initialConfigurations();

	Collection<A> fireableTransitionsFrom(C configuration);

	IFiredTransition<C, A, X> fireOneTransition(C configuration, A action);
}
