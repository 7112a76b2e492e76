/* Stand-in for Google Pay's PaymentDataRequest (see Wallet): its builder takes what PaymentsUtil sets. */
package com.google.android.gms.wallet;

import java.util.Collection;

public final class PaymentDataRequest {

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter drops its argument, so the built request is empty; Google Pay's builder keeps
     * every setting in the request.
     */
    public static final class Builder {

        public Builder setPhoneNumberRequired(boolean required) {
            return this;
        }

        public Builder setEmailRequired(boolean required) {
            return this;
        }

        public Builder setShippingAddressRequired(boolean required) {
            return this;
        }

        public Builder setShippingAddressRequirements(ShippingAddressRequirements requirements) {
            return this;
        }

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> methods) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public Builder setUiRequired(boolean required) {
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest();
        }
    }
}
