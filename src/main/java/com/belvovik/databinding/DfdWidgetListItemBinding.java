/*
 * Holds typed references to the views of the dfd_widget_list_item layout, the same layout and ids
 * that DfdWidgetService fills through RemoteViews for each coin row. inflate creates the layout
 * and hands its root to bind. bind looks up each child by id and throws NullPointerException
 * naming the first one absent, so a returned binding has every field set.
 */
package com.belvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovik.R;

public final class DfdWidgetListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView widgetChange;

  @NonNull
  public final LinearLayout widgetContent;

  /**
   * This is the same object as rootView: the layout root carries the widgetListItem id, which is
   * why bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout widgetListItem;

  @NonNull
  public final TextView widgetName;

  @NonNull
  public final TextView widgetRank;

  @NonNull
  public final TextView widgetSymbol;

  @NonNull
  public final TextView widgetToman;

  @NonNull
  public final TextView widgetUsd;

  private DfdWidgetListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView widgetChange, @NonNull LinearLayout widgetContent,
      @NonNull RelativeLayout widgetListItem, @NonNull TextView widgetName,
      @NonNull TextView widgetRank, @NonNull TextView widgetSymbol, @NonNull TextView widgetToman,
      @NonNull TextView widgetUsd) {
    this.rootView = rootView;
    this.widgetChange = widgetChange;
    this.widgetContent = widgetContent;
    this.widgetListItem = widgetListItem;
    this.widgetName = widgetName;
    this.widgetRank = widgetRank;
    this.widgetSymbol = widgetSymbol;
    this.widgetToman = widgetToman;
    this.widgetUsd = widgetUsd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfdWidgetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfdWidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for its layout params and not attached, and addView attaches it
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dfd_widget_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfdWidgetListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so after a break it names the missing view for the message
    // below.
    missingId: {
      id = R.id.widgetChange;
      TextView widgetChange = ViewBindings.findChildViewById(rootView, id);
      if (widgetChange == null) {
        break missingId;
      }

      id = R.id.widgetContent;
      LinearLayout widgetContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetContent == null) {
        break missingId;
      }

      // The root is this view, so it is cast rather than looked up among the root's children.
      RelativeLayout widgetListItem = (RelativeLayout) rootView;

      id = R.id.widgetName;
      TextView widgetName = ViewBindings.findChildViewById(rootView, id);
      if (widgetName == null) {
        break missingId;
      }

      id = R.id.widgetRank;
      TextView widgetRank = ViewBindings.findChildViewById(rootView, id);
      if (widgetRank == null) {
        break missingId;
      }

      id = R.id.widgetSymbol;
      TextView widgetSymbol = ViewBindings.findChildViewById(rootView, id);
      if (widgetSymbol == null) {
        break missingId;
      }

      id = R.id.widgetToman;
      TextView widgetToman = ViewBindings.findChildViewById(rootView, id);
      if (widgetToman == null) {
        break missingId;
      }

      id = R.id.widgetUsd;
      TextView widgetUsd = ViewBindings.findChildViewById(rootView, id);
      if (widgetUsd == null) {
        break missingId;
      }

      // Reached only when all seven looked-up children exist, and the root must be a
      // RelativeLayout for the cast.
      return new DfdWidgetListItemBinding((RelativeLayout) rootView, widgetChange, widgetContent,
          widgetListItem, widgetName, widgetRank, widgetSymbol, widgetToman, widgetUsd);
    }
    // The id's full resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
