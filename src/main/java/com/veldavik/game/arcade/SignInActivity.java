package com.veldavik.game.arcade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

/**
 * The menu: Play Games sign-in, the challenge's leaderboard and the ways into the challenge and
 * the volcano mini-game. The game hands its score over through mOutBox and leaderBoardUpdate.
 */
public class SignInActivity extends AppCompatActivity implements MainMenuFragment.Listener {
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final String LEADERBOARD_ID = "spear_throw_challenge";

    public static final OutBox mOutBox = new OutBox();
    // Set while a player is signed in; the game reads it from the GL thread.
    private static volatile LeaderboardsClient mLeaderboardsClient;

    private GoogleSignInClient mGoogleSignInClient;
    private MainMenuFragment mMainMenuFragment;

    /**
     * The score waiting to go to the leaderboard.
     */
    public static class OutBox {
        public int score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        if (savedInstanceState == null) {
            mMainMenuFragment = new MainMenuFragment(this);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mMainMenuFragment).commit();
        } else {
            // A recreated activity gets back the menu that the system restored.
            mMainMenuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        mMainMenuFragment.setListener(this);
    }

    /**
     * Submits the outbox score while a player is signed in; does nothing while nobody is.
     */
    public static void leaderBoardUpdate() {
        LeaderboardsClient client = mLeaderboardsClient;
        if (client != null) {
            client.submitScore(LEADERBOARD_ID, mOutBox.score);
        }
    }

    @Override
    public void onSignInButtonClicked() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                onConnected(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                // Cancelled or failed: the menu stays signed out.
                onDisconnected();
            }
        }
    }

    private void onConnected(GoogleSignInAccount account) {
        mLeaderboardsClient = Games.getLeaderboardsClient(this, account);
        Games.getPlayersClient(this, account).getCurrentPlayer().addOnSuccessListener(this, player -> {
            mMainMenuFragment.setGreeting(getString(R.string.signed_in_greeting, player.getDisplayName()));
            mMainMenuFragment.updateProfilePicture(player.getHiResImageUri());
        });
        mMainMenuFragment.setShowSignInButton(false);
        leaderBoardUpdate();
    }

    private void onDisconnected() {
        mLeaderboardsClient = null;
        mMainMenuFragment.setGreeting(getString(R.string.signed_out_greeting));
        mMainMenuFragment.setShowSignInButton(true);
    }

    @Override
    public void onSignOutButtonClicked() {
        // Back to signed out whether or not Play services could sign the account out.
        mGoogleSignInClient.signOut().addOnCompleteListener(this, task -> onDisconnected());
    }

    @Override
    public void onShowLeaderboardsRequested() {
        mLeaderboardsClient.getLeaderboardIntent(LEADERBOARD_ID)
                .addOnSuccessListener(this, intent -> startActivityForResult(intent, RC_LEADERBOARD_UI));
    }

    @Override
    public void onPlayClicked() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onVolcanoClicked() {
        startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.EXTRA_VOLCANO, true));
    }

    @Override
    public void onProfilePictureLoaded(View v) {
        // The fragment loads the picture into its own view; nothing more is needed here.
    }
}
