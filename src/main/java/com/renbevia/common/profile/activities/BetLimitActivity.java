/*
 * Lets the user view and change four betting limits: daily, weekly, monthly and single bet. On
 * create, the presenter fetches the current limits, and onSwarmSuccess fills the fields and the
 * remaining-amount labels. Save parses the four fields and sends them through the presenter,
 * refusing to save when all four are zero or any field is not a number. swarmSuccess shows a
 * confirmation whose button goes back, and both error callbacks show the backend message in a
 * dialog.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.model.BetLimit;
import com.renbevia.common.profile.listeners.BetLimitListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.presenters.BetLimitPresenter;
import com.renbevia.common.utils.DialogUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class BetLimitActivity extends BaseActivity implements BetLimitListener, SwarmSocketListener {

    /**
     * Editable limit inputs, read as doubles on save.
     */
    private TextInputEditText dailyBet;
    private TextInputEditText weeklyBet;
    private TextInputEditText monthlyBet;
    private TextInputEditText singleBet;
    /**
     * Read-only labels showing how much of each limit is left, as returned by the server.
     */
    private TextView remainingDailyBet;
    private TextView remainingWeeklyBet;
    private TextView remainingMonthlyBet;
    private TextView remainingSingleBet;

    private BetLimitPresenter betLimitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_limit_usercommon);
        // The activity serves as both listeners, receiving the fetched limits and the result of
        // the save.
        betLimitPresenter = new BetLimitPresenter(this, this);
        init();
        // init has already set the loader, so startLoader below actually shows it.
        betLimitPresenter.getUserBetLimits();
        startLoader();
    }


    private void init() {
        TextView titleTxt = findViewById(R.id.page_title);
        titleTxt.setText(getString(R.string.bet_limits));

        View backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(view -> onBackPressed());

        View saveBtn = findViewById(R.id.save_button);
        // Example: daily "50" with the others empty parses to 50.0, 0.0, 0.0 and 0.0, which is
        // sent; all empty, or all "0", shows the fill-any-field error instead.
        saveBtn.setOnClickListener(view -> {
            try {
                double daily;
                // An empty field counts as 0.0; text that is not a number, e.g. a lone ".", is an
                // invalid field.
                if (Objects.requireNonNull(dailyBet.getText()).toString().isEmpty())
                    daily = 0.0;
                else
                    daily = Double.parseDouble(Objects.requireNonNull(dailyBet.getText()).toString());
                double weekly;
                if (Objects.requireNonNull(weeklyBet.getText()).toString().isEmpty())
                    weekly = 0.0;
                else
                    weekly = Double.parseDouble(Objects.requireNonNull(weeklyBet.getText()).toString());
                double monthly;
                if (Objects.requireNonNull(monthlyBet.getText()).toString().isEmpty())
                    monthly = 0.0;
                else
                    monthly = Double.parseDouble(Objects.requireNonNull(monthlyBet.getText()).toString());
                double single;
                if (Objects.requireNonNull(singleBet.getText()).toString().isEmpty())
                    single = 0.0;
                else
                    single = Double.parseDouble(Objects.requireNonNull(singleBet.getText()).toString());

                if (daily == 0.0 && weekly == 0.0 && monthly == 0.0 && single == 0.0)
                    DialogUtils.showConfirmationDialog(this, getString(R.string.error),
                            getString(R.string.fill_any_field), null, null);
                else {
                    betLimitPresenter.setUserBetLimits(daily, weekly, monthly, single);
                    startLoader();
                }
            } catch (NumberFormatException e) {
                DialogUtils.showConfirmationDialog(this, getString(R.string.error),
                        getString(R.string.invalid_field), null, null);
            }
        });

        // Registers the loader with the base class, so startLoader and stopLoader have a view to
        // act on.
        setLoader(findViewById(R.id.loader_lay));

        dailyBet = findViewById(R.id.et_daily);
        weeklyBet = findViewById(R.id.et_weekly);
        monthlyBet = findViewById(R.id.et_monthly);
        singleBet = findViewById(R.id.et_single);

        remainingDailyBet = findViewById(R.id.tv_daily_remaining);
        remainingWeeklyBet = findViewById(R.id.tv_weekly_remaining);
        remainingMonthlyBet = findViewById(R.id.tv_monthly_remaining);
        remainingSingleBet = findViewById(R.id.tv_single_remaining);
    }

    @Override
    public void onSwarmSuccess(BetLimit betLimit) {
        runOnUiThread(() -> {
            if (betLimit.getSportMaxDailyBet() != null)
                dailyBet.setText(betLimit.getSportMaxDailyBet().toString());
            if (betLimit.getSportMaxWeeklyBet() != null)
                weeklyBet.setText(betLimit.getSportMaxWeeklyBet().toString());
            if (betLimit.getSportMaxMonthlyBet() != null)
                monthlyBet.setText(betLimit.getSportMaxMonthlyBet().toString());
            if (betLimit.getSportMaxSingleBet() != null)
                singleBet.setText(betLimit.getSportMaxSingleBet().toString());
            if (betLimit.getSportMaxRemainingDailyBet() != null)
                this.remainingDailyBet.setText(getResources().getString(R.string.remaining) + ":" + betLimit.getSportMaxRemainingDailyBet().toString());
            if (betLimit.getSportMaxRemainingWeeklyBet() != null)
                this.remainingWeeklyBet.setText(getResources().getString(R.string.remaining) + ":" + betLimit.getSportMaxRemainingWeeklyBet().toString());
            if (betLimit.getSportMaxRemainingMonthlyBet() != null)
                this.remainingMonthlyBet.setText(getResources().getString(R.string.remaining) + ":" + betLimit.getSportMaxRemainingMonthlyBet().toString());
            if (betLimit.getSportMaxRemainingSingleBet() != null)
                this.remainingSingleBet.setText(getResources().getString(R.string.remaining) + ":" + betLimit.getSportMaxRemainingSingleBet().toString());
            // Puts each cursor after the loaded text so editing continues at the end.
            dailyBet.setSelection(Objects.requireNonNull(dailyBet.getText()).length());
            weeklyBet.setSelection(Objects.requireNonNull(weeklyBet.getText()).length());
            monthlyBet.setSelection(Objects.requireNonNull(monthlyBet.getText()).length());
            singleBet.setSelection(Objects.requireNonNull(singleBet.getText()).length());
            stopLoader();
        });
    }

    @Override
    public void onSwarmBackendError(String error) {
        runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(this, getString(R.string.error), error, null, null);
        });
        stopLoader();
    }

    @Override
    public void swarmSuccess() {
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.successful_key),
                getString(R.string.bet_limit_successful_key), null, view -> onBackPressed()));
        stopLoader();
    }

    @Override
    public void swarmBackendError(String error) {
        runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(this, getString(R.string.error), error, null, null);
        });
        stopLoader();
    }
}
