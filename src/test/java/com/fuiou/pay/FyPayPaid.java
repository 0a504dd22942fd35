package com.fuiou.pay;

/** Test code only: lets a test set the payment stand-in to paid. */
public class FyPayPaid {

    public static void set(boolean paid) {
        FyPay.sPaid = paid;
    }
}
