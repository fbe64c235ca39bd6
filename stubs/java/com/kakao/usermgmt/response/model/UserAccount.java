// Stand-in for the Kakao SDK's UserAccount (a sign-in service, not served here). A missing
// email or profile reads as one that still needs the user's agreement.
package com.kakao.usermgmt.response.model;

import com.kakao.util.OptionalBoolean;

public class UserAccount {
    private final String email;
    private final Profile profile;

    public UserAccount(String email, Profile profile) {
        this.email = email;
        this.profile = profile;
    }

    public String getEmail() {
        return email;
    }

    public OptionalBoolean emailNeedsAgreement() {
        // Inferred here from a missing email; the Kakao SDK reads it from the account's own
        // agreement flag.
        return email == null ? OptionalBoolean.TRUE : OptionalBoolean.FALSE;
    }

    public Profile getProfile() {
        return profile;
    }

    public OptionalBoolean profileNeedsAgreement() {
        return profile == null ? OptionalBoolean.TRUE : OptionalBoolean.FALSE;
    }
}
