/*
 * Callback receiving a progress amount, an int code and a message.
 */
package app.contacts.list;

public interface ProgressListener {
	
	public void onProgress(float dist, int srvc, String message);
	
}
