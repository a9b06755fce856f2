/*
 * Turns one campaign content object into a result, with the branch chosen by the type value fixed
 * at construction. Type 0 takes the campaign id and name from either a vanilla or an experimental
 * payload, and hands the experiment payload of a non-test experimental campaign to the owner's
 * executor. It then decodes the content into a banner, modal, image-only or card model, checks
 * each model's required parts, and pairs any supported model with the trigger name in a success
 * result. Any other type passes the content through in a success result. The exception is a
 * non-test campaign on the ON_FOREGROUND trigger, which is wrapped in a chain of sources built
 * from the owner's rate limiter and clock.
 */
package unnamed;

import android.text.TextUtils;

import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;
import com.google.firebase.inappmessaging.MessagesProto$BannerMessage;
import com.google.firebase.inappmessaging.MessagesProto$CardMessage;
import com.google.firebase.inappmessaging.MessagesProto$Content;
import com.google.firebase.inappmessaging.MessagesProto$ImageOnlyMessage;
import com.google.firebase.inappmessaging.MessagesProto$ModalMessage;
import com.google.firebase.inappmessaging.internal.RateLimitProto$RateLimit;
import com.google.firebase.inappmessaging.model.MessageType;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;

public final class MessageDecoder implements Function {

    /**
     * Selects the branch in apply: 0 decodes the content, and any other value runs the rate-limit
     * branch.
     */
    public final int type;

    /**
     * Supplies the executor pair for experiment payloads and the rate limiter and clock for the
     * rate-limit branch.
     */
    public final ContentOwner owner;

    /**
     * Stored in each decoded message and compared with ON_FOREGROUND in the rate-limit branch.
     */
    public final String triggerName;

    public MessageDecoder(ContentOwner contentOwner, String s, int type) {
        this.type = type;
        owner = contentOwner;
        triggerName = s;
    }

    @Override
    public final Object apply(Object message) {
        // Stays null for the whole decode branch, so each failed validation below returns null
        // rather than a result; only the rate-limit branch assigns it.
        Object resultCoercibleBuilderImpl = null;
        int type = this.type;

        String triggerName = this.triggerName;
        ContentOwner owner = this.owner;
        switch (type) {
            case 0:
                CampaignProto$ThickContent thickContent = (CampaignProto$ThickContent) message;
                // getClass() throws a NullPointerException here if owner is null, before any
                // payload is read.
                owner.getClass();

                String campaignId;
                String campaignName;
                // Only the vanilla and experimental payload cases supply an id and name. Any other
                // payload case returns the empty result without decoding the content.
                if (thickContent.getPayloadCase().equals(PayloadCase.VANILLA_PAYLOAD)) {
                    campaignId = thickContent.getVanillaPayload().getCampaignId();
                    campaignName = thickContent.getVanillaPayload().getCampaignName();
                } else {
                    if (!thickContent.getPayloadCase().equals(PayloadCase.EXPERIMENTAL_PAYLOAD)) {
                        return EmptyResult.instance;
                    }
                    campaignId = thickContent.getExperimentalPayload().getCampaignId();
                    campaignName = thickContent.getExperimentalPayload().getCampaignName();
                    // Test campaigns skip the experiment step. For other campaigns the payload is
                    // passed to a TaskRunnable with mode 0 on the owner's executor, so apply does
                    // not wait for it.
                    if (!thickContent.getIsTestCampaign()) {
                        TaskExecutorPair taskExecutorPair = owner.executorPair;
                        ExperimentPayloadProto$ExperimentPayload experimentPayload = thickContent.getExperimentalPayload().getExperimentPayload();
                        taskExecutorPair.executor.execute(new TaskRunnable(0, taskExecutorPair, experimentPayload));
                    }
                }

                MessagesProto$Content content = thickContent.getContent();
                boolean isTestCampaign = thickContent.getIsTestCampaign();
                thickContent.getDataBundleMap();

                // These checks run after both payload branches and before any model is built.
                Preconditions2.checkNotNull(content, "FirebaseInAppMessaging content cannot be null.");
                Preconditions2.checkNotNull(campaignId, "FirebaseInAppMessaging campaign id cannot be null.");
                Preconditions2.checkNotNull(campaignName, "FirebaseInAppMessaging campaign name cannot be null.");

                Log2.log("Decoding message: " + content.toString());

                // Shared key for every supported model. The unsupported branch builds its own key
                // from the same three values.
                MessageKey messageKey = new MessageKey(campaignId, campaignName, isTestCampaign);

                InAppMessage inAppMessage;
                // The ordinal of the details case picks the model: 0 banner, 1 modal, 2
                // image-only, 3 card, and any other value the unsupported placeholder.
                int ordinal = content.getMessageDetailsCase().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                // The placeholder's UNSUPPORTED type later sends this content to
                                // the empty result instead of a success.
                                inAppMessage = new UnsupportedMessage(new MessageKey(campaignId, campaignName, isTestCampaign), MessageType.UNSUPPORTED);
                            } else {
                                MessagesProto$CardMessage cardMessage = content.getCard();

                                // Missing text parts become null here rather than failing at once.
                                // The title rule is checked only after every part has been built.
                                TextData title = cardMessage.hasTitle() ? WidgetHelper2.buildText(cardMessage.getTitle()) : null;
                                TextData body = cardMessage.hasBody() ? WidgetHelper2.buildText(cardMessage.getBody()) : null;
                                // An empty color string is turned into null, so the single isEmpty
                                // check further down covers both the missing and the empty case.
                                String backgroundHexColor = !TextUtils.isEmpty(cardMessage.getBackgroundHexColor()) ? cardMessage.getBackgroundHexColor() : null;

                                // A primary action is built if either the action or its button
                                // field is set, and both are passed to buildButton. Whether the
                                // resulting Action has a button is checked separately below.
                                Action action = !cardMessage.hasPrimaryAction() && !cardMessage.hasPrimaryActionButton() ? null : WidgetHelper2.buildButton(cardMessage.getPrimaryAction(), cardMessage.getPrimaryActionButton());
                                Action action2 = !cardMessage.hasSecondaryAction() && !cardMessage.hasSecondaryActionButton() ? null : WidgetHelper2.buildButton(cardMessage.getSecondaryAction(), cardMessage.getSecondaryActionButton());

                                ImageData imageDecode;
                                // A non-empty portrait URL becomes an ImageData, and an empty one
                                // leaves the portrait image null without failing. The same steps
                                // follow for the landscape URL.
                                if (!TextUtils.isEmpty(cardMessage.getPortraitImageUrl())) {
                                    String portraitImageUrl = cardMessage.getPortraitImageUrl();
                                    if (TextUtils.isEmpty(portraitImageUrl)) {
                                        portraitImageUrl = null;
                                    }
                                    if (TextUtils.isEmpty(portraitImageUrl)) {
                                        ErrorLogger.log("ImageData model must have an imageUrl");
                                        return resultCoercibleBuilderImpl;
                                    }
                                    imageDecode = new ImageData(portraitImageUrl);
                                } else {
                                    imageDecode = null;
                                }
                                ImageData imageDecode2;
                                if (!TextUtils.isEmpty(cardMessage.getLandscapeImageUrl())) {
                                    String landscapeImageUrl = cardMessage.getLandscapeImageUrl();
                                    if (TextUtils.isEmpty(landscapeImageUrl)) {
                                        landscapeImageUrl = null;
                                    }
                                    if (TextUtils.isEmpty(landscapeImageUrl)) {
                                        ErrorLogger.log("ImageData model must have an imageUrl");
                                        return resultCoercibleBuilderImpl;
                                    }
                                    imageDecode2 = new ImageData(landscapeImageUrl);
                                } else {
                                    imageDecode2 = null;
                                }

                                // The rules run in a fixed order: primary action, its button,
                                // secondary button, title, at least one image, background color.
                                // Only the first rule that fails is logged before null is
                                // returned, so changing the order changes which error is reported.
                                if (action == null) {
                                    ErrorLogger.log("Card model must have a primary action");
                                    return resultCoercibleBuilderImpl;
                                }

                                if (action.button == null) {
                                    ErrorLogger.log("Card model must have a primary action button");
                                    return resultCoercibleBuilderImpl;
                                }

                                // A secondary action is optional, but if one was built it must
                                // carry a button.
                                if (action2 != null && action2.button == null) {
                                    ErrorLogger.log("Card model secondary action must be null or have a button");
                                    return resultCoercibleBuilderImpl;
                                }

                                if (title == null) {
                                    ErrorLogger.log("Card model must have a title");
                                    return resultCoercibleBuilderImpl;
                                }

                                // One orientation is enough. For example, a card with only a
                                // landscape URL passes, and its portrait image stays null.
                                if (imageDecode == null && imageDecode2 == null) {
                                    ErrorLogger.log("Card model must have at least one image");
                                    return resultCoercibleBuilderImpl;
                                }

                                if (TextUtils.isEmpty(backgroundHexColor)) {
                                    ErrorLogger.log("Card model must have a background color");
                                    return resultCoercibleBuilderImpl;
                                }

                                inAppMessage = new CardMessageData(messageKey, title, body, imageDecode, imageDecode2, backgroundHexColor, action, action2);
                            }
                        } else {
                            MessagesProto$ImageOnlyMessage imageOnly = content.getImageOnly();

                            ImageData imageDecode3;
                            // An empty URL leaves the image null, which the image check below then
                            // rejects.
                            if (!TextUtils.isEmpty(imageOnly.getImageUrl())) {
                                String imageUrl = imageOnly.getImageUrl();
                                if (TextUtils.isEmpty(imageUrl)) {
                                    imageUrl = null;
                                }
                                if (TextUtils.isEmpty(imageUrl)) {
                                    ErrorLogger.log("ImageData model must have an imageUrl");
                                    return resultCoercibleBuilderImpl;
                                }
                                imageDecode3 = new ImageData(imageUrl);
                            } else {
                                imageDecode3 = null;
                            }
                            Action widgetDefaultAction;
                            // buildAction returns a pair whose first element is cast to the
                            // action's String and whose second is cast to its Button.
                            if (imageOnly.hasAction()) {
                                ObjectPair actionPair = WidgetHelper2.buildAction(imageOnly.getAction());
                                widgetDefaultAction = new Action((String) actionPair.first, (Button) actionPair.second);
                            } else {
                                widgetDefaultAction = null;
                            }

                            // Image-only models must have an image, but a missing action is
                            // accepted.
                            if (imageDecode3 == null) {
                                ErrorLogger.log("ImageOnly model must have image data");
                                return resultCoercibleBuilderImpl;
                            }

                            // Unlike the other kinds, the image and action are set as fields after
                            // construction instead of being passed to the constructor.
                            ImageOnlyMessageData imageOnlyMessageData = new ImageOnlyMessageData(messageKey, MessageType.IMAGE_ONLY);
                            imageOnlyMessageData.imageData = imageDecode3;
                            imageOnlyMessageData.action = widgetDefaultAction;
                            inAppMessage = imageOnlyMessageData;
                        }
                    } else {
                        MessagesProto$ModalMessage modal = content.getModal();
                        // An empty background color becomes null so the color rule below catches
                        // it.
                        String backgroundHexColor2 = !TextUtils.isEmpty(modal.getBackgroundHexColor()) ? modal.getBackgroundHexColor() : null;
                        ImageData imageDecode4;
                        if (!TextUtils.isEmpty(modal.getImageUrl())) {
                            String imageUrl = modal.getImageUrl();
                            if (TextUtils.isEmpty(imageUrl)) {
                                imageUrl = null;
                            }
                            if (TextUtils.isEmpty(imageUrl)) {
                                ErrorLogger.log("ImageData model must have an imageUrl");
                                return resultCoercibleBuilderImpl;
                            }
                            imageDecode4 = new ImageData(imageUrl);
                        } else {
                            imageDecode4 = null;
                        }
                        // The action is built only when hasAction is true, but the action button
                        // is passed along with it either way.
                        Action action3 = modal.hasAction() ? WidgetHelper2.buildButton(modal.getAction(), modal.getActionButton()) : null;
                        TextData body2 = modal.hasBody() ? WidgetHelper2.buildText(modal.getBody()) : null;
                        TextData title2 = modal.hasTitle() ? WidgetHelper2.buildText(modal.getTitle()) : null;

                        // A modal needs a title and a background color. Image and body may be
                        // absent, and an action, if present, must carry a button.
                        if (title2 == null) {
                            ErrorLogger.log("Modal model must have a title");
                            return resultCoercibleBuilderImpl;
                        }

                        if (action3 != null && action3.button == null) {
                            ErrorLogger.log("Modal model action must be null or have a button");
                            return resultCoercibleBuilderImpl;
                        }

                        if (TextUtils.isEmpty(backgroundHexColor2)) {
                            ErrorLogger.log("Modal model must have a background color");
                            return resultCoercibleBuilderImpl;
                        }

                        inAppMessage = new ModalMessageData(messageKey, title2, body2, imageDecode4, action3, backgroundHexColor2);
                    }
                } else {
                    MessagesProto$BannerMessage banner = content.getBanner();
                    // An empty background color becomes null so the color rule below catches it.
                    String backgroundHexColor3 = !TextUtils.isEmpty(banner.getBackgroundHexColor()) ? banner.getBackgroundHexColor() : null;
                    ImageData imageDecode5;
                    if (!TextUtils.isEmpty(banner.getImageUrl())) {
                        String imageUrl = banner.getImageUrl();
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = null;
                        }
                        if (TextUtils.isEmpty(imageUrl)) {
                            ErrorLogger.log("ImageData model must have an imageUrl");
                            return resultCoercibleBuilderImpl;
                        }
                        imageDecode5 = new ImageData(imageUrl);
                    } else {
                        imageDecode5 = null;
                    }
                    Action widgetDefaultAction2;
                    // The action is made straight from the pair returned by buildAction; nothing
                    // below checks it for a button.
                    if (banner.hasAction()) {
                        ObjectPair actionPair = WidgetHelper2.buildAction(banner.getAction());
                        widgetDefaultAction2 = new Action((String) actionPair.first, (Button) actionPair.second);
                    } else {
                        widgetDefaultAction2 = null;
                    }
                    TextData body3 = banner.hasBody() ? WidgetHelper2.buildText(banner.getBody()) : null;
                    TextData title3 = banner.hasTitle() ? WidgetHelper2.buildText(banner.getTitle()) : null;

                    // A banner needs only a title and a background color. Image, body and action
                    // may all be absent.
                    if (title3 == null) {
                        ErrorLogger.log("Banner model must have a title");
                        return resultCoercibleBuilderImpl;
                    }

                    if (TextUtils.isEmpty(backgroundHexColor3)) {
                        ErrorLogger.log("Banner model must have a background color");
                        return resultCoercibleBuilderImpl;
                    }

                    inAppMessage = new BannerMessageData(messageKey, title3, body3, imageDecode5, widgetDefaultAction2, backgroundHexColor3);
                }

                // Only the unsupported placeholder reaches the empty result. Every other model is
                // wrapped with the trigger name and returned as a success.
                if (!inAppMessage.messageType.equals(MessageType.UNSUPPORTED)) {
                    DecodedMessage decodedMessage = new DecodedMessage();
                    decodedMessage.message = inAppMessage;
                    decodedMessage.triggerName = triggerName;
                    return Result.success(decodedMessage);
                }

                return EmptyResult.instance;
            default:
                CampaignProto$ThickContent thickContent2 = (CampaignProto$ThickContent) message;
                owner.getClass();

                // Non-test campaigns on the foreground trigger pass through the rate limiter.
                if (!thickContent2.getIsTestCampaign() && triggerName.equals("ON_FOREGROUND")) {
                    RateLimiter rateLimiter = owner.rateLimiter;
                    ClockSource clockSource = owner.clockSource;
                    // Each stage takes the one before it as its input, so the chain is assembled
                    // from the inside out. The limiter's source is first combined with a success
                    // result holding the default RateLimit, then passed through throttlers with
                    // modes 2 and 3, a cache, two filters and an error callback, and is finally
                    // mapped to wrap the content.
                    SingleSource limitsSource = rateLimiter.source();
                    Lazy2 defaultLimit = Result.success(RateLimitProto$RateLimit.getDefaultInstance());

                    FlatMapSource limitsOrDefault = new FlatMapSource(limitsSource, defaultLimit, 2);
                    Throttler resetThrottler = new Throttler(rateLimiter, clockSource, 2);


                    MapSource resetLimits = new MapSource(limitsOrDefault, resetThrottler, 1);

                    Throttler checkThrottler = new Throttler(rateLimiter, clockSource, 3);

                    FlatMapSource checkedLimits = new FlatMapSource(resetLimits, checkThrottler, 0);


                    CacheSource cachedLimits = new CacheSource(checkedLimits);

                    Unreachable firstFilter = new Unreachable(9);

                    // ZipSource modes 2 and 3 and the Unreachable codes 9 and 10 choose each
                    // stage's behaviour. Reordering these constructors changes the order in which
                    // the limits pass through the stages.
                    ZipSource filteredLimits = new ZipSource(2, cachedLimits, firstFilter);

                    Subscriber subscriber = new Subscriber();

                    // Errors from the filtered limits go to a new Subscriber through an
                    // ActionCallback with mode 1.
                    ActionCallback errorCallback = new ActionCallback(subscriber, 1);

                    ZipSource handledLimits = new ZipSource(3, filteredLimits, errorCallback);

                    Unreachable secondFilter = new Unreachable(10);

                    ConcatSource rateLimitedSource = new ConcatSource(0, handledLimits, secondFilter);

                    ContentWrapper wrapper = new ContentWrapper(thickContent2);


                    MapSource contentWrapper = new MapSource(rateLimitedSource, wrapper, 1);

                    // In this case apply returns a source rather than a Result, so callers of the
                    // rate-limit branch get one of two different return types.
                    resultCoercibleBuilderImpl = contentWrapper;
                    return resultCoercibleBuilderImpl;
                }


                // Test campaigns and every trigger other than ON_FOREGROUND bypass the limiter and
                // are passed through unchanged in a success result.
                return Result.success(thickContent2);
        }
    }
}
