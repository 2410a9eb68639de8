/*
 * Runs one payment method's deposit or withdrawal screen: it builds the form from the selected
 * item through PaymentItemPresenter, validates and submits it, then follows the backend's reply. A
 * deposit takes two taps: an ok reply to the first turns the button into Confirm, and then method
 * formDraw redraws the form and keeps the first stage, iframe opens PaymentSystemConfirmActivity
 * at once, and otherwise the next tap opens it. A withdrawal submits once and reacts to the reply
 * without the Confirm stage. The confirm screen's outcome and card-scan results come back through
 * onActivityResult.
 */
package com.renbevia.common.cashier.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.cashier.model.PaymentSystemField;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.renbevia.common.cashier.model.UserBankInfo;
import com.renbevia.common.cashier.presenters.PaymentItemPresenter;
import com.renbevia.common.profile.listeners.BankInfoResponseListener;
import com.renbevia.common.utils.DialogUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class DepositItemActivity extends BaseCashierActivity implements PaymentSystemConfirmListener, BankInfoResponseListener {

    public static final String SELECTED_PAYMENT_ITEM = "selectedPaymentItem";
    public static final String IS_FROM_DEPOSIT = "isFromDeposit";

    /**
     * Request code for the card scanner, matched in onActivityResult.
     */
    private static final int MY_SCAN_REQUEST_CODE = 8;

    private PaymentItemPresenter paymentItemPresenter;
    private PaymentSystemItem paymentSystemItem;

    private boolean isFromDeposit;
    /**
     * True while the next deposit tap submits the form; false once an ok reply is stored and the
     * tap should open the confirm screen.
     */
    private boolean isFirstStageOfDeposit = true;
    private Button buttonDepositWithdraw;
    /**
     * Last ok reply, passed to PaymentSystemConfirmActivity; stays null until one arrives.
     */
    private PaymentSystemConfirmModel paymentSystemConfirmModel = null;

    /**
     * Compared against both the backend reply's status and the value parsed from the confirm
     * screen's result.
     */
    private final String PAYMENT_STATUS_OK = "ok";
    private final String PAYMENT_STATUS_FAIL = "fail";
    private final String PAYMENT_STATUS_CANCELLED = "cancelled";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the payment item extra no layout is set and nothing is initialised.
        if (getIntent().hasExtra(SELECTED_PAYMENT_ITEM)) {
            setContentView(R.layout.activity_deposit_item_usercommon);
            paymentSystemItem = getIntent().getParcelableExtra(SELECTED_PAYMENT_ITEM);

            configureBackground();

            if (getIntent().hasExtra(IS_FROM_DEPOSIT)) {
                // The default true is never used, as the extra is known to exist here; when the
                // extra is absent isFromDeposit stays false and the screen runs as a withdrawal.
                isFromDeposit = getIntent().getBooleanExtra(IS_FROM_DEPOSIT, true);
            }

            ((TextView) findViewById(R.id.page_title)).setText(paymentSystemItem.getName());
            paymentItemPresenter = new PaymentItemPresenter(this, paymentSystemItem, this,
                    this);

            paymentItemPresenter.buildPage();
            paymentItemPresenter.getUserBankInfo();

            buttonDepositWithdraw = findViewById(R.id.btn_withdraw_deposit);

            // With no fields there is nothing to submit, so the button is hidden.
            if (paymentSystemItem.getFields() == null || paymentSystemItem.getFields().size() == 0) {
                buttonDepositWithdraw.setVisibility(View.GONE);
            } else {
                buttonDepositWithdraw.setVisibility(View.VISIBLE);
            }

            if (!isFromDeposit) {
                buttonDepositWithdraw.setText(getString(R.string.withdraw));
            }

            buttonDepositWithdraw.setOnClickListener(view -> {
                // Disabled at once to stop repeat taps; it is re-enabled when validation fails,
                // when the confirm screen is opened, or in onResponse.
                buttonDepositWithdraw.setEnabled(false);
                if (isFromDeposit) {
                    if (isFirstStageOfDeposit) {
                        if (paymentItemPresenter.isPaymentFieldsValid()) {
                            // First deposit stage: submit and show the loader; the reply comes to
                            // onResponse.
                            paymentItemPresenter.depositOrWithdraw(isFromDeposit, getSwarmLocale());
                            startLoader();
                        } else {
                            buttonDepositWithdraw.setEnabled(true);
                        }
                    } else {
                        // Second stage: open the confirm screen with the stored reply, if one
                        // exists.
                        if (paymentSystemConfirmModel != null) {
                            Intent intent = new Intent(this, PaymentSystemConfirmActivity.class);
                            intent.putExtra("paymentSystemConfirmItem", paymentSystemConfirmModel);
                            startActivityForResult(intent, PaymentSystemConfirmActivity.RESULT_CODE);
                        }
                        buttonDepositWithdraw.setEnabled(true);
                    }
                } else {
                    if (paymentItemPresenter.isPaymentFieldsValid()) {
                        // Withdrawals submit without starting the loader.
                        paymentItemPresenter.depositOrWithdraw(isFromDeposit, getSwarmLocale());
                    } else {
                        buttonDepositWithdraw.setEnabled(true);
                    }
                }
            });

            findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
            TextView infoView = findViewById(R.id.txt_info);
            // Info text is rendered as HTML; empty or null text hides the view.
            if (TextUtils.isEmpty(paymentSystemItem.getInfoText())) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setText(Html.fromHtml(paymentSystemItem.getInfoText()));
            }

            ImageView scanButton = findViewById(R.id.btn_scan);
            // Boolean.TRUE.equals treats a null scanable flag as false.
            if (Boolean.TRUE.equals(paymentSystemItem.getScanable())) {
                scanButton.setVisibility(View.VISIBLE);
            } else {
                scanButton.setVisibility(View.GONE);
            }

            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onScanPress(paymentSystemItem);
                }
            });

            if (!isFromDeposit)
                paymentItemPresenter.getUserBankInfo();


            // The loader is taken from the layout last; startLoader and stopLoader do nothing
            // until it is set.
            loader = findViewById(R.id.loader_lay);

        }
    }

    @Override
    public void onResponse(PaymentSystemConfirmModel paymentSystemConfirmModel) {

        // Re-enabled and the loader stopped before any reply is handled, so the button works again
        // whatever the outcome.
        buttonDepositWithdraw.setEnabled(true);
        stopLoader();

        if (isFromDeposit) {
            if (paymentSystemConfirmModel.getStatus().equals(PAYMENT_STATUS_OK)) {
                System.out.println("Payment Response: " + paymentSystemConfirmModel.toString());
                if (buttonDepositWithdraw != null) {
                    buttonDepositWithdraw.setText(getString(R.string.confirm));
                    // An ok deposit reply switches to the Confirm stage and keeps the reply for
                    // the next tap.
                    isFirstStageOfDeposit = false;
                    this.paymentSystemConfirmModel = paymentSystemConfirmModel;
                }

                // formDraw means the backend sent a further form: the page is rebuilt from it and
                // the next tap submits again; iframe opens the confirm screen straight away.
                if (paymentSystemConfirmModel.getPaymentSystemConfirmItem().getMethod().equals("formDraw")) {
                    isFirstStageOfDeposit = true;
                    runOnUiThread(() -> paymentItemPresenter.buildPage(paymentSystemConfirmModel.getPaymentSystemConfirmItem()));
                } else if (paymentSystemConfirmModel.getPaymentSystemConfirmItem().getMethod().equals("iframe")) {
                    Intent intent = new Intent(this, PaymentSystemConfirmActivity.class);
                    intent.putExtra("paymentSystemConfirmItem", this.paymentSystemConfirmModel);
                    startActivityForResult(intent, PaymentSystemConfirmActivity.RESULT_CODE);
                }
            } else {
                // Any deposit status other than ok shows the backend message under an error title.
                runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.error),
                        paymentSystemConfirmModel.getMessage(), null, null));
            }

        } else {
            if (paymentSystemConfirmModel.getStatus().equals(PAYMENT_STATUS_OK)) {
                if (buttonDepositWithdraw != null) {
                    this.paymentSystemConfirmModel = paymentSystemConfirmModel;
                }

                // An ok withdrawal with method iframe goes straight to the confirm screen and
                // skips the rest.
                if (paymentSystemConfirmModel.getPaymentSystemConfirmItem().getMethod().equals("iframe")) {
                    Intent intent = new Intent(this, PaymentSystemConfirmActivity.class);
                    intent.putExtra("paymentSystemConfirmItem", this.paymentSystemConfirmModel);
                    startActivityForResult(intent, PaymentSystemConfirmActivity.RESULT_CODE);
                    return;
                }
            }

            // Otherwise, whatever the status, formDraw rebuilds the form and any other method
            // shows the reply's message in a dialog.
            if (paymentSystemConfirmModel.getPaymentSystemConfirmItem().getMethod().equals("formDraw")) {
                runOnUiThread(() -> paymentItemPresenter.buildPage(paymentSystemConfirmModel.getPaymentSystemConfirmItem()));
            } else {
                if (paymentSystemConfirmModel.getStatus().equals("finish_status")) {
                    runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, "",
                            paymentSystemConfirmModel.getMessage(), null, null));

                } else {
                    runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, "",
                            paymentSystemConfirmModel.getMessage(), null, null));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outcome is the value of "status=", up to the next parameter. Without that marker the
        // result is ignored.
        if (resultCode == PaymentSystemConfirmActivity.RESULT_CODE && data != null) {
            // The returned data carries the payment outcome after "status="
            String returnData = data.getStringExtra(PaymentSystemConfirmActivity.RETURN_DATA);
            // For "id=5&status=ok&x=1" the index points at "status=", the substring is "ok&x=1"
            // and the split keeps "ok".
            int statusIndex = returnData.indexOf("status=");
            if (statusIndex == -1) {
                return;
            }
            String status = returnData.substring(statusIndex + "status=".length()).split("&")[0];

            // Each dialog's second handler closes this activity; a status other than the three
            // known ones shows nothing.
            if (status.equals(PAYMENT_STATUS_OK)) {
                DialogUtils.showConfirmationDialog(this, "", getString(R.string.transaction_success)
                        , null, view -> finish());
                if (isFromDeposit){
                    // Successful deposits are reported with the entered amount field; withdrawals
                    // are reported without an amount.
                    AppsFlyerManager.getInstance().trackDepositSuccessEvent(this, paymentItemPresenter.getPaymentFieldByKey("amount"));
                }else {
                    AppsFlyerManager.getInstance().trackWithdrawalSuccessEvent(this);
                }

            } else if (status.equals(PAYMENT_STATUS_CANCELLED)) {
                DialogUtils.showConfirmationDialog(this, "", getString(R.string.transaction_cancel)
                        , null, view -> finish());

            } else if (status.equals(PAYMENT_STATUS_FAIL)) {
                DialogUtils.showConfirmationDialog(this, "", getString(R.string.transaction_failed)
                        , null, view -> finish());
            }
        } else if (requestCode == MY_SCAN_REQUEST_CODE && data != null) {
            // Scanner results are used only when the scan result extra is present.
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                // Formatted card number, expiry month and year, CVV and holder name are handed to
                // the presenter.
                paymentItemPresenter.setScannedInfo(scanResult.getFormattedCardNumber(),
                        scanResult.expiryMonth, scanResult.expiryYear,
                        scanResult.cvv, scanResult.cardholderName);
            }
        }
    }

    /**
     * Asks the scanner for extra data only when a field's scan key names it: "card_holder" adds
     * the holder name, "exp_month" or "exp_year" adds expiry, and other keys or null are skipped.
     */
    public void onScanPress(PaymentSystemItem item) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        for (PaymentSystemField field : item.getFields()) {
            if (field.getScan() != null) {
                switch (field.getScan()) {
                    case "card_holder":
                        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
                        break;
                    case "exp_month":
                    case "exp_year":
                        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                        break;
                }
            }
        }
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }


    @Override
    public void swarmSuccess(final UserBankInfo bankInfo) {

        // Bank info may arrive off the UI thread, so it is passed to the presenter from there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentItemPresenter.setUserBankInfo(bankInfo);
            }
        });
    }

    @Override
    public void swarmBackendError(String msg) {

    }
}
