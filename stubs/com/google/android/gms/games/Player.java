// Stand-in for a Google Play Games player, which is not served here: the signed-in account's
// player. Named in the README.
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Player {

    private final GoogleSignInAccount account;

    Player(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * The account's display name, else its account name.
     */
    public String getDisplayName() {
        String name = account.getDisplayName();
        return name != null ? name : account.getEmail();
    }

    public Uri getHiResImageUri() {
        return account.getPhotoUrl();
    }
}
