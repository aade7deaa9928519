/*
 * Receives data as byte-array chunks, plus a signal that delivery has finished.
 */
package boxapi;

public interface DataCallback {
	void onFinished();

	void onData(byte[] buffer);
}
