/* Stand-in for Google Pay's CardRequirements (see Wallet): its builder takes what PaymentsUtil sets. */
package com.google.android.gms.wallet;

import java.util.Collection;

public final class CardRequirements {

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Setters ignore their arguments, unlike Google Pay, whose built object keeps them.
         */
        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            return this;
        }

        public Builder setAllowPrepaidCards(boolean allow) {
            return this;
        }

        public Builder setBillingAddressRequired(boolean required) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
