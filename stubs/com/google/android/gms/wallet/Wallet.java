/*
 * Stand-in for Google Pay (com.google.android.gms.wallet), a billing service that is not served
 * here and is not rebuilt: what PaymentsUtil and BoostActivity call. It answers unpaid (see
 * PaymentsClient).
 */
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {

        private WalletOptions() {
        }

        public static final class Builder {

            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
