/*
 * Inflates the login form and passes the raw field text to the host activity's performLogin with
 * signup flag "0" and an empty referrer; the same activity handles the switch-to-signup click as
 * its OnClickListener.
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

/** The log-in form. */
public class LoginFragment extends Fragment {

    public static boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bhagawate_login_fragmentqq, container, false);
        final EditText username = view.findViewById(R.id.login_username);
        final EditText password = view.findViewById(R.id.login_password);
        // The cast means this fragment only works inside Bhagawate_UserLoginActivity_AA; any other
        // host throws ClassCastException.
        final Bhagawate_UserLoginActivity_AA activity = (Bhagawate_UserLoginActivity_AA) getActivity();
        // Text goes over untrimmed; LoginTest shows the request carries the trimmed username while
        // the session saves it as typed.
        view.findViewById(R.id.login_button).setOnClickListener(v -> activity.performLogin(
                username.getText().toString(), password.getText().toString(), "0", ""));
        view.findViewById(R.id.go_to_signup).setOnClickListener(activity);
        // Static flag set on every view creation and never reset in this class.
        shown = true;
        return view;
    }
}
