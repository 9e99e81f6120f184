/* Stand-in for the host platform's API: a language, as the host loads it. */
package obp2.runtime.core;

public interface ILanguageModule<C, A, X> {
	ITransitionRelation<C, A, X> getTransitionRelation();

	IMarshaller<C> getMarshaller();

	ITreeProjector<C> getTreeProjector();
}
