/*
 * Builds and drives a payment form inside the activity's main container. Each buildPage overload
 * adds one EditTextPaymentField per PaymentSystemField, and every view is later found again with
 * findViewWithTag using its field's key. One of the buildPage overloads must run before the other
 * methods, since they use the container and field list it sets. getFieldValue gathers the form
 * into a map, and depositOrWithdraw packs that map with user, site and signature data into a
 * request whose reply goes to the confirm listener. The second overload swaps the form for a
 * confirm step, while the scan and bank-info methods prefill views by key.
 */
package com.renbevia.common.cashier.presenters;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmField;
import com.renbevia.common.cashier.model.PaymentSystemConfirmItem;
import com.renbevia.common.cashier.model.PaymentSystemField;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;
import com.renbevia.common.cashier.model.UserBankInfo;
import com.renbevia.common.cashier.views.BasePaymentFieldView;
import com.renbevia.common.cashier.views.EditTextPaymentField;
import com.renbevia.common.profile.listeners.BankInfoResponseListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Utils;
import com.renbevia.common.utils.request.PaymentSystemRequest;
import com.renbevia.common.utils.swarmPacket.UserBankInfoPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PaymentItemPresenter {

    /**
     * Amount sent when the payment method has no amount field of its own.
     */
    private final String defaultMinAmount = "1";

    private final Context context;
    private LinearLayout mainContainer;
    private final PaymentSystemItem paymentSystemItem;
    private List<PaymentSystemField> paymentSystemFields;
    private List<PaymentSystemField> paymentSystemConfirmFields;
    private final PaymentSystemConfirmListener paymentSystemConfirmListener;
    private final BankInfoResponseListener bankInfoResponseListener;
    /**
     * Set once a confirm page is built; from then on getFieldValue stops adding the amount entry.
     */
    private boolean isPaymentConfirm;


    public PaymentItemPresenter(Context context,
                                PaymentSystemItem paymentSystemItem,
                                PaymentSystemConfirmListener paymentSystemConfirmListener,
                                BankInfoResponseListener bankInfoResponseListener) {
        this.context = context;
        this.paymentSystemItem = paymentSystemItem;
        this.paymentSystemConfirmListener = paymentSystemConfirmListener;
        this.bankInfoResponseListener = bankInfoResponseListener;
        isPaymentConfirm = false;
    }

    public void buildPage() {
        // Casts the context to Activity, so this presenter must be created with an Activity
        // context.
        mainContainer = ((Activity) context).findViewById(R.id.main_container);

        // This is the item's own list, so the amount field added below also becomes part of the
        // item's fields, and later loops over paymentSystemFields include it.
        paymentSystemFields = paymentSystemItem.getFields();

        for (int i = 0; i < paymentSystemFields.size(); i++) {
            BasePaymentFieldView basePaymentFieldView = new EditTextPaymentField(context);

            basePaymentFieldView.setField(paymentSystemFields.get(i));
            basePaymentFieldView.createView();
            mainContainer.addView(basePaymentFieldView);
        }

        // Boolean.TRUE.equals treats a null flag as false, so no amount field is shown unless the
        // JSON said true.
        if (Boolean.TRUE.equals(paymentSystemItem.getHasAmount())) {

            PaymentSystemField paymentSystemField = new PaymentSystemField();
            paymentSystemField.setTitle(paymentSystemItem.getAmountFieldTitle());
            paymentSystemField.setKey("amount");

            try {
                // The amount input is decimal only when the main config has withdrawAmoutType
                // equal to decimal. Otherwise it is number, including when the key is missing. If
                // reading the config throws, the type stays unset.
                if (ConfigUtils.getInstance().getMainJson().has("withdrawAmoutType") && ConfigUtils.getInstance().getMainJson().getString("withdrawAmoutType").equals("decimal")) {
                    paymentSystemField.setType("decimal");
                } else {
                    paymentSystemField.setType("number");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            BasePaymentFieldView amountPaymentFieldView = new EditTextPaymentField(context);

            amountPaymentFieldView.setField(paymentSystemField);
            amountPaymentFieldView.createView();
            mainContainer.addView(amountPaymentFieldView);

            // The field is added after its view is built, so validation and value collection find
            // the amount view by its key, amount.
            paymentSystemFields.add(paymentSystemField);
        }
    }

    public void buildPage(PaymentSystemConfirmItem paymentSystemConfirmItem) {

        paymentSystemFields = getPaymentSystemFieldList(paymentSystemConfirmItem.getFields());

        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        // Old views are removed first so only the confirm fields remain, and tags are looked up
        // again in this same container.
        mainContainer.removeAllViews();

        isPaymentConfirm = true;

        for (int i = 0; i < paymentSystemFields.size(); i++) {
            BasePaymentFieldView basePaymentFieldView = new EditTextPaymentField(context);

            basePaymentFieldView.setField(paymentSystemFields.get(i));
            basePaymentFieldView.createView();
            mainContainer.addView(basePaymentFieldView);
        }

    }

    /**
     * Copies each confirm field into a PaymentSystemField and uses its key as both title and key,
     * so the label shows the raw key. Value, type, pattern, options and length limits are carried
     * over as given.
     */
    private List<PaymentSystemField> getPaymentSystemFieldList(List<PaymentSystemConfirmField> paymentSystemConfirmFields) {

        List<PaymentSystemField> paymentSystemFields = new ArrayList<>();

        for (int i = 0; i < paymentSystemConfirmFields.size(); i++) {

            PaymentSystemField paymentSystemField = new PaymentSystemField();
            paymentSystemField.setTitle(paymentSystemConfirmFields.get(i).getKey());
            paymentSystemField.setKey(paymentSystemConfirmFields.get(i).getKey());
            paymentSystemField.setValue(paymentSystemConfirmFields.get(i).getValue());
            paymentSystemField.setType(paymentSystemConfirmFields.get(i).getType());
            paymentSystemField.setRegex(paymentSystemConfirmFields.get(i).getRegexp());
            paymentSystemField.setOpts(paymentSystemConfirmFields.get(i).getOpts());
            paymentSystemField.setMinLength(paymentSystemConfirmFields.get(i).getMinLength());
            paymentSystemField.setMaxLength(paymentSystemConfirmFields.get(i).getMaxLength());

            paymentSystemFields.add(paymentSystemField);
        }
        return paymentSystemFields;
    }

    public void depositOrWithdraw(boolean isDeposit, String lang) {
        PaymentSystemSendModel paymentSystemSendModel = new PaymentSystemSendModel();

        paymentSystemSendModel.setCommand("send_payment_fields");
        // unique_id is read as an int here and as a string for the user id below; both come from
        // the same user JSON.
        paymentSystemSendModel.setUniqueID(UserInformation.getInstance().getUserInformationJson().get("unique_id").getAsInt());
        paymentSystemSendModel.setSiteID(Integer.parseInt(context.getResources().getString(R.string.site_id)));
        // Collects the form values at this point, so every view must already be built and tagged.
        paymentSystemSendModel.setFormData(getFieldValue());
        paymentSystemSendModel.setCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());
        paymentSystemSendModel.setLang(lang);
        paymentSystemSendModel.setrCode(Utils.getRandomNumber(99999, 1));

        if (isDeposit) {
            paymentSystemSendModel.setPaymentType("deposit");
        } else {
            paymentSystemSendModel.setPaymentType("withdraw");
            // Only a withdrawal carries the device IP address.
            paymentSystemSendModel.setUserIp(Utils.getIPAddress(true));
        }

        paymentSystemSendModel.setPaymentMethod(paymentSystemItem.getPaymentSystemId());
        // request signature: md5 over the pipe-joined request values and the shared salt
        String hashSource = paymentSystemSendModel.getrCode() + "|" + paymentSystemSendModel.getUniqueID() + "|" + "HASH_SALT_PLACEHOLDER" + "|" + paymentSystemSendModel.getCommand() + "|" + paymentSystemSendModel.getSiteID() + "|" + paymentSystemSendModel.getCurrency() + "|" + paymentSystemSendModel.getPaymentMethod();
        // The hash covers rCode, unique id, command, site id, currency and payment method in that
        // order. It must be computed after all of them are set, and changing any of them
        // afterwards would leave the signature out of step.
        paymentSystemSendModel.setHashCode(Utils.getMd5(hashSource));
        paymentSystemSendModel.setHostType("android");


        try {
            // The return URL is the configured host name with @payment appended, so host h gives
            // h@payment. If the key is missing, the exception is printed and no return URL is set.
            paymentSystemSendModel.setReturnUrl(ConfigParser.getInstance().getJsonByKey("main").getString("host_name") + "@payment");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        paymentSystemSendModel.setUserId(UserInformation.getInstance().getUserInformationJson().get("unique_id").getAsString());
        paymentSystemSendModel.setPasswordHash(UserInformation.getInstance().getAutoToken());

        paymentSystemSendModel.setDeviceId(DeviceUtils.getDeviceAndroidId(context));


        PaymentSystemRequest paymentSystemRequest = new PaymentSystemRequest(null, paymentSystemConfirmListener);
        // optString yields an empty string when payment_system_base_url is missing, so the request
        // then has an empty base URL.
        paymentSystemRequest.setBaseUrl(ConfigParser.getInstance().getJsonByKey("payment").optString("payment_system_base_url"));
        // The reply goes to the paymentSystemConfirmListener handed to the request; this method
        // itself returns nothing.
        paymentSystemRequest.sendPaymentSystem(paymentSystemSendModel);

    }

    /**
     * Checks fields in list order, amount last on the first page, and stops at the first view
     * whose isFieldValid returns false.
     */
    public boolean isPaymentFieldsValid() {

        for (int i = 0; i < paymentSystemFields.size(); i++) {
            EditTextPaymentField editText = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());
            if (!editText.isFieldValid()) {
                return false;
            }
        }

        return true;
    }

    private Map<String, String> getFieldValue() {

        Map<String, String> map = new HashMap<>();

        for (int i = 0; i < paymentSystemFields.size(); i++) {

            EditTextPaymentField editText = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());

            // A select field's view shows an option title, which getOptsValue maps back to its
            // key, so an unknown title is sent as an empty string.
            if (paymentSystemFields.get(i).getType().equals(EditTextPaymentField.SELECT)) {

                map.put(paymentSystemFields.get(i).getKey(), paymentSystemFields.get(i).getOptsValue(editText.getInputText()));

            } else {

                map.put(paymentSystemFields.get(i).getKey(), editText.getInputText());

            }
        }
        // The amount entry is added only on the first page: the typed amount when the method has
        // an amount field, or the default "1" when it does not. Confirm pages send only their own
        // fields.
        if (!isPaymentConfirm) {
            if (Boolean.TRUE.equals(paymentSystemItem.getHasAmount())) {
                EditTextPaymentField editTextAmount = mainContainer.findViewWithTag("amount");
                map.put("amount", editTextAmount.getInputText());
            } else {
                map.put("amount", defaultMinAmount);
            }
        }

        return map;
    }

    /**
     * Rebuilds the whole value map on each call and returns null for a key that no field uses,
     * such as amount on a confirm page.
     */
    public String getPaymentFieldByKey(String key) {
        return getFieldValue().get(key);
    }

    /**
     * Fills only fields keyed card_number, expirity_month, expirity_year and cardholder; other
     * fields are left as they are.
     */
    public void setScannedInfo(String number, int expityMonth, int expirityYear, String cv, String cardHolder) {
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            EditTextPaymentField editText = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());
            switch (paymentSystemFields.get(i).getKey()) {
                case "card_number":
                    // Spaces are stripped, so 12 34 becomes 1234.
                    editText.setInputText(number.replace(" ", ""));
                    break;
                case "expirity_month":
                    String month = String.valueOf(expityMonth);
                    // Months below 10 get a leading zero: 7 becomes 07, while 12 stays 12.
                    if (expityMonth < 10) {
                        month = "0".concat(month);
                    }
                    editText.setInputText(month);
                    break;
                case "expirity_year":
                    editText.setInputText(String.valueOf(expirityYear));
                    break;
                case "cardholder":
                    editText.setInputText(cardHolder);
                    break;
            }
        }
    }

    public void getUserBankInfo() {
        // Sends the bank-info packet over the shared socket. Each callback forwards to
        // bankInfoResponseListener and does nothing when it is null.
        SwarmSocket.getInstance().send(new UserBankInfoPacket(UserBankInfoPacket.UerBankInfoCommand.CLIENT_BANK_INFO_COMMAND), new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> packet) {
                if (bankInfoResponseListener != null) {
                    // Gson maps the details object of the reply onto UserBankInfo.
                    UserBankInfo userBankInfo = new Gson().fromJson(packet.getData().get("details"), UserBankInfo.class);
                    bankInfoResponseListener.swarmSuccess(userBankInfo);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (bankInfoResponseListener != null) {
                    bankInfoResponseListener.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel packet) {
                if (bankInfoResponseListener != null) {
                    bankInfoResponseListener.swarmBackendError(packet.getData().getResulText());
                }
            }
        });
    }

    /**
     * Fills only fields whose prefillFromProfile is iban, swift_code or bank_name. The match goes
     * through toLowerCase, so IBAN also matches, and each filled view has its error cleared.
     */
    public void setUserBankInfo(UserBankInfo info) {
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            EditTextPaymentField editText = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());

            if (paymentSystemFields.get(i).getPrefillFromProfile() != null) {

                switch (paymentSystemFields.get(i).getPrefillFromProfile().toLowerCase()) {

                    case "iban":
                        editText.setInputText(info.getIBAN());
                        editText.disableError();
                        break;

                    case "swift_code":
                        editText.setInputText(info.getSwiftCode());
                        editText.disableError();
                        break;

                    case "bank_name":
                        editText.setInputText(info.getBankName());
                        editText.disableError();
                        break;

                }

            }

        }
    }

}
