/* Stand-in for Google Pay's PaymentMethodTokenizationParameters (see Wallet): its builder takes what PaymentsUtil sets. */
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Type and parameters are dropped, unlike Google Pay, which keeps them.
     */
    public static final class Builder {

        public Builder setPaymentMethodTokenizationType(int type) {
            return this;
        }

        public Builder addParameter(String name, String value) {
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters();
        }
    }
}
