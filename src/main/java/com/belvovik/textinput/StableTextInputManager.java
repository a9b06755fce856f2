/*
 * Overrides the React Native text input manager's view factory so that each new ReactEditText
 * starts single-line, shows a done return key and wraps its content in both directions.
 */
package com.belvovik.textinput;

import android.text.InputType;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

public final class StableTextInputManager extends ReactTextInputManager {
    @Override
    public ReactEditText createViewInstance(ThemedReactContext themedReactContext) {
        ReactEditText editText = new ReactEditText(themedReactContext);

        // Keeps all other existing type bits and masks out only the one flag, so the text class
        // and any other variations stay as they were.
        int inputType = editText.getInputType();
        // Clear the multi-line flag so the input stays single-line.
        editText.setInputType(inputType & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // This is only the initial value; a returnKeyType prop from JavaScript, applied after
        // creation, can replace it.
        editText.setReturnKeyType("done");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return editText;
    }
}
