/*
 * Single-method hook through which a finished request returns its response text.
 */
package callback2;

public interface ResultListener {
	public void onResponse(String apiName, String result);
}
