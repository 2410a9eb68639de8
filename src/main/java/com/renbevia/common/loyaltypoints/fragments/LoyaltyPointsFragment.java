/*
 * Runs the loyalty screen. Once its layout is inflated, it wires five click targets, attaches a
 * horizontal tier list and asks the presenter for the tiers. The presenter answers through the
 * listener callbacks setLoyaltyList or filterFail, and each callback moves to the UI thread and
 * returns early if the fragment is no longer added. With the tier list in hand, the header,
 * counters, progress bar and next-status text are filled from the shared UserInformation JSON,
 * which must already hold the loyalty keys read here. Taps open exchange screens or info dialogs.
 */
package com.renbevia.common.loyaltypoints.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.enums.LoyaltyPointNextStatusEnum;
import com.renbevia.common.exchangeshop.activities.ExchangeActivity;
import com.renbevia.common.exchangeshop.activities.ExchangeShopActivity;
import com.renbevia.common.loyaltypoints.activities.LoyaltyPointsActivity;
import com.renbevia.common.loyaltypoints.adapters.LoyaltyPointsAdapter;
import com.renbevia.common.loyaltypoints.dataclass.Detail;
import com.renbevia.common.loyaltypoints.interfaces.LoyaltyPointsListener;
import com.renbevia.common.loyaltypoints.presenter.LoyaltyPointsPresenter;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.DialogUtils;

import java.util.List;

public class LoyaltyPointsFragment extends BetCoBaseFragment implements LoyaltyPointsListener, View.OnClickListener {

    /**
     * Argument key under which newInstance stores its boolean flag.
     */
    private static final String BACKGROUND = "background";
    private ImageView loyaltyPointLevelImg, monthPointsLoyaltyInfoBtn,
            exchangeableLoyaltyInfoBtn, nextStatusUpdateInfoBtn;
    private TextView loyaltyLastEarnedPoints, loyaltyPointCurrentPlan;
    private TextView headerLoyaltyPointValue;
    private TextView loyaltyEarnedPoints;
    private TextView loyaltyPoint;
    private TextView loyaltyPointLevel;
    private TextView packMinimum;
    private Button exchangeShopBtn, exchangeBtn;
    private ProgressBar loyaltyPointProgress;
    private TextView loyaltyPointsNextStatus;
    private TextView nextStatusUpdate;
    private RecyclerView loyaltyRecycler;
    private LoyaltyPointsAdapter adapter;
    /**
     * Host activity captured in onAttach and used to post presenter callbacks to the UI thread.
     */
    private LoyaltyPointsActivity activity;
    private LoyaltyPointsPresenter presenter;

    /**
     * Puts the flag in the arguments bundle, so it survives the system re-creating the fragment,
     * which a constructor parameter would not.
     */
    public static LoyaltyPointsFragment newInstance(boolean background) {
        LoyaltyPointsFragment fragment = new LoyaltyPointsFragment();
        Bundle args = new Bundle();
        args.putBoolean(BACKGROUND, background);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and adapter are built here, before onViewCreated, because initView attaches
        // the adapter and starts the presenter's request; both outlive a view that is destroyed
        // and recreated.
        presenter = new LoyaltyPointsPresenter(this);
        adapter = new LoyaltyPointsAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host, so this fragment works only
        // inside LoyaltyPointsActivity.
        activity = (LoyaltyPointsActivity) context;
    }

    private void initView(View view) {
        exchangeShopBtn = view.findViewById(R.id.exchange_shop_btn);
        exchangeBtn = view.findViewById(R.id.exchange_btn);
        loyaltyPointLevelImg = view.findViewById(R.id.header_loyalty_img);
        monthPointsLoyaltyInfoBtn = view.findViewById(R.id.month_points_loyalty_info);
        exchangeableLoyaltyInfoBtn = view.findViewById(R.id.exchangeable_loyalty_info);
        nextStatusUpdateInfoBtn = view.findViewById(R.id.next_status_update_info);
        loyaltyPointLevel = view.findViewById(R.id.header_loyalty_type);
        loyaltyPointCurrentPlan = view.findViewById(R.id.header_loyalty_current_plan);
        loyaltyPointsNextStatus = view.findViewById(R.id.update_loyalty);
        loyaltyLastEarnedPoints = view.findViewById(R.id.loyalty_last_earned_points);//recent points
        headerLoyaltyPointValue = view.findViewById(R.id.header_loyalty_point_value);//recent points in header
        nextStatusUpdate = view.findViewById(R.id.next_status_update);
        packMinimum = view.findViewById(R.id.pack_minimum_value);
        loyaltyPoint = view.findViewById(R.id.loyalty_point);
        loyaltyEarnedPoints = view.findViewById(R.id.loyalty_earned_points);
        loyaltyPointProgress = view.findViewById(R.id.loyalty_progress);
        loyaltyRecycler = view.findViewById(R.id.loyalty_points_recycler);
        // All five clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        monthPointsLoyaltyInfoBtn.setOnClickListener(this);
        exchangeableLoyaltyInfoBtn.setOnClickListener(this);
        nextStatusUpdateInfoBtn.setOnClickListener(this);
        exchangeShopBtn.setOnClickListener(this);
        exchangeBtn.setOnClickListener(this);
        // The recycler gets its adapter before the request starts, so even a quick reply has an
        // attached list to fill.
        initRecycler();
        presenter.getLoyaltyPoints();
    }


    private void initRecycler() {
        // Horizontal and not reversed, so the tiers scroll side by side in list order.
        loyaltyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        loyaltyRecycler.setAdapter(adapter);
    }

    @Override
    public void setLoyaltyList(List<Detail> loyaltyList) {
        // Presenter callbacks may arrive off the main thread, so every view change is posted to
        // the UI thread, and dropped when the screen has been left by then.
        activity.runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            Log.e("userinfoooo", String.valueOf(UserInformation.getInstance().getUserInformationJson()));
            adapter.initList(loyaltyList);
            // initUserInformation indexes into this list by tier, so it runs only on the success
            // path, after the adapter holds the same list.
            initUserInformation(loyaltyList);
        });
    }

    @Override
    public void filterFail(String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getContext and getString need the fragment to still be attached.
                if (!isAdded()) {
                    return;
                }
                DialogUtils.showConfirmationDialog(getContext(), getString(R.string.error),
                        error, null, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two exchange buttons start new activities; the three info icons each open a dialog
        // with their own explanatory string.
        if (v.getId() == R.id.exchange_shop_btn) {
            startActivity(new Intent(getActivity(), ExchangeShopActivity.class));
        } else if (v.getId() == R.id.exchange_btn) {
            startActivity(new Intent(getActivity(), ExchangeActivity.class));
        } else if (v.getId() == R.id.month_points_loyalty_info) {
            DialogUtils.showLoyaltyInfoDialog(getActivity(),
                    getResources().getString(R.string.month_points_loyalty_info), null);
        } else if (v.getId() == R.id.exchangeable_loyalty_info) {
            DialogUtils.showLoyaltyInfoDialog(getActivity(),
                    getResources().getString(R.string.exchangeable_loyalty_info), null);
        } else if (v.getId() == R.id.next_status_update_info) {
            DialogUtils.showLoyaltyInfoDialog(getActivity(),
                    getResources().getString(R.string.next_status_update_info), null);
        }

    }

    private void initUserInformation(List<Detail> loyaltyList) {
        // Reads the user's tier id from the cached user JSON; Gson's get returns null for a
        // missing key, so a missing key ends in a NullPointerException, and a non-numeric value
        // makes getAsInt throw.
        int loyaltyType = UserInformation.getInstance().getUserInformationJson().
                get("loyalty_level_id").getAsInt();
        // Stays 0, the first list entry, when the id matches no case, so the next status is then
        // judged from the first tier.
        int position = 0;
        switch (loyaltyType) {
            // Each branch reads the list at a fixed index, so the list must be ordered bronze to
            // diamond; diamond, for example, needs at least five entries.
            case Constants.BRONZE:
                loyaltyPointLevelImg.setImageResource(R.drawable.ic_bronze_medal);
                loyaltyPointLevel.setText(R.string.loyalty_type_bronze);
                loyaltyPointCurrentPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBronze));
                packMinimum.setText(loyaltyList.get(0).getMinPoint() + "+");
                break;
            case Constants.SILVER:
                loyaltyPointLevelImg.setImageResource(R.drawable.ic_silver_medal);
                loyaltyPointLevel.setText(getResources().getString(R.string.loyalty_type_silver));
                loyaltyPointCurrentPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSilver));
                packMinimum.setText(loyaltyList.get(1).getMinPoint() + "+");
                position = 1;
                break;
            case Constants.GOLD:
                loyaltyPointLevelImg.setImageResource(R.drawable.ic_gold_medal);
                loyaltyPointLevel.setText(getResources().getString(R.string.loyalty_type_gold));
                loyaltyPointCurrentPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGold));
                packMinimum.setText(loyaltyList.get(2).getMinPoint() + "+");
                position = 2;
                break;
            case Constants.PLATIN:
                loyaltyPointLevelImg.setImageResource(R.drawable.ic_platinum_medal);
                loyaltyPointLevel.setText(getResources().getString(R.string.loyalty_type_platin));
                loyaltyPointCurrentPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPlatin));
                packMinimum.setText(loyaltyList.get(3).getMinPoint() + "+");
                position = 3;
                break;
            case Constants.DIAMOND:
                loyaltyPointLevelImg.setImageResource(R.drawable.ic_diamond);
                loyaltyPointLevel.setText(getResources().getString(R.string.loyalty_type_diamond));
                loyaltyPointCurrentPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDimond));
                packMinimum.setText(loyaltyList.get(4).getMinPoint() + "+");
                position = 4;
                break;
        }
        // Runs after the switch so it receives the list index of the user's current tier.
        setLoyaltyPointsNextStatus(loyaltyList, position);
        // Concatenates the JsonElement's toString form rather than an accessor's value, so a
        // numeric 30 gives In 30 days.
        loyaltyPointsNextStatus.setText("In " + UserInformation.getInstance().getUserInformationJson().
                get("loyalty_point_usage_period") + " days");
        // Gives last-earned points as a percentage of the final tier's minimum, in float
        // arithmetic. For example, 250 points against a last-tier minimum of 1000 gives 25.0,
        // which the cast truncates to 25; ProgressBar clamps values above its max.
        float currentPro = UserInformation.getInstance().getUserInformationJson().
                get("loyalty_last_earned_points").getAsFloat() * 100 / loyaltyList.get(loyaltyList.size() - 1).getMinPoint();
        loyaltyPointProgress.setProgress((int) currentPro);
        // The same last-earned value fills both this body field and the header field below.
        loyaltyLastEarnedPoints.setText(UserInformation.getInstance().getUserInformationJson().get("loyalty_last_earned_points").getAsString());
        loyaltyPoint.setText(UserInformation.getInstance().getUserInformationJson().get("loyalty_point").getAsString());
        loyaltyEarnedPoints.setText(UserInformation.getInstance().getUserInformationJson().get("loyalty_earned_points").getAsString());
        headerLoyaltyPointValue.setText(UserInformation.getInstance().getUserInformationJson().
                get("loyalty_last_earned_points").getAsString()
        );
    }

    /**
     * Chooses the next-status text by moving at most one tier from the current one. It moves up
     * when last-earned points exceed the tier's MaxPoint and a higher tier exists, down when they
     * fall below its MinPoint and a lower tier exists, and otherwise stays. For example, at
     * position 1 with MaxPoint 499 and 600 points, the position becomes 2.
     */
    private void setLoyaltyPointsNextStatus(List<Detail> loyaltyPoints, int position) {
        // detail stays the current tier for both checks, so both bounds come from the user's own
        // tier.
        Detail detail = loyaltyPoints.get(position);
        int lastEarnedPoint = UserInformation.getInstance().getUserInformationJson()
                .get("loyalty_last_earned_points").getAsInt();

        // The upward check wins when both could hold, and both comparisons are strict, so points
        // exactly at MaxPoint or MinPoint keep the position.
        if (position != (loyaltyPoints.size() - 1) && lastEarnedPoint > (detail.getMaxPoint())) {
            position += 1;
        } else if (position != 0 && lastEarnedPoint < (detail.getMinPoint())) {
            position -= 1;
        }
        // The enum maps the final position to a string resource id.
        nextStatusUpdate.setText(getResources().getString(LoyaltyPointNextStatusEnum.getValueByPosition(position)));
    }


}
