// Stands in for VerificationCodeEditText's listener interface (com.jkb.vcedittext, served by no registry).
package com.jkb.vcedittext;

public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** The code's text changed. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** All the code's figures are typed in. */
        void onInputCompleted(CharSequence s);
    }
}
