/*
 * Asks for an email address and sends a password-recovery request for it. The submit button runs
 * doRecoverPassword, which validates the field, shows the host's loader and calls forgotPassword.
 * On any answer or on a connection failure, it hides the loader, toasts a message and closes the
 * dialog. It extends the framework android.app.DialogFragment rather than the support one, so it
 * must be shown through the framework fragment manager.
 */
package com.melvovan.eatnow.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.SignInActivity;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordDialog extends DialogFragment {

    public static final String TAG = ForgotPasswordDialog.class.getSimpleName();
    /**
     * Set only by newInstance and used for the loader, so the dialog must be created through
     * newInstance with a live SignInActivity.
     */
    SignInActivity mContext;
    @InjectView(R.id.txtEmail)
    AnyEditTextView txtEmail;
    @InjectView(R.id.submitBtn)
    ImageButton submitBtn;
    @InjectView(R.id.btnCancel)
    ImageButton btnCancel;

    public static ForgotPasswordDialog newInstance(SignInActivity context) {
        ForgotPasswordDialog frag = new ForgotPasswordDialog();
        frag.mContext = context;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is bound right after inflation, so setListener in onViewCreated finds the
        // buttons.
        View v = inflater.inflate(R.layout.dialog_forgot_password, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
    }

    private void doRecoverPassword() {
        FormEditText[] allFields = {txtEmail};
        boolean allValid = true;
        for (FormEditText field : allFields) {
            allValid = field.testValidity() && allValid;
        }

        // When the email fails validation, nothing else happens: no loader appears and no request
        // is made.
        if (allValid) {
            mContext.showSweetLoader();
            String email = txtEmail.getText().toString();
            WebServiceFactory.getInstance().forgotPassword(email,new CallbackRetrofit<WebResponse<JSONObject>>() {
                @Override
                public void onSuccess(WebResponse<JSONObject> object, Response response) {
                    mContext.hideSweetLoader();
                    // A success status gets a fixed confirmation toast, and any other status
                    // toasts the server message. Both paths close the dialog, so the user must
                    // reopen it to retry.
                    if (object.getResponse().equals(WebServiceFactory.statusValue))
                        UIHelper.showShortToastInCenter(getActivity(), "An email will be send to you shortly.");
                    else
                        UIHelper.showShortToastInCenter(getActivity(), object.getMessage());
                    dismiss();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // The loader is hidden in both callbacks, matching the show before the
                    // request.
                    mContext.hideSweetLoader();
                    UIHelper.showShortToastInCenter(getActivity(), "Could not connect to server, Please try again later.");
                    dismiss();
                }
            });

        }
    }

    private void setListener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRecoverPassword();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            // Restores the app theme on the host, but only while the dialog is still attached.
            getActivity().setTheme(R.style.AppTheme);
        }
    }

}
