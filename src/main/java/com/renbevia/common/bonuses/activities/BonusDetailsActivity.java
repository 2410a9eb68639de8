/*
 * Shows a bonus passed in the intent: its description, amount with the player's currency, wagering
 * factor and date range. The claim button is shown only when canAccept is true. A tap starts the
 * loader and hands the partner id to BonusesMainPresenter. The reply comes back through the
 * SwarmSocketBonusesListener methods. Success finishes the screen, and an error shows a dialog
 * with the loader stopped.
 */
package com.renbevia.common.bonuses.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.bonuses.presenters.BonusesMainPresenter;
import com.renbevia.common.profile.listeners.SwarmSocketBonusesListener;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.ViewUtils;

/**
 * One bonus, passed as {@link Constants#EXTRA_BONUS_ITEM}; a bonus the player can accept can be
 * claimed here, which ends the screen with RESULT_OK.
 */
public class BonusDetailsActivity extends PromotionsBaseActivity implements SwarmSocketBonusesListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details_usercommon);
        configureBackground();
        // The loader is set before the claim button can start it.
        setLoader(findViewById(R.id.loader_lay));
        // The extra is required. Without it, bonus is null and the toolbar line throws.
        BonusModel bonus = (BonusModel) getIntent().getSerializableExtra(Constants.EXTRA_BONUS_ITEM);

        ViewUtils.setUpToolbar(this, bonus.getName());

        // Reads the stored profile, which must already hold a "currency" field, or this line
        // throws.
        String currency = UserInformation.getInstance().getUserInformationJson().get("currency").getAsString();
        ((TextView) findViewById(R.id.txt_description)).setText(bonus.getDescription());
        ((TextView) findViewById(R.id.txt_amount)).setText(bonus.getAmount() + " " + currency);
        ((TextView) findViewById(R.id.txt_wagering_req)).setText("x" + bonus.getWageringFactor());
        ((TextView) findViewById(R.id.txt_date_range)).setText(bonus.getDateString(bonus.getStartDate()) + "-" + bonus.getDateString(bonus.getEndDate()));

        BonusesMainPresenter bonusesPresenter = new BonusesMainPresenter(this);
        presenter = bonusesPresenter;
        View claim = findViewById(R.id.btn_claim);
        claim.setVisibility(bonus.getCanAccept() ? View.VISIBLE : View.GONE);
        claim.setOnClickListener(v -> {
            startLoader();
            // The partner id is sent as its decimal text, so 42 becomes "42".
            bonusesPresenter.claimOrCancelBonus(1, String.valueOf(bonus.getPartnerBonusId()));
        });
    }

    @Override
    public void swarmSuccess(int id, JsonObject json) {
        stopLoader();
        // The result and finish are posted to the main thread, so the reply may arrive on any
        // thread.
        runOnUiThread(() -> {
            // The result is set before finish so the screen that opened this one receives
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void swarmError(String description) {
        stopLoader();
        // The dialog shows the description text exactly as it was received.
        runOnUiThread(() -> DialogUtils.showErrorDialog(this, description));
    }
}
