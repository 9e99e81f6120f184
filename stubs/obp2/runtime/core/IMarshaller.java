/* Stand-in for the host platform's API: turns configurations into bytes and back. */
package obp2.runtime.core;

public interface IMarshaller<C> {
	byte[] serializeConfiguration(C configuration);

	C deserializeConfiguration(byte[] configuration);
}
