/*
 * Specialises the abstract conference service for the SDK. It wires a
 * ConferenceSdkObservableProvider and a service holder built from the template's HTTP client and
 * Retrofit instance. It supplies the Default model classes for conferences, users and user info.
 * It ties the leave timer to the conference lifecycle: a resumed conference schedules the timer,
 * and closing the media removes it. The user transaction hooks are empty, and isSDK answers true.
 */
package calvofen.com.sdk.core.services;

import android.support.annotation.NonNull;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.Solver;

import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.network.IConferenceSdkRService;
import calvofen.com.sdk.core.services.holder.ServiceProviderHolder;
import calvofen.com.sdk.events.success.ResumeConference;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.ConferenceResponse;
import calvofen.com.sdk.models.impl.DefaultConference;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * The conference service of the SDK: conferences and their users live in memory.
 */
public class ConferenceSdkService extends AbstractConferenceSdkService<IConferenceSdkRService, ConferenceSdkObservableProvider> {

    public ConferenceSdkService(@NonNull CalvofenSdkTemplate instance, long timeout) {
        // The holder creates the Retrofit implementation of IConferenceSdkRService lazily on its
        // first getService call; timeout goes to the base class unchanged.
        super(instance, new ConferenceSdkObservableProvider(), timeout,
                new ServiceProviderHolder.Builder<IConferenceSdkRService>()
                        .setClient(instance.getClient())
                        .setRetrofit(instance.getRetrofit())
                        .setService(IConferenceSdkRService.class)
                        .build());
    }

    @Override
    protected Promise<Boolean> onCreateDemoSuccess(ConferenceResponse response) {
        // A demo conference reuses onConferenceCreated with the id and alias from the response and
        // a null third argument.
        return onConferenceCreated(response.getConfId(), response.getConfAlias(), null);
    }

    /**
     * Once joined, the leave timer runs until somebody else comes.
     */
    @Override
    protected void onConferenceResumedInternal(ResumeConference object, Solver<Boolean> solver) {
        super.onConferenceResumedInternal(object, solver);
        // The timer is scheduled only after the base class has handled the resume.
        sendTimeoutCallbacks();
    }

    /**
     * The leave timer ends with its conference.
     */
    @Override
    protected void closeMedia() {
        // The timer callbacks are removed before the base class closes the media, so a pending
        // timer cannot fire while the close is under way.
        removeTimeoutCallbacks();
        super.closeMedia();
    }

    @Override
    protected DefaultConference createConference() {
        return new DefaultConference();
    }

    @Override
    protected DefaultConferenceUser createConferenceUser(String id, String device, UserInfo userInfo) {
        return new DefaultConferenceUser(id, device, userInfo);
    }

    @Override
    protected UserInfo createUserInfo(String name, String externalId, String avatarUrl) {
        return new UserInfo(name, externalId, avatarUrl);
    }

    /**
     * Left empty, so the base class's start and commit calls around user changes have no effect
     * here.
     */
    @Override
    protected void startTransactionConferenceUser() {
    }

    @Override
    protected void commitTransactionConferenceUser() {
    }

    @Override
    protected boolean isSDK() {
        return true;
    }
}
