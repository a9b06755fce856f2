/*
 * Shows a modal in-app message by inflating the modal layout and binding the message content to
 * its views. inflateModalView looks up every view first, then fills them only when the message
 * type is MODAL: image visibility, title, body, the action button with its listener, the image
 * size limits, the dismiss listeners and the background color. The config, inflater and message it
 * reads are held by ViewBinderBase and come from the constructor. It returns the modalContainer
 * field whether or not the message was a modal.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvovik.R;
import com.google.firebase.inappmessaging.display.internal.layout.FiamRelativeLayout;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.HashMap;

public final class ModalMessageView extends ViewBinderBase {
    public Button actionButton;
    public ScrollView bodyScroll;
    public TextView bodyText;
    public View collapseButton;
    public ViewGroup contentRoot;
    public ImageView imageView;
    public ModalMessageData modalMessage;
    public ModalLayoutListener modalContainer;
    public FiamRelativeLayout modalRoot;
    public TextView titleText;

    @Override // unnamed.ViewBinderBase
    public final DisplayConfig getDisplayConfig() {
        return config;
    }

    @Override // unnamed.ViewBinderBase
    public final ImageView getImageView() {
        return this.imageView;
    }

    @Override // unnamed.ViewBinderBase
    public final ViewGroup getModalRoot() {
        return this.modalRoot;
    }

    @Override // unnamed.ViewBinderBase
    public final ViewTreeObserver.OnGlobalLayoutListener inflateModalView(HashMap actionListeners, DismissListener onClickListener) {
        // A null parent means the root's layout_ attributes are not applied here; the view is
        // attached to a parent by other code.
        View inflate = this.inflater.inflate(R.layout.modal, (ViewGroup) null);
        this.bodyScroll = (ScrollView) inflate.findViewById(R.id.body_scroll);
        this.actionButton = (Button) inflate.findViewById(R.id.button);
        this.collapseButton = inflate.findViewById(R.id.collapse_button);
        this.imageView = (ImageView) inflate.findViewById(R.id.image_view);
        this.bodyText = (TextView) inflate.findViewById(R.id.message_body);
        this.titleText = (TextView) inflate.findViewById(R.id.message_title);
        this.modalRoot = (FiamRelativeLayout) inflate.findViewById(R.id.modal_root);
        this.contentRoot = (ViewGroup) inflate.findViewById(R.id.modal_content_root);
        if (this.message.messageType.equals(MessageType.MODAL)) {
            ModalMessageData modalData = (ModalMessageData) this.message;
            this.modalMessage = modalData;
            ImageInfo imageInfo = modalData.imageInfo;
            StyledText body = modalData.body;
            StyledText title = modalData.title;
            // Only the image's visibility is decided here; it is shown when the image info has a
            // non-empty URL (8 is View.GONE and 0 is View.VISIBLE).
            if (imageInfo == null || TextUtils.isEmpty(imageInfo.imageUrl)) {
                this.imageView.setVisibility(8);
            } else {
                this.imageView.setVisibility(0);
            }
            if (title != null) {
                String titleColor = title.hexColor;
                String titleValue = title.text;
                // An empty title hides the title view, but a color given in the data is still
                // applied.
                if (TextUtils.isEmpty(titleValue)) {
                    this.titleText.setVisibility(8);
                } else {
                    this.titleText.setVisibility(0);
                    this.titleText.setText(titleValue);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    this.titleText.setTextColor(Color.parseColor(titleColor));
                }
            }
            // The scroll container and the text view are hidden or shown together, so an empty
            // body leaves no blank scroll area.
            if (body != null && !TextUtils.isEmpty(body.text)) {
                this.bodyScroll.setVisibility(0);
                this.bodyText.setVisibility(0);
                this.bodyText.setTextColor(Color.parseColor(body.hexColor));
                this.bodyText.setText(body.text);
            } else {
                this.bodyScroll.setVisibility(8);
                this.bodyText.setVisibility(8);
            }
            MessageAction action = this.modalMessage.action;
            ActionButtonData buttonData;
            // The button stays hidden unless there is an action, that action has button data, and
            // the button label text is non-empty.
            if (action == null || (buttonData = action.button) == null || TextUtils.isEmpty(buttonData.text.text)) {
                this.actionButton.setVisibility(8);
            } else {
                applyButtonStyle(this.actionButton, buttonData);
                View view = this.actionButton;
                // The listener is looked up with the action object as the key; if the map has no
                // entry for it, the button gets a null listener.
                View.OnClickListener onClickListener2 = (View.OnClickListener) actionListeners.get(this.modalMessage.action);
                if (view != null) {
                    view.setOnClickListener(onClickListener2);
                }
                this.actionButton.setVisibility(0);
            }
            ImageView imageView = this.imageView;
            DisplayConfig displayConfig = this.config;
            // The image's maximum height and width come from the display config, which bounds the
            // image inside the modal.
            imageView.setMaxHeight(displayConfig.maxImageHeight());
            this.imageView.setMaxWidth(displayConfig.maxImageWidth());
            // The collapse button and the modal root both use the same dismiss listener, so both
            // paths close the message in the same way.
            this.collapseButton.setOnClickListener(onClickListener);
            this.modalRoot.setDismissListener(onClickListener);
            applyBackgroundColor(this.contentRoot, this.modalMessage.backgroundHexColor);
        }
        return this.modalContainer;
    }

    /**
     * Passes config, inflater and message to ViewBinderBase, which holds the fields that
     * inflateModalView reads.
     */
    public ModalMessageView(DisplayConfig displayConfig, LayoutInflater layoutInflater, InAppMessageData messageData) {
        super(displayConfig, layoutInflater, messageData);
    }
}
