/* Stand-in for Google Pay's PaymentData (see Wallet): a completed payment. */
package com.google.android.gms.wallet;

public final class PaymentData {

    PaymentData() {
    }
}
