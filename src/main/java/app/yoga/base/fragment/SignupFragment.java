/*
 * Sign-up counterpart of the login form: its button sends signup flag "1" plus the referral text
 * to the same performLogin, so both forms share one request and reply path.
 */
package app.yoga.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.melralio.guideyoga.Bhagawate_ActiWay_AA.Bhagawate_UserLoginActivity_AA;
import com.melralio.guideyoga.R;

/** The sign-up form: username, password and the referrer's username. */
public class SignupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bhagawate_signup_fragmentqq, container, false);
        final EditText username = view.findViewById(R.id.signup_username);
        final EditText password = view.findViewById(R.id.signup_password);
        final EditText referral = view.findViewById(R.id.signup_referral);
        // The cast ties this fragment to Bhagawate_UserLoginActivity_AA; any other host throws
        // ClassCastException.
        final Bhagawate_UserLoginActivity_AA activity = (Bhagawate_UserLoginActivity_AA) getActivity();
        // An empty referral field still sends Refralusername as an empty string rather than
        // leaving the field out.
        view.findViewById(R.id.signup_button).setOnClickListener(v -> activity.performLogin(
                username.getText().toString(), password.getText().toString(), "1", referral.getText().toString()));
        // go_to_signin goes to the activity's shared onClick, which LoginTest shows swapping back
        // to the login form.
        view.findViewById(R.id.go_to_signin).setOnClickListener(activity);
        return view;
    }
}
