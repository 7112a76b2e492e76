/*
 * Stand-in for Google Pay's PaymentsClient (see Wallet): not ready to pay and no payment data,
 * unless a test's own call to setPaidForTest says otherwise.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static boolean paid;

    PaymentsClient() {
    }

    /** For tests only: makes every client ready to pay and paying. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(paid);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return paid ? Tasks.forResult(new PaymentData())
                : Tasks.<PaymentData>forException(new IllegalStateException("Google Pay is not available"));
    }
}
