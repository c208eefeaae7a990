package jp.co.gu3.gamekit;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * A transparent-purpose host activity that runs one Play Games step chosen by the "RC" request
 * code in its intent. Code 90001 resolves a failed connection and 90002 shows an error dialog.
 * Codes 91001 and 92001 queue the achievements or leaderboards action, and other codes go to
 * GKRecorder. onActivityResult handles the outcome under the same codes and then always finishes.
 */
public class GameKitActivity extends Activity {
    public static Intent createIntent(Activity activity, int RC) {
        Intent intent = new Intent(activity.getApplicationContext(), GameKitActivity.class);
        // The launching activity is treated as the top for the next start, so results flow back
        // through this host.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.putExtra("RC", RC);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing code yields 0. Code 0 matches no case, and GKRecorder rejects it, so the
        // activity finishes at once.
        int RC = intent.getIntExtra("RC", 0);

        GameKitHelper helper = GameKit.getManager();
        boolean handled = false;

        switch (RC) {
            case 90001:
                try {
                    ConnectionResult connectionResult = intent.getParcelableExtra("result");
                    // The resolution result returns to onActivityResult under 90001. If sending
                    // fails, the failed connection is cleared, connect(true) is retried and the
                    // activity closes.
                    connectionResult.startResolutionForResult(this, 90001);
                } catch (IntentSender.SendIntentException e) {
                    helper.connecting = false;
                    helper.connect(true);
                    finish();
                }
                handled = true;
                break;
            case 90002:
                // The activity stays open while the dialog shows; its result arrives under 90002.
                GameKitHelper.showErrorDialog(this, intent);
                handled = true;
                break;
        }

        // The checks are chained so each request code is handled by the first block that matches
        // it.
        if (!handled) {
            switch (RC) {
                case 91001:
                    GameKit.getManager().runWhenConnected(new AchievementsAction(this));
                    handled = true;
                    break;
            }
        }

        if (!handled) {
            switch (RC) {
                case 92001:
                    GameKit.getManager().runWhenConnected(new LeaderboardsAction(this));
                    handled = true;
                    break;
            }
        }

        if (!handled) {
            if (!GKRecorder.handleRecordStart(this, RC, intent)) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int RC, int resultCode, Intent intent) {
        GameKitHelper helper = GameKit.getManager();
        boolean handled = false;

        switch (RC) {
        case 90001:
            // The resolution attempt is over, so the flag is cleared before any retry.
            helper.connecting = false;
            if (resultCode == RESULT_OK) {
                // After a successful resolution the helper reconnects with the flag set to false.
                helper.connect(false);
            } else {
                PendingAction pendingAction;
                // When resolution fails, every queued action is drained and aborted so that none
                // waits forever.
                while ((pendingAction = helper.pendingActions.poll()) != null) {
                    pendingAction.abort();
                }
                helper.pendingActions.clear();
            }
            handled = true;
            break;
        case 90002:
            handled = true;
            break;
        }

        if (!handled) {
            switch (RC) {
            case 91001:
                Log.d("GameKitHelper: handleShowAchievements", "resultCode: " + resultCode + ", data: " + intent);
                handled = true;
                break;
            }
        }

        if (!handled) {
            switch (RC) {
            case 92001:
                Log.d("GameKitHelper: handleShowLeaderboards", "resultCode: " + resultCode + ", data: " + intent);
                handled = true;
                break;
            }
        }

        if (!handled) {
            if (!GKRecorder.handleRecordResult(RC, resultCode, intent)) {
                // Codes none of the blocks recognise fall back to the default activity handling.
                super.onActivityResult(RC, resultCode, intent);
            }
        }
        // The activity finishes after every result, so it lives only as long as one request.
        finish();
    }
}
