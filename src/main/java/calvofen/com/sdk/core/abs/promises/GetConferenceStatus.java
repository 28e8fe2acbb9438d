/*
 * Narrows a conference status to its invited users. createPromise chains the promise of a
 * GetConferenceStatusPromiseable built from this object's own parent, media service, provider,
 * information and bus. It keeps only the users whose conference status is RESERVED, posts them on
 * the bus as a ConferenceUsersInvitedEvent and resolves with that same event. The inner promise
 * posts its own GetConferenceStatusEvent first, so a successful run puts two events on the bus.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.Solver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.success.ConferenceUsersInvitedEvent;
import calvofen.com.sdk.events.success.GetConferenceStatusEvent;
import calvofen.com.sdk.models.ConferenceUserStatus;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * The users invited to a conference who have not joined it: the RESERVED users of its status.
 */
public class GetConferenceStatus extends AbstractPromiseable<ConferenceUsersInvitedEvent> {

    public GetConferenceStatus(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @Override
    @NonNull
    public Promise<ConferenceUsersInvitedEvent> createPromise() {
        // A new inner promiseable is made on each call, so each promise returned here sends its
        // own status request.
        return new GetConferenceStatusPromiseable(getParent(), getMediaService(), getProvider(), getInformation(), getEventBus())
                .createPromise()
                .then(new PromiseExec<GetConferenceStatusEvent, ConferenceUsersInvitedEvent>() {
                    @Override
                    public void onCall(@Nullable GetConferenceStatusEvent result, @NonNull Solver<ConferenceUsersInvitedEvent> solver) {
                        List<DefaultConferenceUser> invited = new ArrayList<>();
                        for (DefaultConferenceUser user : result.getConferenceUsers()) {
                            // The constant is the receiver, so a user whose status is null is
                            // skipped rather than throwing. For three returned users of which two
                            // are RESERVED, the list holds those two, in the server's order.
                            if (ConferenceUserStatus.RESERVED.equals(user.getConferenceStatus())) {
                                invited.add(user);
                            }
                        }

                        final ConferenceUsersInvitedEvent event = new ConferenceUsersInvitedEvent(invited);
                        // Subscribers see the event before the promise chain continues with it.
                        getEventBus().post(event);
                        solver.resolve(event);
                    }
                });
    }
}
