/*
 * Holds five untyped values and a dispatch id, and reads them differently depending on how the
 * instance is used. As an OnFailureListener it reacts to a failed credential request: id 0 hands
 * everything to a static helper on CredentialProviderPlayServicesImpl, and any other id, including
 * the 1 set by the five-argument constructor, restarts the request with another controller. As a
 * Mapper, apply casts the same fields to campaign types and turns a fetched campaigns response
 * into a chain of flow stages, so each instance works only through the interface whose casts match
 * the values it was built with.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class CredentialFailureHandler implements OnFailureListener, Mapper {

    public final int dispatchId;

    public final Object cancellationSignal;

    public final Object request;

    public final Object params;

    public final Object executor;

    public final Object callbackHandler;

    /**
     * Fixes dispatchId to 1, so onFailure takes its retry branch. The parameter names do not match
     * their types, but each value lands in the field that branch casts it from: the
     * CredentialRequest in request, the Executor in executor, the CredentialCallback in
     * callbackHandler.
     */
    public CredentialFailureHandler(
            CredentialRequest cancellationSignal,
            ControllerOwner mainHandler,
            CredentialCallback cancellationSource,
            Executor callback,
            CancellationSignal downstreamCancellationSignal) {
        this(cancellationSignal, mainHandler, downstreamCancellationSignal, callback, cancellationSource, 1);
    }

    /**
     * The meaning of every Object field depends on i, so callers must pass values whose types
     * match the casts of the branch they select or of apply; a mismatch fails with
     * ClassCastException only when that code runs.
     */
    public CredentialFailureHandler(
            Object request, Object params, Object downstreamCancellationSignal,
            Object callback, Object cancellationSource, int i) {
        this.dispatchId = i;
        this.request = request;
        this.params = params;
        this.cancellationSignal = downstreamCancellationSignal;
        this.executor = callback;
        this.callbackHandler = cancellationSource;
    }

    @Override
    public void onFailure(Exception e) {

        // Only id 0 has its own case, and every other id falls through to the retry flow.
        switch (dispatchId) {
            case 0: {
                // Passes the exception and all five captured values to a static helper; the return
                // keeps the retry branch below from also running.
                CredentialProviderPlayServicesImpl.$r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w(
                        (CredentialProviderPlayServicesImpl) request,
                        (CredentialRequestHandle) params,
                        (CancellationSignal) cancellationSignal,
                        (Executor) executor,
                        (CredentialCallback) callbackHandler,
                        e);
                return;

            }
            default: {
                CredentialRequest request = (CredentialRequest) this.request;
                ControllerOwner params = (ControllerOwner) this.params;
                CredentialCallback cancellationSource = (CredentialCallback) callbackHandler;
                Executor callback = (Executor) executor;
                CancellationSignal downstreamCancellationSignal = (CancellationSignal) cancellationSignal;

                // These getClass calls serve only as null checks: a null exception or request
                // throws NullPointerException here, before any retry is started.
                e.getClass();
                CredentialProviderPlayServicesImpl.Companion.getClass();
                request.getClass();

                boolean hasGetSignInIntent = false;

                // Stops at the first SignInIntentOption. An empty option list leaves the flag
                // false and leads to the general fallback.
                Iterator it = ((List<CredentialOption>) request.options).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CredentialOption option = (CredentialOption) it.next();
                    if (option instanceof SignInIntentOption) {
                        hasGetSignInIntent = true;
                        break;
                    }
                }

                String TAG = "GetCredentialController";
                // With a sign-in-intent option, the request is restarted through a
                // TaskSourceHolder built from the owner's context; returning here keeps it from
                // also being started by the general fallback below.
                if (hasGetSignInIntent) {
                    Log.w(TAG, "Pre-u credman get flow failed for get sign in intent; retrying with gis flow");
                    TaskSourceHolder task = new TaskSourceHolder(params.context);
                    task.start(request, downstreamCancellationSignal, callback, cancellationSource);
                    return;
                }

                Log.w(TAG, "Pre-u credman get flow failed; retrying with gis flow");
                // Without such an option, the same request, cancellation signal, executor and
                // callback go to a FallbackCredentialController built from the owner's context.
                FallbackCredentialController controller = new FallbackCredentialController(params.context);
                controller.start(request, downstreamCancellationSignal, callback, cancellationSource);
            }
        }

    }

    /**
     * Assembles a pipeline over the response's messages. Each entry is mapped by a
     * CampaignFunction over the cache client and kept only when MessageIdPredicate matches
     * messageId. It then passes through the three captured stages, an accumulating stage, a buffer
     * and a distinct stage, and is finally wrapped with a consumer tied to the same client and
     * message id.
     */
    @Override
    public Object apply(Object response) {
        CampaignCacheClient source = (CampaignCacheClient) request;
        String messageId = (String) params;
        CampaignFunction converter = (CampaignFunction) cancellationSignal;
        CampaignConsumer consumer = (CampaignConsumer) executor;
        CampaignFilter filter = (CampaignFilter) callbackHandler;
        FetchEligibleCampaignsResponse campaignsResponse = (FetchEligibleCampaignsResponse) response;

        // Null check on the cache client before any stage is built.
        source.getClass();

        List<CampaignProto$ThickContent> entries = campaignsResponse.getMessagesList();
        // The message list is checked under the label "source is null" before it becomes the
        // flow's iterable source.
        ScopeRunner.requireNonNull(entries, "source is null");

        IterableFlow sourceList = new IterableFlow(entries, 2);
        CampaignFunction contentEntry = new CampaignFunction(source, 2);
        FlowStage mapped = new FlowStage(sourceList, contentEntry, 0);

        MessageIdPredicate predicate = new MessageIdPredicate(messageId, 4);
        FlowStage mappedFilter = new FlowStage(mapped, predicate, 0);

        BufferedFlow stage1 = mappedFilter.chain(converter);
        BufferedFlow stage2 = stage1.chain(consumer);
        BufferedFlow stage3 = stage2.chain(filter);

        InitialValueFactory initializer = new InitialValueFactory(6);
        FlowStage cumulative = new FlowStage(stage3);
        CalendarHolder sub = new CalendarHolder(initializer, 9);
        FlowStage cumulative2 = new FlowStage(cumulative, sub, 1);

        // The prefetch size comes from the shared FlowSource.bufferSize and goes through
        // verifyPositive, named bufferSize, before the buffer stage is created with it.
        int prefetch = FlowSource.bufferSize;
        ScopeRunner.verifyPositive(prefetch, "bufferSize");
        BufferedFlow buffered = new BufferedFlow(cumulative2, prefetch);

        DistinctFlow deduped = new DistinctFlow(buffered);

        CampaignConsumer resultHandler = new CampaignConsumer(source, messageId, 0);
        return new FlowResult(deduped, resultHandler, 0);
    }
}
