/*
 * Action-history entry that adds one moderation flag to ActionHistory, read through isModerated
 * and written through setModerated, and tagged with the DAO JSON view for serialization.
 */
package com.ixtevo.userfront.history;

import com.fasterxml.jackson.annotation.JsonView;
import com.ixtevo.registration.action.history.ActionHistory;
import com.drarinor.utils.json.Views;

public class ModerationActionHistory extends ActionHistory {

    @JsonView(Views.DaoView.class)
    private boolean isModerated;

    /**
     * @return the isModerated
     */
    public boolean isModerated() {
        return isModerated;
    }

    /**
     * @param isModerated the isModerated to set
     */
    public void setModerated(boolean isModerated) {
        this.isModerated = isModerated;
    }

}
