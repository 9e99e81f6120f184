/* Stand-in for the host platform's API: its state-space manager, of which no member is called. */
package obp2.core;

public interface IStateSpaceManager<C, A, X> {
}
