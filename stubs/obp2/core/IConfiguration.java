/* Stand-in for the host platform's API: the mark of a configuration. */
package obp2.core;

public interface IConfiguration {
}
