package jp.co.gu3.gamekit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.LinkedList;

/**
 * Provides most of framework-level supports.
 *
 */
final class GameKitHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Client object used to communicate with server.
	 */
	GoogleApiClient client = null;

	/**
	 * Indicates whether application id is configured
	 */
	boolean appIdConfigured = false;

	/**
	 * Indicates connecting to server
	 */
	boolean connecting = false;

	/**
	 * Permission to launch resolution UI
	 * (show Google Sign in UI when not signed in yet)
	 */
	boolean resolutionAllowed = false;

	/**
	 * List to store actions while trying to sign in.
	 */
	LinkedList<PendingAction> pendingActions = new LinkedList<PendingAction>();

	/**
	 * Constructor to set the client.
	 *
	 * @param parent The parent activity.
	 */
	public GameKitHelper(Activity parent)
	{
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(parent.getApplicationContext());
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(Games.API);
		builder.addScope(Games.SCOPE_GAMES);
		// Popups attach to the parent's root view, so the parent must already have a window here.
		builder.setViewForPopups(parent.getWindow().getDecorView().getRootView());
		client = builder.build();

		// check app id
		try
		{
			PackageManager packageManager = parent.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(parent.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			String externalAppId = bundle != null ? bundle.getString("com.google.android.gms.games.APP_ID") : null;
			// Counts as configured only when present, non-empty and not the literal "APP_ID";
			// otherwise connect() never starts a connection.
			if (externalAppId != null && externalAppId.length() > 0 && !externalAppId.equals("APP_ID"))
			{
				this.appIdConfigured = true;
			}
			Log.d("GameKitHelper", "APP_ID: " + externalAppId);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package leaves appIdConfigured false.
			Log.e("GameKitHelper", e.getMessage());
		}
	}

	/**
	 * Shows error dialog box to notify that Google Play Services is not
	 * installed on this device.
	 *
	 * @param parent The parent activity for the error dialog.
	 * @param intent Intent passed to the parent activity.
	 */
	static void showErrorDialog(Activity parent, Intent intent)
	{
		// The "result" extra must be present, or getErrorCode() fails.
		ConnectionResult result = intent.getParcelableExtra("result");
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		Dialog dialog = api.getErrorDialog(parent, result.getErrorCode(), 90002);
		// With no dialog for this error, the parent is finished rather than left on screen empty.
		if (dialog != null)
		{
			dialog.show();
		}
		else
		{
			parent.finish();
		}
	}

	/**
	 * Runs given action when user is successfully signed in.
	 * If the user is already signed in, then the action is performed immediately.
	 * Otherwise, the action is temporarily stored into the stack and will be
	 * performed as soon as user signs in.
	 *
	 * @param action The action, must not be {@code null}.
	 */
	final void runWhenConnected(PendingAction action)
	{
		if (this.client.isConnected())
		{
			action.execute();
		}
		else
		{
			// Queued first, so onConnected or onConnectionFailed will see it.
			this.pendingActions.add(action);
			this.connect(true);
		}
	}

	/**
	 * Connects the client.
	 *
	 * @param implicit Whether the resolution UI may be launched when the
	 * connection fails with a resolution.
	 */
	public final void connect(boolean implicit)
	{
		// Set even when the call returns early, so a later failure uses the latest flag.
		this.resolutionAllowed = implicit;

		// Prevents a second connect while one is running. Without an app id, queued actions are
		// neither executed nor aborted.
		if (this.connecting || !this.appIdConfigured || this.client.isConnected())
		{
			return;
		}
		this.connecting = true;
		this.client.connect();
	}

	/**
	 * Callback for connected state. (implementation of GoogleApiClient.ConnectionCallbacks)
	 */
	@Override
	public final void onConnected(Bundle bundle)
	{
		Log.d("GameKitHelper", "*** onConnected() ***");

		// Issued on every connect; its callback only releases the result.
		Games.Achievements.load(this.client, true).setResultCallback(new AchievementsLoadCallback(this));

		// Cleared before the actions run, so an action that calls connect() is not blocked.
		this.connecting = false;
		for (;;)
		{
			PendingAction action = this.pendingActions.poll();
			if (action == null)
			{
				break;
			}
			action.execute();
		}
		this.pendingActions.clear();
	}

	/**
	 * Callback for failed state. (implementation of GoogleApiClient.OnConnectionFailedListener)
	 */
	@Override
	public final void onConnectionFailed(ConnectionResult result)
	{
		if (result.hasResolution())
		{
			if (this.resolutionAllowed)
			{
				Activity parent = GameKit.getCurrentActivity();
				Intent i = GameKitActivity.createIntent(parent, 90001);  // resolve sign-in error
				i.putExtra("result", result);
				parent.startActivity(i);
				// Returns early, so queued actions and connecting stay as they are while the
				// resolution UI runs.
				return;
			}
		}
		else
		{
			Activity parent = GameKit.getCurrentActivity();
			Intent i = GameKitActivity.createIntent(parent, 90002);  // show error dialog
			i.putExtra("result", result);
			parent.startActivity(i);
		}

		for (;;)
		{
			PendingAction action = this.pendingActions.poll();
			if (action == null)
			{
				break;
			}
			action.abort();
		}
		this.connecting = false;
		this.pendingActions.clear();
	}

	@Override
	public final void onConnectionSuspended(int cause)
	{
		// Neither connecting nor the pending actions change here.
		Log.d("GameKitHelper", "onConnectionSuspended(): " + cause);
	}
}
