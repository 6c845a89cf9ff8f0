package com.callalio.hzhomework.students.tools;

import android.content.Context;

/**
 * Whether an order may be handed to the pay cashier.
 */
public class PayUtil {

    /** Paying needs a signed-in user: the order is made out to the stored user id and token. */
    public static boolean canPay(Context context) {
        return !SharedPrefs.getString("xueyihzstudent_userId").isEmpty()
                && !SharedPrefs.getString("xueyistudent_userToken").isEmpty();
    }
}
