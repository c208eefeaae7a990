package jp.co.gu3.payment;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing side of the payment kit, which these machines lack: it marks an order
 * consumed, in memory, and logs it; it makes no purchase and grants nothing.
 */
public class PaymentKit {
    public static final Set<String> consumed = new HashSet<>();

    public static void consumeProduct(String orderId) {
        consumed.add(orderId);
        Log.i("PaymentKit", "consumed order " + orderId);
    }
}
