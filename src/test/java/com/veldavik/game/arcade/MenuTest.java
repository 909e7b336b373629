/*
 * Robolectric tests drive the menu activity through sign-in, cancelled sign-in, sign-out, the
 * leaderboard screen and launching the game. setUp resets the game's static state, installs a
 * Picasso singleton whose extra handler answers https picture requests, and builds a fresh menu.
 * The signIn helpers click the sign-in button, take the intent it started and feed a result
 * straight back, and leaderboardBest reads the best score from the intent the leaderboard button
 * starts. settle polls a condition while advancing both real time and the main looper's clock.
 */
package com.veldavik.game.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.LeaderboardsClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private SignInActivity menu;

    /** Serves every https picture as a 4 x 4 bitmap, where the player's picture would download. */
    private static final class PictureServer extends RequestHandler {
        @Override
        public boolean canHandleRequest(Request data) {
            // Only https requests are claimed, which covers the signed-in player's photo URL.
            return "https".equals(data.uri.getScheme());
        }

        @Override
        public Result load(Request request, int networkPolicy) {
            // A 4 x 4 bitmap, so a test can check the picture by its width of 4.
            return new Result(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
        }
    }

    @Before
    public void setUp() {
        GameDriver.resetGame();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.veldavik.game.arcade.com.squareup.picasso");
        // Picasso's singleton survives between tests in the same process and setSingletonInstance
        // throws once one is set, so only the first test's instance is installed and later
        // attempts are ignored.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .addRequestHandler(new PictureServer()).build());
        } catch (IllegalStateException alreadySetByAnEarlierTest) {
        }
        // setup runs the activity through create, start and resume, so the menu fragment's views
        // exist.
        menu = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        // Runs what the click posted to the main thread, such as task listeners and fragment
        // updates, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedOut() {
        assertEquals("Hello, anonymous user (not signed in)", ((TextView) menu.findViewById(R.id.text_greeting)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sign_out_bar).getVisibility());
        assertFalse(menu.findViewById(R.id.show_leaderboards_button).isEnabled());
    }

    /** Signs in through the menu; Google's sign-in screen answers with data, or cancels on null. */
    private void signIn(Intent data) {
        click(R.id.sign_in_button);
        // The sign-in intent that onSignInButtonClicked started for a result.
        ShadowActivity.IntentForResult signInScreen = shadowOf(menu).getNextStartedActivityForResult();
        // A null intent cannot yield an account, which sends onActivityResult into its
        // ApiException branch.
        shadowOf(menu).receiveResult(signInScreen.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn(String name) {
        signIn(new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(name, "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /**
     * Lets the threads of Play services and Picasso finish, moving the clock that their delays
     * wait on (Picasso batches what it loaded for 200 ms).
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds: about 2 s of real waiting and 10 s on the looper's clock.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The best score that the leaderboard screen shows. */
    private long leaderboardBest() {
        click(R.id.show_leaderboards_button);
        Intent screen = shadowOf(menu).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screen.getAction());
        // Gives -1 when the intent carries no best score.
        return screen.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1);
    }

    @Test
    public void opensSignedOut() {
        assertSignedOut();
    }

    @Test
    public void signInShowsThePlayer() throws Exception {
        // As Google's sign-in screen returns it; zab reads the account back from its stored JSON.
        signIn(new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"id\":\"1\",\"email\":\"ada@example.com\","
                        + "\"displayName\":\"Ada\",\"photoUrl\":\"https://example.com/ada.png\","
                        + "\"expirationTime\":0,\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // The greeting comes from the player's display name in the account.
        assertEquals("Hello, Ada", ((TextView) menu.findViewById(R.id.text_greeting)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_out_bar).getVisibility());
        assertTrue(menu.findViewById(R.id.show_leaderboards_button).isEnabled());
        ImageView picture = menu.findViewById(R.id.imageView);
        // Waits for Picasso to load the photo through PictureServer.
        settle(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCancelledSignInChangesNothing() {
        // The cast picks the Intent overload, since a bare null would match both signIn methods.
        signIn((Intent) null);
        assertSignedOut();
    }

    @Test
    public void signOutReturnsToTheSignedOutMenu() throws Exception {
        signIn("bo@example.com");
        click(R.id.sign_out_button);
        // The sign-out callback arrives asynchronously, so the test waits for the sign-in bar to
        // return.
        settle(() -> menu.findViewById(R.id.sign_in_bar).getVisibility() == View.VISIBLE);
        assertSignedOut();
        // The game submits its score every game-over frame: with nobody signed in that does nothing.
        SignInActivity.mOutBox.score = 5;
        // With the leaderboard client cleared by onDisconnected, this must return without
        // submitting or throwing.
        SignInActivity.leaderBoardUpdate();
    }

    @Test
    public void leaderboardsShowsTheSubmittedScore() {
        // Set before signing in, because onConnected submits the outbox score as soon as the
        // leaderboard client exists.
        SignInActivity.mOutBox.score = 3;
        signIn("cy@example.com");
        assertEquals(3, leaderboardBest());
    }

    @Test
    public void playStartsTheGame() {
        click(R.id.play_button);
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        GameDriver game = new GameDriver(Robolectric.buildActivity(MainActivity.class, play).setup().get());
        assertTrue(game.view.glRenderer != null);
        assertTrue(MainActivity.mInterstitialAd != null && MainActivity.mRewardedInterstitialAd != null);
    }

    @Test
    public void aRecreatedMenuStillPlays() {
        // recreate hands the saved state to the new activity, so onCreate finds the restored
        // fragment and sets the listener again; without that, play would reach nothing.
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        menu = controller.recreate().get();
        click(R.id.play_button);
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameOverAndStopSubmitTheScoreWhileSignedIn() {
        signIn("di@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameDriver game = new GameDriver(controller.get());
        game.surface();
        game.frames(1);
        // (50, 100) falls on the start button, so the game is running before the score is forced.
        game.tap(50, 100);
        SpearThrowChallenge.currentScore = 7;
        SpearThrowChallenge.health = 0;
        // With health at 0 the next frames reach game over, which the test expects to submit 7.
        game.frames(2);
        assertEquals(7, leaderboardBest());

        SpearThrowChallenge.currentScore = 9;
        // The test expects stopping the game to submit the latest score, 9, as well.
        controller.pause().stop();
        assertEquals(9, leaderboardBest());
    }
}
