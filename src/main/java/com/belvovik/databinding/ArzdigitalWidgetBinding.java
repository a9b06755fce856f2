/*
 * Holds typed references to the views of the arzdigital_widget layout: a RelativeLayout root with
 * a date text, a header, logo and refresh images, and a list. Both inflate overloads create the
 * layout and pass its root to bind. bind looks up each child by id and either returns a binding
 * with every field set or throws, so no field of a returned binding is null.
 */
package com.belvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovik.R;

public final class ArzdigitalWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView refreshImageView;

  @NonNull
  public final ListView widgetRemindersListView;

  private ArzdigitalWidgetBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTextView,
      @NonNull LinearLayout headerLayout, @NonNull ImageView logoImageView,
      @NonNull ImageView refreshImageView, @NonNull ListView widgetRemindersListView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.headerLayout = headerLayout;
    this.logoImageView = logoImageView;
    this.refreshImageView = refreshImageView;
    this.widgetRemindersListView = widgetRemindersListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArzdigitalWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArzdigitalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // bind still receives the layout root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.arzdigital_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArzdigitalWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found, and the code after this block runs only in that case.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.refreshImageView;
      ImageView refreshImageView = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageView == null) {
        break missingId;
      }

      id = R.id.widgetRemindersListView;
      ListView widgetRemindersListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetRemindersListView == null) {
        break missingId;
      }

      // Reached only when all five children exist, and the root must be a RelativeLayout or the
      // cast throws.
      return new ArzdigitalWidgetBinding((RelativeLayout) rootView, dateTextView, headerLayout,
          logoImageView, refreshImageView, widgetRemindersListView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
