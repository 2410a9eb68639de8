/*
 * Shows a promo code entry row followed by one row per bonus in a RecyclerView, and turns taps
 * into calls on an ItemActionListener supplied by the owner. Position 0 is reserved for the promo
 * row, so getItemCount adds one to the list size and the bind and click code subtract one to reach
 * the bonus index; with three bonuses there are four rows, and row 3 maps to bonus 2. The list is
 * replaced through setBonusModels, which does not notify the view, so callers must trigger the
 * refresh themselves. An empty promo code is reported through the SwarmSocketListener instead of
 * the item listener.
 */
package com.renbevia.common.bonuses.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;

import java.util.List;

public class AvailableBonusesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null until setBonusModels or the list constructor supplies it; getItemCount then
     * reports only the promo row.
     */
    private List<BonusModel> bonusModels;
    private ItemActionListener itemActionListener;
    private SwarmSocketListener swarmSocketListener;

    /**
     * The view type values are layout resource ids, which lets onCreateViewHolder inflate the
     * viewType directly without a lookup table.
     */
    private final int MAIN_ITEM_VIEW_TYPE = R.layout.bonuses_item_usercommon;
    private final int PROMO_CODE_ITEM_VIEW_TYPE = R.layout.promo_code_item_usercommon;

    public AvailableBonusesAdapter() { }

    public AvailableBonusesAdapter(List<BonusModel> bonusModels) {
        this.bonusModels = bonusModels;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the promo code row; every other position is a bonus.
        return position == 0 ? PROMO_CODE_ITEM_VIEW_TYPE : MAIN_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return viewType == MAIN_ITEM_VIEW_TYPE ? new MainHolder(view) : new PromoCodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The promo row has no per-item data to bind, because its holder wires everything when it
        // is created.
        if (holder.getItemViewType() == PROMO_CODE_ITEM_VIEW_TYPE) return;
        MainHolder mHolder = (MainHolder) holder;
        // row 0 holds the promo code input, so bonus rows are shifted by one
        BonusModel bonusModel = bonusModels.get(position - 1);
        mHolder.txtName.setText(bonusModel.getName());
        // Start and end dates are each formatted by the model and joined with a plain hyphen.
        String dateRange = bonusModel.getDateString(bonusModel.getStartDate()) + "-" + bonusModel.getDateString(bonusModel.getEndDate());
        mHolder.txtDateRange.setText(dateRange);
        // Appends the localized days word to the expiration day count, so seven days shows as "7"
        // followed by that word.
        mHolder.txtDuration.setText(String.valueOf(bonusModel.getExpirationDays()).concat(" ").concat(mHolder.txtDateRange.getContext().getString(R.string.days)));
        // The wagering factor gets an "x" prefix, so a factor of 35 shows as "x35".
        String req = "x" + bonusModel.getWageringFactor();
        mHolder.txtWageringReq.setText(req);
        // The currency code is read from the cached user information JSON on every bind and placed
        // after the amount.
        String currency = UserInformation.getInstance().getUserInformationJson().get("currency").getAsString();
        String amount = String.valueOf(bonusModel.getAmount()).concat(" ").concat(currency);
        mHolder.txtAmount.setText(amount);
        // Bonuses of type 6 get no action button; every other type shows it.
        mHolder.txtAction.setVisibility(bonusModel.getBonusType().intValue() == 6 ? View.GONE : View.VISIBLE);
        // Claimable bonuses offer claim, and the rest offer cancel.
        mHolder.txtAction.setText(!bonusModel.getCanAccept() ? mHolder.txtAction.getContext().getString(R.string.cancel) : mHolder.txtAction.getContext().getString(R.string.claim));
        // Both branches set both colours explicitly, because a recycled holder may still carry the
        // colour of the other state.
        if (bonusModel.getCanAccept()) {
            mHolder.txtDateRange.setTextColor(ContextCompat.getColor(mHolder.txtDateRange.getContext(), R.color.filter_badge));
            mHolder.txtAction.setTextColor(ContextCompat.getColor(mHolder.txtDateRange.getContext(), R.color.filter_badge));
        } else {
            mHolder.txtDateRange.setTextColor(ContextCompat.getColor(mHolder.txtDateRange.getContext(), R.color.gold));
            mHolder.txtAction.setTextColor(ContextCompat.getColor(mHolder.txtDateRange.getContext(), R.color.gold));
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, so the promo input appears before any bonuses arrive.
        if (bonusModels != null) {
            return bonusModels.size() + 1;
        } else return 1;
    }

    /**
     * Caches a bonus row's views and wires its taps once per holder; positions are resolved when
     * the tap happens, not captured at bind time.
     */
    private class MainHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private final TextView txtDateRange;
        private final TextView txtDuration;
        private final TextView txtWageringReq;
        private final TextView txtAmount;
        private final TextView txtAction;
        private final TextView txtDeposit;

        public MainHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtDateRange = itemView.findViewById(R.id.txt_date_range);
            txtDuration = itemView.findViewById(R.id.txt_days_count);
            txtWageringReq = itemView.findViewById(R.id.txt_wagering_req);
            txtName = itemView.findViewById(R.id.txt_name);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtAction = itemView.findViewById(R.id.txt_action);
            txtDeposit = itemView.findViewById(R.id.txt_action_deposit);
            itemView.findViewById(R.id.img_info).setOnClickListener(v -> {
                // Layout position minus one gives the bonus index; a negative result means the
                // promo row, so it is ignored.
                int position = getLayoutPosition() - 1;
                if (position >= 0 && itemActionListener != null) {
                    itemActionListener.onDetailsClick(position);
                }
            });
            txtAction.setOnClickListener(v -> {
                int position = getLayoutPosition() - 1;
                if (position >= 0 && itemActionListener != null) {
                    itemActionListener.onActionBtnClick(position);
                }
            });
            // Deposit taps carry no position because they do not depend on which bonus row was
            // tapped.
            txtDeposit.setOnClickListener(v -> {
                if (itemActionListener != null) {
                    itemActionListener.onDepositBtnClick();
                }
            });
        }

        public void setupStyleByType(int bonusType) {
        }
    }

    /**
     * Holds the promo code input; the apply button reads the field at tap time.
     */
    private class PromoCodeHolder extends RecyclerView.ViewHolder {

        private final EditText txtPromoCode;

        public PromoCodeHolder(@NonNull View itemView) {
            super(itemView);
            txtPromoCode = itemView.findViewById(R.id.txt_code);
            itemView.findViewById(R.id.btn_apply).setOnClickListener(v -> {
                String promoCode = txtPromoCode.getText().toString();
                // Non-empty text goes to the item listener; an empty field, or text entered while
                // no item listener is set, falls through to the error message sent through the
                // socket listener.
                if (!TextUtils.isEmpty(promoCode) && itemActionListener != null) {
                    itemActionListener.onApplyAction(promoCode);
                } else if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(txtPromoCode.getContext().getResources().getString(R.string.promo_code_error_message));
                }
            });
        }
    }

    public List<BonusModel> getBonusModels() {
        return bonusModels;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged, as the fragment does,
     * or the rows on screen go stale.
     */
    public void setBonusModels(List<BonusModel> models) {
        this.bonusModels = models;
    }

    /**
     * Positions passed here are already bonus-list indices, with the promo row offset removed.
     */
    public interface ItemActionListener {
        void onDetailsClick(int position);

        void onActionBtnClick(int position);

        void onDepositBtnClick();

        void onApplyAction(String promoCode);

    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public SwarmSocketListener getSwarmSocketListener() {
        return swarmSocketListener;
    }

    public void setSwarmSocketListener(SwarmSocketListener swarmSocketListener) {
        this.swarmSocketListener = swarmSocketListener;
    }
}
