/*
 * Sign-in menu fragment: inflates the menu layout, sends its five button clicks to a Listener the
 * host supplies, and switches between the signed-out bar and the signed-in bar. setGreeting and
 * setShowSignInButton store a value and then call updateUI, which writes to views bound in
 * onCreateView, so they are only usable once the view exists. Values stored before the view exists
 * are applied by the updateUI call at the end of onCreateView. The profile picture is loaded into
 * one ImageView both through Picasso and through the Play services ImageManager.
 */
package com.veldavik.game.arcade;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.images.ImageManager;
import com.squareup.picasso.Picasso;

public class MainMenuFragment extends Fragment implements View.OnClickListener {
    private TextView mGreetingTextView;
    /**
     * Shown until the host calls setGreeting.
     */
    private String mGreeting = "Hello, anonymous user (not signed in)";
    private Listener mListener = null;
    /**
     * Starts in the signed-out state: the sign-in bar is visible and the leaderboards button is
     * disabled.
     */
    private boolean mShowSignInButton = true;
    private View mShowLeaderboardsButton, mSignInBarView, mSignOutBarView;
    private ImageView mProfilePic;
    private Context context;

    public MainMenuFragment(Context context) {
        this.context = context;
    }

    // The system recreates a restored fragment through this constructor.
    public MainMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // All five buttons share onClick, which dispatches on the view id.
        int[] clickables = new int[] {
                R.id.sign_in_button, R.id.show_leaderboards_button,
                R.id.sign_out_button, R.id.play_button, R.id.volcano_button
        };
        for (int id : clickables) {
            // Every id in the array must exist in the inflated layout; otherwise findViewById
            // returns null and this line throws.
            v.findViewById(id).setOnClickListener(this::onClick);
        }
        mShowLeaderboardsButton = v.findViewById(R.id.show_leaderboards_button);
        mSignInBarView = v.findViewById(R.id.sign_in_bar);
        mSignOutBarView = v.findViewById(R.id.sign_out_bar);
        mGreetingTextView = v.findViewById(R.id.text_greeting);
        mProfilePic = v.findViewById(R.id.imageView);

        // Runs after all views are bound, so the greeting and sign-in state set earlier take
        // effect.
        updateUI();
        return v;
    }

    public void setGreeting(String greeting) {
        mGreeting = greeting;
        updateUI();
    }

    private void updateUI() {
        mGreetingTextView.setText(mGreeting);
        // The leaderboards button is enabled only when signed in, and exactly one bar is shown.
        // For example, setShowSignInButton(false) hides the sign-in bar, shows the sign-out bar
        // and enables leaderboards.
        mShowLeaderboardsButton.setEnabled(!mShowSignInButton);
        mSignInBarView.setVisibility(mShowSignInButton ? View.VISIBLE : View.GONE);
        mSignOutBarView.setVisibility(mShowSignInButton ? View.GONE : View.VISIBLE);
    }

    public void updateProfilePicture(Uri uri) {
        // Picasso shows the R.drawable.profile placeholder while it loads; ImageManager then loads
        // the same uri into the same view.
        Picasso.get().load(uri).placeholder(R.drawable.profile).into(mProfilePic);
        // requireContext throws IllegalStateException when the fragment is not attached.
        ImageManager manager = ImageManager.create(requireContext().getApplicationContext());
        manager.loadImage(mProfilePic, uri);
    }

    public void setShowSignInButton(boolean showButton) {
        mShowSignInButton = showButton;
        updateUI();
    }

    @Override
    public void onClick(View view) {
        // mListener starts null, so setListener must be called before any button is clicked.
        switch (view.getId()) {
            case R.id.sign_in_button:
                mListener.onSignInButtonClicked();
                break;
            case R.id.sign_out_button:
                mListener.onSignOutButtonClicked();
                break;
            case R.id.play_button:
                mListener.onPlayClicked();
                break;
            case R.id.volcano_button:
                mListener.onVolcanoClicked();
                break;
            case R.id.show_leaderboards_button:
                mListener.onShowLeaderboardsRequested();
                break;
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host; this fragment itself never calls onProfilePictureLoaded.
     */
    interface Listener {
        void onSignInButtonClicked();

        void onSignOutButtonClicked();

        void onShowLeaderboardsRequested();

        void onPlayClicked();

        void onVolcanoClicked();

        void onProfilePictureLoaded(View v);
    }
}
