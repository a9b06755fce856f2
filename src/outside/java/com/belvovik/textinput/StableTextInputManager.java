package com.belvovik.textinput;

import android.text.InputType;
import android.view.ViewGroup;

import com.facebook.react.views.textinput.ReactTextInputManager;

import unnamed.ConfigurableEditText;
import unnamed.ReactTextInputView;
import unnamed.ThemedReactContext;

/**
 * Builds text inputs that always start single-line, with a "done" return key.
 */
public final class StableTextInputManager extends ReactTextInputManager {
    @Override
    public ReactTextInputView createViewInstance(ThemedReactContext themedReactContext) {
        ConfigurableEditText editText = new ConfigurableEditText(themedReactContext);

        int inputType = editText.getInputType();
        // Clear the multi-line flag so the input stays single-line.
        editText.setInputType(inputType & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setReturnKeyType("done");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return editText;
    }
}
