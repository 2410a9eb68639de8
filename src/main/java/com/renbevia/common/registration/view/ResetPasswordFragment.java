/*
 * One page of the password reset flow. It holds a single text field whose hint and keyboard depend
 * on the page mode (SMS or e-mail), and a button that starts the loader and hands the typed text
 * to ResetPasswordPresenter. The presenter answers through the ResetPasswordListener callbacks,
 * which stop the loader and show either an error dialog or a success dialog whose button goes
 * back. The mode is read once from the arguments bundle in onCreate, so it must be set through
 * newInstance before the view is built.
 */
package com.renbevia.common.registration.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.registration.listener.ResetPasswordListener;
import com.renbevia.common.registration.presenter.ResetPasswordPresenter;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.views.LoaderView;
import com.google.android.material.textfield.TextInputLayout;

public class ResetPasswordFragment extends BetCoBaseFragment implements ResetPasswordListener {

    /**
     * Argument key for the mode: true selects SMS, false selects e-mail.
     */
    public static final String VIA_SMS = "via_SMS";
    private TextInputLayout inputEmailLayout;
    private EditText email;
    private Button resetPasswordButton;
    private LoaderView loader;
    /**
     * Stays true, meaning SMS mode, when the fragment has no arguments or the bundle lacks the
     * key.
     */
    private boolean viaSMS = true;

    /**
     * Storing the mode in the arguments, rather than a field set by hand, keeps it when the system
     * recreates the fragment.
     */
    public static ResetPasswordFragment newInstance(boolean viaSms) {
        Bundle args = new Bundle();
        args.putBoolean(VIA_SMS, viaSms);
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            viaSMS = getArguments().getBoolean(VIA_SMS, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password_usercommon, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        inputEmailLayout = view.findViewById(R.id.input_email_layout);
        email = view.findViewById(R.id.txt_email_text);
        resetPasswordButton = view.findViewById(R.id.btn_reset_password);
        loader = view.findViewById(R.id.loader_lay);

        // A new presenter is made for each created view, and only the click listener below holds
        // it.
        ResetPasswordPresenter resetPasswordPresenter = new ResetPasswordPresenter(this, getActivity());


        // SMS mode uses plain text input with no e-mail keyboard, and reuses the SMS tab title
        // string as its hint.
        if (viaSMS) {
            inputEmailLayout.setHint(getString(R.string.subscribe_to_sms));
            email.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            inputEmailLayout.setHint(getString(R.string.email_hint));
            email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        // The loader starts before the request and is stopped only in the listener callbacks. The
        // text is sent as typed, with no checks made here.
        resetPasswordButton.setOnClickListener(v -> {
            startLoader();
            if (viaSMS) {
                resetPasswordPresenter.resetPasswordViaSms(email.getText().toString());
            } else {
                resetPasswordPresenter.resetPasswordVieEmail(email.getText().toString());
            }
        });
    }

    @Override
    public void showError(String error) {
        // Listener callbacks may arrive off the main thread, so UI work is posted to it; after the
        // screen has been left there is nothing to show.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.error), error, null, null);
        });

    }

    /**
     * The success text depends on the mode. The dialog's confirm action calls goBack, so the
     * screen is left only after the user acknowledges it.
     */
    @Override
    public void passwordResetSuccessful() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.successful_key),
                    viaSMS ? getString(R.string.reset_msg_complete_via_sms) : getString(R.string.reset_msg_complete),
                    null, view -> goBack());
        });
    }

    /**
     * Posts to the UI thread so it can be called from any thread; it does nothing until initView
     * has found the loader.
     */
    public void startLoader() {
        if (loader != null) {
            getActivity().runOnUiThread(() -> loader.start());
        }
    }

    /**
     * Ends the loader animation on the UI thread; both listener callbacks call this before showing
     * their dialog.
     */
    public void stopLoader() {
        if (loader != null) {
            getActivity().runOnUiThread(() -> loader.end());
        }
    }
}
