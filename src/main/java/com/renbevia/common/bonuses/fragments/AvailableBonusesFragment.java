/*
 * Lists the user's bonuses, accepts a promo code, and claims or cancels bonuses, all over the
 * socket connection. onViewCreated wires the adapter back to this fragment and requests the list.
 * Replies to requests sent directly from here are handled in inline listeners, while claim, cancel
 * and balance requests go through BonusesMainPresenter, which is given this fragment, and
 * swarmSuccess reacts to replies by id. The activity field doubles as a liveness flag: every reply
 * checks it before it touches the loader or shows a dialog. The bonusId field carries the bonus
 * chosen in onActionBtnClick through to the confirmation shown when a later reply arrives.
 */
package com.renbevia.common.bonuses.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.bonuses.activities.BonusDetailsActivity;
import com.renbevia.common.bonuses.adapters.AvailableBonusesAdapter;
import com.renbevia.common.bonuses.models.BonusListModel;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.bonuses.presenters.BonusesMainPresenter;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.profile.listeners.SwarmSocketBonusesListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.AvailableBonusesPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;
import com.renbevia.common.utils.Constants;

import java.util.Objects;

public class AvailableBonusesFragment extends BetCoBaseFragment implements AvailableBonusesAdapter.ItemActionListener, SwarmSocketListener, SwarmSocketBonusesListener {

    private AvailableBonusesAdapter adapter;
    /**
     * Host cast to BaseBonusesActivity; it drives the loader and is used to post work to the UI
     * thread.
     */
    private BaseBonusesActivity activity;
    private String title;
    /**
     * Partner bonus id of the last row acted on; the cancel confirmation in swarmSuccess reads it
     * later, so it has to still describe that row when the reply comes in.
     */
    private String bonusId;
    /**
     * Request code for the details screen; a RESULT_OK returned with it reloads the list.
     */
    private final int DETAILS_REQUEST_CODE = 123;
    private BonusesMainPresenter bonusesMainPresenter;

    public AvailableBonusesFragment() {
    }

    public static AvailableBonusesFragment newInstance() {
        AvailableBonusesFragment fragment = new AvailableBonusesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseBonusesActivity; both onAttach
        // overloads store the same cast.
        activity = (BaseBonusesActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseBonusesActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so late socket replies can see the fragment is detached and drop their result.
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_available_bonuses_usercommon, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment acts as both listeners for the adapter, receiving item taps and the empty
        // promo code error.
        adapter = new AvailableBonusesAdapter();
        adapter.setSwarmSocketListener(this);
        adapter.setItemActionListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.available_bonuses_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // With no off-screen view cache, rows scrolled back into view are rebound from the current
        // list.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(adapter);
        // The list request is sent as soon as the view exists, and the result fills the adapter
        // when it arrives.
        getAvailableBonuses();
        activity.setLoader(view.findViewById(R.id.loader_lay));
        bonusesMainPresenter = new BonusesMainPresenter(this);
    }


    private void getAvailableBonuses() {
        // Requests bonuses with the params from getAvailableBonusesCall and keeps the loader up
        // until one of the three callbacks fires.
        AvailableBonusesPacket availableBonuses = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.BONUS_COMMAND);
        availableBonuses.setParams(getAvailableBonusesCall());
        activity.startLoader();
        SwarmSocket.getInstance().send(availableBonuses, new OnEventListener<ResponsePacket<BonusListModel>, DefaultErrorPacket, BackendErrorModel>() {

            @Override
            public void publishEvent(ResponsePacket<BonusListModel> responsePacket) {
                // The loader stops for any reply, even one that carries no bonuses.
                if (activity != null) {
                    activity.stopLoader();
                }
                // Only a reply that carries a bonus list replaces the adapter data; otherwise the
                // previous rows stay. The swap and the notify are posted to the UI thread
                // together.
                if (activity != null && responsePacket != null && responsePacket.getData() != null && responsePacket.getData().getBonuses() != null) {
                    activity.runOnUiThread(() -> {
                        adapter.setBonusModels(responsePacket.getData().getBonuses());
                        adapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorModel) {
                // List request errors only hide the loader; no message is shown and the old list
                // stays.
                if (activity != null) {
                    activity.stopLoader();
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                if (activity != null) {
                    activity.stopLoader();
                }
            }
        });
    }

    private JsonObject getAvailableBonusesCall() {
        JsonObject json = new JsonObject();
        // free_bonuses is true only when the configured user type is SportsBook, and false for
        // every other type.
        json.addProperty("free_bonuses", ConfigurationUtils.getInstance().getUserCommonType() == UserCommonType.SportsBook);
        return json;
    }

    private JsonObject getApplyPromoCodeCall(String promoCode) {
        JsonObject json = new JsonObject();
        json.addProperty("code", promoCode);
        return json;
    }

    @Override
    public void swarmSuccess(int id, JsonObject json) {
        if (activity == null) return;
        activity.stopLoader();
        activity.runOnUiThread(() -> {
            // A result of 0 is handled by reply id; any other result shows the server's
            // result_text in an error dialog.
            if (json.get("result").getAsInt() == 0) {

                // Reply ids other than 3 and 0 are ignored.
                switch (id) {
                    // Reply id 3 reloads the bonus list.
                    case 3:
                        getAvailableBonuses();
                        break;
                    // Reply id 0 must carry details.Balance. Its value and the user's currency
                    // fill the two placeholders of the cancel confirmation, for example balance 50
                    // with currency EUR.
                    case 0:
                        String balance = json.getAsJsonObject("details").get("Balance").getAsString();
                        String currency = UserInformation.getInstance().getUserInformationJson().get("currency").getAsString();
                        String text = String.format(getResources().getString(R.string.are_you_sure_cancel_bonus_msg), balance, currency);
                        DialogUtils.showConfirmationDialog(Objects.requireNonNull(getContext()), getString(R.string.confirm), text,
                                view -> {
                                }, view -> {
                                    // Confirming calls claimOrCancelBonus with 2 and the bonusId
                                    // saved by onActionBtnClick; the first callback closes the
                                    // dialog with no action.
                                    bonusesMainPresenter.claimOrCancelBonus(2, bonusId);
                                    activity.startLoader();
                                });
                        break;
                }

            } else {
                DialogUtils.showConfirmationDialog(Objects.requireNonNull(getActivity()),
                        getString(R.string.error), json.get("result_text").getAsString(), null, null);
            }
        });

    }

    @Override
    public void swarmSuccess() {
    }

    @Override
    public void swarmError(String description) {
        // If the fragment is detached the error is dropped; otherwise the loader stops and the
        // description is shown.
        if (activity == null) return;
        activity.stopLoader();
        activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(Objects.requireNonNull(getActivity()), getString(R.string.error), description, null, null));
    }

    @Override
    public void swarmBackendError(String backendError) {
        if (activity == null) return;
        activity.stopLoader();
        // Also reached from the adapter when the promo field is empty, and the dialog is shown on
        // the stored host activity.
        activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), backendError, null, null));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onApplyAction(String promoCode) {
        // Sends the promo code under the "code" key; the loader stays up until a reply comes back.
        AvailableBonusesPacket applyPromoCode = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.APPLY_PROMO_CODE);
        applyPromoCode.setParams(getApplyPromoCodeCall(promoCode));
        activity.startLoader();
        SwarmSocket.getInstance().send(applyPromoCode, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                if (activity == null) return;
                // Any successful reply shows the applied message; the response content is not
                // inspected.
                activity.stopLoader();
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getResources().getString(R.string.successful_key), getResources().getString(R.string.promo_code_applied_message), null, null));
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorModel) {
                if (activity == null) return;
                activity.stopLoader();
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), errorModel.getMessage(), null, null));
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                if (activity == null) return;
                activity.stopLoader();
                // A backend error without details text ends silently once the loader has stopped.
                if (error == null || error.getData() == null || TextUtils.isEmpty(error.getData().getDetails()))
                    return;
                String desc = error.getData().getDetails();
                // This local variable shadows the field with getActivity(), and the dialog is
                // posted on it.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), desc, null, null));
            }
        });
    }

    @Override
    public void onDetailsClick(int position) {
        // Passes the tapped bonus to the details screen; the position is already a bonus-list
        // index from the adapter.
        startActivityForResult(new Intent(getContext(), BonusDetailsActivity.class).putExtra(Constants.EXTRA_BONUS_ITEM, adapter.getBonusModels().get(position)), DETAILS_REQUEST_CODE);
    }

    @Override
    public void onActionBtnClick(int position) {
        BonusModel model = adapter.getBonusModels().get(position);

        // Saved before branching so that a later confirmation, or the reply handled in
        // swarmSuccess, works on this bonus.
        bonusId = String.valueOf(model.getPartnerBonusId());
        Context context = getContext();
        // A claimable bonus needs confirmation. When the haveAccountVerificationInBonus config
        // flag is on (it defaults to off), the user must also be verified, or is sent to document
        // verification instead.
        if (model.getCanAccept()) {
            if (context != null) {
                if (ConfigUtils.getInstance().getMainJson().optBoolean("haveAccountVerificationInBonus", false)) {
                    if (UserInformation.getInstance().getUserInformationJson().get("is_verified").getAsBoolean()) {
                        DialogUtils.showConfirmationDialog(context, getString(R.string.confirm), getString(R.string.are_you_sure_claim_bonus_msg),
                                view -> {
                                }, view -> {
                                    // Confirming calls claimOrCancelBonus with 1 and the stored
                                    // bonusId.
                                    bonusesMainPresenter.claimOrCancelBonus(1, bonusId);
                                    activity.startLoader();
                                });
                    } else
                        startActivity(new Intent(context, DocumentVerificationActivity.class));
                } else {
                    DialogUtils.showConfirmationDialog(context, getString(R.string.confirm), getString(R.string.are_you_sure_claim_bonus_msg),
                            view -> {
                            }, view -> {
                                bonusesMainPresenter.claimOrCancelBonus(1, bonusId);
                                activity.startLoader();
                            });
                }
            }
        } else if (context != null) {
            // A bonus that cannot be claimed first asks for its real money balance, keyed by the
            // model's own id rather than the partner bonus id stored above.
            bonusesMainPresenter.getBonusRealMoney(String.valueOf(model.getId()));
            activity.startLoader();
        }
    }

    @Override
    public void onDepositBtnClick() {
        startActivity(new Intent(getActivity(), DepositActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result from the details screen triggers a reload; any other return keeps the
        // current list.
        if (requestCode == DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getAvailableBonuses();
        }
    }
}
