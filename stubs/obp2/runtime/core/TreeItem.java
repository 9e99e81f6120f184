/* Stand-in for the host platform's API: a projected configuration, reduced to its text. */
package obp2.runtime.core;

public class TreeItem {
	private final String text;

	public TreeItem(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return this.text;
	}
}
