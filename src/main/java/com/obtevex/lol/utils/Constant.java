package com.obtevex.lol.utils;

import android.util.Pair;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.List;

/**
 * Constant Class.
 */
public class Constant {
    private Constant() {
        //Do nothing
    }

    /**
     * The supported Networks used by the merchant
     */
    public static final List<Integer> SUPPORTED_NETWORKS = Arrays.asList(WalletConstants.CARD_NETWORK_AMEX,
            WalletConstants.CARD_NETWORK_DISCOVER,
            WalletConstants.CARD_NETWORK_VISA,
            WalletConstants.CARD_NETWORK_MASTERCARD);

    /**
     * The supported Methods(Credit Card) used by the merchant
     */
    public static final List<Integer> SUPPORTED_METHODS =
            Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD,
                    WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD);

    /**
     * The supported Countries for shipping used by the merchant
     */
    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES =
            Arrays.asList("US");


    public static final String EXTRA_RESULT_STATUS =
            "com.firstdata.firstapi.androidpay.EXTRA_RESULT_STATUS";
    public static final String EXTRA_RESULT_MESSAGE =
            "com.firstdata.firstapi.androidpay.EXTRA_RESULT_MESSAGE";

    public static final String EXTRA_ENV = "com.firstdata.firstapi.androidpay.EXTRA_ENV";



    public static final String CURRENCY_CODE = "USD";

    /**
     * PayPal client id.
     * Replace with your paypal unique client id.
     */
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";



    /**
     * ENVIRONMENT_PRODUCTION makes the API return chargeable cards.
     */
    public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION;

    public static final String MERCHANTID="YOUR_MERCHANT_ID";
    public static final List<Pair<String, String>> GATEWAY_TOKENIZATION_PARAMETERS =
            Arrays.asList(
                    Pair.create("gatewayMerchantId", "YOUR_GATEWAY_MERCHANT_ID"));

    public static final String GATEWAY_TOKENIZATION_NAME = "firstdata";


    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY =
            "";

}
