/* Stand-in for announce4j's Announcer: only built, never called. */
package announce4j;

public class Announcer {
	public Announcer(boolean synchronous) {
	}
}
