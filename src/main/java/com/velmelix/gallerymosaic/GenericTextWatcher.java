package com.velmelix.gallerymosaic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * For a row of one-digit boxes: typing a digit moves focus to the next box, and emptying a box
 * moves it back to the previous one. Either may be null, and then focus stays where it is.
 */
public class GenericTextWatcher implements TextWatcher {

    private final EditText next;
    private final EditText previous;

    public GenericTextWatcher(EditText next, EditText previous) {
        this.next = next;
        this.previous = previous;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1) {
            if (next != null)
                next.requestFocus();
        } else if (s.length() == 0) {
            if (previous != null)
                previous.requestFocus();
        }
    }
}
