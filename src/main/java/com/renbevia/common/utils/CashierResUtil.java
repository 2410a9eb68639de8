/*
 * Maps a cashier action type string to a drawable id and to a localized title. Each id is memoized
 * in a static Hashtable that all callers share for the life of the process. Both lookups accept
 * the same five keys; a key matched by the switch is cached on first use, and later calls skip the
 * switch.
 */
package com.renbevia.common.utils;

import android.content.Context;

import com.renbevia.common.R;

import java.util.Hashtable;

public class CashierResUtil {

    private static final Hashtable<String, Integer> cashierIconsCache = new Hashtable<>();
    private static final Hashtable<String, Integer> cashierTitleCache = new Hashtable<>();

    public static int getIconResId(String actionType) {
        // A null key returns 0 before the cache is touched, because Hashtable throws a
        // NullPointerException on null keys.
        if (actionType == null) return 0;

        if (!cashierIconsCache.containsKey(actionType)) {
            switch (actionType) {
                case "wallet":
                    cashierIconsCache.put(actionType, R.drawable.ic_wallet_usercommon);
                    break;
                case "deposit":
                    cashierIconsCache.put(actionType, R.drawable.ic_deposit_usercommon);
                    break;
                case "withdraw":
                    cashierIconsCache.put(actionType, R.drawable.ic_withdraw_usercommon);
                    break;
                case "history":
                    cashierIconsCache.put(actionType, R.drawable.ic_history_usercommon);
                    break;
                case "withdraw_from_branches":
                    cashierIconsCache.put(actionType, R.drawable.ic_withdraw_from_branches_usercommon);
                    break;
            }
        }
        // An unmatched type such as "bonus" is never cached, so each call reruns the switch and
        // yields 0, while "deposit" yields the deposit drawable from the cache.
        return cashierIconsCache.containsKey(actionType) ? cashierIconsCache.get(actionType) : 0;
    }

    public static String getTitle(Context context, String actionType) {
        if (actionType == null) return null;

        if (!cashierTitleCache.containsKey(actionType)) {
            switch (actionType) {
                case "wallet":
                    cashierTitleCache.put(actionType, R.string.wallet);
                    break;
                case "deposit":
                    cashierTitleCache.put(actionType, R.string.deposit);
                    break;
                case "withdraw":
                    cashierTitleCache.put(actionType, R.string.withdraw);
                    break;
                case "history":
                    cashierTitleCache.put(actionType, R.string.history);
                    break;
                case "withdraw_from_branches":
                    cashierTitleCache.put(actionType, R.string.withdraw_from_branches);
                    break;
            }
        }
        // The cache holds the string resource id, not the text, so getString resolves it against
        // the passed context on every call and the title follows that context's current locale; an
        // unknown type gives null.
        return cashierTitleCache.containsKey(actionType) ? context.getString(cashierTitleCache.get(actionType)) : null;
    }
}
