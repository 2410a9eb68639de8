/*
 * Binds free spin bonuses one per row from a single layout and forwards claim taps and row taps to
 * the two listeners given at construction. Each bind re-attaches both click handlers so that they
 * capture the model the row currently shows. The acceptance type decides both the status icon and
 * whether the claim button is offered. The list is swapped through setBonusModels without
 * notifying, so callers refresh the view themselves.
 */
package com.renbevia.common.bonuses.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.listeners.OnFreeSpinClaimClickListener;
import com.renbevia.common.bonuses.listeners.OnFreeSpinItemClickListener;
import com.renbevia.common.bonuses.models.FreeSpinBonusModel;

import java.util.List;

public class FreeSpinBonusAdapter extends RecyclerView.Adapter<FreeSpinBonusAdapter.FreeSpinBonusViewHolder> {

    /**
     * Null until setBonusModels is called; getItemCount reports zero rows until then.
     */
    private List<FreeSpinBonusModel> bonusModels;
    private final OnFreeSpinClaimClickListener onFreeSpinClaimClickListener;
    private final OnFreeSpinItemClickListener onFreeSpinItemClickListener;

    /**
     * Both listeners are called without null checks when a row is tapped, so neither may be null.
     */
    public FreeSpinBonusAdapter(OnFreeSpinClaimClickListener onFreeSpinClaimClickListener, OnFreeSpinItemClickListener listener) {
        this.onFreeSpinClaimClickListener = onFreeSpinClaimClickListener;
        this.onFreeSpinItemClickListener = listener;
    }

    @NonNull
    @Override
    public FreeSpinBonusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FreeSpinBonusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_spins_item_usercommon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FreeSpinBonusViewHolder holder, int position) {
        FreeSpinBonusModel bonusModel = bonusModels.get(position);
        // Start and end are converted with intValue before being formatted, then joined with a
        // hyphen.
        String dateRange = bonusModel.getDateString(bonusModel.getStartDate().intValue()) + "-" + bonusModel.getDateString(bonusModel.getEndDate().intValue());
        // The amount gets an X suffix, so 10 shows as "10X".
        holder.txtAmount.setText(bonusModel.getAmount() + "X");
        holder.txtName.setText(bonusModel.getName());
        holder.txtExpirationDays.setText(bonusModel.getExpirationDays().toString().concat(" ").concat(holder.txtExpirationDays.getContext().getString(R.string.days)));
        holder.txtDateRange.setText(dateRange);
        // Set again on every bind so that a recycled holder hands the claim listener the model it
        // now shows, not one from an earlier row.
        holder.btnClaim.setOnClickListener(v -> onFreeSpinClaimClickListener.onClaimClicked(bonusModel));
        // Acceptance type 2 shows the accepted icon and hides the claim button; any other value
        // shows the unsettled icon and the button. Both branches set both views because holders
        // are reused across rows.
        if (bonusModel.getAcceptanceType().intValue() == 2) {
            holder.ivBonusAccepted.setImageResource(R.drawable.ic_accepted_usercommon);
            holder.btnClaim.setVisibility(View.GONE);
        } else {
            holder.ivBonusAccepted.setImageResource(R.drawable.ic_unsettled_usercommon);
            holder.btnClaim.setVisibility(View.VISIBLE);
        }
        // A row tap passes only the bonus's game ids, not the whole model.
        holder.itemView.setOnClickListener(v -> onFreeSpinItemClickListener.onFreeSpinItemCLicked(bonusModel.getGameIds()));
    }

    @Override
    public int getItemCount() {
        return bonusModels != null ? bonusModels.size() : 0;
    }

    public List<FreeSpinBonusModel> getBonusModels() {
        return bonusModels;
    }

    public void setBonusModels(List<FreeSpinBonusModel> list) {
        this.bonusModels = list;
    }

    public class FreeSpinBonusViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtName, txtAmount, txtExpirationDays, txtDateRange;
        private final RecyclerView rvFreeSpinGames;
        private final Button btnClaim;
        private final ImageView ivBonusAccepted;

        public FreeSpinBonusViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.tv_name);
            txtAmount = itemView.findViewById(R.id.tv_free_spin_amount);
            txtExpirationDays = itemView.findViewById(R.id.tv_expiration_days);
            txtDateRange = itemView.findViewById(R.id.tv_date_range);
            rvFreeSpinGames = itemView.findViewById(R.id.rv_free_spin_bonus_games);
            btnClaim = itemView.findViewById(R.id.btn_claim);
            ivBonusAccepted = itemView.findViewById(R.id.iv_bonus_accept);
        }
    }
}
