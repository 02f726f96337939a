/*
 * Lets a user ask for a password reset by email. The submit button rejects empty input or
 * addresses that match neither email pattern, then checks connectivity and passes the address to
 * LoginService.forgotpwd. The answer comes back through the OnForgotService callbacks. Success and
 * any failure with a non-zero status code open LoginActivity; a status of 0 only shows a toast,
 * and a failure with no response shows the internet error.
 */
package com.dalvotro.mumtaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.callback.OnForgotService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

public class ForgotPasswordActivity extends AppCompatActivity implements OnForgotService {

    private Button btnSubmit;
    private EditText etForgotPwdEmail;
    private LinearLayout backlinear;
    private ProgressBar progressBar;
    private Logger logger;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new Logger("RADIX_APP", this.getClass());
        setContentView(R.layout.activity_forgot_password);
        initViews();
        etForgotPwdEmail.setCursorVisible(true);
        etForgotPwdEmail.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == 5)) {

                    etForgotPwdEmail.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // toggleSoftInput flips the keyboard's current state, so tapping this area opens it if
        // hidden and closes it if shown; the cursor is hidden either way.
        backlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                etForgotPwdEmail.setCursorVisible(false);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnSubmit) {
                    String forgotEmail = etForgotPwdEmail.getText().toString();
                    String EMAIL_PATTERN = "^[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+.+[a-z]";
                    String EMAIL_PATTERN1 = "^[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
                    if (forgotEmail.isEmpty()) {
                        Utils.showShortToast(ForgotPasswordActivity.this, getString(R.string.enter_email_format));
                    } else if (!forgotEmail.matches(EMAIL_PATTERN1) && !forgotEmail.matches(EMAIL_PATTERN)) {
                        Utils.showShortToast(ForgotPasswordActivity.this, getString(R.string.enter_email_format));
                    } else if (Utils.isInternetAvailable(ForgotPasswordActivity.this)) {
                        LoginService loginService = new LoginService();
                        loginService.forgotpwd(ForgotPasswordActivity.this, etForgotPwdEmail.getText().toString());
                    } else {
                        Utils.showShortToast(ForgotPasswordActivity.this, getString(R.string.internet_error));
                    }

                } else if (v.getId() == R.id.etForgotPwd) {
                    etForgotPwdEmail.setCursorVisible(true);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else if (v.getId() == R.id.backlinear) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    etForgotPwdEmail.setCursorVisible(false);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        etForgotPwdEmail = (EditText) findViewById(R.id.etForgotPwd);
        backlinear = (LinearLayout) findViewById(R.id.backlinear);

    }

    @Override
    public void onLoginServiceSuccess(ServiceResponse serviceResponse) {
        // This activity is not finished before LoginActivity starts, so it stays on the back
        // stack.
        Utils.showShortToast(this, serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    @Override
    public void onLoginServiceFailure(ServiceResponse serviceResponse) {
        // Status 0 keeps the user on this screen with a toast; any other code shows the toast and
        // moves to LoginActivity.
        if (serviceResponse.getData_status_code() == 0) {
            Utils.showShortToast(this, serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
        } else {
            Utils.showShortToast(this, serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onLoginServiceFailure() {
        // Failure with no response details is reported as a connectivity problem.
        Utils.showShortToast(this, getString(R.string.internet_error));
    }
}
