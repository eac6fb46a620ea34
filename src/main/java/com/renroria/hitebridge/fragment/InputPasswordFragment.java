/*
 * Dialog with a title, a text field and a commit button that hands the typed text to a
 * PasswordCallback, on a transparent window background. setTitle needs the views found in
 * onCreateView, and setCallback has to be called before the user taps the button.
 */
package com.renroria.hitebridge.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renroria.hitebridge.R;

public class InputPasswordFragment extends DialogFragment implements View.OnClickListener {
    private EditText contentEdit;
    private TextView titleView;
    private PasswordCallback callback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_input_password, container, false);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentEdit = (EditText) view.findViewById(R.id.dialog_contents);
        view.findViewById(R.id.commit_button).setOnClickListener(this);
        return view;
    }

    public void setTitle(String title){
        // titleView is null until onCreateView has run.
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Passes the raw text, which may be empty; the dialog is not dismissed here.
        callback.onClick(contentEdit.getText().toString());
    }

    public void setCallback(PasswordCallback callback){
        this.callback = callback;
    }

    public interface PasswordCallback{
        void onClick(String text);
    }
}
