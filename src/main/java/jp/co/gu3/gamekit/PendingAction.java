package jp.co.gu3.gamekit;

/**
 * Pending action item that will be executed once user signs in.
 *
 */
public interface PendingAction
{
	/**
	 * Called when the user successfully signs in.
	 */
	void execute();

	/**
	 * Called when the user failed to sign in.
	 */
	void abort();
}
