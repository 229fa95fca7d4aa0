/*
 * Action-history entry that adds one string, generatedKey, to ActionHistory; the field carries the
 * DAO JSON view, so it is written only when serialization uses that view.
 */
package com.ixtevo.userfront.history;

import com.fasterxml.jackson.annotation.JsonView;
import com.ixtevo.registration.action.history.ActionHistory;
import com.drarinor.utils.json.Views;

public class EmailActionHistory extends ActionHistory {

    @JsonView(Views.DaoView.class)
    private String generatedKey;

    /**
     * @return the generatedKey
     */
    public String getGeneratedKey() {
        return generatedKey;
    }

    /**
     * @param generatedKey the generatedKey to set
     */
    public void setGeneratedKey(String generatedKey) {
        this.generatedKey = generatedKey;
    }

}
