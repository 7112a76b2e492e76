/* Stand-in for Google Pay's ShippingAddressRequirements (see Wallet): its builder takes what PaymentsUtil sets. */
package com.google.android.gms.wallet;

import java.util.Collection;

public final class ShippingAddressRequirements {

    private ShippingAddressRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder addAllowedCountryCodes(Collection<String> countryCodes) {
            return this;
        }

        public ShippingAddressRequirements build() {
            return new ShippingAddressRequirements();
        }
    }
}
