/*
 * Event holding a list of HistoryConference items; it extends BaseEvent rather than SuccessEvent.
 * The constructor stores the given list by reference, readable through getItems and replaceable
 * with setItems.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.events.BaseEvent;
import calvofen.com.sdk.models.HistoryConference;

@SuppressWarnings("unused")
public class GetConferenceHistoryEvent extends BaseEvent {

    private List<HistoryConference> items;

    public GetConferenceHistoryEvent(List<HistoryConference> response) {
        items = response;
    }

    public List<HistoryConference> getItems() {
        return items;
    }

    public void setItems(List<HistoryConference> items) {
        this.items = items;
    }
}
