/*
 * Inflates the Firebase In-App Messaging card layout and fills it from a card message: title,
 * optional body, optional image, a primary button, an optional secondary button and a background.
 * inflateCard must run before the getters, since it assigns the views and the dismiss listener
 * that getImageView, getCardView and getOnClickListener return; before that they return null.
 * Button click listeners are looked up in the action map passed in, keyed by each button's action,
 * and the dismiss listener is both kept here and handed to the card view.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvovik.R;
import com.google.firebase.inappmessaging.display.internal.layout.FiamCardView;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.HashMap;

public final class FiamCardRenderer extends ViewBinderBase {
    public CardMessageData viewModel;
    public DismissClickListener dismissListener;
    public FiamCardView cardView;
    public ScrollView bodyScroll;
    public Button primaryButton;
    public Button secondaryButton;
    public ImageView imageView;
    public TextView bodyText;
    public TextView titleText;
    public CardLayoutListener layoutView;
    public CardContentLayout cardContentRoot;

    public FiamCardRenderer(LayoutConfig config, LayoutInflater inflater, DisplayMessage message) {
        super(config, inflater, message);
    }

    @Override
    public final LayoutConfig getConfig() {
        return config;
    }

    @Override
    public final View.OnClickListener getOnClickListener() {
        return dismissListener;
    }

    @Override
    public final ImageView getImageView() {
        return imageView;
    }

    @Override
    public final ViewGroup getCardView() {
        return cardView;
    }

    @Override
    public final ViewTreeObserver.OnGlobalLayoutListener inflateCard(HashMap actionMap, DismissClickListener dismissListener) {
        // Inflated with no parent, so the returned tree is not attached anywhere by this call.
        View view = inflater.inflate(R.layout.card, null);
        bodyScroll = (ScrollView) view.findViewById(R.id.body_scroll);
        primaryButton = (Button) view.findViewById(R.id.primary_button);
        secondaryButton = (Button) view.findViewById(R.id.secondary_button);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        bodyText = (TextView) view.findViewById(R.id.message_body);
        titleText = (TextView) view.findViewById(R.id.message_title);
        cardView = (FiamCardView) view.findViewById(R.id.card_root);
        cardContentRoot = (CardContentLayout) view.findViewById(R.id.card_content_root);

        DisplayMessage message = inAppMessage;
        // Only a CARD message is bound; for any other type the views are found but left untouched
        // and viewModel stays unset.
        if (message.messageType.equals(MessageType.CARD)) {
            CardMessageData cardMessage = (CardMessageData) message;
            viewModel = cardMessage;
            TextContent title = cardMessage.title;
            titleText.setText(title.text);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, which would stop binding part way.
            titleText.setTextColor(Color.parseColor(title.hexColor));

            TextContent body = viewModel.body;
            // The body is hidden (8 is View.GONE) when there is no body or it has no text, and
            // shown (0 is View.VISIBLE) with its own colour otherwise.
            if (body == null || body.text == null) {
                bodyScroll.setVisibility(8);
                bodyText.setVisibility(8);
            } else {
                bodyScroll.setVisibility(0);
                bodyText.setVisibility(0);
                bodyText.setText(body.text);
                bodyText.setTextColor(Color.parseColor(body.hexColor));
            }

            // The image view stays visible when either the main or the alternate image is present;
            // it is hidden only when both are null.
            if (viewModel.image == null && viewModel.alternateImage == null) {
                imageView.setVisibility(8);
            } else {
                imageView.setVisibility(0);
            }

            MessageAction primaryAction = viewModel.primaryAction;
            MessageAction secondaryAction = viewModel.secondaryAction;
            // The primary action and its button are used without a null check, so a card message
            // must carry both.
            ViewBinderBase.styleButton(primaryButton, primaryAction.button);
            // A missing entry in actionMap gives a null listener, leaving the button visible but
            // without its own click handler.
            primaryButton.setOnClickListener((View.OnClickListener) actionMap.get(primaryAction));
            primaryButton.setVisibility(0);
            
            // The secondary button is hidden when either the action or its button is missing, so a
            // secondary action without a button never shows.
            if (secondaryAction == null || secondaryAction.button == null) {
                secondaryButton.setVisibility(8);
            } else {
                ViewBinderBase.styleButton(secondaryButton, secondaryAction.button);
                secondaryButton.setOnClickListener((View.OnClickListener) actionMap.get(secondaryAction));
                secondaryButton.setVisibility(0);
            }
            
            imageView.setMaxHeight(config.maxImageHeight());
            imageView.setMaxWidth(config.maxImageWidth());
            // Kept so getOnClickListener returns the same listener the card view uses for
            // dismissal.
            this.dismissListener = dismissListener;
            cardView.setDismissListener(dismissListener);
            ViewBinderBase.applyBackground(cardContentRoot, viewModel.background);
        }

        return layoutView;
    }
}
