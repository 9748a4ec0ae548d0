/*
 * Shows a dialog where a signed-in user enters the old password, a new one and its confirmation,
 * then sends them to the server. Views are bound in onCreateView, and the listeners, the host
 * activity and the stored user are picked up in onViewCreated. A tap on submit first validates the
 * fields locally and only then calls changePassword. Its callback toasts the server message and
 * then either closes the dialog or hands an expired token to the host. The host must be a
 * MainActivity, since onViewCreated and the token-expiry path both cast to it.
 */
package com.melvovan.eatnow.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordDialog extends DialogFragment {

    public static final String TAG = ChangePasswordDialog.class.getSimpleName();
    Activity mContext;
    @InjectView(R.id.btnCancel)
    ImageButton btnCancel;
    @InjectView(R.id.txtOldPassword)
    AnyEditTextView txtOldPassword;
    @InjectView(R.id.txtPassword)
    AnyEditTextView txtPassword;
    @InjectView(R.id.txtcPassword)
    AnyEditTextView txtcPassword;
    @InjectView(R.id.submitBtn)
    ImageButton submitBtn;
    View view;
    /**
     * Read from the host's preferences in onViewCreated. changePassword needs its id and access
     * token, so it must be non-null before submit is tapped.
     */
    User user;

    /**
     * mContext is set again whenever the view is created, also after a recreation. The submit
     * handler and the server's answer use it for toasts and for hiding the keyboard.
     */
    public static ChangePasswordDialog newInstance(Activity context) {
        ChangePasswordDialog frag = new ChangePasswordDialog();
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
        view = inflater.inflate(R.layout.dialog_change_password, container, false);
        // Binding right after inflation fills the five @InjectView fields that setListener uses in
        // onViewCreated.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        mContext = getActivity();
        user = ((MainActivity) getActivity()).prefHelper.getUser();
    }

    private void changePassword() {
        // Reads the fields again rather than taking the values checked in the click handler. The
        // confirmation field is not sent.
        String oldPassword = txtOldPassword.getText().toString();
        String password = txtPassword.getText().toString();
        WebServiceFactory.getInstance().changePassword(user.getUser_id(), oldPassword, password, user.getAccess_token(),new CallbackRetrofit<WebResponse<User>>() {
            @Override
            public void onSuccess(WebResponse<User> object, Response response) {
                UIHelper.showShortToastInCenter(mContext, object.getMessage());
                // A status equal to statusValue closes the dialog, and tokenExpire hands control
                // to the host's session expiry. Any other status leaves the dialog open, with the
                // message already toasted.
                if(object.getResponse().equals(WebServiceFactory.statusValue)) {
                    dismiss();
                } else if(object.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    ((MainActivity)mContext).sessionExpire();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                UIHelper.showShortToastInCenter(mContext, "Could not connect to server, Please try again later.");
            }
        });
    }

    private void setListener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormEditText[] allFields = {txtOldPassword, txtPassword, txtcPassword};
                boolean allValid = true;
                for (FormEditText field : allFields) {
                    // testValidity is called before the && so that every field is checked and
                    // shows its own error, even after an earlier field has failed.
                    allValid = field.testValidity() && allValid;
                }

                if (allValid) {
                    String oldPassword = txtOldPassword.getText().toString();
                    String password = txtPassword.getText().toString();
                    String cPassword = txtcPassword.getText().toString();
                    // For example, a 5-character new password stops here with a toast, while 6
                    // characters go on to the match check.
                    if(password!=null && password.length()<6) {
                        UIHelper.showShortToastInCenter(mContext, "Please provide 6 character password minimum.");
                    } else if (!password.equals(cPassword)) {
                        UIHelper.showShortToastInCenter(mContext, "Your passwords do not match!");
                    } else {
                        UIHelper.hideSoftKeyboard(mContext, view);
                        changePassword();
                    }
                }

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
        // Restores the app theme on the host, and is skipped when the dialog is no longer
        // attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Nulls the bound views, so they must not be touched after the view is destroyed.
        ButterKnife.reset(this);
    }
}
