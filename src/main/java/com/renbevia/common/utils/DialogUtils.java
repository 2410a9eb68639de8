package com.renbevia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.documents.listeners.OnDialogClickListener;
import com.renbevia.common.profile.activities.ContactAsActivity;
import com.renbevia.common.profile.activities.ResponsibleGamingActivity;
import com.renbevia.common.profile.views.TitleWithSubtitleView;
import com.renbevia.common.realitycheckservice.DialogOnclickListener;
import com.renbevia.common.realitycheckservice.RealityCheckDialogType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog helpers; most build a non-cancelable, full-width dialog with a transparent window
 * background so the layout's own shape shows.
 */
public class DialogUtils {

    /**
     * Show a confirmation dialog
     * The title is hidden when empty, the negative button is hidden when it has no listener
     *
     * @param context the context
     * @param title               The title
     * @param message             The message to be shown by this dialog
     * @param negativeClickListener               The listener to be triggered by the negative button
     * @param positiveClickListener     The listener to be triggered by the positive button
     */
    public static void showConfirmationDialog(Context context, String title, String message, View.OnClickListener negativeClickListener, View.OnClickListener positiveClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do nothing; a button is the only way to close.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_dialog_usercommon);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView txtMsg = dialog.findViewById(R.id.txt_msg);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }
        txtMsg.setText(message);
        View negativeButton = dialog.findViewById(R.id.btn_negative);
        if (negativeClickListener != null) {
            // The listener runs before dismissal, so it still sees the dialog's views.
            negativeButton.setOnClickListener(v -> {
                negativeClickListener.onClick(v);
                dialog.dismiss();
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // The positive button always closes the dialog, even with no listener.
        dialog.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Show a dynamic info dialog
     * Shows key value information to the user, one row per content entry found in the values
     *
     * @param context the context
     * @param title       The title of this dialog
     * @param contents    The entries with "backend_key" and "title_key" to be shown by this dialog
     * @param values      The values looked up by each entry's "backend_key"
     * @param listener    The listener to be triggered by the positive button
     */
    public static void showDynamicInfoDialog(Context context, String title, JSONArray contents, JSONObject values, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_info_dialog_usercommon);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        LinearLayout linearLayout = dialog.findViewById(R.id.lay_main);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }

        // An entry whose backend_key is absent from values is skipped; a JSON error or a title_key
        // that names no string skips just that entry and the loop continues.
        for (int i = 0; i < contents.length(); i++) {
            try {
                JSONObject entry = contents.getJSONObject(i);
                if (entry != null && values.has(entry.getString("backend_key"))) {
                    TitleWithSubtitleView content = new TitleWithSubtitleView(context);
                    // The title is looked up by resource name at run time.
                    content.setTitle(context.getResources().getString(context.getResources().getIdentifier(entry.getString("title_key"), "string", context.getPackageName())));
                    content.setSubTitle(values.getString(entry.getString("backend_key")));
                    content.setSubTitleVisibility(true);
                    // Indents rows 40dp on the left with 10dp below each row.
                    content.setPadding(ViewUtils.dpToPx(context, 40), 0, 0, ViewUtils.dpToPx(context, 10));
                    linearLayout.addView(content);
                }
            } catch (JSONException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        dialog.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows choose a document type dialog
     * The OK button stays disabled until the user selects a document type
     * @param ctx the context
     * @param title The dialog title
     * @param listener The {@link OnDialogClickListener}.
     *                 Called with the selected item and its position when the user confirms
     * @param type Initially selected document index
     * @param dialogArray The document types to choose from
     */
    public static void showChooseDocumentTypeDialog(Context ctx, String title, final OnDialogClickListener listener, int type, String[] dialogArray) {
        AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                .setSingleChoiceItems(dialogArray, type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                }).setTitle(title)
                .setPositiveButton(ctx.getResources().getString(R.string.ok), (dialog, which) -> {
                    ListView listView = ((AlertDialog) dialog).getListView();
                    // The position read here is the checked row; OK is only enabled after a tap,
                    // though an initial type of -1 leaves nothing checked until then.
                    listener.onClick((String) listView.getAdapter().getItem(listView.getCheckedItemPosition()), listView.getCheckedItemPosition());
                    dialog.dismiss();
                })
                .setNegativeButton(ctx.getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss()).create();
        alertDialog.show();
        // Must follow show(), since the AlertDialog's buttons exist only once it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Show dialog for information about limit target.
     *
     * @param dialogInfo Information about limit target
     * @param listener The {@link android.view.View.OnClickListener}.
     *                 Call {@link android.view.View.OnClickListener#onClick(View)} when a user clicks the close button
     */
    public static void showLimitInfoDialog(Context context, String dialogInfo, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.limit_info_dialog_usercommon);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((TextView) dialog.findViewById(R.id.tv_limit_dialog_info)).setText(dialogInfo);
        Button btnClose = dialog.findViewById(R.id.btn_limit_dialog_close);
        btnClose.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Show dialog for information about loyalty target.
     *
     * @param dialogInfo Information about loyalty target
     * @param listener The {@link android.view.View.OnClickListener}.
     *                 Call {@link android.view.View.OnClickListener#onClick(View)} when a user clicks the close button
     */
    public static void showLoyaltyInfoDialog(Context context, String dialogInfo, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Reuses the limit-info layout with its title hidden.
        dialog.setContentView(R.layout.limit_info_dialog_usercommon);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_limit_dialog_info)).setText(dialogInfo);
        Button btnClose = dialog.findViewById(R.id.btn_limit_dialog_close);
        btnClose.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    public static void showErrorDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Reuses the limit-info layout, setting its title to the error string.
        dialog.setContentView(R.layout.limit_info_dialog_usercommon);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.error));
        ((TextView) dialog.findViewById(R.id.tv_limit_dialog_info)).setText(message);
        Button btnClose = dialog.findViewById(R.id.btn_limit_dialog_close);
        btnClose.setOnClickListener((View view) -> {
            dialog.dismiss();
        });
        // The dialog was just created, so this check always passes here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * startedTime is how long the session has already run in milliseconds; the timer counts on
     * from there.
     */
    public static void showRealityCheckDialog(final Context context, final DialogOnclickListener listener, final RealityCheckDialogType dialogType, final long startedTime) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_reality_check);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Chronometer timer = dialog.findViewById(R.id.timer);
        // Formats elapsed time as HH:MM:SS with zero padding; for example 3,723,000 ms shows
        // 01:02:03. Hours are not wrapped, so 100 hours shows as 100.
        timer.setOnChronometerTickListener(chronometer -> {
            long elasedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
            int hours = (int) (elasedMillis / (1000 * 60 * 60));
            int minutes = (int) (elasedMillis - (hours * 1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) (elasedMillis - (hours * 1000 * 60 * 60) - (minutes * 1000 * 60)) / 1000;

            String h, m, s;
            h = (hours < 10 ? "0" + hours : "" + hours);
            m = (minutes < 10 ? "0" + minutes : "" + minutes);
            s = (seconds < 10 ? "0" + seconds : "" + seconds);

            chronometer.setText(h + ":" + m + ":" + s);
        });
        // Moving the base back by startedTime makes the chronometer show the session time rather
        // than time since the dialog opened.
        timer.setBase(SystemClock.elapsedRealtime() - startedTime);
        // Shown until the first tick replaces it with the formatted time.
        timer.setText("00:00:00");
        timer.start();

        TextView titleRealityCheck = dialog.findViewById(R.id.title_reality_check);
        if (dialogType.equals(RealityCheckDialogType.REALITY_CHECK_DIALOG)) {
            titleRealityCheck.setText(context.getResources().getString(R.string.reality_check));
        } else if (dialogType.equals(RealityCheckDialogType.SESSION_DURATION_DIALOG)) {
            titleRealityCheck.setText(context.getResources().getString(R.string.reality_check_covid_19));
        }
        // These three links open screens but leave the dialog open.
        dialog.findViewById(R.id.navigate_contact_us).setOnClickListener(v -> {
            Intent intent = new Intent(context, ContactAsActivity.class);
            context.startActivity(intent);
        });
        dialog.findViewById(R.id.navigate_responsible_gambling).setOnClickListener(v -> {
            Intent intent = new Intent(context, ResponsibleGamingActivity.class);
            context.startActivity(intent);
        });
        dialog.findViewById(R.id.navigate_account_history).setOnClickListener(v -> {
            Intent intent = new Intent(context, HistoryActivity.class);
            context.startActivity(intent);
        });
        dialog.findViewById(R.id.btn_logout).setOnClickListener(v -> {
            listener.logoutClick(dialogType);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_remain_logged_in).setOnClickListener(v -> {
            // Clearing the listener first stops a second tap from firing remainLoggedInClick twice
            // before dismissal.
            v.setOnClickListener(null);
            listener.remainLoggedInClick(dialogType);
            dialog.dismiss();
        });
        dialog.show();
    }
}
