package boxapi;

/**
 * Passed to exportPhonebookData to observe the exported data.
 */
public interface DataCallback {
	void onStart();

	void onData(byte[] buffer);
}
