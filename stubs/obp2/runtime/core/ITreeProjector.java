/* Stand-in for the host platform's API: shows a configuration as a tree. */
package obp2.runtime.core;

public interface ITreeProjector<C> {
	TreeItem projectConfiguration(C configuration);
}
