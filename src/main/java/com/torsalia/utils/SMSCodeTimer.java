package com.torsalia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the SMS-code sender: while it runs the sender shows the seconds left and cannot be
 * clicked; when it ends, or is stopped or cancelled, its text and clickability come back.
 */
public class SMSCodeTimer {
    public static final int SECONDS = 60;

    private TextView _textView;
    private CharSequence _savedText;
    private CountDownTimer _timer;

    public void setTextView(TextView textView) {
        _textView = textView;
    }

    public void start() {
        if (_timer != null) cancel();
        if (_textView != null) {
            _savedText = _textView.getText();
            _textView.setEnabled(false);
            _textView.setClickable(false);
            _textView.setText(SECONDS + "秒后重发");
        }
        _timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (_textView != null) _textView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                _timer = null;
                restore();
            }
        };
        _timer.start();
    }

    /**
     * Ends a running countdown at once; does nothing when none runs.
     */
    public void cancel() {
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
            restore();
        }
    }

    public void stop() {
        cancel();
    }

    public boolean isFinished() {
        return _timer == null;
    }

    private void restore() {
        if (_textView != null) {
            if (_savedText != null) _textView.setText(_savedText);
            _textView.setEnabled(true);
            _textView.setClickable(true);
        }
    }
}
