package com.obtevex.lol.utils;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Contains helper static methods for dealing with the Payments API.
 *
 * <p>Many of the parameters used in the code are optional and are set here merely to call out their
 * existence.
 */
public class PaymentsUtil {

    private static final BigDecimal MICROS = new BigDecimal(1000000d);

    private PaymentsUtil() {
    }


    /**
     * Creates an instance of {@link PaymentsClient} for use in an {@link Activity} using the
     * environment set in {@link Constant}.
     *
     * @param activity is the caller's activity.
     */
    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(Constant.PAYMENTS_ENVIRONMENT)
                .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    /**
     * Creates a {@link PaymentDataRequest} in which a transaction's information can be passed to
     * the API. This allows us to get back a payment token, along with other useful data.
     *
     * @param transactionInfo contains information about the transaction that is needed for
     *                        transaction authorization and fraud detection. This object is
     *                        created via {@link #createTransaction(String)}.
     * @return {@link PaymentDataRequest} ready to be used by the API.
     */
    public static PaymentDataRequest createPaymentDataRequest(TransactionInfo transactionInfo) {
        PaymentMethodTokenizationParameters params =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(
                                WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", Constant.GATEWAY_TOKENIZATION_NAME)
                        .addParameter("gatewayMerchantId", Constant.MERCHANTID)
                        .build();

        return createPaymentDataRequest(transactionInfo, params);
    }

    public static PaymentDataRequest createPaymentDataRequestDirect(
        TransactionInfo transactionInfo) {
        PaymentMethodTokenizationParameters params =
            PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(
                    WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_DIRECT)
                .addParameter("publicKey", Constant.DIRECT_TOKENIZATION_PUBLIC_KEY)
                .build();

        return createPaymentDataRequest(transactionInfo, params);
    }

    private static PaymentDataRequest createPaymentDataRequest(
            TransactionInfo transactionInfo, PaymentMethodTokenizationParameters params) {
        PaymentDataRequest.Builder request =
                PaymentDataRequest.newBuilder()
                        .setPhoneNumberRequired(false)
                        .setEmailRequired(true)
                        .setShippingAddressRequired(false)
                        .setShippingAddressRequirements(
                                ShippingAddressRequirements.newBuilder()
                                        .addAllowedCountryCodes(Constant.SHIPPING_SUPPORTED_COUNTRIES)
                                        .build())
                        .setTransactionInfo(transactionInfo)
                        .addAllowedPaymentMethods(Constant.SUPPORTED_METHODS)
                        .setCardRequirements(
                                CardRequirements.newBuilder()
                                        .addAllowedCardNetworks(Constant.SUPPORTED_NETWORKS)
                                        .setAllowPrepaidCards(true)
                                        .setBillingAddressRequired(true)
                                        .build())
                        .setPaymentMethodTokenizationParameters(params)
                        .setUiRequired(true);
        return request.build();
    }

    /**
     * Determine the user's ability to pay with a payment method supported by your app.
     *
     * @param paymentsClient used to execute the request.
     * @return a {@link Task} with a boolean indicating the ability.
     */
    public static Task<Boolean> isReadyToPay(PaymentsClient paymentsClient) {
        IsReadyToPayRequest.Builder request = IsReadyToPayRequest.newBuilder();
        for (int n : Constant.SUPPORTED_METHODS) {
            request.addAllowedPaymentMethod(n);
        }
        return paymentsClient.isReadyToPay(request.build());
    }

    /**
     * Create a {@link TransactionInfo} that can be used to create a {@link PaymentDataRequest}.
     *
     * @param price is the amount that will be billed to the user.
     * @return information about the requested transaction.
     */
    public static TransactionInfo createTransaction(String price) {
        return TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(price)
                .setCurrencyCode(Constant.CURRENCY_CODE)
                .build();
    }

    /**
     * Converts from micros to a {@code String} for use in a {@link TransactionInfo}.
     *
     * @param micros is the value to convert.
     * @return the string representation of amount in micros.
     */
    public static String microsToString(long micros) {
        return new BigDecimal(micros)
                .divide(MICROS)
                .setScale(2, RoundingMode.HALF_EVEN)
                .toString();
    }
}
